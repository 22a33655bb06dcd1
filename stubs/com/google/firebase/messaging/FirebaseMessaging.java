// Stand-in for Firebase messaging (the served one needs Google's push service): keeps the topics the app subscribes to.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Subscribes to the topic. */
    public void subscribeToTopic(String topic) {
        // Only recorded here; Firebase returns a Task and subscribes through its server.
        topics.add(topic);
    }

    /** The topics subscribed to, in order. */
    public Set<String> getTopics() {
        return topics;
    }
}
