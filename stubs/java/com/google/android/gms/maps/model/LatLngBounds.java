// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLngBounds: the area from the
// south-west corner eastwards to the north-east corner.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private final LatLng mSouthwest;
    private final LatLng mNortheast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        mSouthwest = southwest;
        mNortheast = northeast;
    }

    public LatLng getCenter() {
        double west = mSouthwest.longitude;
        double east = mNortheast.longitude;
        // A west edge past the east edge means the area crosses the 180th meridian.
        if (west > east)
            east += 360.0;
        return new LatLng((mSouthwest.latitude + mNortheast.latitude) / 2, (west + east) / 2);
    }
}
