/*
 * Provides one Kafka container, held as an interface constant so every implementing test class
 * shares it, and exposed to Spring through its service connection.
 */
package be.garrerex.prefab.test.kafka;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.boot.testcontainers.service.connection.ServiceConnection;
import org.testcontainers.kafka.KafkaContainer;
import org.testcontainers.utility.DockerImageName;

/**
 * Supplies a KafkaContainer for Prefab tests.
 * Uses the apache/kafka-native:3.9.1 Docker image.
 */
public interface KafkaContainerSupport {

    @ServiceConnection
    KafkaContainer kafkaContainer = new KafkaContainer(
            DockerImageName.parse("apache/kafka-native:3.9.1")
    ).withReuse(true)
            .withExposedPorts(9092, 9093);

    @BeforeAll
    static void beforeAll() {
        // The check stops each test class's before-all call from starting the shared container a
        // second time.
        if (!kafkaContainer.isRunning()) {
            kafkaContainer.start();
        }
    }
}
