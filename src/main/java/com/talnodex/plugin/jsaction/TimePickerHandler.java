/*
 * Shows a bottom popup with hour and minute wheels and sends the chosen time back to the page. The
 * wheel contents come from a TimeParticle built from the request's step, and the request's hour
 * and minute are preselected by their index in those lists. When either wheel lands on 0,
 * setSelectedNotbe(0) is called on the other wheel, and the result label is refreshed. Confirm
 * sends hour and minute unless both are 0. Cancel and every other dismissal report
 * ERROR_USER_CANCELLED; the dismiss listener is cleared before an explicit close, so the page gets
 * a single answer.
 */
package com.talnodex.plugin.jsaction;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.TimeSelectParams;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.visit.entity.TimeParticle;
import com.talnodex.visit.widget.PickerScrollView;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePickerHandler extends BaseJsHandler {

    public TimePickerHandler(String bridgeName, WebViewFragment fragment) {
        super(bridgeName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<TimeSelectParams>(false) {
            @Override
            protected JSONObject handle(TimeSelectParams params) {
                handleTimeParams(params);
                return null;
            }
        };
    }


    /**
     * step is handed to TimeParticle.genearateSize, which provides the hour and minute lists for
     * both wheels.
     */
    private void handleTimeParams(TimeSelectParams params) {
        showTimePicker(params.getHour(), params.getMinute(), params.getStep());
    }


    private void showTimePicker(final int hour, final int minute, int step) {
        // Inflated with a null parent, so the popup's own MATCH_PARENT width and WRAP_CONTENT
        // height set its size.
        final View charbot = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_expect_time_picker, null);
        final PopupWindow popupWindow = new PopupWindow(charbot, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets an outside tap
        // or the back key close the popup, which then fires the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.window_frombottom);

        final PickerScrollView hourPicker = (PickerScrollView) charbot.findViewById(R.id.hour_picker);
        final PickerScrollView minutePicker = (PickerScrollView) charbot.findViewById(R.id.minis_picker);
        final TextView resultText = (TextView) charbot.findViewById(R.id.tv_select_time_result);
        final TimeParticle particle = TimeParticle.genearateSize(step);
        hourPicker.setData(TimeParticle.getHourSelecters(particle));
        minutePicker.setData(TimeParticle.getMinusSelecters(particle));

        // The incoming hour and minute are turned into wheel indices through the particle, because
        // the wheels hold only the values it generated.
        hourPicker.setSelectedByIndex(particle.getHourIndexInSelectors(hour));
        minutePicker.setSelectedByIndex(particle.getMinusIndexInSelectors(minute));

        resultText.setText(formatTime(hour, minute));

        hourPicker.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(PickerScrollView.Item selectedItem) {
                // When the hour wheel lands on 0, setSelectedNotbe(0) is called on the minute
                // wheel. The label is then rebuilt from the new hour and the minute wheel's
                // current index.
                if (TimeParticle.getSelectedHourByIndex(particle, selectedItem.getIndex()) == 0) {
                    minutePicker.setSelectedNotbe(0);
                }

                int hour = TimeParticle.getSelectedHourByIndex(particle, selectedItem.getIndex());
                int minus = TimeParticle.getSelectedMinisByIndex(particle, minutePicker.getSelectedIndex());
                resultText.setText(formatTime(hour, minus));
            }
        });

        minutePicker.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(PickerScrollView.Item selectedItem) {
                // The mirror of the hour listener: a minute of 0 triggers setSelectedNotbe(0) on
                // the hour wheel before the label is refreshed.
                if (TimeParticle.getSelectedMinisByIndex(particle, selectedItem.getIndex()) == 0) {
                    hourPicker.setSelectedNotbe(0);
                }
                int hour = TimeParticle.getSelectedHourByIndex(particle, hourPicker.getSelectedIndex());
                int minus = TimeParticle.getSelectedMinisByIndex(particle, selectedItem.getIndex());
                resultText.setText(formatTime(hour, minus));
            }
        });

        ((TextView) charbot.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error is sent and the listener cleared before dismiss, so closing the popup
                // does not report a second cancellation.
                callback.error("ERROR_USER_CANCELLED");
                popupWindow.setOnDismissListener(null);
                popupWindow.dismiss();
            }
        });

        ((TextView) charbot.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int choosehour = TimeParticle.getSelectedHourByIndex(particle, hourPicker.getSelectedIndex());
                int choosemini = TimeParticle.getSelectedMinisByIndex(particle, minutePicker.getSelectedIndex());
                // Hour 0 with minute 0 is refused: nothing is sent and the popup stays open.
                if (choosehour != 0 || choosemini != 0) {
                    JSONObject o = new JSONObject();
                    try {
                        o.put("hour", choosehour);
                        o.put("minute", choosemini);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent even if a put failed, in which case the object lacks that key.
                    callback.success(o);
                    // Clearing the listener first stops the dismissal from reporting
                    // ERROR_USER_CANCELLED after a success.
                    popupWindow.setOnDismissListener(null);
                    popupWindow.dismiss();
                }
            }
        });

        // Any other dismissal, such as an outside tap or back, reports ERROR_USER_CANCELLED to the
        // page.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.error("ERROR_USER_CANCELLED");
            }
        });

        if (popupWindow.isShowing()) popupWindow.dismiss();
        // Anchored to the fragment's root view, at the bottom and centred horizontally, with no
        // offset.
        popupWindow.showAtLocation(fragment.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private String formatTime(int hour, int minute) {
        return null;
    }

}
