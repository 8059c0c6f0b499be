/*
 * Resolves the attributes of messages with type code "1" (file name, size, local path and remote
 * URL) from either an SDK EMMessage body or a MessageInfo. Each result is cached in the
 * ResourceCache shared through MessageResource, whose public getters call the two resolve methods
 * here. When the recorded local path has no file on disk, a path in the SDK file directory is
 * built from the resolved file name instead. The isDownloadReady overloads combine the type check,
 * the existence of that resolved path and the stored download flag.
 */
package com.talnodex.im.message.model.helper;

import android.text.TextUtils;

import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.util.FileIconResolver;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * 文件类型消息
 */
public class FileMessageModel extends MessageResource{

    private FileMessageModel() {
    }

    /**
     * Lazy holder idiom: the single instance is created only when InstanceHolder is first touched,
     * which is on the first getInstance call.
     */
    public static FileMessageModel getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static FileMessageModel INSTANCE = new FileMessageModel();
    }

    @Override
    <T> T resolveFromMessage(EMMessage message, String attrName, Class<T> classO) {
        T result = null;
        // A cached non-null value wins, even if the file behind a cached path has since appeared
        // or vanished.
        Object attrValue = ResourceCache.getCached(buildCacheKey(message,attrName));
        if (attrValue!=null){
            result = valueOrDefault(attrValue,classO);
            return result;
        }

        // Any other type leaves attrValue null, so valueOrDefault yields 0 for numeric classes and
        // null otherwise.
        if (MessageTypeResolver.getInstance().matchesMessageType(message,"1")){
            EMNormalFileMessageBody body = (EMNormalFileMessageBody)message.getBody();
            if (TextUtils.equals(attrName,"fileName")){
                attrValue = body.getFileName();
            }
            else if (TextUtils.equals(attrName,"fileSize")){
                attrValue = body.getFileSize();
            }
            else if (TextUtils.equals(attrName,"localPath")){
                attrValue = body.getLocalUrl();
                // Only an existing file keeps the SDK path. An empty or missing one is replaced by
                // the file directory plus the file name, which getFileName resolves through the
                // same cache under its own key.
                if (!fileExists((String)attrValue)){
                    attrValue = buildFilePath(getFileName(message));
                }
            }
            else if (TextUtils.equals(attrName, "remoteUrl")){
                attrValue = body.getRemoteUrl();
            }
        }
        // putCached skips null, so unknown attributes and non-matching types are recomputed on
        // every call.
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
        if (MessageTypeResolver.getInstance().matchesType(messageInfo,"1")){
            if (TextUtils.equals(attrName,"fileName")){
                attrValue = messageInfo.getFileName();
            }
            else if (TextUtils.equals(attrName,"fileSize")){
                attrValue = messageInfo.getFileSize();
            }
            else if (TextUtils.equals(attrName,"localPath")){
                attrValue = messageInfo.getLocalPath();
                // Same fallback as the SDK branch: a recorded path with no file is replaced by one
                // built from the info's file name.
                if (!fileExists((String)attrValue)){
                    attrValue = buildFilePath(getFileName(messageInfo));
                }
            }
            else if (TextUtils.equals(attrName, "remoteUrl")){
                attrValue = messageInfo.getRemoteUrl();
            }
        }
        ResourceCache.putCached(buildCacheKey(messageInfo,attrName),attrValue);
        result = valueOrDefault(attrValue,classO);
        return result;
    }

    /**
     * Returns whatever FileIconResolver.resolve gives for the name, unchanged.
     */
    public int parseInt(String fileName) {
        return FileIconResolver.resolve(fileName);
    }

    /**
     * 获取本地文件路径
     * @param  fileName 目标文件名
     */
    public String buildFilePath(String fileName) {
        // File.getName keeps only the last path segment, so "docs/report.pdf" becomes
        // getFilePath() + "/report.pdf". A null name is concatenated as the text null.
        String name = fileName == null ? null : new File(fileName).getName();
        return PathUtil.getInstance().getFilePath() + File.separator + name;
    }

    /**
     * 判断文件消息是否已下载——文件已存在(SDK)/已hx下载完成
     * @param message ChatMessageItem
     */
    public boolean isDownloadReady(ChatMessageItem message) {
        return isDownloadReady(message.hxMessage());
    }

    /**
     * 判断文件消息是否已下载——文件已存在(SDK)/已hx下载完成
     */
    public boolean isDownloadReady(EMMessage message) {
        // All three conditions must hold. The path tested is the resolved one, so a recorded path
        // that vanished is swapped for the fallback path before the existence check.
        return MessageTypeResolver.getInstance().matchesMessageType(message, "1") && fileExists(getLocalPath2(message)) && isResourceDownloaded(message);
    }

    /**
     * 判断文件消息是否已下载——文件已存在(SDK)/已hx下载完成
     */
    public boolean isDownloadReady(MessageInfo messageInfo) {
        return MessageTypeResolver.getInstance().matchesType(messageInfo, "1") && fileExists(getLocalPath2(messageInfo)) && isResourceDownloaded(messageInfo);
    }


}
