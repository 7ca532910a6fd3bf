// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: keeps its title, position,
// tag and icon.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mTitle;
    private final LatLng mPosition;
    private Object mTag;
    private BitmapDescriptor mIcon;
    private boolean mInfoWindowShown;

    public Marker(MarkerOptions options) {
        mTitle = options.getTitle();
        mPosition = options.getPosition();
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /**
     * The real Marker has no getIcon; only this stub lets the icon be read back.
     */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
