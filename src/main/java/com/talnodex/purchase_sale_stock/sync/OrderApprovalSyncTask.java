/*
 * Gets a Boolean through CommodityRemoteRepository.canDelete and stores it as
 * ApprovalSetting.approvalOpened, in JSON, under the key that
 * PurchaseSaleCache.getOrderApprovalConfig reads. Unlike the HTTP-based tasks, setFinished(true)
 * is called inside each callback and in the catch block rather than after the call. The task
 * therefore counts as finished only once the repository calls back or the call throws.
 */
package com.talnodex.purchase_sale_stock.sync;

import com.google.gson.Gson;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.commodity.api.CommodityRemoteRepository;
import com.talnodex.commodity.entity.ApprovalSetting;
import com.talnodex.log.Logs;
import com.talnodex.sync.SyncTask;
import com.talnodex.util.PreferenceHelper;

/**
 * 描述：判断是否开启订单流程审核
 */
public class OrderApprovalSyncTask extends SyncTask{

    /**
     * Each task instance creates its own repository, which sync() uses for its one request.
     */
    private CommodityRemoteRepository approvalClient = new CommodityRemoteRepository();

    public OrderApprovalSyncTask(String name) {
        super(name);
    }
    public void sync(){
        try {
            approvalClient.canDelete(new DataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ApprovalSetting settings = new ApprovalSetting();
                    // A null result counts as false and is still stored, so it overwrites an
                    // earlier stored true.
                    boolean approvalOpened = false;
                    if(result != null){
                        approvalOpened = result.booleanValue();
                    }
                    settings.setApprovalOpened(approvalOpened);
                    String finalDataStr = new Gson().toJson(settings);
                    // The stored JSON holds only the approvalOpened flag set on the fresh
                    // ApprovalSetting.
                    PreferenceHelper.getSessionPrefs().edit().putString("OrderApprovalConfigTask1", finalDataStr).apply();
                    Logs.info("OrderApprovalConfigTask", "同步进销存-订单核准成功！");
                    // Finished is set only after the preference write, so anything waiting on the
                    // flag sees the new value.
                    setFinished(true);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Logs.info("OrderApprovalConfigTask", "同步进销存-订单核准出错！" + errorMessage);
                    // A failure marks the task done without touching the preferences, so the last
                    // stored setting stays in effect.
                    setFinished(true);
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
            Logs.info("OrderApprovalConfigTask", "同步进销存-订单流程出错！");
            // This covers an exception thrown while starting the call, when neither callback would
            // run.
            setFinished(true);
        }
    }
    @Override
    public void run() {
        sync();
    }
}
