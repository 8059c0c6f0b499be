/*
 * Resolves image attributes for messages with type code "2" from an SDK EMImageMessageBody, or
 * from a MessageInfo and its ImageInfo, and caches each through the inherited ResourceCache. The
 * attributes are name, size, original and thumbnail paths and URLs, width, height and preview
 * fields. Missing local files are replaced by paths in the SDK image directory: originals keep the
 * last segment of the recorded string, and thumbnails prefix "thumb_" to the original's file name.
 * getDisplayPath prefers the original and falls back to the thumbnail, while isOriginalReady pairs
 * the file check with the stored download flag.
 */
package com.talnodex.im.message.model.helper;

import android.support.annotation.CheckResult;
import android.text.TextUtils;

import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.log.Logs;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class ImageMessageModel extends MessageResource{
    private static final String TAG = ImageMessageModel.class.getSimpleName();
    private ImageMessageModel() {
    }

    public static ImageMessageModel getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static ImageMessageModel INSTANCE = new ImageMessageModel();
    }

    /**
     * 获取图片的显示路径
     * @return 1）若原图本地文件存在，则返回原图本地文件路径
     *              2）若原图本地文件不存在，则返回缩略图本地文件路径
     */
    @CheckResult
    public String getDisplayPath(EMMessage message){
        // Stays null for other message types. For images, the thumbnail path is returned without
        // checking whether that file exists.
        String displayPath = null;
        if (MessageTypeResolver.getInstance().matchesMessageType(message,"2")){
            displayPath = getLocalPath(message);
            if (!fileExists(displayPath)){
                displayPath = getThumbnailLocalPath(message);
            }
        }
        return displayPath;
    }

    /**
     * Same rule for a MessageInfo: the original local path when its file exists, otherwise the
     * thumbnail local path, and null for other types.
     */
    public String getDisplayPath(MessageInfo messageInfo){
        String displayPath = null;
        if (MessageTypeResolver.getInstance().matchesType(messageInfo,"2")){
            displayPath = getLocalPath(messageInfo);
            if (!fileExists(displayPath)){
                displayPath = getThumbnailLocalPath(messageInfo);
            }
        }
        return displayPath;
    }

    /**
     * 获取本地图片路径，用于保存编辑完成的图片
     */
    public String buildEditedImagePath() {
        // The millisecond timestamp gives each call a new name, such as getImagePath() +
        // "/<millis>_edit.png". Nothing is created on disk here.
        return PathUtil.getInstance().getImagePath() + File.separator +
                System.currentTimeMillis()+"_edit.png";
    }

    /**
     * 获取图片文件大小
     */
    public String getFormattedFileSize(MessageInfo messageInfo) {
        // getFileSize goes through resolveFromInfo, so a missing size, or one from a non-image
        // message, arrives as 0 before formatting.
        return FileSizeFormatter.formatFileSize(getFileSize(messageInfo));
    }

    @Override
    <T> T resolveFromMessage(EMMessage message, String attrName, Class<T> classO) {
        T result = null;
        Object attrValue = ResourceCache.getCached(buildCacheKey(message,attrName));
        if (attrValue!=null){
            result = valueOrDefault(attrValue,classO);
            return result;
        }

        if (MessageTypeResolver.getInstance().matchesMessageType(message,"2")){
            final EMImageMessageBody body = (EMImageMessageBody) message.getBody();

            if (TextUtils.equals(attrName,"fileName")){
                attrValue =  body.getFileName();
            }
            else if (TextUtils.equals(attrName,"fileSize")){
                // The body's size is never read. Every SDK image reports -1, and because -1 is
                // non-null it is cached.
                attrValue =  -1L;
            }
            else if (TextUtils.equals(attrName,"localPath")){
                attrValue =  body.getLocalUrl();
                // When the body's local URL has no file, the fallback is built from that same
                // local URL's last segment in the image directory, or from the message id when the
                // URL is empty.
                if (!fileExists((String)attrValue)){
                    attrValue =  generateOriginalLocalPath((String)attrValue, message.getMsgId());
                }
            }
            else if (TextUtils.equals(attrName, "remoteUrl") || TextUtils.equals(attrName, "originalRemoteUrl")){
                attrValue =  body.getRemoteUrl();
            }
            else if (TextUtils.equals(attrName, "thumbnailLocalPath")){
                // Derived from the resolved original path, so the thumbnail name is "thumb_" plus
                // the original's file name.
                attrValue =  generateThumbnailLocalPath(getLocalPath(message));
            }
            else if (TextUtils.equals(attrName, "thumbnailRemoteUrl")){
                attrValue =  body.getThumbnailUrl();
            }
            else if (TextUtils.equals(attrName, "imageWidth")){
                attrValue =  body.getWidth();
            }
            else if (TextUtils.equals(attrName, "imageHeight")){
                attrValue =  body.getHeight();
            }
            else if (TextUtils.equals(attrName, "previewLocalPath")){
                // Preview fields are empty strings for SDK images. Being non-null, they are
                // cached, and later calls return "" straight from the cache.
                attrValue =  "";
            }
            else if (TextUtils.equals(attrName, "previewRemoteUrl")){
                attrValue = "";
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
        if (MessageTypeResolver.getInstance().matchesType(messageInfo,"2")){
            if (TextUtils.equals(attrName,"fileName")){
                attrValue =  messageInfo.getFileName();
            }
            else if (TextUtils.equals(attrName,"fileSize")){
                attrValue =  messageInfo.getFileSize();
            }
            else if (TextUtils.equals(attrName,"localPath")){
                attrValue = messageInfo.getLocalPath();


                if (!fileExists((String)attrValue)){
                    attrValue = generateOriginalLocalPath((String)attrValue, messageInfo.getMsgId());
                }
            }
            else if (TextUtils.equals(attrName, "remoteUrl") || TextUtils.equals(attrName, "originalRemoteUrl")){
                attrValue = messageInfo.getRemoteUrl();
            }
            else if (TextUtils.equals(attrName, "thumbnailLocalPath")){
                // The ImageInfo thumbnail path is kept only if its file exists. Otherwise,
                // including when ImageInfo is null, the path is derived from the resolved original
                // local path.
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo!=null){
                    attrValue = imageInfo.getThumbnailLocalPath();
                }
                if (!fileExists((String)attrValue)){
                    attrValue = generateThumbnailLocalPath(getLocalPath(messageInfo));
                }
            }
            else if (TextUtils.equals(attrName, "thumbnailRemoteUrl")){
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo!=null) {
                    attrValue = imageInfo.getThumbnailRemoteUrl();
                }
            }
            else if (TextUtils.equals(attrName, "imageWidth")){
                // A null ImageInfo leaves the value null and uncached, so getImageWidth and
                // getImageHeight receive 0 from valueOrDefault.
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo!=null) {
                    attrValue = imageInfo.getWidth();
                }
            }
            else if (TextUtils.equals(attrName, "imageHeight")){
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo!=null) {
                    attrValue = imageInfo.getHeight();
                }
            }
            else if (TextUtils.equals(attrName, "previewLocalPath")){
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo!=null) {
                    attrValue = imageInfo.getPreviewLocalPath();
                }
            }
            else if (TextUtils.equals(attrName, "previewRemoteUrl")){
                MessageInfo.ImageInfo imageInfo =  messageInfo.getImageInfo();
                if (imageInfo!=null) {
                    attrValue = imageInfo.getPreviewRemoteUrl();
                }
            }
        }

        ResourceCache.putCached(buildCacheKey(messageInfo,attrName),attrValue);
        result = valueOrDefault(attrValue,classO);
        return result;
    }
    /**
     * 判断是否具备查看原图条件——原图文件已存在(SDK)/已hx下载完成
     */
    public boolean isOriginalReady(EMMessage message) {
        // No type check is made here. Both the resolved original file and the download flag must
        // be present.
        return fileExists( getLocalPath(message) ) && isResourceDownloaded(message);
    }

    /**
     * 判断是否具备查看原图条件——原图文件已存在(SDK)/已hx下载完成
     */
    public boolean isOriginalReady(MessageInfo messageInfo) {
        return fileExists( getLocalPath(messageInfo) ) && isResourceDownloaded(messageInfo);
    }

    /**
     * 获取图片的原始远程地址实例化成本地文件路径
     * @param originalRemoteUrl
     * @param messageId
     */
    public String generateOriginalLocalPath(String originalRemoteUrl, String messageId) {
        try {
            // The text after the last "/" names the file, so "a/b/xyz.jpg" gives getImagePath() +
            // "/xyz.jpg". With no "/", lastIndexOf returns -1, so the whole string is used.
            if (!TextUtils.isEmpty(originalRemoteUrl)) {
                String separator = "/";
                String fileName = originalRemoteUrl.substring(originalRemoteUrl.lastIndexOf(separator) + 1,
                                                              originalRemoteUrl.length());
                return PathUtil.getInstance().getImagePath() + File.separator + fileName;
            }
        }catch (Exception e){
            // Any exception is logged and control falls through to the message-id path below.
            Logs.error(TAG, "generateOriginalLocalPath error-->>" + e.getMessage());
        }

        // Reached for empty input or after an exception, giving getImagePath() + "/" + messageId +
        // ".png".
        return PathUtil.getInstance().getImagePath() + File.separator + messageId + ".png";
    }

    /**
     * 获取图片缩略图路径
     *
     * @param originalLocalPath 图片原始本地路径
     */
    public String generateThumbnailLocalPath(String originalLocalPath) {
        // originalLocalPath must be non-null because it is dereferenced directly. Splitting on
        // File.separator, "x/y/pic.jpg" yields getImagePath() + "/thumb_pic.jpg".
        String fileName = originalLocalPath.substring(originalLocalPath.lastIndexOf(File.separator) + 1,
                originalLocalPath.length());
        return PathUtil.getInstance().getImagePath() + File.separator + "thumb_" + fileName;
    }
}
