/*
 * Opens local files in whatever app handles their type, and downloads attachments while adapting
 * the download library's callback to FileDownloadListener. openFile sends an ACTION_VIEW intent
 * carrying a file Uri and a MIME type looked up from the extension. If starting the activity
 * throws, it shows a long toast instead. downloadAttachment calls onStart synchronously, then the
 * async callback forwards failure, success and progress as a percentage.
 */
package com.talnodex.plugin.common.attachment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.lib.common.utils.FileDownloadUtils;
import com.talnodex.mgm.jdy.R;

import java.io.File;

/**
 * 附件打开器
 *
 */

public class AttachmentOpener {

    /**
     * 通过文件路径打开文件
     * @param activity
     * @param filepath
     */
    public void openFileByPath(Activity activity, String filepath) {
        openFile(activity, new File(filepath));
    }

    public static void openFile(Activity activity, File f) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // MimeTypeMap returns null for an unknown extension, so the intent may carry no type.
        String type = getMimeType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from startActivity, such as no app resolving the intent, is shown to
            // the user instead of propagating.
            Toast toast = Toast.makeText(activity, ResourceHelper.getString2(R.string.zanbuzhichidakaicileixingwenjian), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    //通过文件扩展名，获取mimetype
    private static String getMimeType(File f) {
        // The extension is the text after the last dot, lowercased: "Report.PDF" gives "pdf". A
        // name with no dot gives the whole lowercased name, because lastIndexOf returns -1.
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        /* 依扩展名的类型决定MimeType */
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    /**
     * onStart is called before the download is started. onSuccess reports savePath rather than
     * the callback's file, and onFailure gets only the response code as text.
     */
    public void downloadAttachment(String url, final String savePath, final FileDownloadListener listener) {
        listener.onStart();
        FileDownloadUtils.downloadToFileAsync(url, savePath, new FileDownloadUtils.DownloadCallback() {
            @Override
            public void onFailure(int respCode, Throwable e, File file) {
                // Only the response code is passed on; the Throwable and file are dropped.
                listener.onFailure(String.valueOf(respCode));
            }

            @Override
            public void onSuccess(int code, File file) {
                listener.onSuccess(savePath);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                // The percentage is truncated toward zero: 1023 of 1024 bytes gives 99, and 512 of
                // 2048 gives 25. A zero or negative total reports 0.
                int progress = (int) (totalBytes > 0 ? (((float) currentBytes / totalBytes) * 100) : 0);
                listener.onProgress(progress);
            }
        });
    }
}
