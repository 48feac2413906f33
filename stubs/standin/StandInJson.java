// Part of the Firebase stand-ins (no library of its own): maps between the project's objects and
// the stand-ins' stored data with Gson (fields by name, Date as epoch milliseconds), the way the
// Realtime Database keeps a JSON tree (lists as index-keyed nodes, no nulls, no empty nodes) and
// Firestore keeps document fields (Timestamp values).
package standin;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInJson {
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getTime());
                    }
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new Date(in.nextLong());
                }
            })
            .create();

    private StandInJson() {
    }

    /** A value as the Realtime Database stores it; null when nothing is left to store. */
    public static JsonElement toTree(Object value) {
        return value == null ? null : normalize(GSON.toJsonTree(value));
    }

    /** Lists become index-keyed nodes; nulls and empty nodes are dropped. */
    public static JsonElement normalize(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element;
        }
        JsonObject node = new JsonObject();
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement child = normalize(array.get(i));
                if (child != null) {
                    node.add(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement child = normalize(entry.getValue());
                if (child != null) {
                    node.add(entry.getKey(), child);
                }
            }
        }
        return node.size() == 0 ? null : node;
    }

    /** Maps a stored node to the given class. */
    public static <T> T fromTree(JsonElement element, Class<T> valueType) {
        // Gson fills fields by their Java names, private ones too, and needs no no-argument
        // constructor; the Firebase mappers go through public fields, getters and setters and
        // throw when a no-argument constructor is lacking.
        return element == null ? null : GSON.fromJson(withLists(element), valueType);
    }

    /** A stored node as plain values: Map, List, String, Boolean, Long or Double. */
    public static Object toRaw(JsonElement element) {
        element = withLists(element);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement child : element.getAsJsonArray()) {
                list.add(toRaw(child));
            }
            return list;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toRaw(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        double number = primitive.getAsDouble();
        if (number == Math.rint(number) && Math.abs(number) < 9.0e18) {
            return primitive.getAsLong();
        }
        return number;
    }

    /** Maps Firestore document fields to the given class; a Timestamp maps to a Date. */
    public static <T> T fromFields(Map<String, Object> fields, Class<T> valueType) {
        // The same Gson rules as in fromTree apply, unlike Firestore's toObject.
        return GSON.fromJson(fieldTree(fields), valueType);
    }

    private static JsonElement fieldTree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof Timestamp) {
            // Precision below a millisecond is dropped, and only Date or number fields can take
            // the value, while Firestore's toObject also fills Timestamp fields and keeps
            // nanoseconds.
            return new JsonPrimitive(((Timestamp) value).toDate().getTime());
        }
        if (value instanceof Map) {
            JsonObject node = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.add(String.valueOf(entry.getKey()), fieldTree(entry.getValue()));
            }
            return node;
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) {
                array.add(fieldTree(item));
            }
            return array;
        }
        return GSON.toJsonTree(value);
    }

    // A node whose keys are all small integers reads as a list, as the Realtime Database does.
    private static JsonElement withLists(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return element;
        }
        JsonObject node = element.getAsJsonObject();
        int max = -1;
        for (String key : node.keySet()) {
            int index = indexOf(key);
            if (index < 0) {
                max = Integer.MAX_VALUE;
                break;
            }
            max = Math.max(max, index);
        }
        if (max >= 0 && max < 2 * node.size()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i <= max; i++) {
                JsonElement child = node.get(String.valueOf(i));
                array.add(child == null ? JsonNull.INSTANCE : withLists(child));
            }
            return array;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
            copy.add(entry.getKey(), withLists(entry.getValue()));
        }
        return copy;
    }

    private static int indexOf(String key) {
        try {
            int index = Integer.parseInt(key);
            return String.valueOf(index).equals(key) ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
