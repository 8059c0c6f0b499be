/*
 * Builds an AlertDialog that holds a spinner-style DatePicker preset to a given date and reports
 * the chosen date to a callback. The callback receives epoch millis and a "year-month-day" string.
 * Passing day = -1 hides the day field so only year and month are picked. Both buttons cancel the
 * dialog, notify the callback, and then call removeDialog(0) on the Activity.
 */
package com.talnodex.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialogBuilder {

    private Activity activity;
    private int themeResId;

    private String title;
    private DateSelectCallback callback;
    private boolean ready;

    private int year;
    private int month; // 0 based
    private int day;

    /**
     * Day -1 is a special value that createDialog handles.
     */
    public DatePickerDialogBuilder(Activity activity, int themeResId, String title, int year, int month, int day, DateSelectCallback callback) {
        this.activity = activity;
        this.themeResId = themeResId;
        this.title = title;
        this.year = year;
        this.month = month;
        this.day = day;
        this.callback = callback;

        this.ready = true;
    }

    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeResId);
        DatePicker picker = new DatePicker(builder.getContext());
        picker.setCalendarViewShown(false);

        // day 为 -1 时隐藏"日"，只选择年月
        if (day == -1) {
            // The day field is found through the platform's internal "day" id. The stored day then
            // becomes 1, so init gets a valid date and a later createDialog shows the day field
            // again.
            picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            day = 1;
        }

        picker.init(year, month, day, null);

        builder.setView(picker);
        builder.setTitle(title);

        builder.setPositiveButton(ResourceHelper.getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                // The Calendar is local midnight of the picked date. The string uses a 1-based
                // month and no zero padding, so picker month 2 and day 5 end in "-3-5".
                Calendar calendar = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                String dateSelect = picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth();
                if (callback != null) {
                    callback.onDateSet(calendar.getTimeInMillis(), dateSelect);
                }

                // Removes the Activity's managed dialog with id 0.
                activity.removeDialog(0);
            }
        });

        builder.setNegativeButton(ResourceHelper.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                if (callback != null) {
                    callback.onCancel();
                }

                activity.removeDialog(0);
            }
        });

        return builder.create();
    }

    public interface DateSelectCallback {

        void onCancel();

        void onDateSet(long timeInMillis, String time);
    }

}
