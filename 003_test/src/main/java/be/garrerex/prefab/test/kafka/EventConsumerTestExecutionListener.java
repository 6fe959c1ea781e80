/*
 * Before each test method, finds every field annotated with TestEventConsumer in the test class
 * and its superclasses. For each one it creates an EventConsumer on the field's topic from the
 * context's Kafka ConsumerFactory and sets it on the test instance. After the method, it closes
 * every consumer it made, and the list is carried between the two callbacks as a TestContext
 * attribute. Values stay raw strings when the field's type argument is String and are read as JSON
 * into that type otherwise.
 */
package be.garrerex.prefab.test.kafka;

import be.garrerex.prefab.test.EventConsumer;
import be.garrerex.prefab.test.TestEventConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.test.context.TestContext;
import org.springframework.test.context.support.AbstractTestExecutionListener;
import org.springframework.util.ReflectionUtils;
import tools.jackson.databind.json.JsonMapper;

/**
 * Gives each {@link TestEventConsumer} field a fresh {@link EventConsumer} of its topic before each test method,
 * and closes it after the test method.
 */
public class EventConsumerTestExecutionListener extends AbstractTestExecutionListener {

    private static final String CONSUMERS = EventConsumerTestExecutionListener.class.getName() + ".consumers";

    @Override
    public void beforeTestMethod(TestContext testContext) {
        List<EventConsumer<?>> consumers = new ArrayList<>();
        // Stored before any consumer is made, so consumers created before a failure are still in
        // the list that afterTestMethod reads.
        testContext.setAttribute(CONSUMERS, consumers);
        ReflectionUtils.doWithFields(testContext.getTestClass(), field -> {
            EventConsumer<?> consumer = createConsumer(testContext.getApplicationContext(),
                    field.getAnnotation(TestEventConsumer.class).topic(),
                    ResolvableType.forField(field).getGeneric(0).resolve(Object.class));
            consumers.add(consumer);
            ReflectionUtils.makeAccessible(field);
            field.set(testContext.getTestInstance(), consumer);
        }, field -> field.isAnnotationPresent(TestEventConsumer.class));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void afterTestMethod(TestContext testContext) throws Exception {
        List<EventConsumer<?>> consumers = (List<EventConsumer<?>>) testContext.removeAttribute(CONSUMERS);
        // Null when beforeTestMethod stored nothing for this method.
        if (consumers != null) {
            for (EventConsumer<?> consumer : consumers) {
                consumer.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <V> EventConsumer<V> createConsumer(ApplicationContext context, String topic, Class<V> type) {
        Properties properties = new Properties();
        properties.setProperty(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        properties.setProperty(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        // Auto-commit is off, so the test consumer commits no offsets.
        properties.setProperty(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");
        Consumer<String, String> consumer = (Consumer<String, String>) context.getBean(ConsumerFactory.class)
                .createConsumer(null, null, null, properties);
        Function<String, V> reader = type == String.class
                ? value -> (V) value
                : value -> JsonMapper.shared().readValue(value, type);
        // The topic may hold ${...} placeholders resolved from the environment; an unresolvable
        // one throws.
        return new EventConsumer<>(consumer, context.getEnvironment().resolveRequiredPlaceholders(topic), reader);
    }
}
