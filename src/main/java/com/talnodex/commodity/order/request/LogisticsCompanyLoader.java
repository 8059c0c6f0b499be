/*
 * Returns the logistics companies by reading a flat JSON map cached in session preferences under
 * "logisticsCompanyListKey", and falls back to LogisticsCompanyHttp when nothing is cached. A
 * fetched string is stored under that same key before parsing, so later calls parse the cached
 * copy without a request. Each top-level key and value pair becomes one LogisticsCompany.
 */
package com.talnodex.commodity.order.request;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * Function: 获取物流公司
 */

public class LogisticsCompanyLoader {

    /**
     * The returned list is filled synchronously only on a cache hit. On a miss it is returned
     * empty and gets its entries later on the UI thread once the request succeeds, so callers must
     * keep this reference rather than copy it.
     */
    public List<LogisticsCompany> getLogisticsCompanies(final Activity activity) {

        final List<LogisticsCompany> result = new ArrayList<LogisticsCompany>();
        String logisticsCompanyString = PreferenceHelper.getSessionPrefs().getString("logisticsCompanyListKey", "");
        // 先从SharePreference中获取，如果为空再发送Http请求
        if (TextUtils.isEmpty(logisticsCompanyString)) {
            new LogisticsCompanyHttp().getLogisticsCompanyString(activity, new DataCallback<String>() {
                @Override
                public void onSuccess(String logisticsCompanyString) {
                    // An empty response body is neither cached nor parsed, and no error toast is
                    // shown for it.
                    if (!TextUtils.isEmpty(logisticsCompanyString)) {
                        //缓存到sp中
                        PreferenceHelper.setSessionString("logisticsCompanyListKey", logisticsCompanyString);
                        // 解析Json String
                        // The caller holds result on the main thread, so it is filled there.
                        final List<LogisticsCompany> companies = parseLogisticsCompanies(logisticsCompanyString);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                result.addAll(companies);
                            }
                        });
                    }

                }

                @Override
                public void onFailure(int code, String desc) {
                    // Passing a null desc makes showError fall back to the net_error string.
                    showError(activity, null);
                }
            });
        } else {
            result.addAll(parseLogisticsCompanies(logisticsCompanyString));
        }

        return result;
    }

    /**
     * 解析Json String
     */
    private List<LogisticsCompany> parseLogisticsCompanies(String logisticsCompanyString) {
        List<LogisticsCompany> result = new ArrayList<LogisticsCompany>();

        // If parsing stops on a JsonException, the trace is printed and the pairs added before it
        // stay in the list; a failure in the constructor leaves the list empty.
        try {
            JsonObject2 jsonObject = new JsonObject2(logisticsCompanyString);
            Iterator iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                LogisticsCompany model = new LogisticsCompany();
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);

                model.setKey(key);
                model.setValue(value);

                result.add(model);
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void showError(final Activity activity, final String desc) {
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity,
                        TextUtils.isEmpty(desc) ? ResourceHelper.getString2(R.string.net_error) : desc);
            }
        });
    }
}
