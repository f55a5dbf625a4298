/*
 * Requests Android runtime permissions through a short-lived activity and reports the outcome to
 * one listener held in a static field. A caller goes through requestPermissions, which drops
 * permissions already granted and then either answers the listener at once or starts this activity
 * with the remaining names as an intent extra. onCreate asks the system for those names, and
 * onRequestPermissionsResult sorts each one into a granted list or a denied list. The activity's
 * own exits go through finishActivity, which calls the listener and then closes. Because the
 * listener is static, a later call that passes none reuses the one registered by an earlier
 * request.
 */
package com.dravavel.booster.ui.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dravavel.booster.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to request permissions
 *
 */
public class PermissionUI extends FragmentActivity {
    /**
     * Receives the result of one request. Both lists are null when no request could start, for
     * example with an empty input, a null context or no names in the launch extra. The userTap
     * flag is false on every path in this code.
     */
    public interface PermissionListener {
        // permission: result
        void onPermissionResult(
                List<String> permissionsAllGranted,
                List<String> permissionsDenied,
                boolean userTap);
    }

    /**
     * Read by both the static request methods and the activity instance. It stays set after a
     * request completes, until something replaces it.
     */
    private static PermissionListener sOnPermissionListener;
    public final static String EXTRA_PERMISSIONS = StringDecoder.decode("");

    public final static String EXTRA_REQTYPE = StringDecoder.decode("");
    /**
     * Request code checked in onRequestPermissionsResult; a result carrying any other code is
     * reported as two empty lists.
     */
    private static final int REQUESTCODE = 291;

    private static final String TAG = StringDecoder.decode("");
    /**
     * Names read from the launching intent in onCreate; null or empty means there is nothing to
     * ask for.
     */
    private List<String> mPermissionList = null;

    /**
     * True only when the permission is currently PERMISSION_GRANTED for ctx.
     */
    public static boolean permissionGranted(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void finishActivity(List<String> permissionsAllGranted,
                                List<String> permissionsDenied) {
        finishActivity(permissionsAllGranted, permissionsDenied, false);
    }

    public static PermissionListener getPermissionListener() {
        return sOnPermissionListener;
    }

    /**
     * A null listener keeps the previously registered one instead of clearing it. With a null
     * context, or a null or empty list, the listener gets (null, null, false) and no activity
     * starts. If every name is already granted, it gets an empty first list and a null denied
     * list. Example: for CAMERA and RECORD_AUDIO with CAMERA already granted, only RECORD_AUDIO is
     * passed to the activity.
     */
    public static void requestPermissions(Context ctx,
                                          List<String> permissionList,
                                          PermissionListener listener) {
        if (listener != null) {
            setOnPermissionListener(listener);
        }
        if (ctx == null || permissionList == null || permissionList.isEmpty()) {
            if (getPermissionListener() != null) {
                getPermissionListener().onPermissionResult(null, null, false);
            }
            return;
        }
        Intent i = new Intent(ctx, PermissionUI.class);
        // Restricts the intent to the caller's own package.
        i.setPackage(ctx.getPackageName());
        // remove granted
        List<String> needChkPermType = new ArrayList<>(permissionList.size());
        for (String p : permissionList) {
            if (permissionGranted(ctx, p)) {
                continue;
            }
            needChkPermType.add(p);
        }
        if (needChkPermType.isEmpty()) {
            PermissionListener permissionListener = getPermissionListener();
            if (permissionListener != null) {
                getPermissionListener().onPermissionResult(needChkPermType, null, false);
            }
            return;
        }
        try {
            // The cast holds because needChkPermType is built as an ArrayList above. If the launch
            // throws, the listener receives the caller's full original list as its first argument
            // and null as its second.
            i.putStringArrayListExtra(EXTRA_PERMISSIONS, (ArrayList<String>) needChkPermType);
            ctx.startActivity(i);
        } catch (Exception e) {
            PermissionListener permissionListener = getPermissionListener();
            if (permissionListener != null) {
                getPermissionListener().onPermissionResult(permissionList, null, false);
            }
        }
    }

    /**
     * Reuses whatever listener is already registered.
     */
    public static void requestPermissions(Context ctx, List<String> permissionList) {
        requestPermissions(ctx, permissionList, null);
    }

    public static void setOnPermissionListener(PermissionListener permChkListener) {
        sOnPermissionListener = permChkListener;
    }

    @Override
    public void finish() {
        // Runs after super.finish so that the closing transition plays with no animation.
        super.finish();
        // no animation
        overridePendingTransition(0, 0);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intentStart = getIntent();
        if (intentStart != null) {
            mPermissionList = intentStart.getStringArrayListExtra(EXTRA_PERMISSIONS);
        }
        // A launch without the extra closes the activity and reports null lists.
        if (mPermissionList == null || mPermissionList.isEmpty()) {
            finishActivity(null, null, false);
            return;
        }

        final String[] manifests = new String[mPermissionList.size()];
        mPermissionList.toArray(manifests);

        // If the permission request throws, the activity closes with null lists rather than
        // staying open.
        boolean needFinish = false;
        try {
            ActivityCompat.requestPermissions(PermissionUI.this, manifests, REQUESTCODE);
        } catch (Exception e) {
            needFinish = true;
        } catch (Error e) {
            needFinish = true;
        }

        if (needFinish) {
            finishActivity(null, null);
        }

        // Runs after the request has been issued; the override below absorbs any failure of this
        // call.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Each returned name is checked again with checkSelfPermission instead of being read from
        // grantResults, and a name in neither state goes into neither list. Below API 23, and for
        // any other request code, both lists stay empty.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permission: result
        List<String> permissionsAllGranted = new ArrayList<>();
        List<String> permissionsDenied = new ArrayList<>();

        if (requestCode == REQUESTCODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < permissions.length; i++) {
                    if (checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                        permissionsAllGranted.add(permissions[i]);
                    } else if (checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_DENIED) {
                        permissionsDenied.add(permissions[i]);
                    }
                }
                finishActivity(permissionsAllGranted, permissionsDenied);
            } else {
                finishActivity(permissionsAllGranted, permissionsDenied);
            }
        } else {
            finishActivity(permissionsAllGranted, permissionsDenied);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Catches any Exception or Error thrown by the platform and logs it, so a rejected
        // orientation request does not crash the activity.
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Error | Exception e) {
            Log.e(TAG, StringDecoder.decode("") + e);
        }
    }

    private void finishActivity(List<String> permissionsAllGranted,
                                List<String> permissionsDenied,
                                boolean userTap) {
        // The listener is read at finish time, so a listener that another request registered in
        // the meantime receives this result.
        PermissionListener permissionListener = getPermissionListener();
        if (permissionListener != null) {
            getPermissionListener().onPermissionResult(permissionsAllGranted, permissionsDenied, userTap);
        }
        finish();
    }
}
