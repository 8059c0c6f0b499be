/*
 * Tells a web page whether a described attachment is already in the local cache. handle passes the
 * request's DownloadEntity to checkFileDownloaded, which asks AttachmentCache for the path built
 * from the file's md5 and name and replies with "1" if a file exists there and "0" if not.
 */
package com.talnodex.plugin.jsaction;

import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.handler.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge.JsCallback;
import com.talnodex.plugin.bridge.DownloadEntity;
import com.talnodex.plugin.bridge.DownloadWrapper;
import com.talnodex.plugin.view.file.AttachmentCache;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownloadHandler extends BaseJsHandler {

    public FileDownloadHandler(String actionName, WebViewFragment fragment) {
        super(actionName, fragment);
    }

    @Override
    protected void initCallback() {
        callback = new JsCallback<DownloadWrapper>(false) {
            @Override
            protected JSONObject handle(DownloadWrapper wrapper) {
                // A null wrapper only shows a toast, and the page gets no callback.
                if (wrapper == null) {
                    ToastUtils.showToast(fragment.getActivity(), "下载文件为空");
                } else {
                    checkFileDownloaded(wrapper.getParams());
                }
                return null;
            }
        };
    }

    /**
     * Public so other code can run the same check; it answers through the shared callback, so
     * initCallback must already have set it.
     */
    public void checkFileDownloaded(DownloadEntity info) {
        String filePath = AttachmentCache.getInstance().getFilePath(info.getFileInfo().getMd5(),
                info.getFileInfo().getFileName());

        JSONObject result = new JSONObject();
        try {
            // The existence check is made at call time, so a file written later is not reflected
            // in this answer.
            result.put("result", new File(filePath).exists() ? "1" : "0");
            callback.success(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
