package be.garrerex.prefab.test.asserts;

import java.util.concurrent.TimeUnit;

/**
 * Fluent assertion step that bounds how long to wait before the where-step.
 */
public interface EventConsumerTimeoutStep<V> {

    /**
     * The assertion will wait until the specified timeout has passed, or the assertion succeeds
     *
     * @param timeout The timeout
     * @param unit    The TimeUnit
     * @return the where-step
     */
    EventConsumerWhereStep<V> within(long timeout, TimeUnit unit);
}
