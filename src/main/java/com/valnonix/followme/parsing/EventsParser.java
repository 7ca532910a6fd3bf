/*
 * Converts events responses into Event objects. A list response carries an "events" array.
 * Otherwise the response is a single event under "event" plus a "gallery" array, and the gallery
 * URLs are attached to the first parsed event. Photo fields become full URLs by prefixing the
 * event upload paths.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Event;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        ArrayList<Event> events ;
        if(allData.has("events")){
            events = getEvents(allData.getJSONArray("events"));
        }else{
            // Reached whenever "events" is absent, so "event" and "gallery" are both required
            // then. An empty "event" array makes get(0) throw IndexOutOfBoundsException.
            events = getEvents(allData.getJSONArray("event"));
            events.get(0).setGallery(getGallery(allData.getJSONArray("gallery")));
        }
        return events;
    }

    private ArrayList<Event> getEvents(JSONArray eventsArray) throws JSONException {
        ArrayList<Event> events = new ArrayList<>();
        int eventsLength = eventsArray.length();
        for(int i = 0 ; i < eventsLength ; i++){
            JSONObject eventJsonObject = eventsArray.getJSONObject(i);
            Event event = new Event();
            event.setId(eventJsonObject.getInt("id"));
            event.setName(eventJsonObject.getString("name"));
            // "photo", "id", "name" and "date" are required and throw JSONException if missing;
            // "text" and "location" fall back to "".
            event.setPhoto("http://media-host.example/public/upload/store/events/main/" + eventJsonObject.getString("photo"));
            event.setDescription(eventJsonObject.has("text")?eventJsonObject.getString("text"):"");
            event.setDate(eventJsonObject.getString("date"));
            event.setLocation(eventJsonObject.has("location")?eventJsonObject.getString("location"): "");

            events.add(event);
        }
        return events;
    }

    private String[] getGallery(JSONArray galleryArray) throws JSONException {
        int galleryLength = galleryArray.length();
        // The array holds exactly one URL per gallery entry, in the same order.
        String[] gallery = new String[galleryLength];
        for(int i = 0 ; i < galleryLength ; i++){
            JSONObject photoObject = galleryArray.getJSONObject(i);
            gallery[i] = "http://media-host.example/public/upload/store/events/gallery/" + photoObject.getString("photo");
        }
        return gallery;
    }
}
