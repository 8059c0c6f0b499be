/*
 * Forwards a report id from the page to the app as a DataReportEvent on the default EventBus,
 * without replying to the page.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.datareport.template.DataReportEvent;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * JSBridge事件：发送数据报表事件
 */

public class DataReportHandler extends BaseJsHandler {

    public DataReportHandler(String tag, WebViewFragment fragment) {
        super(tag, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<HashMap<String, String>>(true) {
            @Override
            protected JSONObject handle(HashMap<String, String> data) {
                // A null map or a missing "reportId" entry posts nothing. Any other value, even an
                // empty string, is posted as it is.
                if (data != null) {
                    String reportId = data.get("reportId");
                    if (reportId != null) {
                        DataReportEvent dataReportEvent = new DataReportEvent();
                        dataReportEvent.setReportId(reportId);
                        EventBus.getDefault().post(dataReportEvent);
                    }
                }
                //不需要回调js
                return null;
            }
        };
    }
}
