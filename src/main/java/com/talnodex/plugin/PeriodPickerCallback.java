/*
 * Shows a dialog with a day picker and an hour picker when the script bridge calls it, and answers
 * the caller later from the dialog's listeners. handle fills both pickers from the label arrays
 * held by the factory's fragment. It sends OK to PeriodPickerOkListener and cancellation to
 * PeriodPickerCancelListener, then returns null at once, so the result arrives only through their
 * success or error calls.
 */
package com.talnodex.plugin;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.jsbridge.JsBridge;

import org.json.JSONObject;

class PeriodPickerCallback extends JsBridge.JsCallback<Void> {
    /**
     * Kept so the listeners can reach the fragment, its label arrays and the trimming helper.
     */
    final PeriodPickerFactory factory;

    PeriodPickerCallback(PeriodPickerFactory factory, boolean unique) {
        super(unique);
        this.factory = factory;
    }

    /**
     * Both label arrays must be non-empty, because an empty one makes the maximum index -1, which
     * NumberPicker rejects. Each picker's range, 0 to length-1, matches its labels one to one, so
     * getValue later indexes the same array; both start on index 0.
     */
    @Override
    protected JSONObject handle(Void arg) {
        LayoutInflater inflater = this.factory.fragment.getActivity().getLayoutInflater();
        View datePickerView = inflater.inflate(R.layout.apply_leave_period, null);
        NumberPicker dayPicker = (NumberPicker) datePickerView.findViewById(R.id.apply_value_day);
        NumberPicker hourPicker = (NumberPicker) datePickerView.findViewById(R.id.apply_value_hour);
        dayPicker.setDisplayedValues(this.factory.fragment.dayLabels);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(this.factory.fragment.dayLabels.length - 1);
        dayPicker.setValue(0);
        dayPicker.invalidate();
        // Blocking descendants keeps the picker's text field from taking focus, so values change
        // only by scrolling.
        dayPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setDisplayedValues(this.factory.fragment.hourLabels);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(this.factory.fragment.hourLabels.length - 1);
        hourPicker.setValue(0);
        hourPicker.invalidate();
        hourPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        String makeSignTitle = ResourceHelper.getString2(R.string.xuanzeshizhang);
        AlertDialog alertDialog = new AlertDialog.Builder(this.factory.fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT).setCancelable(true).setTitle(makeSignTitle).setView(datePickerView).setPositiveButton(R.string.ok, new PeriodPickerOkListener(this, dayPicker, hourPicker)).create();
        alertDialog.setOnCancelListener(new PeriodPickerCancelListener(this));
        alertDialog.show();
        return null;
    }
}
