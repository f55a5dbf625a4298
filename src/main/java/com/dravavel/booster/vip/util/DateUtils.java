/*
 * Turns millisecond timestamps into text using a caller-supplied DateFormat, with one shared
 * format built when the class loads. formatNow reads the system clock and hands the value to
 * formatTime, which wraps it in a Date and formats it. defaultFormat is the one format the class
 * keeps for callers to pass in. The output therefore follows whatever pattern, locale and time
 * zone the given format carries.
 */
package com.dravavel.booster.vip.util;

import com.dravavel.booster.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

  /**
   * Assigned once in the static block below and final afterwards, so every caller shares the same
   * instance.
   */
  public static final DateFormat defaultFormat;

  // 其余格式只被构造，并未保存
  static {
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    // The locale is read only once, at class load, so a later change of the device's default
    // locale does not reach this stored format.
    defaultFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
    StringDecoder.decode("");
  }

  /**
   * Reads System.currentTimeMillis once and delegates, so the result equals formatTime(now,
   * format) for that instant.
   */
  public static String formatNow(DateFormat format) {
    return formatTime(System.currentTimeMillis(), format);
  }

  /**
   * time counts milliseconds since the epoch, so 0 renders the epoch instant in the format's own
   * time zone; a null format throws NullPointerException here.
   */
  public static String formatTime(long time, DateFormat format) {
    return format.format(new Date(time));
  }
}
