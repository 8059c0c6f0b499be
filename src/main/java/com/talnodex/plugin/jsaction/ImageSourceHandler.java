/*
 * Serves a photo request whose parameters say whether the camera, the gallery or both may be used.
 * When both are allowed it requests camera permission and then lets the user pick a source in a
 * dialog; with a single source it opens that source directly, without a permission request here.
 * Results come back to onActivityResult under request codes 40 (camera) and 41 (gallery).
 * processImages then copies and compresses each image on a background thread, stamping it when
 * watermarkMode is 1. Instead of uploading, it answers the page with a JSON list that describes
 * each local file and its remote key.
 */
package com.talnodex.plugin.jsaction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.talnodex.plugin.bridge.PhotoSelectParams;
import com.talnodex.plugin.watermark.WatermarkUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FileUtils2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片来源选择器
 * 拍照上传 |  选择图片上传
 */
public class ImageSourceHandler extends LocationBaseHandler {

    // 为 1 时给图片加水印
    int watermarkMode;


    /**
     * Customer name from the request, used as watermark text for both sources.
     */
    String customerName;


    public ImageSourceHandler(String bridgeName, WebViewFragment fragment) {
        super(bridgeName, fragment);
    }


    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<PhotoSelectParams>(false) {
            @Override
            protected JSONObject handle(final PhotoSelectParams params) {
                // Both fields are stored before any screen opens, because processImages reads them
                // later on a worker thread.
                watermarkMode = params.isMark;
                customerName = params.customerName;
                // If neither source is allowed, no branch runs: nothing opens and the callback is
                // not answered.
                if (params.isSourceFromGallery() && params.isSourceFromCamera()) {
                    PermissionHelper.requestPermissionsInFragment(fragment.getFragmentManager(), com.yanzhenjie.permission.Permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions) {
                            showSourceDialog(params.size);
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions) {
                            Toast.makeText(fragment.getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                            callback.error("ERROR_USER_CANCELLED");
                        }
                    }, "camera_tag");
                } else if (params.isSourceFromCamera()) {
                    watermarkMode = params.isMark;
                    // With the camera as the only source, the camera starts without a permission
                    // request in this class.
                    openCamera(params.size);
                } else if (params.isSourceFromGallery()) {
                    openGallery(params.size);
                }
                return null;
            }
        };
    }


    /**
     * Two-choice dialog: index 0 opens the camera and any other index the gallery. It cannot be
     * closed by back or an outside tap; the negative button reports ERROR_USER_CANCELLED.
     */
    final void showSourceDialog(final int count) {
        new AlertDialog.Builder(fragment.getActivity()).setTitle(ResourceHelper.getString(R.string.xuanzetupianlaiyuan)).setCancelable(false)
                .setSingleChoiceItems(new String[]{ResourceHelper.getString(R.string.paizhaoshangchuan), ResourceHelper.getString(R.string.xuanzetupianshangchuan)},
                        -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A single-choice list does not close the dialog by itself, so it
                                // is dismissed before the next screen opens.
                                dialog.dismiss();
                                if (which == 0) {
                                    openCamera(count);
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


    public void openGallery(int count) {
        // Request code 41 matches the gallery branch of onActivityResult. The first flag passed to
        // the picker is true here, where the camera-and-gallery handler passes false.
        ImageSelectorActivity.start(fragment, 41, count, true, false, null);
    }


    final void openCamera(int count) {
        Intent intent = new Intent(fragment.getActivity(), ContinuousCameraActivity.class);
        intent.putExtra("count", Integer.valueOf(count));
        intent.putExtra("ismark", 0);
        // Request code 40 matches the camera branch of onActivityResult.
        fragment.startActivityForResult(intent, 40);
    }


    /**
     * Other request codes are ignored. In either branch a null Intent is reported as
     * ERROR_USER_CANCELLED, and resultCode is not checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 40) {
            if (data != null) {
                processImages(data.getStringArrayListExtra("resultlist"), true);
            } else {
                callback.error("ERROR_USER_CANCELLED");
            }
        } else if (requestCode == 41) {
            if (data != null) {
                processImages(Arrays.asList(data.getExtras().getStringArray("all_path")), false);
            } else {
                callback.error("ERROR_USER_CANCELLED");
            }
        }
    }


    /**
     * Each image is copied to a fresh per-user file, the camera original is deleted and the copy
     * compressed. In mode 1 the copy is also watermarked: camera photos with address, customer
     * name, longitude and latitude, gallery images with the customer name only. Each kept file
     * becomes an object with filePath, fileName, fileType "image" and a remoteUrl built by
     * buildImageKey from the file name. The whole array goes to the page under data.
     */
    private void processImages(final List<String> paths, final boolean fromCamera) {
        fragment.showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Resolved once before the loop, so every camera watermark in this batch uses the
                // same address and coordinates.
                determineLocation();
                JSONArray array = new JSONArray();
                for (String path : paths) {
                    String dest = CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), "");
                    FileUtils2.copyFile(path, dest);
                    if (fromCamera) {
                        new File(path).delete();
                    }
                    CommonUtils.compressImageIfNeeded(dest);
                    if (watermarkMode == 1) {
                        if (fromCamera) {
                            WatermarkUtils.addWatermark(dest, getAddress(), customerName, getLongitude(), getLatitude());
                        } else {
                            WatermarkUtils.addGalleryWatermark(dest, customerName);
                        }
                        if (TextUtils.isEmpty(dest)) continue;
                    }
                    File image = new File(dest);
                    JSONObject o = new JSONObject();

                    try {
                        o.put("filePath", dest);
                        o.put("fileName", image.getName());
                        o.put("fileType", "image");
                        o.put("remoteUrl", CommonUtils.buildImageKey(image.getName()));
                        array.put(o);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                JSONObject r = new JSONObject();
                try {
                    r.put("data", array);
                    // The answer is sent directly from the worker thread; no upload takes place in
                    // this handler.
                    callback.success(r);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached only if the outer object cannot be built; the page then gets
                    // ERROR_USER_CANCELLED.
                    callback.error("ERROR_USER_CANCELLED");
                }
                fragment.dismissProgressDialog();
            }
        });
    }

}
