// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: topic subscriptions, recorded in
// standin.MessagingStore.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import standin.MessagingStore;
import standin.StandInTask;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        // Any string is recorded; Firebase throws for an invalid topic name.
        MessagingStore.subscribe(topic);
        return StandInTask.of(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        MessagingStore.unsubscribe(topic);
        return StandInTask.of(null);
    }
}
