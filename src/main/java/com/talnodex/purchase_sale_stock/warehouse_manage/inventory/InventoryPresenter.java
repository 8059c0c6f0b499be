/*
 * Loads one inventory record for the detail view. The request runs synchronously on a pooled
 * background thread, and both outcomes are posted back to the main thread before the view is
 * touched.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model.StockTransferRecord;
import com.talnodex.util.response.HttpCallbacks;
import com.loopj.android.http.RequestParams;

class InventoryPresenter extends BasePresenter<InventoryContract.DetailView> implements InventoryContract.Presenter {

    public InventoryPresenter(InventoryContract.DetailView view) {
        attachView(view);
    }

    @Override
    public void loadDetail(final long id) {
        // Loading is shown on the calling thread before the background work starts. Each callback
        // path hides it again after its own update.
        getView().showLoading3();
        ThreadPools.getCachedExecutor().execute(() -> {
            RequestParams params = RequestBuilder.create().put("inventoryId", Long.valueOf(id)).buildParams();

            HttpCallbacks.handleObject(SOSApplication.getInstance().getSyncHttpClient()
                    .request(ApiUrls.getInventoryDetailUrl(), params, StockTransferRecord.class),
                    new DataCallback<StockTransferRecord>() {
                @Override
                public void onSuccess(StockTransferRecord stockTransferRecord) {
                    // View calls run on the main thread. The detail is shown first and loading is
                    // hidden afterwards.
                    postToMainThread(() -> {
                        getView().showDetail(stockTransferRecord);
                        getView().hideLoading3();
                    });
                }

                @Override
                public void onFailure(int i, String s) {
                    // On failure the server message is shown as a toast and no detail is set.
                    postToMainThread(() -> {
                        getView().showToast3(s);
                        getView().hideLoading3();
                    });
                }
            });
        });
    }
}
