/*
 * Callbacks for a junk scan: one per item found, then completion per JunkType.
 */
package com.dravavel.booster.data.junk.base;

public interface JunkScanListener {
  void onItemScanned(JunkItem item);
  void onScanComplete(JunkType type);
}
