// Stand-in for Firebase Realtime Database's FirebaseDatabase: hands out references into the
// in-memory JSON tree (standin.RealtimeStore).
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp here, unlike Firebase's getInstance.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(Collections.emptyList()).child(path);
    }
}
