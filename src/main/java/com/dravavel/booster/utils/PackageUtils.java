package com.dravavel.booster.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableKt;
import androidx.fragment.app.FragmentActivity;

import com.dravavel.booster.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

	public static boolean isActivityGone(FragmentActivity fragmentActivity){
		 if(fragmentActivity==null||fragmentActivity.isFinishing()||(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1&&fragmentActivity.isDestroyed())){
			 return true;
		 }
		 return false;
	}
    
	public static Bitmap getAppIcon(Context context) {
	    Bitmap icon = null;
	    try {
	        PackageManager pm = context.getPackageManager();
	        ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
	        Drawable d = info.loadIcon(pm);
	        icon = DrawableKt.toBitmap(d, d.getIntrinsicWidth(), d.getIntrinsicHeight(), null);
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    return icon;
	}
	public static  String getAppLabel(String packageName,PackageManager pm){
		try {
			return pm.getApplicationLabel(pm.getPackageInfo(packageName, 0).applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
	}
	public static synchronized List<PackageInfo> getInstalledPackageList(Context c) {
		List<PackageInfo> list = new ArrayList<PackageInfo>();
		try {
			PackageManager pm = c.getPackageManager();
			List<PackageInfo> returnPackageList = pm.getInstalledPackages(0);
			if (returnPackageList != null && returnPackageList.size() > 0) {
				list.addAll(returnPackageList);
			} else {//get package list lite
				Intent intent = new Intent(StringDecoder.decode(""), null);
				intent.addCategory(StringDecoder.decode(""));
                List<ResolveInfo> applicationLaunchcherList = c.getPackageManager()
                        .queryIntentActivities(intent, 0);

                for (ResolveInfo resolveInfo : applicationLaunchcherList) {
                    if(!resolveInfo.activityInfo.packageName.equals(c.getPackageName())) {//过滤掉自身
                    	if(!resolveInfo.activityInfo.packageName.equals(StringDecoder.decode(""))) {
                    		ApplicationInfo info = pm.getApplicationInfo(resolveInfo.activityInfo.packageName,0);
                    		PackageInfo temPackageInfo = new PackageInfo();
                    		temPackageInfo.applicationInfo = info;
                    		temPackageInfo.packageName = resolveInfo.activityInfo.packageName;
                    		list.add(temPackageInfo);
                    	}
                    }
                }
			}
		} catch (Exception e) {
			// ignore
		}
		
		return list;
	}
	public static boolean isPackageInstalled(String packageName, PackageManager pm) {

		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException exception) {
			return false;
		}
	}

}
