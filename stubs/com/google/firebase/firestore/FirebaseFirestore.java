// Stand-in for Cloud Firestore's FirebaseFirestore: hands out the collections of the in-memory
// document store (standin.FirestoreStore).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        // No path check; Firestore rejects paths with an even segment count.
        return new CollectionReference(collectionPath);
    }
}
