/*
 * Parses JSON response text. parse only checks that the text is a JSON object, throwing
 * JSONException otherwise, and returns null. getCategories turns a JSON array of objects into
 * Category models.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsParser implements Parser {
    @Override
    public ArrayList parse(String data) throws JSONException {
        JSONObject mainObject = new JSONObject(data);
        return null;
    }

    /**
     * Builds one Category per element, in array order, and returns an empty list for an empty
     * array. Each element needs an integer id and name_en and name strings; otherwise getInt or
     * getString throws JSONException and no list is returned.
     */
    private ArrayList<Category> getCategories(JSONArray jsonArray) throws JSONException {
        ArrayList<Category> categories = new ArrayList<>();
        Category category;
        JSONObject mObject;
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            mObject = jsonArray.getJSONObject(i);
            category = new Category();
            category.setCategoryId(mObject.getInt("id"));
            category.setCategoryName(mObject.getString("name_en"));
            category.setCategoryNameAr(mObject.getString("name"));
            categories.add(category);
        }
        return categories;
    }
}
