/*
 * Abstract base for a group of junk items sharing a context. The scanning flag starts false and
 * stopScanning only clears it; the field is protected so subclasses can set it.
 */
package com.dravavel.booster.data.junk.base;

import android.content.Context;

import java.util.List;

public abstract class JunkGroup {
  protected List<JunkItem> items;
  protected Context context;
  protected boolean scanning;

  public JunkGroup(Context context, List<JunkItem> items) {
    this.context = context;
    this.items = items;
    this.scanning = false;
  }


  public boolean isScanning() {
    return scanning;
  }

  public void stopScanning() {
    scanning = false;
  }
}
