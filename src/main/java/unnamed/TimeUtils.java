/*
 * Formats second counts as readable durations or packed hour-minute-second digits. It also formats
 * and parses dates with two shared static formatters for the date-time and date-only patterns.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
  private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

  public static String formatDuration(long sec) {
    // Splits the count into days, hours, minutes and seconds, dropping zero parts: 90061 gives
    // 1天1小时1分钟1秒, 3600 gives 1小时, and 0 gives an empty string.
    long day = sec / (24 * 60 * 60);
    long hour = (sec - day * 24 * 60 * 60) / 3600;
    long minute = (sec - day * 24 * 60 * 60 - hour * 3600) / 60;
    long second = sec - day * 24 * 60 * 60 - hour * 3600 - minute * 60;
    String str = "";
    str += day < 1 ? "" : day + "天";
    str += hour < 1 ? "" : hour + "小时";
    str += minute < 1 ? "" : minute + "分钟";
    str += second < 1 ? "" : second + "秒";
    return str;
  }

  public static String formatHms(long sec) {
    long hour = sec / 3600;
    long minute = (sec - hour * 3600) / 60;
    long second = sec - hour * 3600 - minute * 60;
    // Pads each part to two digits with no separators: 3725 gives 010205, and hours above 99 keep
    // all their digits.
    return (hour < 1 ? "00" : (hour < 10 ? "0" + hour : String.valueOf(hour)))
        + (minute < 1 ? "00" : (minute < 10 ? "0" + minute : String.valueOf(minute)))
        + (second < 1 ? "00" : (second < 10 ? "0" + second : String.valueOf(second)));
  }

  public static String formatDateTime(Date date) {
    return DATE_TIME_FORMAT.format(date);
  }

  public static String formatDate(Date date) {
    return DATE_FORMAT.format(date);
  }

  public static Date parseDateTime(String dateStr) {
    Date date = null;
    try {
      // Text that does not match the pattern prints a stack trace and returns null.
      date = DATE_TIME_FORMAT.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;
  }

  public static Date parseDate(String dateStr) {
    Date date = null;
    try {
      date = DATE_FORMAT.parse(dateStr);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;
  }
}
