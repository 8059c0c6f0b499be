/*
 * Gives a message view a display width based on its duration, and saves a message's media file
 * locally in the background. Both save methods ask the VoiceMessageModel helper for the existing
 * local path. Only when the inherited isFileExists check fails do they build a new path from the
 * remote URL and message id and pass both to FileDownloader. The two width methods share one
 * linear formula over the screen width: the EMMessage variant writes the view's layout width,
 * while the MessageInfo variant sets a minimum width.
 */
package com.talnodex.im.message.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.base.ThreadPools;
import com.talnodex.im.message.model.helper.VoiceMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.utils.FileDownloader;
import com.talnodex.util.CommonUtils;
import com.hyphenate.chat.EMMessage;

public class ImageMessageModel extends MessageModel {

    /**
     * Durations above this many seconds skip the formula and get the maximum width ratio; at
     * exactly 60 the formula also reaches the maximum.
     */
    protected static final int MAX_VOICE_LENGTH_SHOW = 60; //超过该时长（秒）的语音按最大宽度显示

    public void saveImageFromMessage(final Context context, final EMMessage msg) {
        // The file check and download run on a cached thread pool, off the calling thread, and the
        // caller gets no result or completion signal.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String localPath = VoiceMessageModel.getInstance().getLocalPath2(msg);
                boolean isExists = isFileExists(localPath);
                if (!isExists) {
                    String remoteUrl = VoiceMessageModel.getInstance().getRemoteUrl(msg);
                    String localFilePath = VoiceMessageModel.getInstance().generateVoiceLocalPath(remoteUrl, msg.getMsgId());
                    FileDownloader.downloadFile(context, remoteUrl, localFilePath);
                }
            }
        });
    }

    public void saveImageFromInfo(final Context context, final MessageInfo msg) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String localPath = VoiceMessageModel.getInstance().getLocalPath2(msg);
                boolean isExists = isFileExists(localPath);
                if (!isExists) {
                    String remoteUrl = VoiceMessageModel.getInstance().getRemoteUrl(msg);
                    String localFilePath = VoiceMessageModel.getInstance().generateVoiceLocalPath(remoteUrl, msg.getMsgId());
                    FileDownloader.downloadFile(context, remoteUrl, localFilePath);
                }
            }
        });
    }

    /**
     * 根据语音时长调整显示的宽度
     */
    public void adjustImageWidthFromMessage(Context context, View v, EMMessage message) {
        // Only ImageView targets whose message matches type code "3" are resized; any other view
        // or type is left untouched.
        if (v instanceof ImageView && MessageTypeResolver.getInstance().matchesMessageType(message, "3")) {
            int duration = VoiceMessageModel.getInstance().getDuration(message);
            float mMaxWidth = 0.625f; //图片最大宽度，乘以屏幕宽度
            float mMinWidth = 0.2f;   //图片最小宽度，乘以屏幕宽度

            float widthRatio = mMaxWidth;
            if (duration <= ImageMessageModel.MAX_VOICE_LENGTH_SHOW) {
                // Linear interpolation from 0.2 to 0.625 of the screen width. For example, 30 s
                // gives 0.2 + 0.425 × 30 / 60 = 0.4125, and on a 1080 px screen that is 445 px
                // after truncation. 0 s gives 0.2.
                widthRatio = mMinWidth + (widthRatio - mMinWidth) * duration / MAX_VOICE_LENGTH_SHOW;
            }
            // Index 0 of getScreenSize is used as the screen width, and the int cast drops the
            // fraction.
            int width = (int) (CommonUtils.getScreenSize(context)[0] * widthRatio);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // If the view has no layout params yet, the computed width is not applied.
            if (layoutParams != null)
                layoutParams.width = width;
        }
    }

    /**
     * 根据语音时长调整显示的宽度
     */
    public void adjustImageWidthFromInfo(Context context, View v, MessageInfo message) {
        if (v instanceof ImageView && MessageTypeResolver.getInstance().matchesType(message, "3")) {
            int duration = VoiceMessageModel.getInstance().getDuration(message);
            float mMaxWidth = 0.625f; //图片最大宽度，乘以屏幕宽度
            float mMinWidth = 0.2f;   //图片最小宽度，乘以屏幕宽度
            float widthRatio = mMaxWidth;
            if (duration <= ImageMessageModel.MAX_VOICE_LENGTH_SHOW) {
                widthRatio = mMinWidth + (widthRatio - mMinWidth) * duration / MAX_VOICE_LENGTH_SHOW;
            }
            int width = (int) (CommonUtils.getScreenSize(context)[0] * widthRatio);
            // Unlike the EMMessage variant, this only sets a lower bound, so the view's content
            // can still make it wider.
            v.setMinimumWidth(width);
        }
    }

}
