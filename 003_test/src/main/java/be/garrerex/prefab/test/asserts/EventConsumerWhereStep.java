package be.garrerex.prefab.test.asserts;

import java.util.function.Consumer;

import org.assertj.core.api.ListAssert;

public interface EventConsumerWhereStep<V> {

    /**
     * Waits until the expected number of messages has been received and the assertion holds on them,
     * or fails when the timeout has passed
     *
     * @param assertion The assertion on the received values
     */
    void where(Consumer<ListAssert<V>> assertion);
}
