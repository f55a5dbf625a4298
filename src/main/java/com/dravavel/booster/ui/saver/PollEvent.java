/*
 * Empty EventBus event posted about once a minute while polling.
 */
package com.dravavel.booster.ui.saver;

public class PollEvent {

    public PollEvent() {
    }

}
