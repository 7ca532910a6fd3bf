/*
 * Builds the home screen data as a one-element list holding a HomeData. The categories come from
 * CategoriesParser run over the same raw string. The "sponsers" array is converted into Place
 * objects by PlacesParser.getPlaces with its default photo paths.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Category;
import com.valnonix.followme.models.HomeData;
import com.valnonix.followme.models.Place;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        CategoriesParser categoriesParser = new CategoriesParser();
        // The input string is parsed again inside CategoriesParser. categories is null if the
        // response has none of that parser's category keys, and that null is passed on to
        // HomeData.
        ArrayList<Category> categories = categoriesParser.parse(startPoint);
        HomeData homeData = new HomeData(categories);
        // Required: a response without "sponsers" throws JSONException after the categories are
        // parsed.
        JSONArray sponsersJson = allData.getJSONArray("sponsers");
        ArrayList <Place> sponsers = new PlacesParser().getPlaces(sponsersJson);
        homeData.setSponsors(sponsers);
        ArrayList <HomeData> homeDataArray = new ArrayList<>();
        homeDataArray.add(homeData);
        return homeDataArray;
    }

    private String[] getAds(JSONArray adsJson) throws JSONException {
        int adsNumber = adsJson.length();
        String[] adsUrls = new String[adsNumber];
        for (int i = 0;i < adsNumber ; i++) {
            adsUrls[i] = adsJson.getString(i);
        }
        return adsUrls;
    }

}
