package be.garrerex.prefab.test;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Function;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.errors.WakeupException;

/**
 * Collects the values received on one topic from the moment it is created, until it is closed.
 * The values can be read while they arrive.
 *
 * @param <V> the type of the values
 */
public class EventConsumer<V> implements AutoCloseable {

    private static final Duration POLL_TIMEOUT = Duration.ofMillis(100);

    private final List<V> values = new CopyOnWriteArrayList<>();
    private final Consumer<String, String> consumer;
    private final Thread poller;

    public EventConsumer(Consumer<String, String> consumer, String topic, Function<String, V> reader) {
        this.consumer = consumer;
        assign(topic, true);
        poller = new Thread(() -> {
            try (consumer) {
                while (true) {
                    if (consumer.assignment().isEmpty()) {
                        // the topic does not exist yet: once it does, all it holds was published since
                        LockSupport.parkNanos(POLL_TIMEOUT.toNanos());
                        assign(topic, false);
                    } else {
                        consumer.poll(POLL_TIMEOUT).forEach(record -> values.add(reader.apply(record.value())));
                    }
                }
            } catch (WakeupException e) {
                // closed
            }
        }, "event-consumer-" + topic);
        poller.setDaemon(true);
        poller.start();
    }

    private void assign(String topic, boolean atEnd) {
        List<TopicPartition> partitions = consumer.partitionsFor(topic).stream()
                .map(partition -> new TopicPartition(topic, partition.partition()))
                .toList();
        consumer.assign(partitions);
        if (atEnd) {
            consumer.seekToEnd(partitions);
            partitions.forEach(consumer::position);
        } else {
            consumer.seekToBeginning(partitions);
        }
    }

    public List<V> values() {
        return List.copyOf(values);
    }

    @Override
    public void close() throws InterruptedException {
        consumer.wakeup();
        poller.join();
    }
}
