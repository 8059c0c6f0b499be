/*
 * Presenter behind an order screen that sends order actions and comments to the server and reports
 * the outcome through OrderListView. Each public method shows the loading indicator, starts one
 * asynchronous request, and in its callback posts to the main thread to hide the indicator, show a
 * toast and then reset the view with showEmpty or showError. The constructor's flag picks which
 * OrderActionApi implementation carries the action calls. The same flag decides whether
 * submitOrder also sends the cached approved refund. addRecord alone skips that model and posts
 * through the application's HTTP client.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.order.callback.OrderListView;
import com.talnodex.commodity.order.cache.memory.OrderCommodityCache;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.commodity.order.request.OrderActionApi;
import com.talnodex.commodity.order.request.OrderActionHttp;
import com.talnodex.commodity.order.request.OrderSubmitHttp;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.AlertHelper;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter extends BasePresenter<OrderListView> {

    /**
     * Chosen once in the constructor: OrderActionHttp when the flag is true, OrderSubmitHttp
     * otherwise. Every action method except addRecord goes through it.
     */
    private OrderActionApi orderModel;
    /**
     * Copy of the constructor flag. When it is false, submitOrder adds the cached approved refund
     * to the request; when it is true, it sends null.
     */
    private boolean isNewOrder;

    public CommentPresenter(OrderListView view, boolean isOnline) {
        // The view is attached before anything else, so getView() works in every later call and
        // callback.
        attachView(view);
        if (isOnline) {
            orderModel = new OrderActionHttp();
        } else {
            orderModel = new OrderSubmitHttp();
        }
        isNewOrder = isOnline;
    }

    /**
     * Posts the order id as orderId and the comment text as content to the add-comment URL. A
     * success response toasts the success string and resets the view with showEmpty. A business
     * failure toasts the server's description, and a transport failure toasts the network-error
     * string because it passes null to showError.
     */
    public void addRecord(final Activity activity, String id, String comment) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("orderId", id);
        builder.put("content", comment);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getAddOrderCommentUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(final ApiResponse<JsonElement> apiResponse, String rawJson) {
                // All view and toast work runs inside one posted task. The loading indicator is
                // hidden before either branch, so it clears both on success and on a rejected
                // request.
                postToMainThread(() -> {
                    getView().hideLoading3();
                    if (apiResponse.isSuccess()) {
                        showError(activity, ResourceHelper.getString2(R.string.tianjiachenggong));
                        getView().showEmpty();
                    } else {
                        showError(activity, apiResponse.getDesc());
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, null);
                });
            }
        });
    }

    /**
     * Builds one JSON object per cached commodity and passes the array, the order id and the text
     * to the model's submitWithModels. Example: two cached details holding 3 and 0 commodities
     * produce an array of 3 objects. A detail whose commodity list is null adds nothing.
     */
    public void submitOrder(final Activity activity, String id, String desc) {
        getView().showLoading3();
        JSONArray array = new JSONArray();
        // The cache's list is cast through a raw List, so the element type is not checked here. An
        // element that is not an OrderDetailData fails only when the loop reaches it.
        List<OrderDetailData> list = (List<OrderDetailData>) (List) OrderCommodityCache.getInstance().load();
        for (OrderDetailData data : list) {
            List<ModifyOrderEntityFromNet.Commodity> cList = data.getCommodityList();
            if (cList != null) {
                for (ModifyOrderEntityFromNet.Commodity commodity : cList) {
                    JSONObject object = new JSONObject();
                    // If a put throws, the stack trace is printed and the partly filled object is
                    // still added to the array.
                    try {
                        object.put("modelId", commodity.getModelId());
                        object.put("specialAmount", commodity.getSpecialAmount());
                        object.put("comment", commodity.getComment());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(object);
                }
            }
        }
        Double reimbursedAmount = null;
        // The refund is read from the cache only when the constructor flag was false; otherwise
        // null is passed.
        if (!isNewOrder) {
            reimbursedAmount = OrderCommodityCache.getInstance().loadApprovedRefund();
        }


        orderModel.submitWithModels(activity, id, desc, array, reimbursedAmount, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        showError(activity, ResourceHelper.getString2(R.string.tijiaochenggong));
                        getView().showEmpty();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, errMsg);
                });
            }
        });
    }

    /**
     * Sends the order id and text through the model's approveOrder call. On success it toasts the
     * submit-success string and resets the view with showEmpty. On failure it toasts the error, or
     * the network-error string when the message is empty.
     */
    public void modifyOrder(final Activity activity, String id, String desc) {
        getView().showLoading3();
        orderModel.approveOrder(activity, id, desc, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        showError(activity, ResourceHelper.getString2(R.string.tijiaochenggong));
                        getView().showEmpty();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, errMsg);
                });
            }
        });
    }

    /**
     * Sends the order id and text through the model's rejectOrder call. Unlike modifyOrder, a
     * failure with a non-empty message opens a dialog through AlertHelper.
     */
    public void approveOrder(final Activity activity, String id, String desc) {
        getView().showLoading3();
        orderModel.rejectOrder(activity, id, desc, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        showError(activity, ResourceHelper.getString2(R.string.tijiaochenggong));
                        getView().showEmpty();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    // An empty errMsg goes to showError, which replaces it with the network-error
                    // string. The dialog therefore appears only when the server sent a message.
                    if (TextUtils.isEmpty(errMsg)) {
                        showError(activity, errMsg);
                    } else {
                        AlertHelper.showMessage(activity, errMsg);
                    }
                });
            }
        });
    }

    /**
     * Sends the order id and text through the model's cancelOrder call and handles both outcomes
     * with toasts, as modifyOrder does.
     */
    public void rejectOrder(final Activity activity, String id, String desc) {
        getView().showLoading3();
        orderModel.cancelOrder(activity, id, desc, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        showError(activity, ResourceHelper.getString2(R.string.tijiaochenggong));
                        getView().showEmpty();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    showError(activity, errMsg);
                });
            }
        });
    }

    /**
     * Sends the order id and text through the model's returnWarehouseOut call. On success the view
     * is told showError() instead of showEmpty(). Failures use the same dialog-or-toast split as
     * approveOrder.
     */
    public void confirmReturn(final Activity activity, String id, String desc) {
        getView().showLoading3();
        orderModel.returnWarehouseOut(activity, id, desc, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        showError(activity, ResourceHelper.getString2(R.string.tijiaochenggong));
                        getView().showError();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    if (TextUtils.isEmpty(errMsg)) {
                        showError(activity, errMsg);
                    } else {
                        AlertHelper.showMessage(activity, errMsg);
                    }
                });
            }
        });
    }


    /**
     * Sends the order id and text through the model's confirmSend call and handles both outcomes
     * as confirmReturn does.
     */
    public void confirmApproval(final Activity activity, String id, String desc) {
        getView().showLoading3();
        orderModel.confirmSend(activity, id, desc, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading3();
                        showError(activity, ResourceHelper.getString2(R.string.tijiaochenggong));
                        getView().showError();
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                postToMainThread(() -> {
                    getView().hideLoading3();
                    if (TextUtils.isEmpty(errMsg)) {
                        showError(activity, errMsg);
                    } else {
                        AlertHelper.showMessage(activity, errMsg);
                    }
                });
            }
        });

    }

    /**
     * Shows a toast, replacing a null or empty message with the network-error string. This is how
     * the null passed on transport failures becomes a visible message. Success messages go through
     * here too.
     */
    private void showError(Activity activity, String message) {
        ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(message) ? ResourceHelper.getString2(R.string.net_error) : message);
    }
}
