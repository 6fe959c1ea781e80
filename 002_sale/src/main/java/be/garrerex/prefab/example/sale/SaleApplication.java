/*
 * Boots the sale service and records how its sale topic is serialized.
 */
package be.garrerex.prefab.example.sale;

import be.garrerex.prefab.core.util.Serialization;
import be.garrerex.prefab.core.util.SerializationRegistryCustomizer;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class SaleApplication {

    public static void main(String[] args) {
        SpringApplication.run(SaleApplication.class, args);
    }

    @Bean
    @SuppressWarnings("removal")
    SerializationRegistryCustomizer saleTopicSerialization(@Value("${kafka.topics.sale.name}") String topic) {
        return registry -> registry.register(topic, Serialization.JSON);
    }
}
