// Stand-in for AndroidPicker (cn.qqtheme.framework.util.DateUtils), written from its callers.
package cn.qqtheme.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private DateUtils() {
    }

    /** null when the text does not match the pattern. */
    public static Date parseDate(String dateStr, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.PRC).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.PRC).format(date);
    }
}
