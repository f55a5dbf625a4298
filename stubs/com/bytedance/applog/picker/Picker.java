/* Stand-in for the bytedance AppLog analytics SDK (not served here): the members this app calls. */
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {

    public Picker(Application application, InitConfig config) {
    }
}
