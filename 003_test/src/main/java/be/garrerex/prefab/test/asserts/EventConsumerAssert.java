/*
 * Fluent assertion on an EventConsumer with three steps: assertThat, then hasNumberOfMessages,
 * then within, then where. Each step's interface offers only the next call, so the calls must come
 * in that order, and every step is this same object holding the state. where reads the consumer's
 * values every 100 ms until at least the expected count has arrived and the AssertJ assertion
 * passes. Once the timeout has passed, it fails with the values seen and the last assertion
 * failure as cause.
 */
package be.garrerex.prefab.test.asserts;

import be.garrerex.prefab.test.EventConsumer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.assertj.core.api.Assertions;
import org.assertj.core.api.ListAssert;

/**
 * Asserts on the values received by an {@link EventConsumer}, waiting for them up to a timeout.
 */
public class EventConsumerAssert<V>
        implements EventConsumerNumberOfMessagesStep<V>, EventConsumerTimeoutStep<V>, EventConsumerWhereStep<V> {

    private final EventConsumer<V> consumer;
    private int numberOfMessages;
    private long timeoutNanos;

    private EventConsumerAssert(EventConsumer<V> consumer) {
        this.consumer = consumer;
    }

    public static <V> EventConsumerNumberOfMessagesStep<V> assertThat(EventConsumer<V> consumer) {
        return new EventConsumerAssert<>(consumer);
    }

    @Override
    public EventConsumerTimeoutStep<V> hasNumberOfMessages(int numberOfMessages) {
        this.numberOfMessages = numberOfMessages;
        return this;
    }

    @Override
    public EventConsumerWhereStep<V> within(long timeout, TimeUnit unit) {
        this.timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    @Override
    public void where(Consumer<ListAssert<V>> assertion) {
        long deadline = System.nanoTime() + timeoutNanos;
        AssertionError failure = null;
        while (true) {
            List<V> values = consumer.values();
            // With too few values the assertion is not tried at all; expecting 2 with 1 received
            // just waits.
            if (values.size() >= numberOfMessages) {
                try {
                    assertion.accept(Assertions.assertThat(values));
                    return;
                } catch (AssertionError e) {
                    failure = e;
                }
            }
            // Compares the difference with zero rather than comparing the two times, which stays
            // correct if nanoTime wraps around.
            if (System.nanoTime() - deadline > 0) {
                throw new AssertionError("Expected " + numberOfMessages + " message(s) matching the assertion within "
                        + TimeUnit.NANOSECONDS.toMillis(timeoutNanos) + " ms, but received " + values, failure);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError("Interrupted while waiting for messages", e);
            }
        }
    }
}
