/*
 * Click listener marker for the app list that only keeps a reference to its owning
 * AppManagerActivity.
 */
package com.dravavel.booster.ui.appmanager;

import ad.callback.Marker;

public final class AppManagerClickListener implements Marker {

    public final AppManagerActivity activity;

    public AppManagerClickListener(AppManagerActivity activity) {
        this.activity = activity;
    }
}
