// Part of the Firebase Cloud Messaging stand-in: the topics that FirebaseMessaging subscribed,
// readable through topics().
package standin;

import java.util.LinkedHashSet;
import java.util.Set;

public final class MessagingStore {
    private static final Set<String> TOPICS = new LinkedHashSet<>();

    private MessagingStore() {
    }

    public static synchronized void subscribe(String topic) {
        TOPICS.add(topic);
    }

    public static synchronized void unsubscribe(String topic) {
        TOPICS.remove(topic);
    }

    /** The subscribed topics, in the order they were first subscribed. */
    public static synchronized Set<String> topics() {
        return new LinkedHashSet<>(TOPICS);
    }

    public static synchronized void clear() {
        TOPICS.clear();
    }
}
