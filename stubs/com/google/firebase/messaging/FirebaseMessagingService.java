/* Stand-in for Firebase Cloud Messaging (not served): the service a push message is delivered to.
 * As with FCM, a message arrives as a started intent with the action
 * com.google.android.c2dm.intent.RECEIVE whose extras are the message; the service hands it to
 * onMessageReceived and stops. Nothing connects to a push server here, so only a started intent
 * (for example from a test) delivers one. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // onMessageReceived runs on the main thread here, as onStartCommand does; FCM calls it
            // on a background thread.
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
