// Stand-in for Google Maps' com.google.android.gms.maps.StreetViewPanorama: keeps its position
// and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private LatLng mPosition;
    private StreetViewPanoramaCamera mCamera = new StreetViewPanoramaCamera.Builder().build();

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return mCamera;
    }

    // No animation runs: the camera is at its end state at once.
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        mCamera = camera;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
