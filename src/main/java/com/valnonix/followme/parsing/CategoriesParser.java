/*
 * Builds a list of Category objects from a response that may hold top-level categories,
 * subcategories and places. parse decides which array becomes the returned list and hangs the
 * others off its first element. getCategories does the per-item conversion and is public so other
 * parsers can reuse it. Places are converted by PlacesParser.getPlaces with its default store
 * photo path.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Category;
import com.valnonix.followme.models.Place;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        // Stays null if none of "categories", "subcat" or "subcats" is present, and then null is
        // returned.
        ArrayList<Category> categories = null;
        if(allData.has("categories")){
            JSONArray categoriesJson = allData.getJSONArray("categories");
            categories = getCategories(categoriesJson);
        }
        if(allData.has("subcat")){
            // With a top-level list, the subcategories attach to its first category only; without
            // one, they become the returned list. If both "subcat" and "subcats" appear without
            // "categories", "subcat" becomes the list and "subcats" then becomes its first item's
            // children. An empty list here makes get(0) throw IndexOutOfBoundsException.
            if(categories != null){
                categories.get(0).setSubCategories(getCategories(allData.getJSONArray("subcat")));
            }else{
                categories = getCategories(allData.getJSONArray("subcat"));
            }
        }
        if(allData.has("subcats")){
            if(categories != null){
                categories.get(0).setSubCategories(getCategories(allData.getJSONArray("subcats")));
            }else{
                categories = getCategories(allData.getJSONArray("subcats"));
            }
        }
        if(allData.has("places")){
            ArrayList<Place> places = new PlacesParser().getPlaces(allData.getJSONArray("places"));
            // Places are kept only when there is a first category to hold them; otherwise they are
            // parsed and dropped.
            if(categories != null && !categories.isEmpty()){
                Category firstCategory = categories.get(0);
                firstCategory.setPlaces(places);
            }
        }
        return categories;
    }

    public ArrayList<Category> getCategories(JSONArray categoriesJson) throws JSONException {
        ArrayList <Category> categories = new ArrayList<>();
        int categoriesNumber = categoriesJson.length() ;
        for(int i = 0 ; i < categoriesNumber ; i++){
            JSONObject categoryJsonObj = categoriesJson.getJSONObject(i);
            Category category = new Category();
            category.setCategoryId(categoryJsonObj.getInt("id"));
            // "name_en" holds the English name and "name" the Arabic one, and both are required. A
            // missing "photo" gives "" rather than a bare path prefix.
            category.setCategoryName(categoryJsonObj.getString("name_en"));
            category.setCategoryNameAr(categoryJsonObj.getString("name"));
            category.setCategoryPhoto(categoryJsonObj.has("photo")?"http://media-host.example/public/upload/categories/" + categoryJsonObj.getString("photo"):"");
            categories.add(category);
        }
        return categories;
    }
}
