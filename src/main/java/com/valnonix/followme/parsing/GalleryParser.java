/*
 * Reads the photo array from the response and returns a list of full gallery image URLs, one per
 * entry in order. Each URL is built by prefixing the entry's "photo" file name with the store
 * gallery path.
 */
package com.valnonix.followme.parsing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        JSONArray photosList = allData.getJSONArray("photos ");
        ArrayList<String> photos = new ArrayList<>();

        int photosLength = photosList.length();
        for(int i = 0 ; i < photosLength ; i++){
            JSONObject photoObject = photosList.getJSONObject(i);
            // Each entry must be an object with "photo"; a missing one throws JSONException and
            // fails the whole parse.
            photos.add("http://media-host.example/public/upload/store/gallery/" + photoObject.getString("photo") );
        }
        return photos;
    }
}
