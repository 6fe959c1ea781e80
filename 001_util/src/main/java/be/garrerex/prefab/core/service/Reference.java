package be.garrerex.prefab.core.service;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A reference to another aggregate by its id, written to JSON as the plain id.
 */
public record Reference<T>(@JsonValue String id) {
}
