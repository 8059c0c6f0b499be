/*
 * Sends shipping and delivery data for an order and loads its freight info for an OrderEditView.
 * ship and editDelivery post the whole ExpressInfo as one JSON field. submitDelivery posts it
 * together with the warehouse, the order and the commodity lines, and loadFreightInfo fetches
 * OrderFreightInfo. Every callback does its view work inside postToMainThread, which is why
 * showToast and showResultDialog do not post themselves. Each outcome starts with showEmpty to
 * clear the loading state.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.ExpressInfo;
import com.talnodex.commodity.entity.OrderDeliveryInfo;
import com.talnodex.commodity.order.callback.OrderEditView;
import com.talnodex.commodity.order.entity.OrderFreightInfo;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.SingleButtonDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Discription:发货、编辑物流、物流填写提交
 */
public class OrderShipmentPresenter extends BasePresenter<OrderEditView> {

    public OrderShipmentPresenter(OrderEditView view) {
        attachView(view);
    }

    public void ship(final Activity activity, ExpressInfo expressInfo) {
        getView().showLoading3();
        Gson gson = new Gson();
        // The whole ExpressInfo becomes Gson JSON text in the single form field "userStr".
        String param = gson.toJson(expressInfo);
        RequestParams requestParams = new RequestParams("userStr", param);

        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getCommoditySendUrl(), requestParams, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String result) {
                handleResponse((ApiResponse) o, result);
            }

            protected void handleResponse(ApiResponse<JsonElement> response, String result) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    // Success needs both the success flag and non-null data. A success reply with
                    // no data shows the desc toast instead.
                    if (response.isSuccess() && response.getConvertedData() != null) {
                        showToast(activity, ResourceHelper.getString2(R.string.fahuochenggong));
                        // The view's showError follows the toast on success only.
                        getView().showError();
                    } else {
                        showToast(activity, response.getDesc());
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestCancelled, String errorMsg) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    // A null message makes showToast fall back to net_error.
                    showToast(activity, null);
                });
            }
        });
    }

    /**
     * Same flow as ship, but against the modify-delivery URL and with its own success text.
     */
    public void editDelivery(final Activity activity, ExpressInfo expressInfo) {
        getView().showLoading3();
        Gson gson = new Gson();
        String param = gson.toJson(expressInfo);
        RequestParams requestParams = new RequestParams("userStr", param);

        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getModifyDeliveryInfoUrl(), requestParams, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String result) {
                handleResponse((ApiResponse) o, result);
            }

            protected void handleResponse(ApiResponse<JsonElement> response, String result) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    if (response.isSuccess() && response.getConvertedData() != null) {
                        showToast(activity, ResourceHelper.getString2(R.string.bianjichenggong));
                        getView().showError();
                    } else {
                        showToast(activity, response.getDesc());
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestCancelled, String errorMsg) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    showToast(activity, null);
                });
            }
        });
    }

    /**
     * Unlike ship, fields go in as separate parameters: the ids as numbers, the ExpressInfo as a
     * JSONObject and the commodity lines as a JSONArray. Both JSON values are built from Gson
     * text.
     */
    public void submitDelivery(final Activity activity, long orderId, ExpressInfo expressInfo, List<OrderDeliveryInfo.CommodityLine> commodities, long warehouseId) {
        getView().showLoading3();

        //构建参数
        RequestBuilder builder = RequestBuilder.create();
        try {
            builder.put("warehouseId", warehouseId);
            builder.put("orderId", orderId);
            // 物流信息
            builder.put("deliveryInfo", new JSONObject(new Gson().toJson(expressInfo)));

            // 商品信息
            builder.put("list", new JSONArray(new Gson().toJson(commodities)));
        } catch (JSONException e) {
            // A JSONException is only logged, so the request still goes out with the fields put
            // before the failure.
            e.printStackTrace();
        }

        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getCommodityOutAndSendUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String result) {
                handleResponse((ApiResponse) o, result);
            }

            protected void handleResponse(ApiResponse<JsonElement> response, String result) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    // Here only the success flag is checked, not the data.
                    if (response.isSuccess()) {
                        showToast(activity, ResourceHelper.getString2(R.string.tijiaochenggong));
                        getView().showError();
                    } else {
                        showToast(activity, response.getDesc());
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestCancelled, String errorMsg) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    showToast(activity, null);
                });
            }
        });
    }

    /**
     * Takes no Activity, so the request is posted without a context and the dialog uses
     * getActivity2. isEditView decides how failures are shown.
     */
    public void loadFreightInfo(String orderId, boolean isEditView) {
        getView().showLoading3();

        //构建参数
        RequestBuilder builder = RequestBuilder.create();
        builder.put("orderId", orderId);

        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getOrderAndSendFreightUrl(), params, new ApiResponseHandler<OrderFreightInfo>() {
            @Override
            protected void onSuccess(ApiResponse<OrderFreightInfo> o, String result) {
                handleResponse((ApiResponse) o, result);
            }

            protected void handleResponse(ApiResponse<OrderFreightInfo> response, String result) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    if (response.isSuccess()) {
                        // The converted data is passed on as it is and may be null; isEditView
                        // goes along to the view.
                        getView().showFreight(response.getConvertedData(), isEditView);
                    } else {
                        // In the edit view a server error is silent apart from showEmpty;
                        // elsewhere a dialog explains the failure.
                        if (!isEditView) {
                            showResultDialog(getActivity2(), ResourceHelper.getString2(R.string.huoquyunfeixinxishibai_desc));
                        }
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestCancelled, String errorMsg) {
                postToMainThread(() -> {
                    getView().showEmpty();
                    // 非编辑时才弹窗提示
                    if (!isEditView) {
                        showResultDialog(getActivity2(), ResourceHelper.getString2(R.string.huoquyunfeixinxishibai_desc));
                    }
                });
            }
        });
    }


    /**
     * Runs on the calling thread, so it must be called from the main thread, as each caller here
     * does through postToMainThread. An empty message shows net_error.
     */
    private void showToast(final Activity activity, final String errInfo) {
        ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(errInfo) ? ResourceHelper.getString2(R.string.net_error) : errInfo);
    }

    /**
     * Shows a one-button dialog with the given text and a zhidaole button label.
     */
    private void showResultDialog(Activity activity, String errMsg) {
        new SingleButtonDialog(activity).setContentText(errMsg)
                .setButtonText(R.string.zhidaole).show();
    }

}
