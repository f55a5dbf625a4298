/*
 * Empty EventBus event marking that the app drain list was reloaded.
 */
package com.dravavel.booster.ui.saver;

public class DataRefreshEvent {
    public DataRefreshEvent() {
    }
}
