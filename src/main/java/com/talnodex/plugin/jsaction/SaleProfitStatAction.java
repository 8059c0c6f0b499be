/*
 * Opens the native sales profit statistics detail screen for a time range and model id sent by a
 * web page. The values are read from an untyped map and built into a range filter, then wrapped in
 * params with statistics turned on. The screen is started from the host activity and the page gets
 * a success with no payload.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.report.SaleProfitStatisticDetailActivity;
import com.talnodex.report.entity.SaleProfitStatisticsFilter;
import com.talnodex.report.entity.SaleProfitStatisticsParams;

import java.util.Map;

import org.json.JSONObject;

/**
 * Function:商品销售利润统计
 */

public class SaleProfitStatAction extends BaseJsHandler {

    public SaleProfitStatAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<Map>(false) {
            @Override
            protected JSONObject handle(Map data) {
                // Each value is cast to String. A missing key gives null, and String.valueOf turns
                // null into the text "null" before it goes into the filter.
                String startTime = (String) data.get("startTime");
                String endTime = (String) data.get("endTime");
                String modelId = (String) data.get("modelId");
                SaleProfitStatisticsParams params = new SaleProfitStatisticsParams();
                SaleProfitStatisticsFilter saleProfitStatisticsFilter = new SaleProfitStatisticsFilter();
                // setStatType is called again below with "3", and that later value is the one the
                // filter carries when the screen starts.
                saleProfitStatisticsFilter.setStatType("1");
                saleProfitStatisticsFilter.setModelId(String.valueOf(modelId));
                SaleProfitStatisticsFilter.Time time = new SaleProfitStatisticsFilter.Time();
                // With type "range", the filter's start and end times come from the page's own
                // startTime and endTime values.
                time.setType("range");
                time.setStartTime(String.valueOf(startTime));
                time.setEndTime(String.valueOf(endTime));
                saleProfitStatisticsFilter.setTime(time);
                saleProfitStatisticsFilter.setStatType("3");
                params.setIsStatistics(1);
                params.setFilters(saleProfitStatisticsFilter);
                SaleProfitStatisticDetailActivity.start(fragment.getHostActivity(), params);
                // Success is sent right after the screen starts. Nothing is returned to the page
                // once the screen closes.
                success((JSONObject) null);
                return null;
            }
        };
    }
}
