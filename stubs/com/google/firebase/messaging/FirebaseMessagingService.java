// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service that receives
// messages and new tokens. Nothing delivers messages here; a host may call the methods directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Firebase's service returns a binder here; this one returns null.
        return null;
    }
}
