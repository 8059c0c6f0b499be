/*
 * Builds a new bottom-anchored PopupWindow, with a date spinner and cancel and confirm buttons, on
 * each show call. Callers chain setAnchorView, setTime and setListener, then call show. The stored
 * fields are read at that moment, so later setter calls affect only later shows. Confirm turns the
 * picked day into the timestamp of its local midnight, in milliseconds, and passes it to the
 * listener, whose return value decides whether the popup closes.
 */
package com.talnodex.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.Calendar;

public class DatePickerPopup {
    private Context context;
    private View anchorView;
    /**
     * Milliseconds since the epoch. If setTime is never called it stays 0, and the picker opens on
     * the epoch's date in the default time zone.
     */
    private long time;

    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        /**
         * when date selected
         *
         * @param time timestamp
         * @return is need dismiss self
         */
        boolean onDateSelected(long time);
    }

    public DatePickerPopup(Context context) {
        this.context = context;
    }

    public DatePickerPopup setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public DatePickerPopup setTime(long time) {
        this.time = time;
        return this;
    }

    public DatePickerPopup setListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // anchorView must be set first: showAtLocation takes its window, and the popup is placed
        // by gravity rather than at the view's position.
        showPopup(context, anchorView, time);
    }

    private void showPopup(Context context, View anchor, long time) {
        // Inflated with no parent, so the popup size comes from the PopupWindow constructor: full
        // width and content height.
        final View windowView = LayoutInflater.from(context).inflate(
                R.layout.dialog_date_picker, null);
        final PopupWindow window = new PopupWindow(windowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable());
        // Outside touches close the popup, and being focusable lets it receive key input such as
        // back.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.window_frombottom);// 设置动画

        final DatePicker datePicker = (DatePicker) windowView.findViewById(R.id.tp_datepicker);
        datePicker.setCalendarViewShown(false);// 不显示日历视图

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, like DatePicker's, so the month passes through
        // unchanged; DATE is the day of the month.
        calendar.setTimeInMillis(time);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        TextView cancel = (TextView) windowView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        TextView confirm = (TextView) windowView.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Starts from the current instant in the default time zone, sets the picked
                    // year, month and day, then zeroes the time fields. Any pick therefore yields
                    // 00:00:00.000 of that day, whatever the time of day in the initial timestamp.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, datePicker.getYear());
                    calendar.set(Calendar.MONTH, datePicker.getMonth());
                    calendar.set(Calendar.DATE, datePicker.getDayOfMonth());
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long time = calendar.getTimeInMillis();
                    // Returning true closes the popup; returning false keeps it open so another
                    // date can be picked.
                    boolean dismiss = listener.onDateSelected(time);
                    if (dismiss)
                        window.dismiss();
                } else {
                    // With no listener, confirm just closes the popup.
                    window.dismiss();
                }
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        /**
         * 设置Popup之前,判断它的isshow属性
         */
        if (window.isShowing()) {
            window.dismiss();// 关闭PopupWindow
        }
        // Bottom and centred gravity with zero offsets puts the popup at the bottom edge of the
        // anchor's window.
        window.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
