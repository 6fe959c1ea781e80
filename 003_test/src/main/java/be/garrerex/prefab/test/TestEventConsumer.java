package be.garrerex.prefab.test;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a test event consumer for a specific topic.
 * Use this annotation on an {@link EventConsumer} field to capture and
 * assert on messages published during an integration test.
 * <p>Example usage:</p>
 * <pre>{@code
 * @IntegrationTest
 * class MyServiceIT {
 *     @TestEventConsumer(topic = "my-topic")
 *     private EventConsumer<String> myTopicConsumer;
 * }
 * }</pre>
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TestEventConsumer {

    /**
     * The topic for which a consumer will be created
     */
    String topic();
}
