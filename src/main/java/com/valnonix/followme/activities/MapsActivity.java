/*
 * Shows a list of places as markers on a Google map. onCreate reads the places from the intent and
 * asks for the map asynchronously. Once it is ready, onMapReady adds one marker per place and
 * moves the camera to the center of a box built from the places' latitude extremes. Each marker
 * keeps its place's photo in its tag, and CustomInfoAdapter draws the info windows.
 */
package com.valnonix.followme.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.utils.CustomInfoAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;

    private ArrayList<Place> mPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // The list must hold at least one place, because getMapBounds reads its first element when
        // the map is ready.
        mPlaces = getIntent().getParcelableArrayListExtra(getString(R.string.places_arg));

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setInfoWindowAdapter(new CustomInfoAdapter(this));

        int length = mPlaces.size();
        for (int i = 0; i < length; i++) {
            final Place place = mPlaces.get(i);
            LatLng location = place.getLocation();
            // The options are final so the Glide callbacks can add the marker after the loop has
            // moved on.
            final MarkerOptions markerOptions = new MarkerOptions().
                    position(location).title(place.getName());

            // Places with marker info get a custom icon loaded asynchronously. Such a marker is
            // added once its bitmap arrives, or with the default icon when it fails to load.
            if (!place.getMapMarkerInfo().isEmpty()) {
                Glide.with(this).
                        load(place.getMarkerPhoto()).
                        asBitmap().
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Marker marker = mMap.addMarker(markerOptions);
                                marker.setTag(place.getPhoto());
                                marker.setIcon(BitmapDescriptorFactory.fromBitmap(resource));
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                mMap.addMarker(markerOptions).setTag(place.getPhoto());
                            }
                        });
            } else {
                Marker marker = mMap.addMarker(markerOptions);
                marker.setTag(place.getPhoto());

            }

        }
        // The camera moves right after the loop, while custom-icon markers may still be loading,
        // and the zoom is fixed at 10. Example: places at (10, 20) and (30, 5) give bounds from
        // (10, 5) to (30, 20), centered at (20, 12.5).
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getMapBounds(mPlaces).getCenter(), 10.0f));
    }

    /**
     * Built from the latitude extremes; the south-west corner takes the smaller of their two
     * longitudes and the north-east corner the larger.
     */
    private LatLngBounds getMapBounds(ArrayList<Place> places) {
        LatLng min = getValue(places, 0);
        LatLng max = getValue(places, 1);
        return new LatLngBounds(new LatLng(min.latitude, Math.min(min.longitude, max.longitude)),
                new LatLng(max.latitude, Math.max(min.longitude, max.longitude)));
    }

    // typeValue 0 returns the location with the lowest latitude, otherwise the highest
    private LatLng getValue(ArrayList<Place> places, int typeValue) {
        // Starts from the first place and replaces it only on a strictly lower or higher latitude,
        // so the earliest place wins a tie. Example: latitudes 10, 5, 5 with typeValue 0 return
        // the second place.
        LatLng preLatLng = places.get(0).getLocation();
        int size = places.size();
        for (int i = 1; i < size; i++) {
            if (typeValue == 0) {
                if (preLatLng.latitude > places.get(i).getLat()) {
                    preLatLng = places.get(i).getLocation();
                }
            } else {
                if (preLatLng.latitude < places.get(i).getLat()) {
                    preLatLng = places.get(i).getLocation();
                }
            }
        }
        return preLatLng;
    }

    /**
     * Glide target that puts the loaded bitmap into the ImageView given at construction.
     */
    static class MarkerCallback extends SimpleTarget<Bitmap> {
        private Marker marker = null;
        private ImageView imageView;

        MarkerCallback(Marker marker, ImageView imageView) {
            this.marker = marker;
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            imageView.setImageBitmap(resource);
        }
    }
}
