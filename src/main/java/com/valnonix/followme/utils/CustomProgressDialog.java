/*
 * Loading dialog that swaps in its own layout and a transparent window background, keeping the
 * message text in a field so setMessage works whether it is called before or after onCreate builds
 * the view.
 */
package com.valnonix.followme.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.valnonix.followme.R;

/**
 * the dialog that is displayed when the loading is in progress
 */
public class CustomProgressDialog extends ProgressDialog {
    private CharSequence mMessage;
    private TextView mMessageTV;
    public CustomProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dailog_view);
        mMessageTV = (TextView) findViewById(R.id.message);
        // A message set before onCreate is held in mMessage and applied here once the TextView
        // exists; null or empty text leaves the layout's own default.
        if (mMessage != null && mMessage.length() != 0) {
            mMessageTV.setText(mMessage);
        }

        // A transparent window background lets only the custom layout show, without the platform
        // dialog frame around it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
        // Before onCreate has run the TextView is still null, so only the field is stored and
        // onCreate applies it later.
        if (mMessageTV != null)
            mMessageTV.setText(message);
    }
}
