package com.talnodex.location;

import android.content.Context;

import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.action.LocationAlertAction;
import com.talnodex.location.locators.HcLocation;
import com.ixnofen.api.LocationEventListener;
import com.ixnofen.soslocation.UploadStateManager;

/**
 * Counts consecutive failed fixes in UserInfo and reacts to the reported upload state.
 */
public class LocationCallback implements LocationEventListener {

    /**
     * 最近一次定位成功的时间
     */
    private long lastSuccessTime = System.currentTimeMillis();

    private Context context;
    public LocationCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onLocationResult(HcLocation location) {
        UserInfo userInfo = UserInfo.getUserInfo();
        // Status 3 counts as a failure. Any other status resets the counter to zero and records
        // the success time.
        if (location.getLocationStatus() == 3) {
            userInfo.setCountLocationFailedTimes(userInfo.getCountLocationFailedTimes() + 1);
        } else {
            lastSuccessTime = System.currentTimeMillis();
            userInfo.setCountLocationFailedTimes(0);
        }

        if (userInfo.getCountLocationFailedTimes() == 3) {
            long gap = System.currentTimeMillis() - lastSuccessTime;
        }
    }

    @Override
    public void onLocationSaved(HcLocation location, boolean locateResult) {

    }

    @Override
    public void onLocationReported(HcLocation location, boolean locateResult) {
        // The upload state is looked up by the current uid. State 3 adds the location alert
        // card.
        int state = UploadStateManager.getInstance(context).getUploadState(UserInfo.getUserInfo().getUid());
        if (state == 3) {
            LocationAlertAction.createLocationAlertCard();
        }

    }
}
