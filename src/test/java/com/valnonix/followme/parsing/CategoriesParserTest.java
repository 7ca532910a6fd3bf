/*
 * Checks CategoriesParser on one response. Photo names get the upload base put in front, and a
 * missing photo becomes an empty string. The response-level sub categories and places end up on
 * the first category. A response without a categories array parses to null.
 */
package com.valnonix.followme.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valnonix.followme.models.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CategoriesParserTest {

    @Test
    public void subCategoriesAndPlacesGoOnTheFirstCategory() throws Exception {
        ArrayList<Category> categories = new CategoriesParser().parse("{\"categories\":[{\"id\":1,\"name_en\":\"Food\","
                + "\"name\":\"طعام\",\"photo\":\"c.png\"},{\"id\":2,\"name_en\":\"Shops\",\"name\":\"محلات\"}],"
                + "\"subcat\":[{\"id\":11,\"name_en\":\"Old\",\"name\":\"ق\"}],\"subcats\":[{\"id\":12,\"name_en\":\"Pizza\",\"name\":\"ب\"}],"
                + "\"places\":[{\"id\":5,\"name\":\"Cafe\",\"lat\":30.1,\"lng\":31.2}]}");
        assertEquals(2, categories.size());
        assertEquals("http://media-host.example/public/upload/categories/c.png", categories.get(0).getCategoryPhoto());
        assertEquals("", categories.get(1).getCategoryPhoto());
        // The first sub category is 12 from "subcats", not 11 from "subcat".
        assertEquals(12, categories.get(0).getSubCategories().get(0).getCategoryId());
        assertEquals("Cafe", categories.get(0).getPlaces().get(0).getName());
        assertNull(new CategoriesParser().parse("{\"other\":[]}"));
    }
}
