// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (not usable in this
// support-library app; see PROJECT.md).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
