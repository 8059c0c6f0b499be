/*
 * Pulls product changes from the server since the last stored update time and applies them to the
 * local product table. syncProducts posts lastUpdateTime. On success, the response goes to a
 * ProductSyncCallable run through productDao.runInTransaction, which deletes rows with action type
 * "3" or "4", saves the others and stores the server's new update time. The Message the callable
 * builds is then posted to mHandler with what 123 when a non-empty successful list was applied, or
 * 125 otherwise. A failed request posts 124 instead.
 */
package com.talnodex.product.manager;

import android.os.Message;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.TaskRunner;
import com.talnodex.base.ui.view.BaseView;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.DataRecords;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.db.repository.DataRecordsRepository;
import com.talnodex.db.repository.ProductRepository;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductSyncPresenter extends TaskRunner {


    private DataRecordsRepository syncStateDao;
    private ProductRepository productDao;

    public ProductSyncPresenter(BaseView baseView) {
        super(baseView);
        syncStateDao=new DataRecordsRepository();
        productDao=new ProductRepository();
    }

    public void syncProducts() {
        AsyncHttpClient httpClient = SOSApplication.getInstance().getHttpClient();
        RequestBuilder builder = RequestBuilder.create();
        // With no stored record for "PRODUCT_TB" this sends "", which is the first-sync case.
        builder.put("lastUpdateTime", getLastUpdateTime());
        httpClient.post(SOSApplication.getAppContext(), ApiUrls.getSyncProductUrl(),
                builder.buildParams(), new ApiResponseHandler<List<ProductEntity>>() {
                    @Override
                    protected void onSuccess(ApiResponse<List<ProductEntity>> response, String rawResponse) {
                        handleResponse(response, rawResponse);
                    }

                    protected void handleResponse(ApiResponse<List<ProductEntity>> response,
                                                  String rawResponse) {
                        // The callable always returns a Message, and that Message is the
                        // transaction's result, so the cast holds.
                        Message message=(Message) productDao.runInTransaction(new ProductSyncCallable(response));
                        mHandler.sendMessage(message);
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean isOffline, String content) {
                        Message message = new Message();
                        // A failed request carries no response data, only what 124.
                        message.what = 124;
                        mHandler.sendMessage(message);
                    }
                }
        );
    }

    /**
     * Applies one sync response to the product table; it is built per response and run once inside
     * a transaction.
     */
    class ProductSyncCallable implements Callable {

        private ApiResponse<List<ProductEntity>> result;

        @Override
        public Object call() throws Exception {
            return processSyncResult();
        }

        public ProductSyncCallable(ApiResponse<List<ProductEntity>> response) {
            this.result = response;
        }

        public Message processSyncResult() throws Exception {
            System.out.println("SyncProductManager,SyncProductManager,SyncProductManager,SyncProductManager");
            Message message = new Message();
            // 125 stays when the response is null, unsuccessful or holds an empty list.
            message.what = 125;
            if (result != null && result.isSuccess()) {
                List<ProductEntity> responses = result.getConvertedData();//pull下来的数据
                if (!CollectionUtils.isEmpty(responses)) {
                    Iterator<ProductEntity> iterator = responses.iterator();
                    while (iterator.hasNext()) {
                        ProductEntity entity = iterator.next();
                        if (entity != null) {
                            String actiontype = entity.getActionType();

                            // Entities with no action type are neither saved nor deleted.
                            if (TextUtils.isEmpty(actiontype)) {
                                continue;
                            } else {
                                if ("3".equals(actiontype) || "4".equals(actiontype)) {
                                    // Removing the entity from the response list means that after
                                    // the loop the list holds only saved or skipped entities.
                                    iterator.remove();
                                    productDao.deleteByKey(entity.getId());
                                } else {
                                    productDao.saveProduct(entity);
                                }
                            }
                        }
                    }
                    // 保存更新时间
                    String lastUptime = result.getLastUpdateTime();
                    // This runs only for a non-empty list, so an empty successful response leaves
                    // the stored time unchanged.
                    saveLastUpdateTime(lastUptime);
                    message.what = 123;
                }
            }
            return message;
        }
    }

    /**
     * Stores the server time as a long under "PRODUCT_TB". A null or non-numeric string is caught
     * and stored as -1, while "12345" is stored as 12345.
     */
    private void saveLastUpdateTime(String lastUpdatetime) {
        long offset = -1;
        try {
            offset = Long.valueOf(lastUpdatetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        syncStateDao.updateLastUpdateTime("PRODUCT_TB", offset);
    }


    /**
     * Returns the stored last-update string for the product table, or "" when no record exists.
     */
    private String getLastUpdateTime() {
        DataRecords syncState = syncStateDao.buildQuery("PRODUCT_TB");
        return syncState != null
                ? syncState.getLastupdatetime()
                : "";
    }

}
