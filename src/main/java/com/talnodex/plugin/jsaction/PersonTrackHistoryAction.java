/*
 * Opens the native track history screen for one employee and one time range taken from a web page
 * request. It starts the screen from the host activity with the request's employee code, start
 * time and end time. The last argument is always true. No reply is sent to the page from here.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.AttendanceRequest;
import com.talnodex.report.module.location.PersonTracHistoryActivity;

import org.json.JSONObject;

public class PersonTrackHistoryAction extends BaseJsHandler {

    public PersonTrackHistoryAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<AttendanceRequest>(true) {

            @Override
            protected JSONObject handle(AttendanceRequest data) {
                // The request's params object must be non-null, because its fields are read
                // directly.
                PersonTracHistoryActivity.startTravel(fragment.getActivity(), data.params.empCode, data.params.startTime, data.params.endTime, true);
                return null;
            }
        };
    }

}
