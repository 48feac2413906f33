// Part of the Firebase Realtime Database stand-in: the in-memory JSON tree that the
// com.google.firebase.database stand-ins read and write.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class RealtimeStore {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static JsonObject root = new JsonObject();
    private static long pushCount;

    private RealtimeStore() {
    }

    /** Replaces the whole tree. */
    public static synchronized void setRoot(JsonElement tree) {
        JsonElement normalized = StandInJson.normalize(tree);
        // A primitive or empty tree leaves an empty root, though the Realtime Database can hold a
        // bare value at its root.
        root = normalized != null && normalized.isJsonObject() ? normalized.getAsJsonObject() : new JsonObject();
    }

    public static synchronized void clear() {
        root = new JsonObject();
    }

    /** A copy of the node at the path, or null when there is none. */
    public static synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    /** Writes a stored value (see StandInJson.toTree) at the path; null removes the node. */
    public static synchronized void write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            setRoot(value);
            return;
        }
        List<JsonObject> parents = new ArrayList<>();
        JsonObject node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            parents.add(node);
            JsonElement next = node.get(key);
            if (next == null || !next.isJsonObject()) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                node.add(key, next);
            }
            node = next.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (value != null) {
            node.add(last, value);
            return;
        }
        node.remove(last);
        // Empty nodes are not kept: remove each parent left without children.
        for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    /** A new child key: creation time, then a counter, so later keys sort after earlier ones. */
    public static synchronized String pushId() {
        // Firebase push keys end in random characters; here one counter shared by all pushes fills
        // that part.
        return encode(System.currentTimeMillis(), 8) + encode(++pushCount, 12);
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value % 64));
            value /= 64;
        }
        return new String(chars);
    }
}
