/*
 * Reads one place directly from the top-level object, with no wrapper key, and returns it as a
 * one-element list.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Place;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject placeJson = new JSONObject(startPoint);
        Place place = new Place();
        place.setId(placeJson.getInt("id"));
        // Unlike in PlacesParser, the photo is kept as the raw value with no upload path prefix.
        // All five fields are required.
        place.setPhoto(placeJson.getString("photo"));
        place.setName(placeJson.getString("name"));
        place.setLat(placeJson.getDouble("lat"));
        place.setLng(placeJson.getDouble("lng"));
        ArrayList<Place> places = new ArrayList<>();
        places.add(place);
        return places;
    }
}
