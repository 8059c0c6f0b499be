/*
 * Records a payment for an order, keeps the list of files attached to it, and loads the
 * LogisticsCompany list a customer can pick from. The attachment list belongs to the caller:
 * addAttachments and removeAttachment change it in place and hand it back through
 * showVisitProducts. Uploads change each Attachment's status and progress and then call the view's
 * showError. Network results end with showEmpty and a toast, whose text falls back to net_error
 * when empty.
 */
package com.talnodex.commodity.order.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.commodity.entity.PaymentDetail;
import com.talnodex.commodity.order.callback.OrderProductView;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.AlertConfig;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.im.send.impl.AttachmentUploader;
import com.talnodex.lib.common.utils.FileUtils2;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.entity.Attachment;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 添加收款的presenter
 */
public class OrderPaymentPresenter extends BasePresenter<OrderProductView> {

    public OrderPaymentPresenter(OrderProductView view) {
        attachView(view);
    }

    /**
     * The three account fields are left out of the request when null; every other field is sent as
     * it stands.
     */
    public void addPayment(final Activity activity, PaymentDetail paymentDetail) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        try {
            builder.put("orderId", paymentDetail.getOrderId());
            builder.putIfNotNull("advanceAccount", paymentDetail.getAdvanceAccount());
            builder.putIfNotNull("returnAccount", paymentDetail.getReturnAccount());
            builder.putIfNotNull("offlineAccount", paymentDetail.getOfflineAccount());
            builder.put("payTime", paymentDetail.getPayTime());
            builder.put("collectingAccountId", paymentDetail.getCollectingAccountId());
            builder.put("comment", paymentDetail.getComment());
            // The attachments pass through Gson text into a JSONArray. A JSONException is only
            // logged, so the request still goes out with the fields put before it.
            builder.put("attachments", new JSONArray(new Gson().toJson(paymentDetail.getAttachments())));//附件
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getAddReceiptInfoUrl(), params, new ApiResponseHandler<JsonElement>() {
            @Override
            protected void onSuccess(ApiResponse<JsonElement> o, String result) {
                // The raw cast lets the typed response reach handleResponse.
                handleResponse((ApiResponse) o, result);
            }

            protected void handleResponse(ApiResponse<JsonElement> response, String result) {
                // showEmpty runs before the check, so the loading state clears on both success and
                // a server error.
                getView().showEmpty();
                if (response.isSuccess()) {
                    showErrorToast(activity, ResourceHelper.getString2(R.string.tianjiachenggong));
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a success the toast is posted first, then clearSelection.
                            getView().clearSelection();
                        }
                    });
                } else {
                    showErrorToast(activity, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestCancelled, String errorMsg) {
                getView().showEmpty();
                // A null message makes the toast show net_error.
                showErrorToast(activity, null);
            }
        });
    }


    /**
     * Checks each local path, builds an Attachment for it and starts its upload. A null path ends
     * the whole method at once, and so does a duplicate; in both cases showVisitProducts is
     * skipped and later paths are not looked at. A missing or empty file only skips that path
     * after a toast.
     */
    public void addAttachments(List<String> paths, List<Attachment> attachments) {
        for (String path : paths) {
            if (path == null) return;
            File file = new File(path);
            if (!file.exists()) {
                Toast toast = Toast.makeText(getActivity2(), ResourceHelper.getString2(R.string.File_does_not_exist), Toast.LENGTH_SHORT);
                toast.show();
                continue;
            }
            if (file.length() == 0) {
                Toast toast = Toast.makeText(getActivity2(), ResourceHelper.getString2(R.string.The_file_cannot_by_empty), Toast.LENGTH_SHORT);
                toast.show();
                continue;
            }
            // 校验文件
            Attachment fileUploadBean = new Attachment();
            fileUploadBean.setName(file.getName());
            fileUploadBean.setSize(file.length());

            // The MD5 of the file content becomes the object key, and duplicates are matched on
            // it. The same file under another name still counts as a duplicate.
            String md5 = FileUtils2.getMd5(file);
            fileUploadBean.setObjectKey(md5);
            fileUploadBean.setStatus(0);
            fileUploadBean.setLocalPath(path);
            fileUploadBean.setProcess(0);
            // The check also sees entries added earlier in this same call. On a match, AlertConfig
            // stays disabled until the alert's button is clicked.
            for (Attachment upload : attachments) {
                if (fileUploadBean.getObjectKey().equals(upload.getObjectKey())) {
                    AlertConfig.getInstance().setEnabled(false);
                    DialogManager.getInstance(getActivity2()).showAlert(ResourceHelper.getString2(R.string.wenxintishi),
                            ResourceHelper.getString2(R.string.The_file_cannont_repeat) + file.getName(),
                            ResourceHelper.getString2(R.string.ok), new DialogManager.DialogButtonListener() {
                                @Override
                                public void onDialogBottomButtonClick() {
                                    AlertConfig.getInstance().setEnabled(true);
                                }
                            });
                    return;
                }
            }
            // The entry joins the list before its upload starts, so the upload callbacks change an
            // object the view already holds.
            attachments.add(fileUploadBean);
            uploadAttachment(fileUploadBean);
        }
        getView().showVisitProducts(attachments);
    }

    /**
     * Does nothing when the file is gone. A file over 200 * 1024 * 1024 = 209,715,200 bytes gets
     * status 3 and no upload, so a 250 MB file stops here.
     */
    private void uploadAttachment(final Attachment attachment) {
        final File file = new File(attachment.getLocalPath());
        if (file.exists()) {
            if (file.length() > 200 * 1024 * 1024) {
                attachment.setStatus(3);
                getView().showError();
            } else {
                // Status is reset to 0 before the upload, so retryUpload can start again from a
                // failed entry.
                attachment.setStatus(0);
                getView().showError();
                getView().showLoading3();
                // Each callback posts its change to the main thread and then calls showError on
                // the view.
                new AttachmentUploader(true).uploadFile(attachment.getLocalPath(), new UploadHelper.UploadCallback() {
                    @Override
                    public void onUploadSuccess(final List<String> list) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showEmpty();
                                // A success with a null or empty URL list still counts as failed:
                                // status 2 with progress 100. Otherwise the first URL is stored
                                // through setAliyun and status becomes 1.
                                if (list != null && list.size() > 0) {
                                    attachment.setAliyun(list.get(0));
                                    attachment.setStatus(1);
                                    attachment.setProcess(100);
                                } else {
                                    attachment.setStatus(2);
                                    attachment.setProcess(100);
                                }
                                getView().showError();
                            }
                        });
                    }

                    @Override
                    public void onUploadFailedWithMessage(int code, String message) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showEmpty();
                                // A failure with a message sets status 2 and resets progress to 0.
                                attachment.setStatus(2);
                                attachment.setProcess(0);
                                getView().showError();
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(final int progress) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // This callback only passes a progress value, which is stored
                                // without changing the status.
                                attachment.setProcess(progress);
                                getView().showError();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Only the upper bound is checked, so an index at or past the end does nothing. Callers must
     * pass a non-negative index.
     */
    public void removeAttachment(int index, List<Attachment> attachments) {
        if (index < attachments.size()) {
            attachments.remove(index);
            getView().showVisitProducts(attachments);
        }
    }

    /**
     * Follows the same bounds rule as removeAttachment. The entry's stored local path is uploaded
     * again, and the size check is applied anew.
     */
    public void retryUpload(int index, List<Attachment> attachments) {
        if (index < attachments.size()) {
            uploadAttachment(attachments.get(index));
        }
    }

    /**
     * Posts the customer code to the account URL and passes the LogisticsCompany list to
     * showCommodities on the main thread. A success without data is handled like a server error,
     * with the desc toast.
     */
    public void loadCommodities(final Activity activity, String customerCode) {
        getView().showLoading3();
        RequestBuilder builder = RequestBuilder.create();
        builder.put("customerCode", customerCode);
        RequestParams params = builder.buildParams();
        SOSApplication.getInstance().getHttpClient().post(activity, ApiUrls.getAccountUrl(), params, new ApiResponseHandler<List<LogisticsCompany>>() {
            @Override
            protected void onSuccess(ApiResponse<List<LogisticsCompany>> o, String result) {
                handleResponse((ApiResponse) o, result);
            }

            protected void handleResponse(final ApiResponse<List<LogisticsCompany>> response, String result) {
                getView().showEmpty();
                if (response.isSuccess() && response.getConvertedData() != null) {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showCommodities(response.getConvertedData());
                        }
                    });
                } else {
                    showErrorToast(activity, response.getDesc());
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean isRequestCancelled, String errorMsg) {
                getView().showEmpty();
                showErrorToast(activity, null);
            }
        });
    }

    /**
     * Toast helper shared by every request here. It posts through postToMainThread, so it can be
     * called from network callbacks.
     */
    private void showErrorToast(final Activity activity, final String errInfo) {
        postToMainThread(new TimerTask() {
            @Override
            public void run() {
                ToastUtil.showToastFromApp(activity, TextUtils.isEmpty(errInfo) ? ResourceHelper.getString2(R.string.net_error) : errInfo);
            }
        });

    }

}
