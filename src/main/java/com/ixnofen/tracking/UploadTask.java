/*
 * Wraps the upload of a single fix as a Runnable so it can be handed to an executor. Running it
 * passes the fix and the localToServer flag to LocationUploader and forwards the success or
 * failure, with the fix the uploader reports, to Callback.
 */
package com.ixnofen.tracking;

import com.ixnofen.api.LocationUploader;
import com.talnodex.location.locators.HcLocation;

/**
 * 用应用的上传器上传一个定位点，把结果交给Callback。
 */
public class UploadTask implements Runnable {
    private final LocationUploader uploader;
    private final HcLocation location;
    private final Callback callback;
    private final boolean localToServer;

    public UploadTask(LocationUploader uploader, HcLocation location, Callback callback, boolean localToServer) {
        this.uploader = uploader;
        this.location = location;
        this.callback = callback;
        this.localToServer = localToServer;
    }

    @Override
    public void run() {
        uploader.upload(location, new LocationUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(HcLocation uploaded) {
                callback.onSuccess(uploaded);
            }

            @Override
            public void onUploadFailure(HcLocation failed) {
                callback.onFailure(failed);
            }
        }, localToServer);
    }

    /**
     * Which thread calls these methods depends on the uploader, not on this class.
     */
    public interface Callback {
        void onSuccess(HcLocation location);

        void onFailure(HcLocation location);
    }
}
