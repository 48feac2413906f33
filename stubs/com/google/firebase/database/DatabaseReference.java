// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory JSON tree
// (standin.RealtimeStore) that can be written, extended and pushed to.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import standin.Delivery;
import standin.RealtimeStore;
import standin.StandInJson;
import standin.StandInTask;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Keys are not validated here; Firebase's child() throws DatabaseException for paths
        // containing . # $ [ or ].
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(childPath);
    }

    /** A child under a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(RealtimeStore.pushId());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes the value (null removes the node); the task is complete when this returns. */
    public Task<Void> setValue(Object value) {
        RealtimeStore.write(path, StandInJson.toTree(value));
        return StandInTask.of(null);
    }

    /** Writes the value (null removes the node) and tells the listener once the caller waits. */
    public void setValue(Object value, CompletionListener listener) {
        RealtimeStore.write(path, StandInJson.toTree(value));
        if (listener != null) {
            Delivery.afterCallerWaits().execute(() -> listener.onComplete(null, this));
        }
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
