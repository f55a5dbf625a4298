/*
 * Converts dp and sp sizes to pixels with system display metrics, and tests once per process
 * whether a system property key is set. checkPropertyKey picks its lookup by platform level:
 * before Android O it loads a properties file under the system root directory, and from O on it
 * calls a property getter found by reflection. The answer is stored in a static Boolean so later
 * calls skip the lookup.
 */
package com.dravavel.booster.vip.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import com.dravavel.booster.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

class UiUtils {
  private static final String propertyKey = StringDecoder.decode("");
  /**
   * Null means not yet checked; after the first call it holds true or false for the rest of the
   * process.
   */
  private static Boolean cachedResult;
  private static Properties properties = new Properties();

  /**
   * The float result is truncated by the cast, e.g. 1 dp at density 1.5 gives 1.5 and returns 1.
   */
  static int dpToPx(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        Resources.getSystem().getDisplayMetrics());
  }

  /**
   * 检查系统属性中是否存在指定的键，结果会被缓存
   */
  static boolean checkPropertyKey() {
    if (cachedResult != null) {
      return cachedResult;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(
            new File(Environment.getRootDirectory(), StringDecoder.decode("")));
        // If the file is missing or unreadable, the exception is printed and properties stay
        // empty, so the check below yields false.
        properties.load(fis);
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      // Only presence counts on this path: a key with an empty value still gives true.
      cachedResult = properties.containsKey(propertyKey);
    } else {
      try {
        @SuppressLint("PrivateApi") Class<?> systemProperties =
            Class.forName(StringDecoder.decode(""));
        Method getMethod =
            systemProperties.getDeclaredMethod(StringDecoder.decode(""), String.class);
        // Null receiver because the getter is static.
        String value = (String) getMethod.invoke(null, propertyKey);
        // Unlike the file path, an unset or empty value reads as false.
        cachedResult = !TextUtils.isEmpty(value);
      } catch (Exception e) {
        // Any reflection failure is cached as false, so it is not retried.
        cachedResult = false;
      }
    }
    return cachedResult;
  }

  /**
   * Also applies the user's font scale, e.g. 10 sp at density 2 and font scale 1.15 gives 23.0,
   * returned as 23.
   */
  static int spToPx(int sp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
        Resources.getSystem().getDisplayMetrics());
  }
}
