/*
 * Maps topic names to their Serialization in a concurrent map. register overwrites any earlier
 * entry for the topic, and get throws IllegalStateException for a topic never registered rather
 * than returning null.
 */
package be.garrerex.prefab.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the {@link Serialization} of each topic.
 */
public class SerializationRegistry {

    private final Map<String, Serialization> serializations = new ConcurrentHashMap<>();

    public void register(String topic, Serialization serialization) {
        // ConcurrentHashMap rejects nulls, so a null topic or serialization throws
        // NullPointerException here.
        serializations.put(topic, serialization);
    }

    public Serialization get(String topic) {
        Serialization serialization = serializations.get(topic);
        if (serialization == null) {
            throw new IllegalStateException("No serialization registered for topic " + topic);
        }
        return serialization;
    }
}
