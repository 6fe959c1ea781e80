/*
 * Forwards each SaleCompleted event published in the Spring application context to the Kafka topic
 * named by the kafka.topics.sale.name property. Each record is keyed by the event id, so records
 * with the same id go to the same partition.
 */
package be.garrerex.prefab.example.sale.infrastructure.kafka;

import be.garrerex.prefab.example.sale.SaleCompleted;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

@Component
public class SaleCompletedKafkaPublisher {

	private final KafkaTemplate<String, Object> kafkaTemplate;
	private final String topic;

	SaleCompletedKafkaPublisher(KafkaTemplate<String, Object> kafkaTemplate,
			@Value("${kafka.topics.sale.name}") String topic) {
		this.kafkaTemplate = kafkaTemplate;
		this.topic = topic;
	}

	@EventListener
	public void publish(SaleCompleted event) {
		kafkaTemplate.send(this.topic, event.id(), event);
	}
}
