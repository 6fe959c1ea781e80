package be.garrerex.prefab.core.util;

/**
 * A customizer for a {@link SerializationRegistry}.
 */
@FunctionalInterface
@Deprecated(since = "0.9", forRemoval = true)
public interface SerializationRegistryCustomizer {

    /**
     * The sole abstract method, so a lambda or method reference can implement this.
     */
    @Deprecated(since = "0.9", forRemoval = true)
    void customize(SerializationRegistry registry);
}
