/*
 * Shows a plain Dialog with an hour picker (00 to 23) and a minute picker in five-minute steps,
 * and returns the chosen pair as strings under "hour" and "minute". The constructor binds the
 * views with ButterKnife and loads the arrays into the pickers. show opens the dialog and
 * preselects the given values. Cancel and confirm both dismiss it, but only confirm calls the
 * listener. The arrays and indexOf are package-visible, and RemindCheckOutDialog reuses them.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.PickerScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for picking the check-in reminder time. Confirm reports the hour and minute strings
 * through RemindResultListener.
 */
public class RemindCheckInDialog {
    static final String[] HOURS = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Only multiples of five are offered, so a stored minute such as "07" is not found and indexOf
     * falls back to "00".
     */
    static final String[] MINUTES = {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    private final Dialog dialog;
    private final RemindResultListener listener;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.hour_picker)
    PickerScrollView hourPicker;
    @BindView(R.id.minis_picker)
    PickerScrollView minisPicker;

    public RemindCheckInDialog(Context context, RemindResultListener listener) {
        this.dialog = new Dialog(context);
        this.listener = listener;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.attendance_flex_remind_check_in_dialog);
        // Binding has to follow setContentView, because the views are looked up in the dialog's
        // content; bound earlier, the picker fields would stay null.
        ButterKnife.bind(this, dialog);
        hourPicker.setData(HOURS);
        minisPicker.setData(MINUTES);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == R.id.tv_confirm && listener != null) {
            Map<String, Object> result = new HashMap<>();
            // The selected index is applied to the same array that was given to setData, so it
            // always falls within that array.
            result.put("hour", HOURS[hourPicker.getSelectedIndex()]);
            result.put("minute", MINUTES[minisPicker.getSelectedIndex()]);
            listener.onResult(result);
        }
    }

    public void show(String hour, String minute) {
        dialog.show();
        hourPicker.setSelected(indexOf(hour, HOURS));
        minisPicker.setSelected(indexOf(minute, MINUTES));
    }

    /**
     * An unknown or null value selects index 0; "8" matches "08".
     */
    static int indexOf(String target, String[] in) {
        for (int i = 0; target != null && i < in.length; i++) {
            // For example, target "8" fails the direct comparison with "08" but matches "0" + "8";
            // "08" matches directly, while "008" matches nothing and gives 0.
            if (in[i].equals(target) || in[i].equals("0" + target)) {
                return i;
            }
        }
        return 0;
    }
}
