/*
 * Saves and loads the order invoice settings, stored under one configuration key. The product and
 * user scopes are global and the tenant scope is the current enterprise code. saveSetting turns an
 * InvoiceSettings into JSON with Gson and posts it in the value field to the set-config URL.
 * loadSetting posts the same scope fields to the object-config URL and passes the decoded settings
 * to selectItem; it also fetches a TagEntity list through CommodityApi on a cached thread pool and
 * reports its size through selectIndex. Both settings requests start with showLoading3 and call
 * showEmpty on every outcome.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.api.CommodityApiProxy;
import com.talnodex.commodity.api.CommodityApi;
import com.talnodex.commodity.entity.TagEntity;
import com.talnodex.commodity.entity.InvoiceSettings;
import com.talnodex.commodity.order.callback.OrderSelectView;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.ResourceHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceSettingPresenter extends BasePresenter<OrderSelectView> {
    private CommodityApi commodityApi;

    public InvoiceSettingPresenter(OrderSelectView view) {
        super();
        attachView(view);
        commodityApi = new CommodityApiProxy();
    }

    public void saveSetting(final Activity activity, final InvoiceSettings settings) {
        getView().showLoading3();
        // These four scope fields match the ones loadSetting sends, so both calls address the same
        // stored entry.
        final RequestBuilder builder = RequestBuilder.create();
        try {
            builder.put("productScope", "GLOBAL");
            builder.put("tenantScope", UserInfo.getUserInfo().getEntCode());
            builder.put("userScope", "GLOBAL");
            builder.put("key", "GLOBAL_PSI_ORDER_INVOICE_SET");
            Gson gson = new Gson();
            final String json = gson.toJson(settings);
            // Gson's JSON string is parsed back into a JSONObject before being stored under value;
            // if that throws JSONException, the catch only prints it and the request still goes
            // out without value.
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
                        // A failed status and a missing payload both count as failure and show the
                        // server description, or net_error when that is empty.
                        if (!response.isSuccess() || response.getConvertedData() == null) {
                            showToast(activity, response.getDesc());
                            return;
                        }
                        // On success the save_success toast is queued first, and after it the
                        // view's showError callback is posted to the main thread.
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
                        // Transport failures drop errMsg, so the toast shows net_error.
                        getView().showEmpty();
                        showToast(activity, null);
                    }
                });
    }

    public void loadSetting(final Activity activity) {
        getView().showLoading3();
        final RequestBuilder builder = new RequestBuilder();
        builder.put("productScope", "GLOBAL");
        builder.put("tenantScope", UserInfo.getUserInfo().getEntCode());
        builder.put("userScope", "GLOBAL");
        builder.put("key", "GLOBAL_PSI_ORDER_INVOICE_SET");
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getObjConfigAltUrl(), params,
                new ApiResponseHandler<InvoiceSettings>() {
                    @Override
                    protected void onSuccess(ApiResponse<InvoiceSettings> o, String s) {
                        handleResponse((ApiResponse) o, s);
                    }

                    protected void handleResponse(final ApiResponse<InvoiceSettings> response, String text) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike saveSetting, the whole reply is handled inside one
                                // main-thread post, including the showEmpty call.
                                getView().showEmpty();
                                if (!response.isSuccess()) {
                                    showToast(activity, response.getDesc());
                                    return;
                                }
                                InvoiceSettings settings = response.getConvertedData();
                                // A successful reply without data yields a default
                                // InvoiceSettings, so selectItem never gets null from this path.
                                settings = null == settings ? new InvoiceSettings() : settings;
                                getView().selectItem(settings);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int errorNo, boolean isTimeout, final String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showEmpty();
                                showToast(activity, errMsg);
                            }
                        });
                    }
                });
        // The tag request runs on its own on a cached pool thread, so its result and the settings
        // result may arrive in either order.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                commodityApi.getItems(new DataCallback<ArrayList<TagEntity>>() {
                    @Override
                    public void onSuccess(final ArrayList<TagEntity> data) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view gets the list size, with 0 when CollectionUtils.isEmpty
                                // reports the list empty; 3 tags give 3.
                                getView().selectIndex(CollectionUtils.isEmpty(data) ? 0 : data.size());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tag failures use getActivity2 from the base presenter rather
                                // than the activity argument, and pass the message through
                                // unchanged.
                                ToastUtil.showUpdatingToast(getActivity2(), message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Text that is null or empty becomes the net_error string, and the toast is posted through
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
