/*
 * Turns an ads response into a list of full image URLs. Each element of the "advs" array
 * contributes its "mobilePhoto" file name appended to the fixed upload path, in array order.
 */
package com.valnonix.followme.parsing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        ArrayList<String> adsUrls = new ArrayList<>();
        // A response without "advs" throws JSONException; an empty array yields an empty list.
        JSONArray adsJson = allData.getJSONArray("advs");
        int adsNumber = adsJson.length();
        for (int i = 0;i < adsNumber ; i++) {
            JSONObject adObject  = adsJson.getJSONObject(i);
            adsUrls.add("http://media-host.example/public/upload/advs/mobilePhoto/" + adObject.getString("mobilePhoto"));
        }
        return adsUrls;
    }
}
