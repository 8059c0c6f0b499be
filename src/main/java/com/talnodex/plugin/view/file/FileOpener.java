/*
 * Opens a local file in another app and downloads files with progress reporting. openFile sends an
 * ACTION_VIEW intent typed from the file extension, and shows a toast if no app can take it.
 * downloadFile calls onStart on the listener synchronously, then passes the async utility's
 * callbacks on as a status-code string, the requested path, or a whole-number percent.
 */
package com.talnodex.plugin.view.file;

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

public class FileOpener {
    public void openFile(Activity activity, String path) {
        // The instance overload only wraps the path in a File and calls the static overload.
        openFile(activity, new File(path));
    }

    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent();
        //设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        String type = getMimeType(file);
        //设置intent的data和Type属性。
        intent.setDataAndType( Uri.fromFile(file), type);
        //跳转
        try {
            // Any exception from startActivity, such as no app matching the type, is caught. A
            // long toast replaces the launch.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(activity, ResourceHelper.getString2(R.string.zanbuzhichidakaicileixingwenjian), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    //根据文件后缀名获得对应的MIME类型。
    public static String getMimeType(File file) {
        // Takes the text after the last dot and lowercases it, so "Report.PDF" gives "pdf". With
        // no dot, lastIndexOf returns -1 and the whole name is used.
        String name = file.getName();
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();

        // Returns null for an extension MimeTypeMap does not know. openFile then sets a null type
        // on the intent.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    public void downloadFile(String fileLink, final String filePath, final FileDownloadListener listener) {
        // onStart runs on the caller's thread before the download starts.
        listener.onStart();
        FileDownloadUtils.downloadToFileAsync(fileLink, filePath, new FileDownloadUtils.DownloadCallback() {
            @Override
            public void onFailure(int statusCode, Throwable t, File file) {
                // Only the status code reaches the listener, as a string. The Throwable and the
                // file are dropped.
                listener.onFailure(String.valueOf(statusCode));//请求失败;
            }

            // Reports the filePath the caller passed in, not the path of the File in the callback.
            @Override
            public void onSuccess(int statusCode, File file) {
                //下载成功
                listener.onSuccess(filePath);
            }

            // The percent is truncated, so 512 of 2048 bytes gives 25. A total of zero or less
            // gives 0 instead of dividing by zero.
            @Override
            public void onProgress(long current, long total) {
                //下载中;
                int progress = (int) (total > 0 ? Float.valueOf(current).floatValue() / Float.valueOf(total).floatValue() * 100 : 0);
                listener.onProgress(progress);
            }
        });
    }
}
