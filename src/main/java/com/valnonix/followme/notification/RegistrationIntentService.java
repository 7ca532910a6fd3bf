/*
 * Fetches this app instance's push token for the configured sender id and stores it in shared
 * preferences under "device_token". IntentService runs onHandleIntent on a worker thread, so the
 * blocking network call in getToken does not hold up the main thread.
 */
package com.valnonix.followme.notification;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.valnonix.followme.R;
import com.valnonix.followme.caching.SharedPreferencesHandler;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // TAG only names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this.getApplicationContext());
        try {
            // LoginActivity and SignUpFragment read the token under this key.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM");
            new SharedPreferencesHandler(this).saveData("device_token", token);
        } catch (IOException e) {
            // On IOException saveData is never reached, so nothing new is stored.
            e.printStackTrace();
        }
    }
}
