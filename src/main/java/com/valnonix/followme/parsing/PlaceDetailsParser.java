package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Place;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailsParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        // Reads a flat object. A missing id, name, photo, lat or lng throws JSONException.
        JSONObject placeJson = new JSONObject(startPoint);
        Place getElement = new Place();
        getElement.setId(placeJson.getInt("id"));
        // Unlike PlacesParser, the photo is stored as-is, with no upload path in front.
        getElement.setPhoto(placeJson.getString("photo"));
        getElement.setName(placeJson.getString("name"));
        getElement.setLat(placeJson.getDouble("lat"));
        getElement.setLng(placeJson.getDouble("lng"));
        ArrayList<Place> places = new ArrayList<>();
        places.add(getElement);
        return places;
    }
}
