// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one node of the in-memory JSON
// tree, mapped to the project's classes with Gson (standin.StandInJson).
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import standin.StandInJson;

public class DataSnapshot {
    private final String key;
    private final JsonElement data;
    private final boolean queryOrder;

    // queryOrder: the children are already in the order of the query that read them.
    DataSnapshot(String key, JsonElement data, boolean queryOrder) {
        this.key = key;
        this.data = data;
        this.queryOrder = queryOrder;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        // An empty JSON object counts as existing here, whereas in Firebase a node with no value
        // or children does not exist.
        return data != null;
    }

    public boolean hasChildren() {
        return data != null && data.isJsonObject() && data.getAsJsonObject().size() > 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (hasChildren()) {
            List<String> keys = new ArrayList<>(data.getAsJsonObject().keySet());
            if (!queryOrder) {
                keys.sort(Query::compareKeys);
            }
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, data.getAsJsonObject().get(childKey), false));
            }
        }
        return children;
    }

    /** The data as Map, List, String, Boolean, Long or Double; null when there is none. */
    public Object getValue() {
        return StandInJson.toRaw(data);
    }

    public <T> T getValue(Class<T> valueType) {
        return StandInJson.fromTree(data, valueType);
    }
}
