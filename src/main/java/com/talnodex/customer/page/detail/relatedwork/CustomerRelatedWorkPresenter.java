/*
 * Fetches a customer's order statistics and then the overdue statistics with two chained HTTP
 * posts, both keyed by customerCode. Each response is moved to the main thread with
 * postToMainThread before the view is called. The isEvent flag is passed through unchanged, so the
 * view can insert rows on first load or replace them on refresh. The overdue request starts only
 * from the success callback of the order request.
 */
package com.talnodex.customer.page.detail.relatedwork;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.relatedwork.entity.CustomerWorkStats;
import com.talnodex.customer.page.detail.relatedwork.entity.OrderStatistics;
import com.talnodex.customer.page.detail.relatedwork.entity.OrderStatistics.OrderSummary;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.presenter.ReportBasePresenter;
import com.loopj.android.http.RequestParams;

public class CustomerRelatedWorkPresenter extends ReportBasePresenter<CustomerRelatedWorkView> {

    public CustomerRelatedWorkPresenter(CustomerRelatedWorkView view) {
        super(view);
        initModule(getModule());
    }

    @Override
    protected String getEntityCode() {
        return "F_PSI_ORDER";
    }

    /**
     * isEvent is carried into both callbacks and into loadOverdueSummary. The fragment passes
     * false from onCreate and true from its event handler.
     */
    public void loadOrderSummary(final String customerCode, final boolean isEvent) {
        RequestParams params = RequestBuilder.create()
                .put("customerCode", customerCode)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getCustomerOrderRecordUrl(), params,
                new ApiResponseHandler<OrderStatistics>() {
                    @Override
                    protected void onSuccess(ApiResponse<OrderStatistics> returnObject, String content) {
                        ApiResponse response = (ApiResponse) returnObject;
                        handleSuccess(response, content);
                    }

                    protected void handleSuccess(final ApiResponse<OrderStatistics> response, String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Order rows are shown only for a successful response with data,
                                // but the overdue request follows either way, so the overdue row
                                // can appear without the order rows.
                                if (response.isSuccess() && response.getConvertedData() != null) {
                                    getView().showOrderItems(response.getConvertedData().getPurchaseOrder(),
                                            response.getConvertedData().getReturnOrder(), isEvent);
                                }
                                // Chaining here makes the overdue row arrive after the order rows,
                                // which the view's insertion at index 1 relies on.
                                loadOverdueSummary(customerCode, isEvent);

                            }
                        });
                    }

                    // A transport failure ends the chain: no overdue request is made, and a toast
                    // is shown unless the status is 520.
                    @Override
                    protected void onFailure(final int status, boolean fromCache, String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (status != 520)
                                    getView().showToast("获取列表失败,请检查网络");
                            }
                        });
                    }
                });
    }

    /**
     * Builds one OrderSummary for the overdue row and hands it to the view from either branch of
     * the success callback, with "-" filling any missing figure.
     */
    public void loadOverdueSummary(final String customerCode, final boolean isEvent) {
        RequestParams params = RequestBuilder.create()
                .put("customerCode", customerCode)
                .buildParams();
        SOSApplication.getInstance().getHttpClient().post(ApiUrls.getCustomerOverdueStatisticsUrl(), params,
                new ApiResponseHandler<CustomerWorkStats>() {
                    @Override
                    protected void onSuccess(ApiResponse<CustomerWorkStats> returnObject, String content) {
                        ApiResponse response = (ApiResponse) returnObject;
                        handleSuccess(response, content);
                    }

                    protected void handleSuccess(final ApiResponse<CustomerWorkStats> response, String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isSuccess() && response.getConvertedData() != null) {
                                    OrderSummary overDue = new OrderSummary();
                                    // checked chooses the figure and label: 0 uses
                                    // getReceiptTotal, any other value uses getReceiptTotalNow. A
                                    // null figure becomes "-"; otherwise toPlainString is used, so
                                    // 1200.50 shows as "1200.50".
                                    if (response.getConvertedData().getChecked() == 0 ) {
                                        overDue.setOrderNum(response.getConvertedData().getReceiptTotal() == null ? "-" : response.getConvertedData().getReceiptTotal().toPlainString());
                                        overDue.setDes1(ResourceHelper.getString(R.string.dingdandaishoukuanjine));
                                    }else {
                                        overDue.setOrderNum(response.getConvertedData().getReceiptTotalNow() == null ? "-" : response.getConvertedData().getReceiptTotalNow().toPlainString());
                                        overDue.setDes1(ResourceHelper.getString(R.string.shishiyingshouyueyuan));
                                    }
                                    // Overdue money fills orderAmount, which the fragment's tap
                                    // handler compares with "-" before opening the overdue list.
                                    overDue.setOrderAmount(response.getConvertedData().getOverdueMoney() == null ? "-" : response.getConvertedData().getOverdueMoney().toPlainString());
                                    overDue.setBetweenDays(response.getConvertedData().getOverdueTime() == null ? "-" : response.getConvertedData().getOverdueTime().toPlainString());
                                    getView().showOverdueItem(overDue,isEvent);
                                } else {
                                    // An unsuccessful or empty response still produces a row, with
                                    // every figure "-" and the label from the non-zero checked
                                    // branch.
                                    OrderSummary overDue = new OrderSummary();
                                    overDue.setDes1(ResourceHelper.getString(R.string.shishiyingshouyueyuan));
                                    overDue.setOrderNum("-");
                                    overDue.setOrderAmount("-");
                                    overDue.setBetweenDays("-");
                                    getView().showOverdueItem(overDue,isEvent);
                                }

                            }
                        });
                    }

                    // Same handling as the order request: only a toast, no view update.
                    @Override
                    protected void onFailure(final int status, boolean fromCache, String content) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (status != 520)
                                    getView().showToast("获取列表失败,请检查网络");
                            }
                        });
                    }
                });
    }

}
