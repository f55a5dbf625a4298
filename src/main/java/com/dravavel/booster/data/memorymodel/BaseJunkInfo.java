/*
 * Abstract Parcelable base extended by in-memory entries such as RunningAppInfo; describeContents
 * returns 0, reporting no file descriptors in the parcel.
 */
package com.dravavel.booster.data.memorymodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravavel.booster.data.junk.base.JunkType;

public abstract class BaseJunkInfo implements Parcelable {
  public BaseJunkInfo() {
    JunkType type = JunkType.APP_CACHE;
  }

  public void setSelected(boolean selected){

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
