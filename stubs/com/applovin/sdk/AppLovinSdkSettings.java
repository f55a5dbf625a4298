/* Stand-in for the AppLovin MAX SDK, which is not served here: only the members the app calls; no ad fills. */
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkSettings {

    private List<String> testDeviceAdvertisingIds;

    public AppLovinSdkSettings(Context context) {
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = ids;
    }
}
