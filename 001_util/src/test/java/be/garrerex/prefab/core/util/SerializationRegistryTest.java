/*
 * Starts a minimal Spring Boot context that declares one SerializationRegistryCustomizer bean,
 * which registers the sale topic as JSON. The test then checks the autowired SerializationRegistry
 * in two ways: the customizer has already been applied when the test runs, and asking for a topic
 * nobody registered throws IllegalStateException instead of returning a value.
 */
package be.garrerex.prefab.core.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;

@SpringBootTest
@SuppressWarnings("removal")
class SerializationRegistryTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class Application {

        @Bean
        SerializationRegistryCustomizer saleTopic() {
            // The registry is passed to this lambda at startup, and the lambda adds one entry:
            // topic "sale" maps to JSON.
            return registry -> registry.register("sale", Serialization.JSON);
        }
    }

    @Autowired
    SerializationRegistry registry;

    @Test
    void appliesEveryCustomizerAtStartAndRefusesAnUnknownTopic() {
        assertThat(registry.get("sale")).isEqualTo(Serialization.JSON);
        assertThatThrownBy(() -> registry.get("unknown")).isInstanceOf(IllegalStateException.class);
    }
}
