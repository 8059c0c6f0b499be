/*
 * FilterData passes this uploader to UploadTask; a success leads LocationTracker to delete the
 * point's offline row.
 */
package com.ixnofen.api;

import com.talnodex.location.locators.HcLocation;

/**
 * 把定位点上传到服务器。
 */
public interface LocationUploader {
    /**
     * @param localToServer true表示补传的离线点
     */
    void upload(HcLocation location, UploadCallback callback, boolean localToServer);

    interface UploadCallback {
        void onUploadSuccess(HcLocation location);

        void onUploadFailure(HcLocation location);
    }
}
