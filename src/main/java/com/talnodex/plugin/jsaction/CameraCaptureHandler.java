/*
 * Lets the page take photos with the camera only, then uploads them. When the bridge callback runs
 * it stores the request parameters and asks for camera permission. On grant it starts the
 * continuous camera screen under request code 50; on denial it shows a toast and reports
 * ERROR_USER_CANCELLED. The returned photo paths reach processImages through onActivityResult. On
 * a background thread that method copies, compresses and optionally watermarks each photo, then
 * starts the upload of the finished list on the main thread with the same callback, which carries
 * the page's answer.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.base.ThreadPools;
import com.talnodex.camera.ContinuousCameraActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.WaterMarkImageParams;
import com.talnodex.plugin.watermark.WatermarkUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片来源选择器 强制为拍照方式
 */
public class CameraCaptureHandler extends LocationBaseHandler {

    /**
     * Parameters of the request in progress. They are written in handle and read later on the
     * worker thread by processImages, so a second request that arrives before the first result
     * overwrites them.
     */
    WaterMarkImageParams pendingParams;


    public CameraCaptureHandler(String bridgeName, WebViewFragment fragment) {
        super(bridgeName, fragment);
    }


    @Override
    protected void initCallback() {
        // handle returns null; the answer reaches the page later, through callback.error or
        // through the upload that receives this callback.
        callback = new JsBridge.JsCallback<WaterMarkImageParams>(false) {
            @Override
            protected JSONObject handle(final WaterMarkImageParams params) {
                pendingParams = params;
                PermissionHelper.requestPermissionsInFragment(fragment.getFragmentManager(), com.yanzhenjie.permission.Permission.CAMERA, new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        Intent intent = new Intent(fragment.getActivity(), ContinuousCameraActivity.class);
                        // ismark is fixed at 0; any watermark is added afterwards in processImages
                        // when the request asks for one.
                        intent.putExtra("count", params.size);
                        intent.putExtra("ismark", 0);
                        // Request code 50 is the value onActivityResult checks for.
                        fragment.startActivityForResult(intent, 50);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions) {
                        Toast.makeText(fragment.getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                        callback.error("ERROR_USER_CANCELLED");
                    }
                }, "camera_tag");
                return null;
            }
        };
    }


    /**
     * Every other request code is ignored. A null Intent, as when the camera screen returns no
     * data, is reported as ERROR_USER_CANCELLED; resultCode is not checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50) {
            if (data != null) {
                // The resultlist extra holds the captured photo paths; true marks them as camera
                // files, so the originals are deleted after copying.
                processImages(data.getStringArrayListExtra("resultlist"), true);
            } else {
                callback.error("ERROR_USER_CANCELLED");
            }
        }
    }


    /**
     * For each source path it creates a new file name for the current user and copies the image
     * there. It deletes the source, compresses the copy if needed and, when the request wants a
     * watermark, stamps the resolved address and the request text on it. The destinations are
     * collected in order and handed to the upload.
     */
    private void processImages(final List<String> paths, final boolean fromCamera) {
        fragment.showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs once before the loop, so getAddress has a value for every photo's
                // watermark.
                determineLocation();
                final ArrayList<String> result = new ArrayList<>();
                for (String path : paths) {
                    String dest = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "");
                    FileUtils2.copyFile(path, dest);
                    if (fromCamera) {
                        // Only the camera original is removed; the copy at dest is what gets
                        // uploaded.
                        new File(path).delete();
                    }
                    CommonUtils.compressImageIfNeeded(dest);
                    if (pendingParams.needWaterMark()) {
                        WatermarkUtils.addLocationWatermark(dest, getAddress(), pendingParams.text);
                        if (TextUtils.isEmpty(dest)) continue;
                    }
                    result.add(dest);
                }
                // 上传需在主线程发起
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.uploadImageListWithCallback(result, callback);
                    }
                });

                // Runs right after the upload is posted, so it can run before the upload has
                // started on the main thread.
                fragment.dismissProgressDialog();
            }
        });
    }

}
