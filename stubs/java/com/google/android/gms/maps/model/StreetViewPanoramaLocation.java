// Stand-in for Google Maps' com.google.android.gms.maps.model.StreetViewPanoramaLocation: the app
// only checks its links (here the positions of the neighbouring panoramas) for null.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaLocation {

    public final LatLng[] links;

    public StreetViewPanoramaLocation(LatLng[] links) {
        this.links = links;
    }
}
