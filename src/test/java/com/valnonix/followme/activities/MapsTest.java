/*
 * Checks the two map screens. The home map test follows show_map into MapsActivity and reads the
 * places from its intent extra. It gets the GoogleMap through getMapAsync and compares the
 * markers, the info window and the camera with the bounding box of those places. The Street View
 * test opens a place from Home's list and clicks the page's Street View button. It then compares
 * the panorama's position and zoom with the opened place's coordinates.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;
import com.valnonix.followme.models.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The map of places (from Home's "show map") and the Street View screen (from a place's page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapsTest {

    @Test
    public void homeMapShowsAMarkerPerPlaceWithItsInfoWindowAndCentresOnThem() {
        MainActivity main = TestApp.start();
        final RecyclerView places = (RecyclerView) main.findViewById(R.id.places_list);
        TestApp.until(() -> places.getAdapter() != null);
        TestApp.click(main.findViewById(R.id.frame_container), R.id.show_map);
        MapsActivity maps = TestApp.follow(main, MapsActivity.class);
        ArrayList<Place> shown = maps.getIntent().getParcelableArrayListExtra(maps.getString(R.string.places_arg));

        // A one-element array lets the callback store the map, because a lambda can only capture
        // effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // The markers are only compared once their count equals the number of places, so none is
        // still missing.
        TestApp.until(() -> map[0] != null && map[0].getMarkers().size() == shown.size());
        // Each bound starts at the opposite extreme so the first place sets all four. For example,
        // latitudes 30.0 and 31.0 give south 30.0 and north 31.0, so the expected centre latitude
        // is 30.5.
        double south = 90, north = -90, west = 180, east = -180;
        for (Place place : shown) {
            south = Math.min(south, place.getLat());
            north = Math.max(north, place.getLat());
            west = Math.min(west, place.getLng());
            east = Math.max(east, place.getLng());
        }
        ArrayList<String> names = new ArrayList<>();
        for (Place place : shown)
            names.add(place.getName());
        // Removing each title from the name list proves one marker per place. A duplicate or
        // unknown title makes remove return false.
        for (Marker each : map[0].getMarkers())
            assertTrue(names.remove(each.getTitle()));
        Marker marker = map[0].getMarkers().get(0);
        // The info window content comes from the map's InfoWindowAdapter, and its info_title view
        // must repeat the marker's title.
        TextView title = (TextView) map[0].getInfoWindowAdapter().getInfoContents(marker).findViewById(R.id.info_title);
        assertEquals(marker.getTitle(), title.getText().toString());
        CameraUpdate camera = map[0].getCameraUpdate();
        assertEquals((south + north) / 2, camera.getTarget().latitude, 1e-9);
        // The southernmost place lies east of the northernmost: the centre stays between them.
        assertTrue(camera.getTarget().longitude > west && camera.getTarget().longitude < east);
        // The zoom must be exactly 10, so the delta is zero.
        assertEquals(10f, camera.getZoom(), 0f);
    }

    @Test
    public void streetViewOpensItsPanoramaFromThePlacePage() {
        MainActivity main = TestApp.start();
        final RecyclerView places = (RecyclerView) main.findViewById(R.id.places_list);
        TestApp.until(() -> places.getLayoutManager().findViewByPosition(0) != null);
        // The first row's top_actions_area is the part that opens the place page.
        places.getLayoutManager().findViewByPosition(0).findViewById(R.id.top_actions_area).performClick();
        PlaceDetailsActivity details = TestApp.follow(main, PlaceDetailsActivity.class);
        Place opened = details.getIntent().getParcelableExtra(details.getString(R.string.place_arg));
        // The screen's Street View button (the profile tab has a view of the same id).
        ViewGroup screen = (ViewGroup) details.findViewById(R.id.tabs_content).getParent();
        // Taking the last child relies on the Street View button staying the last view in the
        // parent of tabs_content.
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        StreetViewActivity streetView = TestApp.follow(details, StreetViewActivity.class);

        // The panorama fragment is looked up in the platform FragmentManager, not the support one
        // that holds the map.
        final StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((StreetViewPanoramaFragment) streetView.getFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(ready -> panorama[0] = ready);
        // Both the panorama and its position must be set before the coordinates are compared.
        TestApp.until(() -> panorama[0] != null && panorama[0].getPosition() != null);
        assertEquals(opened.getLat(), panorama[0].getPosition().latitude, 1e-9);
        assertEquals(opened.getLng(), panorama[0].getPosition().longitude, 1e-9);
        // The panorama camera zoom must be exactly 0.5.
        assertEquals(0.5f, panorama[0].getPanoramaCamera().zoom, 0f);
    }
}
