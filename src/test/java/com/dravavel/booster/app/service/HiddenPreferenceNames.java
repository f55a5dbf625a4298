package com.dravavel.booster.app.service;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The code keeps its settings under hidden names, which all come out empty here and so share one slot, where a
 * device keeps them apart. A read that finds another type's value in that slot gets its default, as it would find
 * nothing under its own name on a device.
 */
@Implements(className = "android.app.SharedPreferencesImpl")
public class HiddenPreferenceNames {

    @RealObject
    private Object real;

    @Implementation
    protected String getString(String key, String defValue) {
        try {
            return preferences().getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Implementation
    protected boolean getBoolean(String key, boolean defValue) {
        try {
            return preferences().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Implementation
    protected long getLong(String key, long defValue) {
        try {
            return preferences().getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    @Implementation
    protected int getInt(String key, int defValue) {
        try {
            return preferences().getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    private Preferences preferences() {
        return reflector(Preferences.class, real);
    }

    @ForType(className = "android.app.SharedPreferencesImpl")
    interface Preferences {

        @Direct
        String getString(String key, String defValue);

        @Direct
        boolean getBoolean(String key, boolean defValue);

        @Direct
        long getLong(String key, long defValue);

        @Direct
        int getInt(String key, int defValue);
    }
}
