package com.valnonix.followme.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valnonix.followme.activities.LoginActivity;

/**
 * Opens the login screen when a request needs a logged-in user again.
 */
public class LoginUtil {

    /**
     * The result of the login screen comes back to the activity under this code.
     */
    private static int sRequestCode;

    public static void setRequestCode(int requestCode) {
        sRequestCode = requestCode;
    }

    /**
     * Only an Activity can wait for the result, so nothing opens for any other context.
     */
    public static void showPopUp(Context context) {
        if (context instanceof Activity) {
            Intent loginActivity = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivityForResult(loginActivity, sRequestCode);
        }
    }
}
