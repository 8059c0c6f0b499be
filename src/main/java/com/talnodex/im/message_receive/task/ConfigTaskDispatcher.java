/*
 * Parses a JSON config message and starts the sync task matched by its "key" field, one of three
 * known keys. Empty input and unknown keys do nothing. A parse failure or a non-string key makes
 * the code throw, which the catch turns into a printed stack trace.
 */
package com.talnodex.im.message_receive.task;

import android.text.TextUtils;

import com.talnodex.purchase_sale_stock.sync.OrderApprovalSyncTask;
import com.talnodex.purchase_sale_stock.sync.WarehouseSettingsSyncTask;
import com.talnodex.userdefined.daily.DailyEditSyncTask;
import com.talnodex.util.json.JsonObject2;

public class ConfigTaskDispatcher {

    public static void handleConfigMessage(String message)
    {
        if (TextUtils.isEmpty(message))
            return;
        try {
            JsonObject2 configMessage = new JsonObject2(message);
            // A non-string value for "key" makes this cast throw ClassCastException, and the catch
            // below absorbs it.
            String key = (String) configMessage.getValue("key");
            if (TextUtils.equals("GLOBAL_PSI_ORDER_APPROVAL_SET", key))
            {
                OrderApprovalSyncTask configTask = new OrderApprovalSyncTask("OrderApprovalConfigTask");
                configTask.sync();
            }
            else if (TextUtils.equals("GLOBAL_PSI_WAREHOUSE_SET", key))
            {
                WarehouseSettingsSyncTask task = new WarehouseSettingsSyncTask("WarehouseSettingsTask");
                task.sync();
            }
            else if(TextUtils.equals("DailyEditSyncTask1", key)){
                DailyEditSyncTask task = new DailyEditSyncTask("DailyEditSyncTask");
                // This task is started with execute(), unlike the two above, which use sync().
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
