package com.valnonix.followme.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks runtime permissions and asks for them when missing.
 */
public class PermissionsUtil {

    /**
     * Returns true when every permission is already granted. Otherwise it asks for them, showing
     * the explanation first when the system says so, and returns false: the answer then arrives in
     * the activity's onRequestPermissionsResult under requestCode.
     */
    public static boolean check(final Activity activity, final String[] permissions,
                                final int requestCode, String explanation) {
        boolean isGranted = true;
        boolean showExplanation = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                    showExplanation = true;
            }
        }
        if (!isGranted) {
            if (showExplanation) {
                new AlertDialog.Builder(activity)
                        .setMessage(explanation)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }
        return isGranted;
    }
}
