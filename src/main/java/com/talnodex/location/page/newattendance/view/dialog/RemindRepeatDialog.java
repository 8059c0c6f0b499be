/*
 * Shows a dialog where the user turns a repeating reminder on or off and picks its interval from
 * an hour picker and a minute picker. The constructor inflates the layout, binds the views and
 * loads the pickers. show then opens the dialog and restores a previous choice, which also enables
 * or greys out the pickers. On confirm, the selected picker positions are mapped back to the value
 * arrays and sent to the listener as a map with keys hour, minute and isRepeat. Cancel only
 * dismisses.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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

public class RemindRepeatDialog {

    /**
     * Picker positions index straight into these arrays, so their order must match what the
     * pickers display; minutes run from 0 to 55 in steps of 5.
     */
    private static final String[] hourValues = {"0", "1"};
    private static final String[] minuteValues = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    private Dialog dialog;

    private RemindResultListener listener;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.hour_picker)
    PickerScrollView hourPicker;
    @BindView(R.id.minis_picker)
    PickerScrollView minisPicker;
    @BindView(R.id.repeat)
    CheckBox repeat;
    @BindView(R.id.select_container)
    FrameLayout selectContainer;

    public RemindRepeatDialog(Context context, RemindResultListener listener) {
        this.dialog = new Dialog(context);
        this.listener = listener;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.attendance_flex_remind_repeat_dialog);
        // Binding must follow setContentView so the ids resolve, and initPickers must follow
        // binding because it uses the bound views.
        ButterKnife.bind(this, dialog);
        initPickers();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_confirm:
                dialog.dismiss();
                // The dialog is dismissed before the result is read; the picker index is valid
                // here only because the pickers were filled from these same arrays.
                String selectedHour = hourValues[hourPicker.getSelectedIndex()];
                String selectedMinute = minuteValues[minisPicker.getSelectedIndex()];
                boolean repeat = this.repeat.isChecked();
                // With no listener the dialog still closes, but the choice is only logged.
                if (listener != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("hour", selectedHour);
                    result.put("minute", selectedMinute);
                    result.put("isRepeat", repeat);
                    listener.onResult(result);
                }
                Log.i("RemindCheckDialog", "selected hours: " + selectedHour + ", selected minutes: " + selectedMinute);
                break;
            default:
                break;
        }
    }

    private void initPickers() {
        hourPicker.setData(hourValues);
        minisPicker.setData(minuteValues);
        repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateEnabled(isChecked);
            }
        });
    }

    /**
     * The saved values are applied after show, so each call resets the pickers and check box to
     * the given state.
     */
    public void show(boolean isReapeat, String repeatHour, String repeatMinute) {
        dialog.show();
        restoreState(isReapeat, repeatHour, repeatMinute);
    }

    /**
     * Returns the first matching position, or 0 when nothing matches, so an unknown value such as
     * hour "2" selects "0"; a null target throws.
     */
    private int indexOf(String target, String[] in) {
        for (int i = 0; i < in.length; i++) {
            if (target.equals(in[i])) {
                return i;
            }
        }
        return 0;
    }

    private void restoreState(boolean isReapeat, String repeatHour, String repeatMinute) {
        repeat.setChecked(isReapeat);
        hourPicker.setSelected(indexOf(repeatHour, hourValues));
        minisPicker.setSelected(indexOf(repeatMinute, minuteValues));
        // Called explicitly because setChecked may not fire the listener when the state is
        // unchanged.
        updateEnabled(isReapeat);
    }

    private void updateEnabled(boolean enabled) {
        hourPicker.setEnabled(enabled);
        minisPicker.setEnabled(enabled);
        // Enabled clears the overlay; disabled lays translucent black over the pickers, alpha
        // (int)(256*0.2f) = 51 of 255.
        selectContainer.setBackgroundColor(enabled ? Color.argb(0, 0, 0, 0) : Color.argb((int) (256 * 0.2f), 0, 0, 0));
    }
}
