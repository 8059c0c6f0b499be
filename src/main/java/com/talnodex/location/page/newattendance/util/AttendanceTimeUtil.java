/*
 * Formats elapsed milliseconds into size-styled hour/minute text, parses "HH:mm" strings into
 * milliseconds, and classifies sign records as recorded or missed. formatDuration picks a resource
 * template by magnitude and passes the filled string to styleNonDigits. The missed checks compare
 * a record's scheduled time for today with the wall clock.
 */
package com.talnodex.location.page.newattendance.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.sign.entity.SignConfig;
import com.talnodex.util.TimeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttendanceTimeUtil {

  /**
   * Durations are cut down to whole minutes. Example: 5,400,000 ms is 5,400 s, so hours = 1 and
   * the 1,800 s remainder gives 30 minutes for the hour-minute template. Anything under 60 s shows
   * zero minutes.
   */
  public static SpannableString formatDuration(long duration) {
    SpannableString result;
    long seconds = duration / 1000;
    if (seconds < 60) {
      long minute = 0L;
      result =
          styleNonDigits(
              ResourceHelper.getStringWithArgs(
                  R.string.duration_minute, Integer.valueOf((int) minute)));
    } else if (seconds < 3600) {
      long minutes = seconds % 60;
      long minute = seconds / 60;
      result =
          styleNonDigits(ResourceHelper.getStringWithArgs(R.string.duration_minute, minute));
    } else {
      long hours = seconds / 3600;
      seconds = seconds % 3600;
      long minutes = seconds % 60;
      long minute = seconds / 60;
      result =
          styleNonDigits(
              ResourceHelper.getStringWithArgs(R.string.duration_hour_minute, hours, minute));
    }
    return result;
  }

  private static SpannableString styleNonDigits(String source) {
    int spanSize = TimeUtils.dpToPx(SOSApplication.getAppContext(), 24.0f);
    // Each non-digit character matches on its own, so every letter or separator gets its own 24dp
    // span while digits keep the view's default size.
    Pattern p = Pattern.compile("[^0-9]");
    SpannableString spannableString = new SpannableString(source);
    Matcher m = p.matcher(source);
    while (m.find()) {
      int start = m.start();
      int end = m.end();
      AbsoluteSizeSpan ass = new AbsoluteSizeSpan(spanSize);
      spannableString.setSpan(ass, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannableString;
  }

  /**
   * 根据00:00这种格式返回毫秒数，格式错误返回-1
   */
  public static long parseDuration(String time) {
    long duration = -1;
    if (!TextUtils.isEmpty(time)) {
      // A string without exactly one colon, such as "8" or "1:2:3", leaves duration at -1.
      String[] hourAndMinute = time.split(":");
      if (hourAndMinute.length == 2) {
        try {
          // Example: "08:30" gives 8 × 3,600,000 + 30 × 60,000 = 30,600,000 ms. A non-numeric part
          // makes Integer.valueOf throw, which is caught, so the method returns -1.
          duration =
              Integer.valueOf(hourAndMinute[0]) * 1000 * 60 * 60 + Integer.valueOf(hourAndMinute[1])
                  * 1000 * 60;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return duration;
  }

  public static boolean isSignInMissed(SignConfig.SignRecord signRecord) {
    // signRecord must be non-null. A sign-in counts as missed only while no time is recorded and
    // its scheduled time today is before now. An empty scheduled time becomes 0, which is always
    // earlier, so it counts as missed at once.
    if (signRecord.isSignIn() && TextUtils.isEmpty(signRecord.getHasTime())) {
      String time = signRecord.getTime();
      long now = System.currentTimeMillis();
      if ((!TextUtils.isEmpty(time)
              ? NAttendanceManageActivity.parseTodayTime(time)
              : 0L)
          < now) {
        return true;
      }
    }
    return false;
  }

  public static boolean isSignOutMissed(SignConfig.SignRecord signRecord) {
    // Same rule as isSignInMissed, applied to sign-out records.
    if (signRecord.isSignOut() && TextUtils.isEmpty(signRecord.getHasTime())) {
      String time = signRecord.getTime();
      long now = System.currentTimeMillis();
      if ((!TextUtils.isEmpty(time)
              ? NAttendanceManageActivity.parseTodayTime(time)
              : 0L)
          < now) {
        return true;
      }
    }
    return false;
  }

  public static boolean isTimeRecorded(SignConfig.SignRecord signRecord) {
    // Unlike the missed checks, this accepts a null record and reports it as not recorded.
    return signRecord != null && !TextUtils.isEmpty(signRecord.getHasTime());
  }
}
