/*
 * onCreate reads the location of the Place extra and asks the StreetViewPanoramaFragment in the
 * layout for its panorama asynchronously, with this activity as the callback. When the panorama is
 * ready, it is moved to that location and its camera is animated to the same tilt and bearing at a
 * higher zoom. The change callback repeats that move when Street View reports a location with
 * links, and shows a toast when none is found.
 */
package com.valnonix.followme.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.valnonix.followme.R;
import com.valnonix.followme.models.Place;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * Shows a Street View panorama at the location of the Place handed on under place_arg and zooms
 * in slightly once it is ready.
 */
public class StreetViewActivity extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback,
        StreetViewPanorama.OnStreetViewPanoramaChangeListener {

    private LatLng mLocation;
    /**
     * Added to the current zoom: a camera at zoom 1.0 animates to 1.5.
     */
    private static final float ZOOM_BY = 0.5f;

    private StreetViewPanorama mStreetViewPanorama;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        // The intent must carry a Place under place_arg, since its location is read right away.
        mLocation = ((Place) getIntent().getParcelableExtra(getString(R.string.place_arg))).getLocation();
        StreetViewPanoramaFragment streetViewPanoramaView =
                (StreetViewPanoramaFragment) getFragmentManager()
                        .findFragmentById(R.id.streetviewpanorama);
        streetViewPanoramaView.getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        streetViewPanorama.setPosition(mLocation);

        StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                .zoom(streetViewPanorama.getPanoramaCamera().zoom + ZOOM_BY)
                .tilt(streetViewPanorama.getPanoramaCamera().tilt)
                .bearing(streetViewPanorama.getPanoramaCamera().bearing)
                .build();
        // The duration is in milliseconds, so the zoom-in takes one second.
        streetViewPanorama.animateTo(camera, 1000);
    }

    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) {
        // A null location means no panorama was found near the position; a location without links
        // is handled the same way.
        if(streetViewPanoramaLocation == null || streetViewPanoramaLocation.links == null){
            Toast.makeText(this, "Sorry,we doesn't support",Toast.LENGTH_LONG).show();
        }else{
            mStreetViewPanorama.setPosition(mLocation);

            StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
                    .zoom(mStreetViewPanorama.getPanoramaCamera().zoom + ZOOM_BY)
                    .tilt(mStreetViewPanorama.getPanoramaCamera().tilt)
                    .bearing(mStreetViewPanorama.getPanoramaCamera().bearing)
                    .build();
            mStreetViewPanorama.animateTo(camera, 1000);
        }
    }
}
