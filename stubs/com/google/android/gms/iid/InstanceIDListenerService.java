package com.google.android.gms.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' InstanceIDListenerService: a Service whose onTokenRefresh
 * subclasses override. Play services starts it with the action ACTION when the instance's token
 * must be replaced; the old token is then void, so GoogleCloudMessaging.register makes a new one.
 * It offers no binding.
 */
public class InstanceIDListenerService extends Service {

    /** The action the manifest's intent filter names. */
    public static final String ACTION = "com.google.android.gms.iid.InstanceID";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION.equals(intent.getAction())) {
            getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE).edit().remove("token").commit();
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
