/*
 * Long-duration toast whose view comes from a custom layout with a TextView at its root; both
 * setText overrides and show(CharSequence) write straight to that TextView.
 */
package com.valnonix.followme.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonix.followme.R;

/**
 * toast that is used in the whole application at the place of {@link Toast}
 */
public class CustomToast extends Toast {

    TextView mMessage;

    public CustomToast(Context context) {
        super(context);
        setView(View.inflate(context, R.layout.toast_custom_design, null));
        // The cast requires the inflated layout's root to be a TextView; any other root type
        // throws ClassCastException here, in the constructor.
        mMessage = (TextView) getView();
        setDuration(LENGTH_LONG);
    }

    @Override
    public void setText(CharSequence s) {
        mMessage.setText(s);
    }

    @Override
    public void setText(int resId) {
        mMessage.setText(resId);
    }

    public void show(CharSequence message) {
        mMessage.setText(message);
        show();
    }
}
