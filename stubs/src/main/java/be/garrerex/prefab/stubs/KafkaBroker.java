/*
 * Stand-in: starts a real single-node Kafka broker (spring-kafka-test's embedded KRaft broker) on
 * localhost:9092 for the sale service and its tests, and keeps it running until the process is stopped.
 */
package be.garrerex.prefab.stubs;

import java.util.Map;

import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

public class KafkaBroker {

    public static void main(String[] args) throws InterruptedException {
        String port = args.length > 0 ? args[0] : "9092";
        EmbeddedKafkaKraftBroker broker = new EmbeddedKafkaKraftBroker(1, 1);
        broker.brokerProperties(Map.of(
                "listeners", "EXTERNAL://localhost:0,CONTROLLER://localhost:0,PLAINTEXT://localhost:" + port,
                "listener.security.protocol.map", "EXTERNAL:PLAINTEXT,CONTROLLER:PLAINTEXT,PLAINTEXT:PLAINTEXT"));
        broker.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        System.out.println("Kafka broker listening on localhost:" + port);
        Thread.currentThread().join();
    }
}
