/*
 * Gets the order flow as a PurchaseChargebackList through CommerceApiProxy.getUnit and stores it
 * as JSON under the key that PurchaseSaleCache.getOrderFlowConfig reads. setFinished(true) is
 * called in each callback and in the catch block rather than after the call. The task is therefore
 * done only once a callback arrives or starting the call throws. A null success result or a
 * failure leaves the old stored flow.
 */
package com.talnodex.purchase_sale_stock.sync;

import com.google.gson.Gson;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.api.CommerceApi;
import com.talnodex.commodity.api.CommerceApiProxy;
import com.talnodex.commodity.entity.PurchaseChargebackList;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

/**
 * 描述：订单流程
 * 同步最新的订单流程信息，使用PurchaseChargebackList
 */
public class OrderFlowSyncTask extends SyncTask{
    /**
     * The field is typed as the CommerceApi interface, with CommerceApiProxy as the instance used
     * for the request.
     */
    private CommerceApi flowClient = new CommerceApiProxy();
    public OrderFlowSyncTask(String name) {
        super(name);
    }
    public void sync(){
        try {
            flowClient.getUnit(new DataCallback<PurchaseChargebackList>() {
                @Override
                public void onSuccess(PurchaseChargebackList result) {
                    // A null result skips the write but still falls through to setFinished.
                    if(result != null){
                        String configStr = new Gson().toJson(result);
                        //保存订单流程到缓存中
                        PreferenceHelper.getSessionPrefs().edit().putString("orderflowconfigtaskkey1", configStr).apply();
                        Logs.info("OrderFlowConfigTask", "同步进销存-订单流程成功！");
                    }
                    setFinished(true);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logs.info("OrderFlowConfigTask", "同步进销存-订单流程出错！" + errorMessage);
                    // Only the message is appended to the log; errorCode is dropped and the stored
                    // flow is unchanged.
                    setFinished(true);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            Logs.info("OrderFlowConfigTask", "同步进销存-订单流程出错！");
            // This covers a throw before any callback could run, so the task still ends.
            setFinished(true);
        }
    }
    @Override
    public void run() {
        sync();
    }
}
