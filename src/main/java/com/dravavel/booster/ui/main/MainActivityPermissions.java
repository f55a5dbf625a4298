/*
 * Requests one runtime permission for MainActivity and passes success on to its ensurePermission,
 * with the request and the result check tied together by request code 0.
 */
package com.dravavel.booster.ui.main;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.dravavel.booster.StringDecoder;

import com.dravavel.booster.utils.PermissionUtils;

final class MainActivityPermissions {

  /**
   * A single-entry array, used both for the held-permission check and for the request.
   */
  private static final String[] PERMISSIONS = new String[]{StringDecoder.decode("")};

  static void requestPermission(@NonNull MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
      target.ensurePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
    }
  }

  static void onPermissionResult(@NonNull MainActivity target, int requestCode,
      int[] grantResults) {
    // Only results for code 0 are checked, and a result that fails verifyPermissions leaves
    // ensurePermission uncalled.
    if (requestCode == 0) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.ensurePermission();
      }}
  }

}
