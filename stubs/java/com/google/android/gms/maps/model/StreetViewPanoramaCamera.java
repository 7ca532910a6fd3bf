// Stand-in for Google Maps' com.google.android.gms.maps.model.StreetViewPanoramaCamera.
package com.google.android.gms.maps.model;

public final class StreetViewPanoramaCamera {

    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * Stores the values unchecked; the real class refuses a tilt beyond ±90 and wraps bearing into
     * [0, 360).
     */
    private StreetViewPanoramaCamera(float zoom, float tilt, float bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {

        private float mZoom;
        private float mTilt;
        private float mBearing;

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            mTilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            mBearing = bearing;
            return this;
        }

        public StreetViewPanoramaCamera build() {
            return new StreetViewPanoramaCamera(mZoom, mTilt, mBearing);
        }
    }
}
