package com.valnonix.followme.utils;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Clears the error of a field as soon as the user types in it. Works on a TextInputLayout or on
 * a plain EditText, whichever the constructor got.
 */
public class TextWatcherInputs implements TextWatcher {

    private EditText mEditText;
    private TextInputLayout mInputLayout;

    public TextWatcherInputs(EditText editText) {
        mEditText = editText;
    }

    public TextWatcherInputs(TextInputLayout inputLayout) {
        mInputLayout = inputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mInputLayout != null) {
            mInputLayout.setError(null);
            mInputLayout.setErrorEnabled(false);
        } else {
            mEditText.setError(null);
        }
    }
}
