/*
 * Opens a file in a native preview screen when a web page asks. When the user comes back, it tells
 * the page whether the file is present in the local attachment cache. handle stores the requested
 * entity in attachedFile before it starts the screen with request code 52. handleResult relies on
 * that stored entity when the screen returns. That is why the two calls must come in that order.
 */
package com.talnodex.plugin.jsaction;

import android.content.Intent;

import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.bridge.DownloadEntity;
import com.talnodex.plugin.bridge.DownloadWrapper;
import com.talnodex.plugin.view.acitivity.FileAttachDetailActivity;
import com.talnodex.plugin.view.file.AttachmentCache;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 文件控件
 */

public class FileAttachAction extends BaseJsHandler {
    /**
     * Set in handle and read in handleResult. It holds only the most recent request, so a second
     * open replaces the first.
     */
    private DownloadEntity attachedFile;//已下载待预览的文件
    public FileAttachAction(String paramType, WebViewFragment fragment) {
        super(paramType, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsBridge.JsCallback<DownloadWrapper>(false) {
            @Override
            protected JSONObject handle(DownloadWrapper data) {
                // A null request shows a toast and sends no reply to the page.
                if (data == null) {
                    ToastUtils.showToast(fragment.getActivity(), "下载文件为空");
                } else {
                    attachedFile = data.getParams();//记录最新下载文件，当查看文件界面后退，根据本文件字段检测文件是否存在
                    Intent intent = new Intent(fragment.getActivity(), FileAttachDetailActivity.class);
                    intent.putExtra("DOWNLOAD_ENTITY", data.getParams());
                    // Request code 52 must match the check in handleResult. The entity also goes
                    // to the screen under the "DOWNLOAD_ENTITY" extra.
                    fragment.startActivityForResult(intent, 52);
                }
                return null;
            }
        };
    }

    /**
     * resultCode and the Intent are ignored. Any return from request 52 triggers the cache check,
     * whether or not the user did anything.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 52) {
            checkFileExists(attachedFile);
        }
    }
    /**
     * 检查文件是否存在并将结果回传给h5
     */
    public void checkFileExists(DownloadEntity fileEntity) {
        // The cache path is built from the file's md5 and file name, so the check finds only files
        // stored under that same pair.
        String filePath = AttachmentCache.getInstance().getFilePath(fileEntity.getFileInfo().getMd5(), fileEntity.getFileInfo().getFileName());
        File tempFile = new File(filePath);
        JSONObject jSONObject = new JSONObject();
        try {
            // The reply is {"result": "1"} when the file exists on disk and {"result": "0"} when
            // it does not.
            callback.success(jSONObject.put("result", tempFile.exists() ? "1" : "0"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
