/*
 * Opens the native visit location report screen using a customer and a visit record that other
 * code left in the CacheManager. handle reads four cache keys in order. The screen starts only
 * when the customer entry is a CustomerDetail and the visit entry is a ScheduleVisitRecord. In
 * every other case handle returns without starting anything or replying to the page.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.CacheManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.entity.VisitLocationRequest;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import com.talnodex.visit.locationreport.VisitLocationReportActivity;

import org.json.JSONObject;

public class VisitLocationReportAction extends BaseJsHandler {

    public VisitLocationReportAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        // The request payload is not read. All the input comes from the cache.
        callback = new JsBridge.JsCallback<VisitLocationRequest>(true) {

            @Override
            protected JSONObject handle(VisitLocationRequest data) {
                // 从缓存中取出客户详情和拜访记录
                Object o = CacheManager.getInstance().get("schedule_report_cache_customer_detail");
                if (o == null) {
                    return null;
                }
                // An entry of the wrong type is skipped the same way as a missing one.
                if (o instanceof CustomerDetail) {
                    CustomerDetail customerDetail = (CustomerDetail) o;
                    Object obj = CacheManager.getInstance().get("schedule_report_cache_visit_record_detail");
                    if (obj == null) {
                        return null;
                    }
                    if (obj instanceof ScheduleVisitRecord) {
                        ScheduleVisitRecord visitRecord = (ScheduleVisitRecord) obj;
                        // The visiting flag must be stored as a Boolean and the time as a Long,
                        // because both are unboxed directly from the cache.
                        Object object = CacheManager.getInstance().get("schedule_report_cache_visit_record_is_visiting");
                        boolean isVisiting = (Boolean) object;
                        object = CacheManager.getInstance().get("schedule_report_cache_visit_record_is_current_time");
                        long localTIme = (Long) object;
                        VisitLocationReportActivity.start(fragment, visitRecord, customerDetail, isVisiting, localTIme);
                    }
                }
                return null;
            }
        };
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {

    }
}
