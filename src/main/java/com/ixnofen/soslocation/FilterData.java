/*
 * Gatekeeper between LocationTracker and the app's uploader: it takes the uploader from the
 * registered components and hands valid points to an UploadTask.
 */
package com.ixnofen.soslocation;

import android.content.Context;

import com.ixnofen.api.LocationComponents;
import com.ixnofen.location.LocationTracker;
import com.ixnofen.location.filter.LocationFilter;
import com.ixnofen.tracking.UploadTask;
import com.talnodex.location.locators.HcLocation;

/**
 * 只上传有效的定位点；无效的点和没有上传器时直接回调失败。
 */
public class FilterData {
    public FilterData(Context context) {
    }

    /**
     * @param localToServer true表示补传的离线点
     */
    public void upload(HcLocation location, UploadTask.Callback callback, boolean localToServer) {
        LocationComponents components = LocationTracker.getInstance().getComponents();
        // Failure is reported at once on the caller's thread, before any upload starts.
        if (components == null || !LocationFilter.isValidLocation(location)) {
            callback.onFailure(location);
            return;
        }
        // run() is invoked directly here instead of being handed to an executor.
        new UploadTask(components.getUploader(), location, callback, localToServer).run();
    }
}
