/*
 * Wraps an id in a Reference, or gives null for a null id; the Class argument only fixes the type.
 */
package be.garrerex.prefab.core.spring;

import be.garrerex.prefab.core.service.Reference;

/**
 * Creates {@link Reference}s to aggregates.
 */
public class ReferenceFactory {

    public <T> Reference<T> referenceTo(Class<T> type, String id) {
        return id == null ? null : new Reference<>(id);
    }
}
