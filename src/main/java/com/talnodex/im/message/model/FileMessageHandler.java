/*
 * Opens local files with a viewer chosen by the system and downloads the file attached to a
 * message. openFile sends an ACTION_VIEW intent with a file URI and a MIME type guessed from the
 * file. A download takes its target path and source URL from FileMessageModel and forwards
 * progress and errors to the listener.
 */
package com.talnodex.im.message.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.im.message.callback.FileDownloadListener;
import com.talnodex.im.message.model.helper.FileMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.FileDownloader;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.FileUtils;

import java.io.File;

/**
 * UI 耦合 {@link MessageModel}
 */
public class FileMessageHandler extends MessageModel {
    public void openFileByPath(Activity activity, String path) {
        openFile(activity, new File(path));
    }

    /**
     * If no activity can take the intent, or starting it fails, the exception is printed and a
     * long toast shows the "cannot open this type" string.
     */
    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = FileUtils.getMIMEType(file);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, ResourceHelper.getString2(R.string.zanbuzhichidakaicileixingwenjian), Toast.LENGTH_LONG).show();
        }
    }

    public void downloadFile(Context context, final MessageInfo message, final FileDownloadListener callback){
        // onStart fires before the paths are resolved, so the listener hears about the start even
        // if the calls below throw.
        callback.onStart();
        final String localPath = FileMessageModel.getInstance().getLocalPath2(message);
        String remoteUrl = FileMessageModel.getInstance().getRemoteUrl(message);
        FileDownloader.downloadFile(context, remoteUrl, localPath, null, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The message is marked as downloaded before the listener gets the local path.
                FileMessageModel.getInstance().markResourceDownloaded(message, true);
                callback.onSuccess(localPath);
            }

            @Override
            public void onError(int i, String s) {
                callback.onFailure(s);
            }

            @Override
            public void onProgress(int i, String s) {
                callback.onProgress(i);
            }
        }) ;
    }
}
