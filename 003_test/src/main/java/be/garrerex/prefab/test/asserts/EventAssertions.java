package be.garrerex.prefab.test.asserts;

import be.garrerex.prefab.test.EventConsumer;

import org.assertj.core.api.Assertions;

/**
 * Extends AssertJ Assertions so one static import gives both the standard assertThat overloads and
 * this event consumer entry point.
 */
public class EventAssertions extends Assertions {

    private EventAssertions() {
    }

    /**
     * Creates assertions for the given {@link EventConsumer}.
     *
     * @param consumer The {@link EventConsumer}
     * @param <V>      the type of the value of the consumed messages
     * @return the first step of the event consumer assertion
     */
    public static <V> EventConsumerNumberOfMessagesStep<V> assertThat(EventConsumer<V> consumer) {
        return EventConsumerAssert.assertThat(consumer);
    }
}
