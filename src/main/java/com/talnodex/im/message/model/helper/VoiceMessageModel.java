/*
 * Resolves attributes of messages with type code "3" (file name, local path, remote URL and
 * duration) from an SDK EMVoiceMessageBody or a MessageInfo, caching results in the shared
 * ResourceCache. When the recorded local file is missing, generateVoiceLocalPath derives a path in
 * the SDK voice directory from the remote URL, which is resolved through getRemoteUrl and
 * therefore the same cache. fileSize is not handled, so it resolves to 0.
 */
package com.talnodex.im.message.model.helper;

import android.text.TextUtils;

import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class VoiceMessageModel extends MessageResource{
    private VoiceMessageModel() {
    }

    public static VoiceMessageModel getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取本地语音文件的目录
     *
     * @param remoteUrl 语音文件的远程地址
     * @param msgId     消息的唯一Id
     * @return 语音文件所在的本地目录
     */
    public String generateVoiceLocalPath(final String remoteUrl, final String msgId) {
        String retStr;
        String separator = "/";
        // The last "/" segment of the URL becomes the file name, so "a/b/v123" gives
        // getVoicePath() + "/v123". An empty or null URL falls back to the message id.
        if (!TextUtils.isEmpty(remoteUrl)) {
            String fileName = remoteUrl.substring(remoteUrl.lastIndexOf(separator)+1,remoteUrl.length());
            retStr = PathUtil.getInstance().getVoicePath() + separator + fileName;
        } else {
            retStr = PathUtil.getInstance().getVoicePath() + File.separator + msgId + ".";
        }

        return retStr;
    }


    private static class InstanceHolder{
        private static VoiceMessageModel INSTANCE = new VoiceMessageModel();
    }

    @Override
    <T> T resolveFromMessage(EMMessage message, String attrName, Class<T> classO) {
        T result = null;
        Object attrValue = ResourceCache.getCached(buildCacheKey(message,attrName));
        if (attrValue!=null){
            result = valueOrDefault(attrValue,classO);
            return result;
        }

        // Other message types leave every attribute null and uncached.
        if (MessageTypeResolver.getInstance().matchesMessageType(message,"3")){
            final EMVoiceMessageBody body = (EMVoiceMessageBody)message.getBody();

            if (TextUtils.equals(attrName,"fileName")){
                attrValue =  body.getFileName();
            }else if (TextUtils.equals(attrName,"localPath")) {
                attrValue =  body.getLocalUrl();
                if (!fileExists((String)attrValue)) {
                    // getRemoteUrl goes back through resolveAttribute, which may read the body or
                    // a parsed MessageInfo, and caches the URL under its own key.
                    attrValue =  generateVoiceLocalPath(getRemoteUrl(message), message.getMsgId());
                }
            }
            else if (TextUtils.equals(attrName, "remoteUrl")){
                attrValue =  body.getRemoteUrl();
            }
            else if (TextUtils.equals(attrName, "duration")){
                // The body's length is stored as the duration that getDuration reads as Integer.
                attrValue =  body.getLength();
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

        if (MessageTypeResolver.getInstance().matchesType(messageInfo,"3")){
            if (TextUtils.equals(attrName,"fileName")){
                attrValue =  messageInfo.getFileName();
            }
            else if (TextUtils.equals(attrName,"localPath")) {
                attrValue = messageInfo.getLocalPath();

                if (!fileExists((String)attrValue)) {
                    // As in the SDK branch, the URL comes through the cached getRemoteUrl path
                    // rather than straight from messageInfo.
                    attrValue =  generateVoiceLocalPath(getRemoteUrl(messageInfo), messageInfo.getMsgId());
                }
            }
            else if (TextUtils.equals(attrName, "remoteUrl")){
                attrValue =  messageInfo.getRemoteUrl();
            }
            else if (TextUtils.equals(attrName, "duration")){
                // Narrowed to int, so the cached value matches the Integer class that getDuration
                // requests.
                attrValue =  Long.valueOf(messageInfo.getDuration()).intValue();
            }

        }
        ResourceCache.putCached(buildCacheKey(messageInfo,attrName),attrValue);
        result = valueOrDefault(attrValue,classO);
        return result;
    }
}
