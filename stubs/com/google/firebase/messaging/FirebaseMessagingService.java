// Stand-in for Firebase Cloud Messaging's service base class: subclasses hear of a new token
// (a(token), the shortened name of onNewToken) and of pushed messages. No messaging service
// reaches this host, so neither is called by the stand-in itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void a(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
