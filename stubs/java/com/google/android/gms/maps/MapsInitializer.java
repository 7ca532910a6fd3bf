// Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer: nothing to load, it
// only notes that it ran.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private static boolean sInitialized;

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
