package app.eventbus.index;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {

    /**
     * Get clz
     *
     * @return clz
     */
    Class<?> getSubscriberClass();

    /**
     * Get subscriber methods
     *
     * @return subscriber methods
     */
    SubscriberMethod[] getSubscriberMethods();

    /**
     * Get super info
     *
     * @return subscriber info
     */
    SubscriberInfo getSuperSubscriberInfo();

}
