// Stand-in for Cloud Firestore's DocumentReference: one document of the in-memory document store
// (standin.FirestoreStore), read through a play-services Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import standin.FirestoreStore;
import standin.StandInTask;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** The document as it is now; a missing document gives a snapshot that does not exist. */
    public Task<DocumentSnapshot> get() {
        // Reads the store synchronously inside get(); Firestore's get() fetches in the background.
        return StandInTask.of(new DocumentSnapshot(FirestoreStore.document(collection, id)));
    }
}
