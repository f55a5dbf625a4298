/*
 * Carries the reminder settings as fixed values read through getters, and isEnabled() answers the
 * AbPolicy check.
 */
package bs.boost;

import java.util.List;

import bs.policy.AbPolicy;

/** The remote settings of the boost, cooler and battery-saver reminders. */
public class OSBoostConfig implements AbPolicy {

    private final boolean enabled;
    /**
     * Both intervals are stored exactly as passed, with no unit conversion or range check here.
     */
    private final long intervalMs;
    private final long secondInterval;
    private final int maxCount;
    private final List<String> sceneKeys;

    public OSBoostConfig(boolean enabled, long intervalMs, long secondInterval, int maxCount, boolean flag,
                         List<String> sceneKeys) {
        this.enabled = enabled;
        this.intervalMs = intervalMs;
        this.secondInterval = secondInterval;
        this.maxCount = maxCount;
        this.sceneKeys = sceneKeys;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public long getSecondInterval() {
        return secondInterval;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Returns the list that was passed in, not a copy, so the caller's changes show through.
     */
    public List<String> getSceneKeys() {
        return sceneKeys;
    }
}
