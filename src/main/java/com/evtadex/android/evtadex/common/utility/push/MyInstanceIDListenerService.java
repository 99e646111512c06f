package com.evtadex.android.evtadex.common.utility.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called when the InstanceID token is created or refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our server of any changes.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
