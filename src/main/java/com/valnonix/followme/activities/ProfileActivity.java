package com.valnonix.followme.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * Closing point for the profile screen once the data is saved. Nothing starts this activity:
 * ProfileFragment runs inside MainActivity, and its only call here sits in a method that has no
 * caller.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Leaves the screen: with isHome MainActivity is started first, otherwise isResultOk tells the
     * caller through RESULT_OK that the profile changed.
     */
    public void exit(boolean isResultOk, boolean isHome) {
        if (isHome) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (isResultOk) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }
}
