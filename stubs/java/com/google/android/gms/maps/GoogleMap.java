// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap: draws nothing, keeps its
// markers, info window adapter and camera so they can be read back.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private InfoWindowAdapter mInfoWindowAdapter;
    private CameraUpdate mCameraUpdate;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /**
     * Only stores the update for getCameraUpdate, which the real GoogleMap lacks, as it lacks
     * getMarkers and getInfoWindowAdapter; no camera moves.
     */
    public void animateCamera(CameraUpdate update) {
        mCameraUpdate = update;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public CameraUpdate getCameraUpdate() {
        return mCameraUpdate;
    }
}
