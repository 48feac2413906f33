// Stand-in for Cloud Firestore's CollectionReference: one collection of the in-memory document
// store (standin.FirestoreStore).
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(String collectionPath) {
        super(collectionPath);
    }

    public DocumentReference document(String documentPath) {
        // documentPath is taken as one id; Firestore splits a slash-separated path into nested
        // documents.
        return new DocumentReference(collection, documentPath);
    }
}
