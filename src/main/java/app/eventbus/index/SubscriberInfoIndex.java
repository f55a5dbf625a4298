package app.eventbus.index;

public interface SubscriberInfoIndex {

    /**
     * Get subscriber info
     *
     * @param subscriberClass clz
     * @return SubscriberInfo
     */
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
