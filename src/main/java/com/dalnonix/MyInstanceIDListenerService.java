package com.dalnonix;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.dalnonix.utils.CommonUtils;

/**
 * Reacts to InstanceID token changes by discarding the cached device token, so that later code can
 * register a new one.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Drop the stored token so that a fresh one is fetched and registered again.
        CommonUtils.clearSharedPreferencesString(this, "device_token");
    }
}
