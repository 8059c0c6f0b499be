/*
 * Resolves attributes of messages with type code "4" from an SDK EMVideoMessageBody or a
 * MessageInfo, caching results in the shared ResourceCache. The attributes are remote URL, file
 * size, local path, thumbnail path and URL, and duration. When the recorded local file is missing,
 * generateVideoLocalPath builds a ".mp4" path in the video directory from the remote URL's last
 * segment or from the message id. SDK thumbnails fall back to ImageMessageModel's "thumb_" naming
 * in the image directory. isVideoReady combines the resolved file's existence with the download
 * flag.
 */
package com.talnodex.im.message.model.helper;

import android.text.TextUtils;

import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.util.CommonUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import java.io.File;

public class VideoMessageModel extends MessageResource{
    public static VideoMessageModel getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private VideoMessageModel() {
    }

    private static class InstanceHolder{
        private static VideoMessageModel INSTANCE = new VideoMessageModel();
    }

    /**
     * 判断视频消息是否可播放——视频已下载(SDK)
     */
    public boolean isVideoReady(MessageInfo messageInfo) {
        // No type check is made here. Both the resolved local file and the download flag are
        // required.
        return fileExists(getLocalPath2(messageInfo)) && isResourceDownloaded(messageInfo);
    }

    @Override
    <T> T resolveFromMessage(EMMessage message, String attrName, Class<T> classO) {
        T result = null;
        Object attrValue = ResourceCache.getCached(buildCacheKey(message,attrName));
        if (attrValue!=null){
            result = valueOrDefault(attrValue,classO);
            return result;
        }

        if (MessageTypeResolver.getInstance().matchesMessageType(message,"4")){
            final EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();

            if (TextUtils.equals(attrName, "remoteUrl")){
                attrValue = body.getRemoteUrl();
            }
            else if (TextUtils.equals(attrName, "fileSize")){
                attrValue = body.getVideoFileLength();
            }
            else if (TextUtils.equals(attrName, "localPath")){
                String retStr =  body.getLocalUrl();
                // An empty or missing local URL is replaced by a path derived from the body's
                // remote URL, or from the message id when that URL is empty.
                if (ObjectUtils.isEmpty(retStr)||!new File(retStr).exists()){
                    retStr =generateVideoLocalPath(body.getRemoteUrl(),message.getMsgId());
                }
                attrValue =  retStr;

            }
            else if (TextUtils.equals(attrName, "thumbnailLocalPath")){
                String thumbnaileStr =  body.getLocalThumb();
                // The fallback passes the thumbnail remote URL to ImageMessageModel, giving the
                // image directory plus "thumb_" and the URL's last segment. That URL must be
                // non-null at this point.
                if (!fileExists(thumbnaileStr)){
                    thumbnaileStr = ImageMessageModel.getInstance().generateThumbnailLocalPath(body.getThumbnailUrl());
                }
                attrValue =  thumbnaileStr;
            }
            else if (TextUtils.equals(attrName, "thumbnailRemoteUrl")){
                attrValue =  body.getThumbnailUrl();
            }
            else if (TextUtils.equals(attrName, "duration")){
                attrValue =  body.getDuration();
            }
        }
        ResourceCache.putCached(buildCacheKey(message,attrName),attrValue);
        result = valueOrDefault(attrValue,classO);
        return result;
    }

    @Override
    <T> T resolveFromInfo(MessageInfo messageInfo, String attrName, Class<T> classO) {
        T result = null;
        Object attrValue = ResourceCache.getCached(buildCacheKey(messageInfo,attrName));
        if (attrValue!=null){
            result = valueOrDefault(attrValue,classO);
            return result;
        }

        // The type string is compared directly here instead of going through MessageTypeResolver.
        if (TextUtils.equals("4", messageInfo.getType())){
            if (TextUtils.equals(attrName, "remoteUrl")){
                attrValue =  messageInfo.getRemoteUrl();
            }
            else if (TextUtils.equals(attrName, "fileSize")){
                attrValue =  messageInfo.getFileSize();
            }
            else if (TextUtils.equals(attrName, "localPath")){
                attrValue = messageInfo.getLocalPath();
                String retStr =  (String)attrValue;
                if (ObjectUtils.isEmpty(retStr)||!new File(retStr).exists()){
                    retStr =generateVideoLocalPath(messageInfo.getRemoteUrl(),messageInfo.getMsgId());
                }
                attrValue = retStr;

            }
            else if (TextUtils.equals(attrName, "thumbnailLocalPath")){
                // Unlike the SDK branch, there is no existence check or fallback. A null ImageInfo
                // leaves the value null and uncached.
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo != null) {
                    attrValue = imageInfo.getThumbnailLocalPath();
                }
            }
            else if (TextUtils.equals(attrName, "thumbnailRemoteUrl")){
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo != null) {
                    attrValue = imageInfo.getThumbnailRemoteUrl();
                }
            }
            else if (TextUtils.equals(attrName, "duration")){
                // The long duration is narrowed to int, so the cached value matches the Integer
                // class that getDuration requests.
                attrValue = Long.valueOf(messageInfo.getDuration()).intValue();
            }
        }

        ResourceCache.putCached(buildCacheKey(messageInfo,attrName),attrValue);
        result = valueOrDefault(attrValue,classO);
        return result;
    }


    /**
     * 获取视频远程地址实例化成本地文件路径
     *
     * @param remoteUrl
     * @param msgId
     */
    public String generateVideoLocalPath(final String remoteUrl, final String msgId) {
        String retStr;
        // For example, "a/b/clip1" gives getVideoDirPath() + "clip1.mp4", "clip1" with no "/"
        // gives the same, and an empty URL gives the message id plus ".mp4". The name is appended
        // directly, with no separator inserted.
        if (!TextUtils.isEmpty(remoteUrl)) {
            if (remoteUrl.contains("/")) {
                retStr = CommonUtils.getVideoDirPath() + remoteUrl
                        .substring(remoteUrl.lastIndexOf("/") + 1) + ".mp4";
            } else {
                retStr = CommonUtils.getVideoDirPath() + remoteUrl + ".mp4";
            }

        } else {
            retStr = CommonUtils.getVideoDirPath() + msgId + ".mp4";
        }

        return retStr;
    }


}
