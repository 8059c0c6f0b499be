/*
 * Works like the check-in reminder dialog, but adds a checkbox for reminding once the working
 * duration is reached. While the checkbox is checked, the hour and minute pickers are disabled and
 * greyed. show sets the checkbox, preselects the time and then applies the enabled state itself.
 * Confirm returns hour, minute and isTimeSatisfied in one map; cancel only dismisses.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.PickerScrollView;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for the check-out reminder: either when the working duration is reached, or at a picked
 * time. Confirm reports hour, minute and isTimeSatisfied through RemindResultListener.
 */
public class RemindCheckOutDialog {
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
    @BindView(R.id.time_satisfied)
    CheckBox timeSatisfied;
    @BindView(R.id.select_container)
    FrameLayout selectContainer;

    public RemindCheckOutDialog(Context context, RemindResultListener listener) {
        this.dialog = new Dialog(context);
        this.listener = listener;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.attendance_flex_remind_check_out_dialog);
        ButterKnife.bind(this, dialog);
        // Uses the check-in arrays, so both dialogs offer the same hours and the same five-minute
        // steps.
        hourPicker.setData(RemindCheckInDialog.HOURS);
        minisPicker.setData(RemindCheckInDialog.MINUTES);
        timeSatisfied.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box means the duration option is chosen, so the pickers are enabled
                // only while it is unchecked.
                updateEnabled(!isChecked);
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        dialog.dismiss();
        if (view.getId() == R.id.tv_confirm && listener != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("hour", RemindCheckInDialog.HOURS[hourPicker.getSelectedIndex()]);
            result.put("minute", RemindCheckInDialog.MINUTES[minisPicker.getSelectedIndex()]);
            // The picked time is reported even while the box is checked; the receiver reads
            // isTimeSatisfied to tell which option applies.
            result.put("isTimeSatisfied", timeSatisfied.isChecked());
            listener.onResult(result);
        }
    }

    public void show(boolean isTimeSatisfied, String hour, String minute) {
        dialog.show();
        timeSatisfied.setChecked(isTimeSatisfied);
        hourPicker.setSelected(RemindCheckInDialog.indexOf(hour, RemindCheckInDialog.HOURS));
        minisPicker.setSelected(RemindCheckInDialog.indexOf(minute, RemindCheckInDialog.MINUTES));
        // Needed because setChecked calls the change listener only when the value actually
        // changes; when show passes the state the box already has, the pickers would otherwise
        // keep a stale enabled state.
        updateEnabled(!isTimeSatisfied);
    }

    /**
     * The time pickers are greyed out while the duration option is chosen.
     */
    private void updateEnabled(boolean enabled) {
        hourPicker.setEnabled(enabled);
        minisPicker.setEnabled(enabled);
        // While disabled, the container gets black at alpha 51 of 255, about a 20% dark overlay;
        // while enabled, it is fully transparent.
        selectContainer.setBackgroundColor(enabled ? Color.argb(0, 0, 0, 0) : Color.argb(51, 0, 0, 0));
    }
}
