package com.valnonix.followme.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog shown when there is no connection, with a button to try again.
 */
public class NoInternetDialog {

    private Context mContext;

    private NoInternetDialog(Context context) {
        mContext = context;
    }

    public static NoInternetDialog with(Context context) {
        return new NoInternetDialog(context);
    }

    /**
     * @param tryAgainListener runs when "Retry" is pressed. With null, the button only closes
     * the dialog.
     */
    public void show(DialogInterface.OnClickListener tryAgainListener) {
        new AlertDialog.Builder(mContext)
                .setMessage("No internet connection")
                .setPositiveButton("Retry", tryAgainListener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
