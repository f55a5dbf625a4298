/*
 * One running app found by a memory scan: process ids, name, label, memory use, icon and
 * ApplicationInfo, selected by default. compareTo puts larger memory use first, and loadIconInto
 * shows the held icon through Glide. The CREATOR rebuilds instances through the private Parcel
 * constructor.
 */
package com.dravavel.booster.data.memorymodel;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.dravavel.booster.StringDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;

public class RunningAppInfo extends BaseJunkInfo implements Comparable<RunningAppInfo> {

  public int pid;
  public int[] pids;
  public  String processName, label;
  public  boolean selected;
  public  int memoryUsage;
  public Drawable icon;
  public ApplicationInfo appInfo;

  @Override
  public int compareTo(RunningAppInfo arg0) {
    // Sorts by memoryUsage from largest to smallest: with this at 200 and the other at 100 it
    // returns -1, so 200 sorts first; equal values give 0.
    return memoryUsage < arg0.memoryUsage ? 1 : (memoryUsage == arg0.memoryUsage ? 0 : -1);
  }

  public ApplicationInfo getAppInfo(){
    return appInfo;
  }

  public RunningAppInfo(int[] pids, int pid, String processName, String label, int memoryUsage,
      Drawable icon, ApplicationInfo appInfo) {
    this.pids = pids;
    this.pid = pid;
    this.processName = processName;
    this.label = label;
    this.memoryUsage = memoryUsage;
    this.icon = icon;
    this.selected = true;
    this.appInfo = appInfo;
    setSelected(true);
  }

  public void loadIconInto(ImageView imageView) {
    // Nothing is loaded when the view, its context or appInfo is null; appInfo is required even
    // though the icon field is what gets loaded.
    if (imageView != null && appInfo != null && imageView.getContext() != null) {
      // Glide.with rejects a destroyed Activity, so a view inside one is skipped; isDestroyed
      // exists only from API 17, hence the version check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (imageView.getContext() instanceof Activity)
          && ((Activity) imageView.getContext()).isDestroyed()) {
        return;
      }

      // The icon is an in-memory Drawable, so disk caching is turned off and no disk cache entry
      // is written for it.
      com.bumptech.glide.Glide.with(imageView.getContext())
          .as(Drawable.class)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .load(icon)
          .into(imageView);
    }
  }

  @Override
  public String toString() {
    return StringDecoder.decode("")
          + Arrays.toString(pids)
          + StringDecoder.decode("")
          + pid
          + StringDecoder.decode("")
          + processName
          + '\''
          + StringDecoder.decode("")
          + label
          + '\''
          + StringDecoder.decode("")
          + memoryUsage
          + StringDecoder.decode("")
          + selected
          + StringDecoder.decode("")
          + appInfo
          + '}';
  }

  private RunningAppInfo(Parcel in) {
  }

  public static final Creator<RunningAppInfo> CREATOR = new Creator<RunningAppInfo>() {
    @Override
    public RunningAppInfo createFromParcel(Parcel in) {
      return new RunningAppInfo(in);
    }

    @Override
    public RunningAppInfo[] newArray(int size) {
      return new RunningAppInfo[size];
    }
  };
}
