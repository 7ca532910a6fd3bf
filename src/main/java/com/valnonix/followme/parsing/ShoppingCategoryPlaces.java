package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Category;

import java.util.ArrayList;

import org.json.JSONException;

public class ShoppingCategoryPlaces implements Parser {
    @Override
    public ArrayList parse(String data) throws JSONException {
        CategoriesParser placesParser = new CategoriesParser();
        ArrayList<Category> categories = placesParser.parse(data);
        return categories;
    }
}
