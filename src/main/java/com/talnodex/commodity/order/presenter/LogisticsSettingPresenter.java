/*
 * Manages the order logistics settings, kept under their own configuration key with the same scope
 * fields as the invoice settings. saveSetting posts an ExpressConfig, turned into JSON by Gson, to
 * the set-config URL. loadSetting reads it back from the object-config URL and passes it to
 * showAttachment when data is present. loadSelectedItems takes the company list from
 * LogisticsCompanyLoader as a direct return value, keeps it in selectedItems and shows it.
 * showItemNames reduces picked items to their names for the view.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.ExpressConfig;
import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.commodity.order.request.LogisticsCompanyLoader;
import com.talnodex.commodity.order.callback.OrderAttachmentView;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.ResourceHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsSettingPresenter extends BasePresenter<OrderAttachmentView> {
    private final LogisticsCompanyLoader repository;
    /**
     * Holds the list from the last loadSelectedItems call; it is null until that method runs.
     */
    private List<LogisticsCompany> selectedItems;

    public LogisticsSettingPresenter(OrderAttachmentView view) {
        super();
        attachView(view);
        repository = new LogisticsCompanyLoader();
    }

    public void saveSetting(final Activity activity, final ExpressConfig settings) {
        getView().showLoading3();
        final RequestBuilder builder = new RequestBuilder();
        try {
            builder.put("productScope", "GLOBAL");
            builder.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            builder.put("userScope", "GLOBAL");
            builder.put("key", "GLOBAL_PSI_ORDER_LOGISTICS_SET");
            Gson gson = new Gson();
            final String json = gson.toJson(settings);
            // If parsing throws JSONException, the catch below only prints it and the request is
            // still sent without the value field.
            builder.put("value", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getSetConfigUrl(), params,
                new ApiResponseHandler<JsonElement>() {
                    @Override
                    protected void onSuccess(ApiResponse<JsonElement> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(final ApiResponse<JsonElement> response, String text) {
                        getView().showEmpty();
                        // Only the status is checked here, so a successful reply with no data
                        // still counts as saved.
                        if (!response.isSuccess()) {
                            showToast(activity, response.getDesc());
                            return;
                        }
                        showToast(activity, ResourceHelper.getString2(R.string.save_success));
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showError();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int errorNo, boolean isTimeout, String errMsg) {
                        getView().showEmpty();
                        // The transport error text is dropped, so the toast shows net_error.
                        showToast(activity, null);
                    }
                });
    }

    public void loadSetting(final Activity activity) {
        getView().showLoading3();
        final RequestBuilder builder = new RequestBuilder();
        builder.put("productScope", "GLOBAL").put("tenantScope", UserInfo.getUserInfo().getEntCode())
                .put("userScope", "GLOBAL").put("key", "GLOBAL_PSI_ORDER_LOGISTICS_SET");
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getObjConfigAltUrl(), params,
                new ApiResponseHandler<ExpressConfig>() {
                    @Override
                    protected void onSuccess(ApiResponse<ExpressConfig> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(final ApiResponse<ExpressConfig> response, String text) {
                        // The loading state is cleared before any check, so every server reply
                        // ends it.
                        getView().showEmpty();
                        if (!response.isSuccess()) {
                            showToast(activity, response.getDesc());
                            return;
                        }
                        // A successful reply without data shows nothing more, leaving only the
                        // showEmpty call above.
                        if (null != response.getConvertedData()) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showAttachment(response.getConvertedData());
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int errorNo, boolean isTimeout, String errMsg) {
                        getView().showEmpty();
                        showToast(activity, null);
                    }
                });
    }

    public void loadSelectedItems(final Activity activity) {
        // The loader is called on the current thread, and its list is shown as returned with no
        // empty check.
        this.selectedItems = repository.getLogisticsCompanies(activity);
        getView().showGroups(selectedItems);
    }

    public void showItemNames(List<ExpressConfig.PinyinSortItem> items) {
        List<String> attachments = new ArrayList<>();
        // Names keep the order of the items, and an empty list gives the view an empty name list;
        // a null list throws NullPointerException.
        for (ExpressConfig.PinyinSortItem item : items) {
            attachments.add(item.getName());
        }
        getView().showAttachments(attachments);
    }

    /**
     * Null or empty text becomes the net_error string before the toast is posted through
     * postToMainThread.
     */
    private void showToast(final Activity activity, final String text) {
        postToMainThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity,
                        TextUtils.isEmpty(text) ? ResourceHelper.getString2(R.string.net_error) : text);
            }
        });
    }
}
