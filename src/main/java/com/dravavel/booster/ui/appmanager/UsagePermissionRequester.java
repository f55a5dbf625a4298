/*
 * Opens a settings screen for a given package with a package URI and a boolean extra, starting it
 * for a result under requestCode so the caller can match the return in onActivityResult.
 */
package com.dravavel.booster.ui.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dravavel.booster.StringDecoder;

public class UsagePermissionRequester {
    public static int requestCode = 1000;

    public static void openPackageSettings(Activity act, String packageName) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(Uri.parse(StringDecoder.decode("") + packageName));
        intent.putExtra(StringDecoder.decode(""), true);
        act.startActivityForResult(intent, requestCode);
    }
}
