/*
 * Converts portfolio responses into Work objects. A "portfolio" response is a single entry, and
 * its "gallery" photos are attached to the first work. Otherwise the "portfolios" array is read as
 * a plain list. Main and gallery photos become full URLs with the portfolio upload paths.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Work;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortfolioParser implements Parser {
    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        ArrayList<Work> works ;
        if(allData.has("portfolio")){
            works = getWorks(allData.getJSONArray("portfolio"));
            // "gallery" is required whenever "portfolio" is present. An empty "portfolio" array
            // makes get(0) throw IndexOutOfBoundsException.
            works.get(0).setGallery(getGallery(allData.getJSONArray("gallery")));
        }else {
            // Reached whenever "portfolio" is absent, so a response with neither key throws
            // JSONException.
            works = getWorks(allData.getJSONArray("portfolios"));
        }
        return works;
    }

    private ArrayList<Work> getWorks(JSONArray worksJson) throws JSONException {
        ArrayList<Work> works = new ArrayList<>();
        int worksNum = worksJson.length();
        for(int i = 0 ; i < worksNum ; i++){
            JSONObject workJson = worksJson.getJSONObject(i);
            Work work = new Work();
            work.setId(workJson.getInt("id"));
            work.setName(workJson.getString("name"));
            work.setPhoto("http://media-host.example/public/upload/store/portfolio/main/" + workJson.getString("photo"));
            // "id", "name" and "photo" are required; "text" falls back to "".
            work.setDescription(workJson.has("text")? workJson.getString("text"):"");
            works.add(work);
        }
        return works;
    }

    private String[] getGallery(JSONArray galleryJson) throws JSONException {
        int length = galleryJson.length();
        String[] gallery = new String[length];
        for (int i = 0; i < length; i++) {
            gallery[i] = "http://media-host.example/public/upload/store/portfolio/gallery/" + galleryJson.getJSONObject(i).getString("photo");
        }
        return gallery;
    }
}
