/*
 * Builds a themed AlertDialog for picking a year and month, with an optional mode picker that also
 * shows the day column when set to 1. createDialog inflates the picker layout and hides the
 * platform DatePicker's day spinner. It wires setupModePicker so the mode value toggles that
 * spinner, and it seeds the picker from the 1-based year and month given to the constructor. The
 * positive button reports the mode and the picked date to Callback, with the month turned back to
 * 1-based. The negative button reports a cancel.
 */
package com.talnodex.commonfilters.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;

import java.util.Date;

public class DateSelectDialog {

    private Activity activity;

    private int theme;

    private String title;

    private int year;

    private int month;

    private Callback callback;


    /**
     * Labels for the mode picker, loaded once when the class is first used, so the application
     * context must exist by then. Their count sets the picker's maximum value.
     */
    private static final String[] modeNames;

    static {
        modeNames = SOSApplication.getAppContext().getResources().getStringArray(R.array.time_select_mode);
    }

    /**
     * Only modeValues[0] is read, as the minimum and starting value 0.
     */
    private static final int[] modeValues = {
            0, 1
    };


    public DateSelectDialog(Activity activity, int theme, String title, int year, int month, Callback callback) {
        this.activity = activity;
        this.theme = theme;
        this.title = title;
        this.year = year;
        this.month = month;
        this.callback = callback;
    }

    public AlertDialog createDialog(boolean showModePickerOrNot, boolean allowFutureDateOrNot) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
        View root = LayoutInflater.from(builder.getContext()).inflate(R.layout.report_date_picker, null);
        final DatePicker datePicker = (DatePicker) root.findViewById(R.id.date_picker);
        // Finds the day spinner by its platform id name. This relies on the system DatePicker
        // layout holding a view with that id, and the mode listener repeats the same lookup.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View dayPicker = datePicker.findViewById(dayId);
        dayPicker.setVisibility(View.GONE);
        final NumberPicker modePicker = (NumberPicker) root.findViewById(R.id.np_mode_select);
        setupModePicker(datePicker, modePicker);
        //去掉选择日期时点击弹出的月份增强日历
        datePicker.setCalendarViewShown(false);
        if (showModePickerOrNot) {
            modePicker.setVisibility(View.VISIBLE);
        } else {
            modePicker.setVisibility(View.GONE);
        }
        // Month is 1-based here and 0-based in DatePicker: month 3 becomes 2 (March), and
        // getMonth() + 1 in onConfirm turns it back into 3. The day starts at 1, so with the day
        // column hidden the reported day stays 1 unless it was changed while shown.
        datePicker.init(year, month - 1, 1, null);
        if (!allowFutureDateOrNot) {
            // Caps the picker at the current instant, so dates after now cannot be picked.
            datePicker.setMaxDate(new Date().getTime());
        }
        builder.setView(root);
        builder.setTitle(title);
        builder.setPositiveButton(ResourceHelper.getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (callback != null) {
                    // When the mode picker is hidden it cannot be changed, so the mode reported
                    // here stays at its initial value 0.
                    callback.onConfirm(modePicker.getValue(), datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
            }
        });
        builder.setNegativeButton(ResourceHelper.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        return builder.create();
    }


    private void setupModePicker(final DatePicker datePicker, NumberPicker modePicker) {
        modePicker.setDisplayedValues(modeNames);
        modePicker.setMinValue(modeValues[0]);
        modePicker.setMaxValue(modeNames.length - 1);
        modePicker.setValue(modeValues[0]);
        modePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                switch (newVal) {
                    case 1:
                        datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.VISIBLE);
                        break;
                    default:
                        datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                }
            }
        });
    }

    public interface Callback {
        void onCancel();

        void onConfirm(int mode, int year, int month, int day);
    }

}
