/*
 * Checks that the event assertion fails with the received values in its message when too few
 * messages arrive. Kafka's MockConsumer stands in for a broker.
 */
package be.garrerex.prefab.test.asserts;

import static org.assertj.core.api.Assertions.assertThatThrownBy;

import be.garrerex.prefab.test.EventConsumer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.MockConsumer;
import org.apache.kafka.common.PartitionInfo;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;

class EventAssertionsTest {

    @Test
    void failsWhenFewerMessagesArriveWithinTheTimeout() throws Exception {
        // The mock gets one partition of "sale" with end offset 0, because the EventConsumer
        // constructor calls partitionsFor, seekToEnd and position. Nothing is ever added, so no
        // record arrives.
        MockConsumer<String, String> kafkaConsumer = new MockConsumer<>("latest");
        kafkaConsumer.updatePartitions("sale", List.of(new PartitionInfo("sale", 0, null, null, null)));
        kafkaConsumer.updateEndOffsets(Map.of(new TopicPartition("sale", 0), 0L));
        // Closing at the end of the try wakes the consumer and joins its polling thread.
        try (EventConsumer<String> consumer = new EventConsumer<>(kafkaConsumer, "sale", value -> value)) {
            // Expecting one message within 300 ms must throw an AssertionError whose message shows
            // the empty list received.
            assertThatThrownBy(() -> EventAssertions.assertThat(consumer)
                    .hasNumberOfMessages(1)
                    .within(300, TimeUnit.MILLISECONDS)
                    .where(values -> values.isNotEmpty()))
                    .isInstanceOf(AssertionError.class)
                    .hasMessageContaining("received []");
        }
    }
}
