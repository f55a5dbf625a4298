/*
 * Hands the network loaders the activity that AdLoaderHelper currently tracks, looked up through
 * the given application on every call.
 */
package com.mp.md.simple;

import android.app.Activity;
import android.app.Application;

import ad.core.AdLoaderHelper;

/** The activity in front, for the network loaders. */
public final class MPR {

    private MPR() {
    }

    public static Activity getTopActivity(Application application) {
        return AdLoaderHelper.getInstance(application).getCurrentActivity();
    }
}
