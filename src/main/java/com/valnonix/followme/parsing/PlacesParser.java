/*
 * Converts place responses into Place objects. parse picks the array by checking a fixed series of
 * keys and sets the photo path prefixes held in two fields. getPlaces, also called directly by
 * CategoriesParser and HomeParser, reads each entry using whatever prefixes those fields hold at
 * that moment. The single-place response also attaches package ids from "packages" to the first
 * place.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Place;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesParser implements Parser {

    /**
     * These prefixes are instance state shared between parse and getPlaces, and only some branches
     * reset them. On a reused instance, "results", "places" and "result" responses keep the main
     * photo prefix left by the previous call, e.g. the branch path after a "branches" response.
     */
    private String mMainPhoto = "http://media-host.example/public/upload/store/main/";
    private String mGalleryPhoto = "http://media-host.example/public/upload/store/gallery/";

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        ArrayList<Place> places ;
        if(allData.has("stores")){
            mMainPhoto = "http://media-host.example/public/upload/store/main/";
            mGalleryPhoto = "http://media-host.example/public/upload/store/gallery/";
            places = getPlaces(allData.getJSONArray("stores"));
        }else if(allData.has("branches")){
            // Only the main photo prefix switches to the branch path; the gallery prefix keeps its
            // current value.
            mMainPhoto = "http://media-host.example/public/upload/store/branch/";
            places = getPlaces(allData.getJSONArray("branches"));
        }else if(allData.has("branch")){
            mMainPhoto = "http://media-host.example/public/upload/store/branch/";
            places = getPlaces(allData.getJSONArray("branch"));
        }else if(allData.has("results")){
            places = getPlaces(allData.getJSONArray("results"));
        }else if(allData.has("places")){
            places = getPlaces(allData.getJSONArray("places"));
        }else if(allData.has("result")){
            places = getPlaces(allData.getJSONArray("result"));
        }else {
            // Reached when none of the listed keys exist, so "place" and "packages" are both
            // required. An empty "place" array makes get(0) throw IndexOutOfBoundsException.
            mMainPhoto = "http://media-host.example/public/upload/store/main/";
            places = getPlaces(allData.getJSONArray("place"));
            places.get(0).setPackagesTypes(getPackages(allData.getJSONArray("packages")));
        }
        return places;
    }

    public ArrayList<Place> getPlaces(JSONArray placesJsonArray) throws JSONException {
        int placeLength = placesJsonArray.length();
        ArrayList<Place> places = new ArrayList<>();
        for(int i = 0 ; i < placeLength ; i++){
            JSONObject placeJsonObject = placesJsonArray.getJSONObject(i);
            Place place = new Place();
            place.setId(placeJsonObject.getInt("id"));
            // "rating" is read as a string and parsed with Float.valueOf, so "4.5" gives 4.5f, a
            // missing key gives 0, and a non-numeric string throws NumberFormatException.
            place.setRating(placeJsonObject.has("rating")?Float.valueOf(placeJsonObject.getString("rating")):0);
            place.setPhoto(placeJsonObject.has("photo")?mMainPhoto + placeJsonObject.getString("photo"):"");
            place.setName(placeJsonObject.getString("name"));
            place.setLat(placeJsonObject.getDouble("lat"));
            place.setLng(placeJsonObject.getDouble("lng"));
            place.setInfo(placeJsonObject.has("text")?placeJsonObject.getString("text"):"");
            place.setPhone(placeJsonObject.has("phone")?placeJsonObject.getString("phone"):"");
            // An empty "video" string is treated like a missing one and stored as "".
            if(placeJsonObject.has("video") && !placeJsonObject.getString("video").isEmpty()){
                place.setVideo("http://media-host.example/public/upload/store/video/" + placeJsonObject.getString("video"));
            }else {
                place.setVideo("");
            }
            // Only the exact string "1" marks a sponsor; "0", "true" or a missing key give false.
            place.setIsSponsor(placeJsonObject.has("sponser")?placeJsonObject.getString("sponser").equals("1"): false);
            // The same "mapmarker" file name feeds two fields with different paths: this one under
            // store/, and the marker photo below under store/mapmarker/.
            place.setMapMarkerInfo(placeJsonObject.has("mapmarker")?"http://media-host.example/public/upload/store/" + placeJsonObject.getString("mapmarker"):"");
            place.setAddress(placeJsonObject.has("address")?placeJsonObject.getString("address"):"");
            place.setEmail(placeJsonObject.has("email")?placeJsonObject.getString("email"):"");
            place.setFax(placeJsonObject.has("fax")?placeJsonObject.getString("fax"):"");
            place.setWebsite(placeJsonObject.has("website")?placeJsonObject.getString("website"):"");
            place.setOpenTime(placeJsonObject.has("from_time")?placeJsonObject.getString("from_time"):"");
            place.setCloseTime(placeJsonObject.has("to_time")?placeJsonObject.getString("to_time"):"");
            place.setLogo(placeJsonObject.has("logo")?"http://media-host.example/public/upload/store/logo/" + placeJsonObject.getString("logo"):"");
            // Without "gallery", setGallery is not called, so the place keeps whatever gallery a
            // new Place starts with.
            if(placeJsonObject.has("gallery")){
                JSONArray galleryJson = placeJsonObject.getJSONArray("gallery");
                String[] gallery = new String[galleryJson.length()];
                for(int j = 0 ; j < gallery.length ; j++){
                    // Each gallery entry must be an object with "photo"; the prefix comes from
                    // mGalleryPhoto as it stands at this call.
                    gallery[j] = mGalleryPhoto + galleryJson.getJSONObject(j).getString("photo");
                }
                place.setGallery(gallery);
            }
            place.setMarkerPhoto(placeJsonObject.has("mapmarker")?"http://media-host.example/public/upload/store/mapmarker/" + placeJsonObject.getString("mapmarker"):"");
            places.add(place);
        }
        return places;
    }

    /**
     * Returns one "package_id" per entry, in array order; a missing id throws JSONException.
     */
    private int[] getPackages(JSONArray packagesJson) throws JSONException {
        int arrayLength = packagesJson.length();
        int [] packages = new int[arrayLength];
        for(int i = 0 ; i < arrayLength ; i++){
            packages[i] = packagesJson.getJSONObject(i).getInt("package_id");
        }
        return packages;
    }
}
