/*
 * Starts a non-web Spring context against a local SNS/SQS stub. It creates two queues and two
 * topics while the context runs and checks that none are left once the context is closed. The AWS
 * SDK clients take their endpoint, region and credentials from system properties, so these are set
 * before any client or the context is created.
 */
package be.garrerex.prefab.test.sns;

import static org.assertj.core.api.Assertions.assertThat;

import be.garrerex.prefab.core.sns.SqsUtil;
import be.garrerex.prefab.stubs.SnsSqsStub;
import be.garrerex.prefab.test.mongodb.MongoDbTestAutoConfiguration;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Bean;
import software.amazon.awssdk.services.sns.SnsClient;
import software.amazon.awssdk.services.sqs.SqsClient;

class SnsTestLifecycleTest {

    /**
     * MongoDB's test auto-configuration is excluded. The only bean declared here is SqsUtil.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration(exclude = MongoDbTestAutoConfiguration.class)
    static class Application {

        @Bean
        SqsUtil sqsUtil() {
            return new SqsUtil(SqsClient.create(), SnsClient.create());
        }
    }

    @Test
    void deletesAllQueuesAndTopicsWhenTheContextCloses() throws Exception {
        SnsSqsStub stub = new SnsSqsStub(0);
        // port() gives the port the stub listens on, and it is read into the endpoint every client
        // uses.
        System.setProperty("aws.endpointUrl", "http://localhost:" + stub.port());
        // The SDK needs a region and credentials to build and sign requests, even against the
        // stub.
        System.setProperty("aws.region", "us-east-1");
        System.setProperty("aws.accessKeyId", "test");
        System.setProperty("aws.secretAccessKey", "test");
        try (SqsClient sqs = SqsClient.create(); SnsClient sns = SnsClient.create()) {
            var context = new SpringApplicationBuilder(Application.class).web(WebApplicationType.NONE).run();
            sqs.createQueue(r -> r.queueName("orders"));
            sqs.createQueue(r -> r.queueName("invoices"));
            sns.createTopic(r -> r.name("sale"));
            sns.createTopic(r -> r.name("customer"));
            // Two of each exist before closing, so the empty lists afterwards show that closing
            // the context removed them.
            assertThat(sqs.listQueues().queueUrls()).hasSize(2);
            assertThat(sns.listTopics().topics()).hasSize(2);

            context.close();

            assertThat(sqs.listQueues().queueUrls()).isEmpty();
            assertThat(sns.listTopics().topics()).isEmpty();
        } finally {
            // Runs in finally, so a failed assertion still stops the stub.
            stub.stop();
        }
    }
}
