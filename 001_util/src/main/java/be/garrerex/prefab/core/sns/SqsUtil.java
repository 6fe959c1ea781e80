/*
 * Deletes the SQS queues and SNS topics that one list call on each client returns, one delete
 * request per queue URL or topic ARN.
 */
package be.garrerex.prefab.core.sns;

import software.amazon.awssdk.services.sns.SnsClient;
import software.amazon.awssdk.services.sqs.SqsClient;

/**
 * Deletes all SQS queues and SNS topics, e.g. to clean up after tests.
 */
public class SqsUtil {

    private final SqsClient sqsClient;
    private final SnsClient snsClient;

    public SqsUtil(SqsClient sqsClient, SnsClient snsClient) {
        this.sqsClient = sqsClient;
        this.snsClient = snsClient;
    }

    public void deleteAllQueues() {
        // A single listQueues call with no paging; the queues are deleted one by one, and a
        // failing delete stops the rest.
        sqsClient.listQueues().queueUrls().forEach(queueUrl -> sqsClient.deleteQueue(r -> r.queueUrl(queueUrl)));
    }

    public void deleteAllTopics() {
        snsClient.listTopics().topics().forEach(topic -> snsClient.deleteTopic(r -> r.topicArn(topic.topicArn())));
    }
}
