/*
 * Reacts to the two location-permission request actions by logging a permission-needed message and
 * showing a long toast asking the user to check the app's location permission. A null intent and
 * any other action are ignored.
 */
package com.talnodex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.ResourceHelper;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;

public class LocationBroadcastReceiver extends BroadcastReceiver {
    private String tag = "UpgradeBrocastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent!=null){
            String action = intent.getAction();
            // Either action gets the same log entry and toast.
            if(action.equals("com.talnodex.location.requireGpsPermission")||
                    action.equals("com.talnodex.location.requireNetworkLocationPermission")){
                String message = ResourceHelper.getString2(R.string.xuyaodingweiquanxian);
                Logs.error(tag,message);
                ToastUtil.showLongToast(context, ResourceHelper.getString2(R.string.qingjianchayingyongdedingweiquanxian));

            }
        }
    }

}
