/*
 * Shows a date interval picker for a web page and returns the chosen range. handle parses the
 * start and end times from the request map, opens the picker seeded with that range, and returns
 * null at once. The picker's CompletableCallback then answers through the shared callback: success
 * carries the chosen times under "data", while cancel and failure both become
 * ERROR_USER_CANCELLED.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.base.callback.CompletableCallback;
import com.talnodex.base.picker.datepicker.DatePickerDialogs;
import com.talnodex.entity.DateRange;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class DateRangePickerHandler extends BaseJsHandler {

    public DateRangePickerHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<Map>(false) {
            @Override
            protected JSONObject handle(Map data) {
                // Both times must arrive as strings holding a whole number; a missing or
                // non-numeric value makes Long.parseLong throw before any picker is shown, and a
                // non-string value fails the cast.
                String begin = (String) data.get("startTime");
                long startTime = Long.parseLong(begin);
                String end = (String) data.get("endTime");
                long endTime = Long.parseLong(end);

                // false and true are the picker's two option flags, passed as they stand; the
                // DateRange built here only sets the initially shown interval.
                DatePickerDialogs.showDateIntervalPickerWithOptions(fragment.getActivity(), new DateRange(startTime, endTime), false, true, new CompletableCallback<DateRange>() {
                    @Override
                    public void onCancel() {
                        callback.error("ERROR_USER_CANCELLED");
                    }

                    @Override
                    public void onSuccess(DateRange dateRange) {
                        JSONObject object = new JSONObject();

                        // A JSON failure here still sends success, but with an empty object
                        // lacking "data".
                        try {
                            JSONObject result = new JSONObject();
                            result.put("startTime", dateRange.startTime);
                            result.put("endTime", dateRange.endTime);
                            object.put("data", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.success(object);
                    }

                    @Override
                    public void onFailure() {
                        // Failure is reported the same way as cancel, so the page cannot tell them
                        // apart.
                        callback.error("ERROR_USER_CANCELLED");
                    }
                });
                return null;
            }
        };
    }
}
