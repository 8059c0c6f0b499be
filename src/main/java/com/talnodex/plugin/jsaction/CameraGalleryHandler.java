/*
 * Lets the page get photos from the camera or from the gallery, with the user choosing the source
 * in a dialog. The bridge callback stores the parameters and requests camera permission before
 * either source is offered. On grant it shows the source dialog with params.size as the count.
 * Camera results return under request code 48 and gallery results under 49. Both go through
 * onActivityResult to processImages, which copies, compresses and optionally watermarks each file
 * on a background thread, then uploads the list on the main thread with the same callback. A
 * cancel or a denied permission reports ERROR_USER_CANCELLED.
 */
package com.talnodex.plugin.jsaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.camera.ContinuousCameraActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.picselect.ImageSelectorActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.WaterMarkImageParams;
import com.talnodex.plugin.watermark.WatermarkUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片来源选择器 拍照 图库
 */
public class CameraGalleryHandler extends LocationBaseHandler {

    /**
     * Parameters of the current request. They are written in handle and read on the worker thread
     * in processImages, which checks them for null first.
     */
    WaterMarkImageParams pendingParams;


    public CameraGalleryHandler(String bridgeName, WebViewFragment fragment) {
        super(bridgeName, fragment);
    }


    @Override
    protected void initCallback() {
        // handle returns null; the page is answered later, through callback.error or through the
        // upload that receives this callback.
        callback = new JsBridge.JsCallback<WaterMarkImageParams>(false) {
            @Override
            protected JSONObject handle(final WaterMarkImageParams params) {
                pendingParams = params;
                PermissionHelper.requestPermissionsInFragment(fragment.getFragmentManager(), com.yanzhenjie.permission.Permission.CAMERA, new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        // Permission is asked before the dialog, so choosing the gallery also
                        // requires camera permission.
                        showSourceDialog(params.size);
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
     * Nothing is preselected (-1), and setCancelable(false) stops back or an outside tap from
     * closing the dialog. The user must pick an item or press the negative button, which reports
     * ERROR_USER_CANCELLED. Index 0 opens the camera; any other index opens the gallery.
     */
    final void showSourceDialog(final int count) {
        new AlertDialog.Builder(fragment.getActivity()).setTitle(ResourceHelper.getString(R.string.xuanzetupianlaiyuan)).setCancelable(false)
                .setSingleChoiceItems(new String[]{ResourceHelper.getString(R.string.paizhaoshangchuan), ResourceHelper.getString(R.string.xuanzetupianshangchuan)},
                        -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A single-choice list does not close the dialog on a tap, so it
                                // is dismissed here before the next screen opens.
                                dialog.dismiss();
                                if (which == 0) {
                                    startCamera(count);
                                } else {
                                    openGallery(count);
                                }
                            }
                        })
                .setNegativeButton(ResourceHelper.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.error("ERROR_USER_CANCELLED");
                    }
                }).show();
    }


    /**
     * Request code 49 must match the gallery branch of onActivityResult; count is passed on to the
     * picker.
     */
    public void openGallery(int count) {
        ImageSelectorActivity.start(fragment, 49, count, false, false, null);
    }



    private void startCamera(int count) {
        Intent intent = new Intent(fragment.getActivity(), ContinuousCameraActivity.class);
        intent.putExtra("count", Integer.valueOf(count));
        intent.putExtra("ismark", 0);
        // Request code 48 matches the camera branch of onActivityResult; ismark stays 0 because
        // watermarking happens in processImages.
        fragment.startActivityForResult(intent, 48);
    }


    /**
     * Request code 48 is the camera and 49 the gallery; anything else is ignored. In either branch
     * a null Intent counts as cancellation, and resultCode is not checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 48) {
            if (data != null) {
                processImages(data.getStringArrayListExtra("resultlist"), true);
            } else {
                callback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 49) {
            if (data != null) {
                // The picker returns its choices as a String array under all_path in the extras.
                // They are passed with fromCamera false, so the originals are kept.
                processImages(Arrays.asList(data.getExtras().getStringArray("all_path")), false);
            } else {
                callback.error("ERROR_USER_CANCELLED");
            }
        }
    }


    /**
     * Same pipeline as the camera-only handler, with two watermark styles. Camera photos get the
     * location watermark with the resolved address and the request text; gallery images get
     * addGalleryWatermark with the text only.
     */
    private void processImages(final List<String> paths, final boolean fromCamera) {
        fragment.showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Called for gallery images too, although their watermark does not use the
                // address.
                determineLocation();
                final ArrayList<String> result = new ArrayList<>();
                for (String path : paths) {
                    String dest = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "");
                    FileUtils2.copyFile(path, dest);
                    if (fromCamera) {
                        // Only camera captures are deleted; gallery files are left where they are.
                        new File(path).delete();
                    }
                    CommonUtils.compressImageIfNeeded(dest);
                    if (pendingParams != null && pendingParams.needWaterMark()) {
                        if (fromCamera) {
                            WatermarkUtils.addLocationWatermark(dest, getAddress(), pendingParams.text);
                        } else {
                            WatermarkUtils.addGalleryWatermark(dest, pendingParams.text);
                        }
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

                // Runs right after the upload is posted, so it can run before the upload starts on
                // the main thread.
                fragment.dismissProgressDialog();
            }
        });
    }

}
