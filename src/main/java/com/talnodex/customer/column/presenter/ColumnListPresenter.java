/*
 * Loads the column list for a customer code and column type and drives the attached ColumnListView
 * from the result. Each load first posts the loading state. On success with data it marks the
 * entries whose codes were passed in as checked and shows them; on empty data or failure it shows
 * the empty state. Every call into the view is posted with postToMainThread and skipped when no
 * view is attached at posting time.
 */
package com.talnodex.customer.column.presenter;

import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.customer.column.api.ColumnApi;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.view.ColumnListView;
import com.talnodex.im.utils.OperationCallback;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;

import java.util.List;

public class ColumnListPresenter extends BasePresenter<ColumnListView> {
    private static final String TAG = ColumnListPresenter.class.getSimpleName();
    ColumnApi api;

    public ColumnListPresenter() {
        this.api = new ColumnApi();
    }

    /**
     * selectedCodes is read only when the response arrives, so the list passed here must stay
     * valid until then.
     */
    public void loadColumnList(String customerCode, String columnType, final List<String> selectedCodes) {
        showLoading();

        api.requestColumnList(customerCode, columnType, new ApiResponseHandler<List<CustomerColumnInfo>>() {
            @Override
            protected void onSuccess(ApiResponse<List<CustomerColumnInfo>> data, String msg) {
                // The raw ApiResponse cast passes the typed response into handleResponse, which
                // also expects a list of columns.
                handleResponse((ApiResponse) data, msg);
            }

            protected void handleResponse(ApiResponse<List<CustomerColumnInfo>> response, String msg) {
                hideLoading();

                // A response that is not successful only clears the loading state; neither columns
                // nor the empty view are shown.
                if (response.isSuccess()) {
                    List<CustomerColumnInfo> data = response.getConvertedData();
                   if(ObjectUtils.isNotEmpty(data)){
                       markSelected(data,selectedCodes);

                       showColumns(data);
                   }else{
                       showEmpty();
                   }
                }
            }

            @Override
            protected void onFailure(int statusCode, boolean retryRequest, String msg) {
                hideLoading();
                showEmpty();

                Logs.error(TAG, "loadColumnListByCustomerCode-->>onFailure:" + statusCode + ";" + msg);
            }
        });
    }

    /**
     * 标记已选
     */
    private void markSelected(List<CustomerColumnInfo> data, List<String> selectedCodes) {
        // Checked flags are only ever set here, never cleared. For example, with selected codes
        // ["a","c"] and incoming codes a, b and c, entries a and c become checked and b keeps its
        // default of false.
        if(selectedCodes!=null&&selectedCodes.size()>0){
            for(CustomerColumnInfo info : data){
                if(selectedCodes.contains(info.getCode())){
                    info.setChecked(true);
                }
            }
        }
    }

    private void showColumns(final List<CustomerColumnInfo> data) {
        if (getView() != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showColumns(data);
                }
            });
        }
    }

    private void showEmpty() {
        if (getView() != null) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showEmpty();
                }
            });
        }
    }

    //同OperationCallback.onComplete
    private void showLoading() {
        // In ChooseCustomerColumnFragment, onComplete calls showProgress, so this call shows the
        // progress indicator.
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback callback = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            });
        }
    }

    //同OperationCallback.onCancel
    private void hideLoading() {
        // In ChooseCustomerColumnFragment, onCancel calls hideProgress, so this call hides the
        // indicator that showLoading opened.
        if (getView() != null && getView() instanceof OperationCallback) {
            final OperationCallback callback = (OperationCallback) getView();
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        }
    }
}
