/*
 * Describes one junk category row in the scan list: its type, its title and icon resources, and
 * whether it has finished scanning.
 */
package com.dravavel.booster.ui.junkclean.item;

import com.dravavel.booster.data.junk.base.JunkType;

public class JunkScanInfo {

    public final JunkType type;
    public final int titleResId;
    public final int iconResId;
    public boolean scanned;

    public JunkScanInfo(JunkType type, int titleResId, int iconResId) {
        this.type = type;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.scanned = false;
    }
}
