package com.valnonix.followme.notification;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

/**
 * IntentService handles each intent on a background worker thread, one at a time.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // The name is given to the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this.getApplicationContext());
    }
}
