/*
 * Shows a bottom popup with a date picker and an optional time picker, seeded from the text
 * already in a target TextView. Confirming writes the chosen value back into that view and passes
 * it to the optional callback, while cancelling or touching outside only dismisses. The format is
 * yyyy-MM-dd HH:mm, or just the date when showTime is false. The dialogShowing flag is set on show
 * and cleared in the dismiss listener, so one helper never stacks popups. An optional fade view
 * stays visible for as long as the popup is up.
 */
package com.talnodex.commodity.order;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.mgm.jdy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择工具
 */

public class DateTimePickerHelper {

    private boolean dialogShowing;

    /**
     * Used only to parse the target's current text, so that text must match this pattern to seed
     * the pickers.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Limits in epoch milliseconds for the date picker; a value of 0 means no limit is applied.
     */
    private long maxDate;
    private long minDate;
    private boolean showTime = true;

    public void showPicker(final Activity activity, final TextView dateTarget, View contentView, final View rightFadeView, int timePickerVisibility, final DataCallback<String> onCallback) {
        if (dialogShowing) return; //防止一处点击多次出现的bug

        dialogShowing = true;
        View dialogContent = activity.getLayoutInflater().inflate(R.layout.dialog_schedule_timepicker, null);

        final PopupWindow popupWindow = new PopupWindow(dialogContent, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable lets the outside-touchable popup be dismissed by touches
        // outside it on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);

        final DatePicker datePicker = (DatePicker) dialogContent.findViewById(R.id.tp_datepicker);
        datePicker.setCalendarViewShown(false);
        final TimePicker timePicker = (TimePicker) dialogContent.findViewById(R.id.tp_timepicker);

        if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }
        if (minDate != 0) {
            datePicker.setMinDate(minDate);
        }

        Calendar c = Calendar.getInstance();
        String inputDate = dateTarget.getText().toString();
        if (!TextUtils.isEmpty(inputDate)) {
            try {
                // If the text does not parse, the exception is only logged and the calendar keeps
                // the current time.
                c.setTimeInMillis(dateFormat.parse(inputDate).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Takes a View visibility constant. The time picker's values are still read on confirm
        // even when it is hidden.
        timePicker.setVisibility(timePickerVisibility);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);

        dialogContent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        dialogContent.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedTime = formatSelected(datePicker, timePicker);
                dateTarget.setText(selectedTime);
                if (onCallback != null) {
                    onCallback.onData(selectedTime);
                }
                popupWindow.dismiss();
            }
        });

        // Runs for cancel, confirm and outside touches alike, so the fade view and the guard flag
        // are reset however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideView(rightFadeView);
                dialogShowing = false;
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        showView(rightFadeView);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private String formatSelected(DatePicker datePicker, TimePicker timePicker) {
        int year = datePicker.getYear();
        // DatePicker months are zero-based, so January comes back as 0 and is written as 01.
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int min = timePicker.getCurrentMinute();
        return showTime ? year + "-" + twoDigits(month) + "-" + twoDigits(day) + " " + twoDigits(hour) + ":" + twoDigits(min) : year + "-" + twoDigits(month) + "-" + twoDigits(day);
    }

    /**
     * Pads one-digit values, so 7 becomes 07 while 12 stays 12.
     */
    private String twoDigits(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }


    public void showView(View fadeLayout) {
        if (fadeLayout != null) {
            fadeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View fadeLayout) {
        if (fadeLayout != null) {
            fadeLayout.setVisibility(View.GONE);
        }
    }
}
