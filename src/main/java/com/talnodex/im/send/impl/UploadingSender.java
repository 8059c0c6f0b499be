/*
 * Sends EMMessages that may carry local media. Files are uploaded first and their remote URLs
 * written into the message's MessageInfo; only then is the message sent through PushMessageSender.
 * State lives in three places: the EMMessage status and progress, the shared message cache, and
 * the callback registered in the callback cache. The message is saved locally at each state
 * change. Cache membership ties the steps together: notifyStart adds the message, success and
 * failure remove it, and every later step does nothing once it is absent.
 */
package com.talnodex.im.send.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.send.api.MessageStatusListener;
import com.talnodex.im.send.api.UploadHelper;
import com.talnodex.im.send.cache.MessageCacheManager;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.log.Logs;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadingSender implements MessageStatusListener {

    private static final String TAG = UploadingSender.class.getSimpleName();
    UploadDelegate uploader = new UploadDelegate();
    MessageInfoHelper infoHelper = MessageInfoHelper.getInstance();
    MessageStatusListener pushSender = new PushMessageSender();

    @Override
    public void sendAsync(Object message) {
        send((EMMessage) message);
    }

    @Override
    public void saveAsync(Object message) {
        save((EMMessage) message);
    }

    public void send(EMMessage message) {
        // Must run first: without the cache entry it adds, isCancelled would report the message as
        // cancelled and every later step would be skipped.
        notifyStart(message);

        MessageInfo info = infoHelper.parseMessageInfo(message);

        // Only media info not flagged for immediate sending is uploaded; everything else,
        // including messages without media info, is sent as is.
        if (infoHelper.isMediaInfo(info) && !info.isImmediateSend()) {
            if (infoHelper.isMediaInfo(info)) {
                uploadAndSend(message, info);
            } else {
                onSendFailure(message, -1, "数据格式异常");
            }
        } else {
            sendWithCallback(message);
        }
    }

    public void save(EMMessage message) {
        persistMessage(message);
    }

    private void uploadAndSend(final EMMessage message, final MessageInfo info) {
        // Local fields are written into the message before uploading, so the saved copy refers to
        // the local files while the upload runs; a JSON error here is only logged.
        final List<String> paths = collectLocalPaths(info);
        try {
            prepareMessage(message, info, paths);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        uploader.upload(paths, new UploadHelper.UploadCallback() {
            @Override
            public void onUploadSuccess(List<String> list) {
                try {
                    // A JSON error is only logged, and the message is sent anyway with whatever
                    // attribute was last written.
                    finishMessage(message, info, list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 调用服务器返回的远端路径进行消息发送
                sendWithCallback(message);
            }

            @Override
            public void onUploadFailedWithMessage(int i, String s) {
                // Upload errors, such as missing files (-1000) or rejected replies (-2000), end
                // the message as failed with the uploader's code and text.
                onSendFailure(message, i, s);
            }

            @Override
            public void onUploadFailed(int i) {
                // Capped at 99, so 100 becomes 99 and 100 itself is only ever set by
                // onSendSuccess.
                int progress = i > 99 ? 99 : i;
                onSendProgress(message, progress);
            }
        });
    }

    private List<String> collectLocalPaths(MessageInfo info) {
        List<String> paths = new ArrayList<>();
        // Types 1 to 3 upload one file. Type 4 uploads the video, then a path derived from it by
        // normalizeVideoPath, and this order fixes the URL indices finishMessage reads. Other
        // types give an empty list, which AttachmentUploader's existence check lets through.
        switch (info.getType()) {
            case "1":
            case "2":
            case "3":
                paths.add(info.getLocalPath());
                break;
            case "4":
                String videoPath = info.getLocalPath();
                String thumbnailPath = infoHelper.normalizeVideoPath(videoPath);
                paths.add(videoPath);
                paths.add(thumbnailPath);
                break;
            default:
                break;
        }
        return paths;
    }

    /**
     * Type 2 gets the image path and type 4 passes the video path to applyThumbnailLocal; types 1
     * and 3 are left unchanged. In every case the info is cached under the message id and
     * serialised into "extend_message_body".
     */
    private void prepareMessage(EMMessage message, MessageInfo info, List<String> paths) throws JSONException {
        switch (info.getType()) {
            case "2":
                String imagePath = paths.get(0);
                infoHelper.applyLocalImage(info, imagePath);
                break;
            case "4":
                String videoPath = paths.get(0);
                infoHelper.applyThumbnailLocal(info, videoPath);
                break;
            case "1":
            case "3":
            default:
                break;
        }
        updateMessageInfo(message.getMsgId(), info);
        message.setAttribute("extend_message_body", toJsonObject(info));
    }

    /**
     * Assumes the URLs come back in collectLocalPaths order: index 0 is the first file, and for
     * type 4 index 1 is the derived path, so a type-4 reply needs at least two URLs. This
     * overwrites the cache entry and attribute prepareMessage wrote.
     */
    private void finishMessage(EMMessage message, MessageInfo info, List<String> files) throws JSONException {
        switch (info.getType()) {
            case "2":
                String imagePath = files.get(0);
                infoHelper.applyRemoteImage(info, imagePath);
                break;
            case "4":
                // message中存放的是远端地址
                String remotePath = files.get(0);
                String thumbnailPath = files.get(1);
                infoHelper.applyThumbnailRemote(info, remotePath, thumbnailPath);
                break;
            case "1":
            case "3":
                // message中存放的是远端地址
                String remotePath2 = files.get(0);
                infoHelper.applyRemoteUrl(info, remotePath2);
                break;
            default:
                break;
        }
        updateMessageInfo(message.getMsgId(), info);
        message.setAttribute("extend_message_body", toJsonObject(info));
    }

    private void updateMessageInfo(String messageId, MessageInfo info) {
        MessageInfoHelper.getInstance().cacheInfo(messageId, info);
    }

    private JSONObject toJsonObject(MessageInfo info) throws JSONException {
        // Reparsed by org.json so the attribute is stored as a JSONObject, not a string.
        String json = new Gson().toJson(info);
        JSONObject jsonObject = new JSONObject(json);
        return jsonObject;
    }

    private void notifyStart(EMMessage message) {
        addOriginAttributes(message);
        Logs.info(TAG, "notifyStart msgId:" + message.getMsgId());
        message.setStatus(EMMessage.Status.INPROGRESS);
        // 添加到CACHE缓存对象
        MessageCacheManager.getInstance().getMessageCache().put(message);
        persistMessage(message);
    }

    protected void addOriginAttributes(EMMessage message) {
        String msgId = message.getMsgId();
        if (!TextUtils.isEmpty(msgId)) {
            message.setAttribute("em_message_origin_id", msgId);
        }

        if (ApiUrls.isDebugMode()) {
            // Debug builds only: the constant's last three digits are attached, so "662002", with
            // length 6, gives substring(3, 6) = "002".
            String versionCode = String.valueOf(662002);
            if (!TextUtils.isEmpty(versionCode)) {
                int length = versionCode.length();
                if (length >= 3) {
                    versionCode = versionCode.substring(length - 3, length);
                }
            }
            if (!TextUtils.isEmpty(versionCode)) {
                message.setAttribute("app_version", versionCode);
            }
        }
    }

    private void onSendSuccess(EMMessage message) {
        // The cache entry is removed first, so any late progress or error event for this message
        // is then ignored as cancelled.
        if (!isCancelled(message)) {
            // 从CACHE缓存中移除已经发送的消息
            MessageCacheManager.getInstance().getMessageCache().remove(message);
            message.setProgress(100);
            message.setStatus(EMMessage.Status.SUCCESS);
            persistMessage(message);
            // The registered callback, if any, is told only after the SUCCESS state has been
            // saved.
            EMCallBack callback = MessageCacheManager.getInstance().getCallbackCache().getCallback(message);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private void onSendProgress(EMMessage message, int progress) {
        if (!isCancelled(message)) {
            message.setStatus(EMMessage.Status.INPROGRESS);
            message.setProgress(progress);
            EMCallBack callback = MessageCacheManager.getInstance().getCallbackCache().getCallback(message);
            if (callback != null) {
                callback.onProgress(progress, "发送中");
            }
            persistMessage(message);
        }
    }

    private void onSendFailure(EMMessage message, int code, String error) {
        if (!isCancelled(message)) {
            // Like success, failure removes the cache entry, so later events for this message are
            // dropped.
            MessageCacheManager.getInstance().getMessageCache().remove(message);
            message.setStatus(EMMessage.Status.FAIL);
            EMCallBack callback = MessageCacheManager.getInstance().getCallbackCache().getCallback(message);
            if (callback != null) {
                callback.onError(code, error);
            }
            persistMessage(message);
            Logs.error(TAG, "send message fail-->>msgId:" + message.getMsgId());
        }
    }

    private void sendWithCallback(final EMMessage message) {
        if (!isCancelled(message)) {
            // Attached before sending so the SDK's events reach this class. Any SDK error is
            // reported as -1 with the fixed "data format error" text rather than the SDK's code,
            // and any SDK progress shows as 99.
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    onSendSuccess(message);
                }

                @Override
                public void onError(int code, String error) {
                    onSendFailure(message, -1, "数据格式异常");
                }

                @Override
                public void onProgress(int progress, String status) {
                    onSendProgress(message, 99);
                }
            });
            pushSender.sendAsync(message);
        }
    }

    private boolean isCancelled(EMMessage message) {
        // Absence means the message was never started or has already finished or failed, however
        // it left the shared cache.
        return !MessageCacheManager.getInstance().getMessageCache().contains(message);
    }

    private void persistMessage(EMMessage message) {
        pushSender.saveAsync(message);
    }
}
