package com.dravavel.booster.ui.appmanager;

/** Uninstalling apps: the request code of the system uninstall, started for a result. */
public class AppUninstaller {

    /** The code UsagePermissionRequester.openPackageSettings starts the uninstall with. */
    public static final int UNINSTALL_REQUEST_CODE = 1000;
}
