/*
 * Pairs a millisecond time with display text and orders labels newest first. The constructor sets
 * the text in one of three ways: a single time is formatted on the spot, a start/end pair becomes
 * two "MM-dd E" dates joined by " - " plus a string resource, or the caller passes the text in.
 * getShowStr formats from time only when value is null.
 */
package com.talnodex.visit.entity;

import android.support.annotation.NonNull;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils3;

import java.util.Calendar;

public class DateLabel implements Comparable {
    public long time;
    public String value;

    public  DateLabel(long time){
        this.time = time;
        this.value = getValueStrByTime(this.time);
    }

    public DateLabel(long startTime,long endTime){
        this.time = startTime;
        this.value = DateUtils3.formatMillis(startTime, "MM-dd E");
        this.value += " - " + DateUtils3.formatMillis(endTime, "MM-dd E") + " "+ ResourceHelper.getString(R.string.zanwurichengjihua);
    }

    public DateLabel(long time,String value){
        this.time = time;
        this.value = value;
    }

    private String getValueStrByTime(long time){
        // Today's year, month and day are read before setTimeInMillis moves the calendar, so the
        // first branch matches only when time falls on the current local date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        if (year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH)
                && day == calendar.get(Calendar.DAY_OF_MONTH)) {
            return ResourceHelper.getString(R.string.jintian_) + DateUtils3.formatMillis(time, "E");
        }
        return DateUtils3.formatMillis(time, "MM-dd E");
    }

    public String getShowStr(){
        if (value != null){
            return value;
        }else{
            value = getValueStrByTime(time);
            return value;
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Later time sorts first: this at 1000 against 2000 gives 1, and the reverse gives -1;
        // equal times or a non-DateLabel argument give 0.
        int result = 0;
        if (o != null && o instanceof DateLabel){
            DateLabel d = (DateLabel) o;
            if (time < d.time){
                result = 1;
            }else if (time > d.time){
                result = -1;
            }


        }
        return result;
    }
}
