/*
 * Stand-in for the FingerPush SDK's FingerPushFcmListener: the service that hands each push
 * message to onMessage. With no push server, a message arrives as the extras of an intent that
 * starts the service.
 */
package com.fingerpush.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FingerPushFcmListener extends Service {

    public abstract void onMessage(Context context, Bundle bundle);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessage(this, intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
