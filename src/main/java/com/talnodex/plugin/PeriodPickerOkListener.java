/*
 * Turns the OK click into the picker result: it joins the chosen day and hour labels with a space,
 * trims zero parts through the factory and sends {"data": text} as success.
 */
package com.talnodex.plugin;

import android.content.DialogInterface;
import android.widget.NumberPicker;


import org.json.JSONException;
import org.json.JSONObject;

class PeriodPickerOkListener implements DialogInterface.OnClickListener {
    final PeriodPickerCallback pickerCallback;
    final NumberPicker dayPicker;
    final NumberPicker hourPicker;

    PeriodPickerOkListener(PeriodPickerCallback pickerCallback, NumberPicker dayPicker, NumberPicker hourPicker) {
        this.pickerCallback = pickerCallback;
        this.dayPicker = dayPicker;
        this.hourPicker = hourPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dayPicker.getValue();
        this.hourPicker.getValue();
        // Example: day index 2 and hour index 0 give dayLabels[2] + " " + hourLabels[0] before
        // trimming. The indices stay in range because each picker's bounds came from the same
        // arrays.
        String zone = PeriodPickerFactory.trimZeroPartsOf(this.pickerCallback.factory, this.pickerCallback.factory.fragment.dayLabels[this.dayPicker.getValue()] + " " + this.pickerCallback.factory.fragment.hourLabels[this.hourPicker.getValue()]);
        JSONObject callback = new JSONObject();
        try {
            callback.put("data", zone);
            // Success goes to the fragment's pendingCallback, the field createPeriodPicker sets,
            // not straight to pickerCallback.
            this.pickerCallback.factory.fragment.pendingCallback.success(callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
