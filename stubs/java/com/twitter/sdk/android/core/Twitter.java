// Stand-in for com.twitter.sdk.android.core.Twitter (no registry serves it): initialize only
// notes that it ran.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    private static boolean sInitialized;

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
