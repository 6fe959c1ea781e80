package be.garrerex.prefab.test.asserts;

public interface EventConsumerNumberOfMessagesStep<V> {

    /**
     * The assertion will wait until at least the given number of messages has been received
     *
     * @param numberOfMessages The number of messages expected
     * @return the timeout-step
     */
    EventConsumerTimeoutStep<V> hasNumberOfMessages(int numberOfMessages);
}
