/*
 * Hosts the login fragment. It forwards the optional "isHome" value to the fragment as an argument
 * and starts the notification registration service when no device token is stored.
 */
package com.valnonix.followme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valnonix.followme.R;
import com.valnonix.followme.caching.SharedPreferencesHandler;
import com.valnonix.followme.fragments.LoginFragment;
import com.valnonix.followme.notification.RegistrationIntentService;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LoginFragment loginFragment = new LoginFragment();
        // Only "isHome" is copied; other extras are not passed on, and a missing key puts null
        // into the arguments.
        if(getIntent().getExtras() != null) {
            String passedData =  getIntent().getExtras().getString("isHome");
            Bundle args = new Bundle();
            args.putString("isHome",passedData);
            loginFragment.setArguments(args);
        }
        // The empty-string default means a token that was never saved also starts registration.
        if (new SharedPreferencesHandler(this).getData("device_token", "").isEmpty()) {
            Intent registerIDService = new Intent(this, RegistrationIntentService.class);
            startService(registerIDService);
        }
        // The fragment is added only after its arguments are set, so it can read them when
        // attached. A recreated activity gets its old fragment back and adds none.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.login_container, loginFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
