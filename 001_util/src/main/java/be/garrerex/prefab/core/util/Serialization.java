package be.garrerex.prefab.core.util;

/**
 * How the messages of a topic are serialized.
 */
public enum Serialization {
    JSON
}
