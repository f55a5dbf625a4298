/* Stand-in for the bytedance AppLog analytics SDK (not served here): the members this app calls. */
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {

    private final String appId;
    private final String channel;
    private ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * This setter and the next four keep nothing; the SDK's InitConfig applies them.
     */
    public void setUriConfig(int config) {
    }

    public void setPicker(Picker picker) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setH5CollectEnable(boolean enable) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    ILogger getLogger() {
        return logger;
    }

    String getAppId() {
        return appId;
    }

    String getChannel() {
        return channel;
    }
}
