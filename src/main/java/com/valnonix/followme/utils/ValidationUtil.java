/*
 * Form validators return an error message, or an empty string when the input passes, and read
 * their messages from a statically held Context. Call setContext before any validator that builds
 * a message, or sContext is null.
 */
package com.valnonix.followme.utils;

import android.content.Context;
import android.util.Patterns;

import com.valnonix.followme.R;

public class ValidationUtil {
    /**
     * Set through setContext and shared by every validator.
     */
    static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * An empty input gets the enter-email message before the pattern check. Android's
     * EMAIL_ADDRESS pattern decides every other case.
     */
    public static String validEmail(String email) {
        return email.isEmpty() ?
                sContext.getString(R.string.enter_email_message) :
                !Patterns.EMAIL_ADDRESS.matcher(email).matches() ?
                        sContext.getString(R.string.invalid_email_message) : "";
    }

    public static String validPassword(String password) {
        return password.isEmpty() ?
                sContext.getString(R.string.enter_password_message) :
                password.length() < 6 ?
                        sContext.getString(R.string.password_limitation_message) : "";

    }

    public static String validMobileNumber(String mobileNumber) {
        return "";
    }

    public static String validUserName(String name, String error) {
        // The caller's field label is appended after a space.
        return name.isEmpty() ? sContext.getString(R.string.enter_your_message) + " " + error : "";
    }

    public static String validateAddress(String address) {
        // Requires digits followed by ASCII letters and nothing else. "12B" passes; "B12" and "12
        // B" fail.
        String addressRegex = "^[0-9]+[a-zA-Z]+$";
        return !address.matches(addressRegex) ? "address not valid" : "";
    }


}
