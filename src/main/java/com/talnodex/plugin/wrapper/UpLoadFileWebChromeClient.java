/*
 * Routes WebView file-input requests to an in-app UploadDialog and returns the chosen files to the
 * page as file URIs. The openFileChooser overloads store a single-Uri callback, and
 * onShowFileChooser stores an array callback. Both open the dialog with request code 51. The host
 * must pass activity results to handleResult, which delivers the files or null. It then clears the
 * stored callback, so each request is answered once. Cancelling the dialog also answers the stored
 * callback with null.
 */
package com.talnodex.plugin.wrapper;

import static android.app.Activity.RESULT_OK;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NoProguard;
import com.talnodex.widget.dialogupload.UploadDialog;
import com.talnodex.widget.dialogupload.model.UploadConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理各种选择文件,并且 向webview 填充回调
 */
@NoProguard
public class UpLoadFileWebChromeClient extends WebChromeClient {

    /**
     * Supplies the activity that shows the dialog.
     */
    protected WebViewFragment host;
    /**
     * Pending single-Uri callback from an openFileChooser overload. It is null when nothing is
     * waiting.
     */
    private ValueCallback<Uri> uploadMessage;
    private static final int FILE_CHOOSER_RESULT_CODE = 51;//处理各种版本，返回回调数据。
    /**
     * Pending Uri[] callback from onShowFileChooser. When both callbacks are set, this one is
     * answered first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Cached dialog, rebuilt only when the requested selection count changes.
     */
    private UploadDialog uploadDialog;
    /**
     * Selection count the cached dialog was built with.
     */
    private int uploadDialogCount;

    public UpLoadFileWebChromeClient(WebViewFragment host) {
        this.host = host;
    }

    //可以被各种版本同时使用
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        openFileChooserActivity();
    }

    //可以被各种版本同时使用
    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        uploadMessage = uploadMsg;
        openFileChooserActivity();

    }

    @SuppressWarnings("unused")
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        // With a capture argument, selection is limited to one file. Every other entry point
        // allows Integer.MAX_VALUE.
        openFileChooserActivity(1);

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openFileChooserActivity();
        // Returning true tells WebView that this client will invoke filePathCallback itself.
        return true;
    }

    private void openFileChooserActivity(int imageCount) {
        // The dialog is built once per selection count and reused while the count stays the same.
        if (uploadDialog == null || uploadDialogCount != imageCount) {
            uploadDialogCount = imageCount;
            // The config starts with an empty list and carries the count and request code 51,
            // which handleResult checks.
            UploadConfig uploadConfig = new UploadConfig(new ArrayList<>(), imageCount, FILE_CHOOSER_RESULT_CODE);
            uploadDialog = new UploadDialog(host, uploadConfig, false);
            uploadDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (uploadMessageAboveL != null) {
                        // Answering with null releases the page's pending request, so the chooser
                        // can be opened again later.
                        uploadMessageAboveL.onReceiveValue(null);
                        uploadMessageAboveL = null;
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }
            });
        }
        // Falls back to getHostActivity when the fragment is not attached to an activity.
        uploadDialog.show(host.getActivity() == null ? host.getHostActivity() : host.getActivity());

    }

    private void openFileChooserActivity() {
        openFileChooserActivity(Integer.MAX_VALUE);
    }

    public void handleResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 51 with RESULT_OK delivers files. Every other result answers the
        // pending callback with null.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && resultCode == RESULT_OK) {
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            if (uploadMessageAboveL != null) {
                // 兼容5.0以后，如果想采用版本判断，请使用Build.VERSION.SDK_INT
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                List<String> resultList = UploadDialog.getResultPaths(intent);
                // The single-Uri callback gets only the first chosen path, or null when the list
                // is empty.
                Uri uri = CollectionUtils.isEmpty(resultList) ? null : Uri.fromFile(new File(resultList.get(0)));
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        } else {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            uploadMessageAboveL.onReceiveValue(null);
            return;
        }
        // Stays null when the intent is null, so the callback receives null.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                List<String> resultPaths = UploadDialog.getResultPaths(intent);
                // An empty selection is answered with null and the callback is cleared.
                if (CollectionUtils.isEmpty(resultPaths)) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                    return;
                }
                // Each path becomes one file URI, in the order UploadDialog returned them.
                results = new Uri[resultPaths.size()];
                for (int i = 0; i < resultPaths.size(); i++) {
                    results[i] = Uri.fromFile(new File(resultPaths.get(i)));
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Cleared so a later result cannot answer a request that is already finished.
        uploadMessageAboveL = null;
    }
}
