/*
 * Passes the text to a new CategoriesParser and returns whatever list it produces.
 */
package com.valnonix.followme.parsing;

import java.util.ArrayList;

import org.json.JSONException;

public class ShoppingCategoryPlaces implements Parser {
    @Override
    public ArrayList parse(String data) throws JSONException {
        CategoriesParser categoriesParser = new CategoriesParser();
        return categoriesParser.parse(data);
    }
}
