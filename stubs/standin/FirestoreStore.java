// Part of the Cloud Firestore stand-in: the in-memory collections of documents (document id ->
// fields) that the com.google.firebase.firestore stand-ins read.
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class FirestoreStore {
    private static final Map<String, TreeMap<String, Map<String, Object>>> COLLECTIONS = new HashMap<>();

    private FirestoreStore() {
    }

    public static synchronized void put(String collection, String id, Map<String, Object> fields) {
        // Copies here and in the readers are shallow: nested maps and lists stay shared between
        // the store and every snapshot.
        COLLECTIONS.computeIfAbsent(collection, name -> new TreeMap<>()).put(id, new LinkedHashMap<>(fields));
    }

    /** A copy of the collection's documents in document id order. */
    public static synchronized Map<String, Map<String, Object>> documents(String collection) {
        Map<String, Map<String, Object>> copy = new LinkedHashMap<>();
        COLLECTIONS.getOrDefault(collection, new TreeMap<>())
                .forEach((id, fields) -> copy.put(id, new LinkedHashMap<>(fields)));
        return copy;
    }

    /** A copy of the document's fields, or null when there is no such document. */
    public static synchronized Map<String, Object> document(String collection, String id) {
        Map<String, Object> fields = COLLECTIONS.getOrDefault(collection, new TreeMap<>()).get(id);
        return fields == null ? null : new LinkedHashMap<>(fields);
    }

    public static synchronized void clear() {
        COLLECTIONS.clear();
    }
}
