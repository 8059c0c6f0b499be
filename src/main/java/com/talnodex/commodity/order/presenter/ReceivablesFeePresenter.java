/*
 * Presenter for a collection record on an order. It confirms, voids or deletes the record through
 * three POST requests that each send only the id. It also turns order attachments into Attachment
 * items for OrderPromotionView. Every outcome of the three requests resets the view with
 * showEmpty. A success also reports an OperationResult through showPromotion, so the view receives
 * which action completed. showError calls showEmpty before its toast, so paths that use it reset
 * the view even where no explicit showEmpty appears.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.OperationResult;
import com.talnodex.commodity.entity.OrderInfo;
import com.talnodex.commodity.order.callback.OrderPromotionView;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.Attachment;
import com.talnodex.widget.dialog.AlertHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ReceivablesFeePresenter extends BasePresenter<OrderPromotionView> {

    /**
     * The list grows across calls, because loadAttachments appends and never clears it. A second
     * call with the same two items leaves four in the list given to the view.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();

    public ReceivablesFeePresenter(OrderPromotionView view) {
        attachView(view);
    }

    /**
     * Posts the id to the confirm-receipt URL. Success toasts the confirmation string and then
     * reports CONFIRM_SUCCESS. A business failure toasts the server's description and a transport
     * failure toasts the network-error string; both reset the view through showError.
     */
    public void confirmCollection(final Activity activity, String id) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getConfirmReceiptUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(ApiResponse<JsonElement> apiResponse, String rawJson) {
                if (apiResponse.isSuccess()) {
                    showError(activity, ResourceHelper.getString2(R.string.querenshoukuanchenggong));
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                            getView().showPromotion(OperationResult.CONFIRM_SUCCESS);
                        }
                    });
                } else {
                    showError(activity, apiResponse.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                showError(activity, null);
            }
        });
    }

    /**
     * Posts the id to the scrap-receipt URL. The view is reset before the result is checked.
     * Success toasts and reports SCRAP_SUCCESS, while a business failure opens a dialog with the
     * server's description instead of a toast.
     */
    public void scrapCollection(final Activity activity, String id) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getScrapReceiptUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(ApiResponse<JsonElement> apiResponse, String rawJson) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEmpty();
                    }
                });
                if (apiResponse.isSuccess()) {
                    showError(activity, ResourceHelper.getString2(R.string.zuofeishoukuanjiluchenggong));
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showPromotion(OperationResult.SCRAP_SUCCESS);
                        }
                    });
                } else {
                    // The dialog is opened directly from the response callback, not through
                    // postToMainThread.
                    AlertHelper.showMessage(activity, apiResponse.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                // The toast task already resets the view, and the extra showEmpty post is queued
                // after it.
                showError(activity, null);
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showEmpty();
                    }
                });
            }
        });
    }

    /**
     * Maps each order attachment to the widget Attachment. The file name is copied, the file size
     * string is parsed with StringUtils.parseLong, and the file path is stored through setAliyun.
     * The view receives the whole accumulated field, not only the items from this call.
     */
    public void loadAttachments(List<OrderInfo.Attachment> list) {
        for (OrderInfo.Attachment attachment : list) {
            Attachment attachment1 = new Attachment();
            attachment1.setName(attachment.getFileName());
            attachment1.setSize(StringUtils.parseLong(attachment.getFileSize()));
            attachment1.setAliyun(attachment.getFilePath());
            attachments.add(attachment1);
        }
        getView().showPromotions(attachments);
    }

    /**
     * Follows the scrap flow: a business failure shows a dialog and resets the view.
     */
    public void deleteCollection(final Activity activity, String id) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("id", id);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getDelReceiptUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String rawJson) {
                handleResponse(o, rawJson);
            }

            protected void handleResponse(ApiResponse<JsonElement> apiResponse, String rawJson) {
                if (apiResponse.isSuccess()) {
                    showError(activity, ResourceHelper.getString2(R.string.shanchuchenggong));
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                            getView().showPromotion(OperationResult.DEL_SUCCESS);
                        }
                    });
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showEmpty();
                        }
                    });
                    AlertHelper.showMessage(activity, apiResponse.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean offline, String errMsg) {
                // A transport failure shows only the network-error toast, which also resets the
                // view.
                showError(activity, null);
            }
        });
    }


    /**
     * Posts one task that first resets the view with showEmpty and then shows a toast, using the
     * network-error string for a null or empty message. Success paths call this too, so a success
     * message also resets the view.
     */
    private void showError(final Activity activity, final String msg) {
        postToMainThread(new TimerTask() {
            @Override
            public void run() {
                getView().showEmpty();
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(msg) ? ResourceHelper.getString2(R.string.net_error) : msg);
            }
        });
    }

}
