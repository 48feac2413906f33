// Stand-in for Firebase Realtime Database's Query: the children of one node of the in-memory JSON
// tree (standin.RealtimeStore) in key order or ordered by a child value, cut by startAt/endAt and
// limitToFirst/limitToLast, answered to single-value listeners on a background thread.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.Delivery;
import standin.RealtimeStore;

public class Query {
    final List<String> path;
    private String orderByChild;
    private JsonElement startValue;
    private String startKey;
    private JsonElement endValue;
    private String endKey;
    private int limitToFirst = -1;
    private int limitToLast = -1;

    Query(List<String> path) {
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(path);
        query.orderByChild = orderByChild;
        query.startValue = startValue;
        query.startKey = startKey;
        query.endValue = endValue;
        query.endKey = endKey;
        query.limitToFirst = limitToFirst;
        query.limitToLast = limitToLast;
        return query;
    }

    /**
     * Calling it again replaces the ordering here; Firebase throws when a query combines two
     * orderBy calls.
     */
    public Query orderByChild(String path) {
        Query query = copy();
        query.orderByChild = path;
        return query;
    }

    /** Children ordered after the value, or equal to it with a key not before the given key. */
    public Query startAt(double value, String key) {
        // A second startAt replaces the first here, where Firebase throws; endAt behaves likewise.
        Query query = copy();
        query.startValue = new JsonPrimitive(value);
        query.startKey = key;
        return query;
    }

    /** Children ordered before the value, or equal to it with a key not after the given key. */
    public Query endAt(double value, String key) {
        Query query = copy();
        query.endValue = new JsonPrimitive(value);
        query.endKey = key;
        return query;
    }

    public Query limitToFirst(int limit) {
        // Limits are not checked here, while Firebase throws for a limit of zero or less, or when
        // a limit was already set. This stub keeps both limits and applies limitToFirst, then
        // limitToLast.
        Query query = copy();
        query.limitToFirst = limit;
        return query;
    }

    public Query limitToLast(int limit) {
        Query query = copy();
        query.limitToLast = limit;
        return query;
    }

    /** Reads the data now and hands it to the listener once the caller waits. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        // The data is read when the listener is added and handed on through Delivery; Firebase
        // calls such listeners on the main thread.
        Delivery.afterCallerWaits().execute(() -> listener.onDataChange(snapshot));
    }

    private DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        JsonElement node = RealtimeStore.read(path);
        if (node == null || !node.isJsonObject()) {
            return new DataSnapshot(key, node, false);
        }
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>(node.getAsJsonObject().entrySet());
        Comparator<Map.Entry<String, JsonElement>> byKey = (a, b) -> compareKeys(a.getKey(), b.getKey());
        children.sort(orderByChild == null ? byKey
                : Comparator.<Map.Entry<String, JsonElement>, JsonElement>comparing(
                        entry -> orderValue(entry.getValue()), Query::compareValues).thenComparing(byKey));
        children.removeIf(entry -> !inRange(entry.getKey(), orderValue(entry.getValue())));
        if (limitToFirst >= 0 && children.size() > limitToFirst) {
            children = children.subList(0, limitToFirst);
        }
        if (limitToLast >= 0 && children.size() > limitToLast) {
            children = children.subList(children.size() - limitToLast, children.size());
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> child : children) {
            result.add(child.getKey(), child.getValue());
        }
        return new DataSnapshot(key, result.size() == 0 ? null : result, true);
    }

    private JsonElement orderValue(JsonElement child) {
        if (orderByChild == null) {
            return null;
        }
        for (String key : orderByChild.split("/")) {
            if (child == null || !child.isJsonObject()) {
                return null;
            }
            child = child.getAsJsonObject().get(key);
        }
        return child;
    }

    private boolean inRange(String key, JsonElement value) {
        if (startValue != null) {
            int compared = compareValues(value, startValue);
            if (compared < 0 || compared == 0 && startKey != null && compareKeys(key, startKey) < 0) {
                return false;
            }
        }
        if (endValue != null) {
            int compared = compareValues(value, endValue);
            if (compared > 0 || compared == 0 && endKey != null && compareKeys(key, endKey) > 0) {
                return false;
            }
        }
        return true;
    }

    // Child values order as: missing, false, true, numbers, strings, nodes.
    private static int compareValues(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (rankA == 3) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        if (rankA == 4) {
            return a.getAsString().compareTo(b.getAsString());
        }
        return 0;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 5;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 2 : 1;
        }
        return primitive.isNumber() ? 3 : 4;
    }

    // Keys that are 32-bit integers come first, in numeric order; the other keys follow as strings.
    static int compareKeys(String a, String b) {
        Integer intA = intKey(a);
        Integer intB = intKey(b);
        if (intA != null && intB != null) {
            return Integer.compare(intA, intB);
        }
        if (intA != null || intB != null) {
            return intA != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        try {
            int value = Integer.parseInt(key);
            return String.valueOf(value).equals(key) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
