package com.valnonix.followme.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkUtil {
    /**
     * Must be set through setContext, from the Application, before isConnected is called.
     */
    static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
