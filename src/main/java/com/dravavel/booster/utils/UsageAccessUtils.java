package com.dravavel.booster.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.base.BaseActivity;

@SuppressWarnings("deprecation")
public class UsageAccessUtils {

	static {
		StringDecoder.decode("");
	}

	/**
	 * return true,表示不需要授权,否则需要授权
	 */
	public static boolean hasUsageAccess(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return true;
		} else {
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(context.getPackageName(), 0);
				AppOpsManager appOpsManager = (AppOpsManager) context
						.getSystemService(StringDecoder.decode(""));

				appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
						applicationInfo.uid, applicationInfo.packageName);
				String flag = StringDecoder.decode("");
				int mode = appOpsManager.checkOpNoThrow(flag, applicationInfo.uid,
						applicationInfo.packageName);
				return (mode == AppOpsManager.MODE_ALLOWED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static void openUsageSettings(Context context) {
		Intent intent = new Intent(StringDecoder.decode(""));
		intent.addCategory(StringDecoder.decode(""));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openUsageSettingsAndFinish(BaseActivity baseActivity) {
		Intent intent = new Intent(StringDecoder.decode(""));
		intent.addCategory(StringDecoder.decode(""));
		baseActivity.startActivity(intent);
		baseActivity.finish();
	}
}
