/*
 * One battery reading: level out of scale, and plugged 0 when unplugged.
 */
package com.dravavel.booster.ui.saver;

public class BatteryState {
    public int level;

    public int scale;

    public int plugged;
}
