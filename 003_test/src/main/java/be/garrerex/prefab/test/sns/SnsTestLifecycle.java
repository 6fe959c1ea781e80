package be.garrerex.prefab.test.sns;

import be.garrerex.prefab.core.sns.SqsUtil;

import jakarta.annotation.PreDestroy;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Component;

/**
 * Deletes all SQS queues and SNS topics when the test context is destroyed.
 */
@Component
@ConditionalOnBean(SqsUtil.class)
public class SnsTestLifecycle {

    private final SqsUtil sqsUtil;

    public SnsTestLifecycle(SqsUtil sqsUtil) {
        this.sqsUtil = sqsUtil;
    }

    /**
     * Runs only on context shutdown, so test classes sharing a cached context also share its
     * queues and topics.
     */
    @PreDestroy
    public void cleanUp() {
        sqsUtil.deleteAllQueues();
        sqsUtil.deleteAllTopics();
    }
}
