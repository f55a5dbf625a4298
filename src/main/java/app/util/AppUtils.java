/*
 * Static helpers for an Android Context: package and metadata lookups, default SharedPreferences
 * reads and writes, hex digests of bytes or strings, dp-to-pixel conversion, the start of the
 * current local day, and reading asset files as text. Most helpers catch exceptions and return
 * null, 0 or an empty string instead of throwing, logging through Logger in several cases, so
 * callers must check those results.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Set;

public class AppUtils {
   /**
    * Returns null on any lookup failure; getVersionName depends on catching the resulting
    * NullPointerException.
    */
   private static PackageInfo getPackageInfo2(Context context) {
      try {
         return context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
      } catch (Exception e) {
         Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e);
         return null;
      }
   }

   /**
    * The algorithm name comes from StringDecoder; if MessageDigest rejects it, the empty string is
    * returned instead of a hash.
    */
   public static String digestToHex(byte[] data) {
      int i = 0;
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance(StringDecoder.decode(""));
      } catch (Exception e) {
         Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
         return "";
      }

      byte[] hash = digest.digest(data);
      StringBuffer buffer = new StringBuffer();

      for(; i < hash.length; ++i) {
         int value = hash[i] & 255;
         // Values below 16 render as a single hex digit, such as 10 giving "a", so a string from
         // StringDecoder is appended before them.
         if (value < 16) {
            buffer.append(StringDecoder.decode(""));
         }

         buffer.append(Integer.toHexString(value));
      }

      return buffer.toString();
   }

   public static int dpToPx(Context context, float f) {
      // Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 1.5 gives
      // 4.5 + 0.5 = 5.0, cast to 5.
      return (int)(f * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   public static int getAppIconResId(Context context) {
      try {
         // Any exception yields 0, the value Android uses for no resource.
         return context.getApplicationInfo().icon;
      } catch (Exception e) {
         return 0;
      }
   }

   public static long getLongPref(Context context, String key) {
      return getLongPrefOr(context, key, 0L);
   }

   /**
    * Every preference helper here uses the default SharedPreferences file of the given Context.
    */
   public static long getLongPrefOr(Context context, String key, long defValue) {
      return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
   }

   public static String getMetaDataString(Context context, String key) {
      String value = null;

      try {
         // Flag 128 is PackageManager.GET_META_DATA, without which the metaData bundle is not
         // filled in.
         ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
         if (info != null) {
            // If metaData is null or lacks the key, the NullPointerException is caught below and
            // null is returned; non-string values such as integers come back via toString.
            value = info.metaData.get(key).toString();
         }
      } catch (Exception e) {
         Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
      }

      return value;
   }

   public static String getStringPref(Context context, String key) {
      return getStringPrefOr(context, key, null);
   }

   public static String getStringPrefOr(Context context, String key, String defValue) {
      return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
   }

   public static Set<String> getStringSetPref(Context context, String key) {
      return getStringSetPrefOr(context, key, null);
   }

   public static Set<String> getStringSetPrefOr(Context context, String key, Set<String> defValue) {
      return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, defValue);
   }

   public static long getTodayStartMillis() {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND; zeroing them gives local
      // midnight in the default time zone.
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      return calendar.getTimeInMillis();
   }

   public static String getVersionName(Context context) {
      try {
         // A null PackageInfo throws NullPointerException here, which becomes a null result.
         return getPackageInfo2(context).versionName;
      } catch (Exception e) {
         return null;
      }
   }

   public static String hashString(String str) {
      return hashStringWithCharset(str, StringDecoder.decode(""));
   }

   public static String hashStringWithCharset(String str, String charset) {
      try {
         // An unsupported charset name throws and yields the empty string, the same result as an
         // unavailable digest algorithm.
         return digestToHex(str.getBytes(charset));
      } catch (Exception e) {
         Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e);
         return "";
      }
   }

   public static void putLongPref(Context context, String key, long value) {
      Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      // apply updates the in-memory preferences at once and writes to disk in the background.
      editor.putLong(key, value).apply();
   }

   public static void putStringPref(Context context, String key, String value) {
      Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      editor.putString(key, value).apply();
   }

   public static void putStringSetPref(Context context, String key, Set<String> value) {
      try {
         Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
         // Unlike the other setters, any failure here is silently swallowed.
         editor.putStringSet(key, value).apply();
      } catch (Exception e) {
      }

   }

   private static String readStream(InputStream inputStream) {
      if (inputStream == null) {
         return null;
      } else {
         try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int len;
            byte[] buffer;
            // The loop ends when read returns -1 at end of stream; each chunk of up to 1024 bytes
            // is appended in the update clause.
            for(buffer = new byte[1024]; (len = inputStream.read(buffer)) > 0; out.write(buffer, 0, len)) {
            }
            inputStream.close();
            // Bytes become text using the platform default charset.
            return out.toString();
         } catch (Exception ex) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + ex);
            return null;
         }
      }
   }

   public static String readAssetText(Context context, String fileName) {
      try {
         // A missing asset makes open throw, which becomes null; readStream also returns null on a
         // read failure.
         return readStream(context.getAssets().open(fileName));
      } catch (Exception e) {
         return null;
      }
   }
}
