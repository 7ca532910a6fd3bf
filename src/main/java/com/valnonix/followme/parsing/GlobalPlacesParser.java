/*
 * Parses a list of countries, states or cities into GlobalPlace objects. It takes whichever of the
 * three arrays the response carries and reads the same three fields from each entry.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.GlobalPlace;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalPlacesParser implements Parser {

    private static final String COUNTRIES = "countries";
    private static final String STATES = "states";
    private static final String CITIES = "city";

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allJson = new JSONObject(startPoint);
        JSONArray globalPlacesArray;
        // Checked in this order, so a response holding both "countries" and "states" uses only
        // countries. When neither is present, "city" is required and its absence throws
        // JSONException.
        if(allJson.has(COUNTRIES)){
            globalPlacesArray = allJson.getJSONArray(COUNTRIES);
        }else if(allJson.has(STATES)){
            globalPlacesArray = allJson.getJSONArray(STATES);
        }else{
            globalPlacesArray = allJson.getJSONArray(CITIES);
        }
        int arrayLength = globalPlacesArray.length();
        ArrayList<GlobalPlace> globalPlaces = new ArrayList<>();
        for(int i = 0 ; i < arrayLength ; i++){
            JSONObject globalPlaceJson = globalPlacesArray.getJSONObject(i);
            GlobalPlace globalPlace = new GlobalPlace();
            // The id is read as a string; getString also accepts a numeric JSON value and returns
            // its text, e.g. 5 becomes "5". Both name fields are required.
            globalPlace.setId(globalPlaceJson.getString("id"));
            globalPlace.setNameEn(globalPlaceJson.getString("name_en"));
            globalPlace.setNameAr(globalPlaceJson.getString("name_ar"));
            globalPlaces.add(globalPlace);
        }
        return globalPlaces;
    }
}
