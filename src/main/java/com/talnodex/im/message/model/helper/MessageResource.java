/*
 * Serves as the base for the per-type message models. Each typed public getter names an attribute,
 * and most route through resolveAttribute, which sends SDK media messages to the subclass's
 * resolveFromMessage and sends other messages, parsed into MessageInfo, to resolveFromInfo. All
 * subclasses share one static LRU ResourceCache keyed by message id plus attribute name, so the
 * models never keep separate entries for the same message and attribute. Download state lives in a
 * boolean SDK message attribute and, for MessageInfo, also in preferences keyed by message id.
 * fileExists and valueOrDefault help subclasses pick fallback paths and zero defaults.
 */
package com.talnodex.im.message.model.helper;

import android.support.annotation.CheckResult;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.im.message_chatting.model.ChatMessageItem;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.PreferenceUtils;
import com.talnodex.log.Logs;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;

public abstract class MessageResource {
    /**
     * 标志消息资源是否已下载完成
     */
    public static final String KEY_IS_MESSAGE_RESOURSE_DOWNLOAD = "key_is_message_resourse_download";
    private static final String TAG = MessageResource.class.getSimpleName();
    


    //----------------------------------------------------------------message resource attributes begin ------------------------------------------------------
    @CheckResult
    public String getLocalPath(EMMessage message){
        // Because this goes through resolveAttribute, the value may come from the SDK body or from
        // a parsed MessageInfo, depending on isMediaMessage.
        return resolveAttribute(message,"localPath",String.class);
    }

    public String getLocalPath(MessageInfo messageInfo){
        return resolveFromInfo(messageInfo,"localPath",String.class);
    }

    //图片

    public int getImageWidth(EMMessage message){
        // These getters return primitives. valueOrDefault turns a missing value into Integer 0, so
        // unboxing yields 0 rather than failing on null.
        return resolveAttribute(message,"imageWidth",Integer.class);
    }

    public int getImageWidth(MessageInfo messageInfo){
        return resolveFromInfo(messageInfo,"imageWidth",Integer.class);
    }
    public int getImageHeight(EMMessage message){
        return resolveAttribute(message,"imageHeight",Integer.class);
    }

    public int getImageHeight(MessageInfo messageInfo){
        return resolveFromInfo(messageInfo,"imageHeight",Integer.class);
    }

    /**
     * 获取图片的原始远程地址
     */
    @CheckResult
    public String getOriginalRemoteUrl(EMMessage message) {
        return resolveAttribute(message,"originalRemoteUrl",String.class);
    }

    /**
     * 获取图片的原始远程地址
     */
    public String getOriginalRemoteUrl(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"originalRemoteUrl",String.class);
    }



    //分享文件
    /**
     * 获取文件大小
     */
    public long getFileSize(ChatMessageItem message) {
        // Long is requested, so a model whose resolver never sets fileSize returns 0.
        return resolveAttribute(message.hxMessage(),"fileSize",Long.class);
    }

    /**
     * 获取文件名称
     */
    public String getFileName(ChatMessageItem message) {
        return resolveAttribute(message.hxMessage(),"fileName",String.class);
    }

    public String getFileName(EMMessage message) {
        return resolveAttribute(message,"fileName",String.class);
    }

    public String getFileName(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"fileName",String.class);
    }

    /**
     * 获取文件本地目录
     */
    public String getLocalPath2(EMMessage message) {
        // Uses the same "localPath" key as getLocalPath, so both read one cached value.
        return resolveAttribute(message,"localPath",String.class);
    }

    public String getLocalPath2(MessageInfo messageInfo){
        return resolveFromInfo(messageInfo,"localPath",String.class);
    }

    public String getRemoteUrl(EMMessage message) {
        return resolveAttribute(message,"remoteUrl",String.class);
    }

    public String getRemoteUrl(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"remoteUrl",String.class);
    }

    public String getPreviewLocalPath(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"previewLocalPath",String.class);
    }

    public String getPreviewRemoteUrl(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"previewRemoteUrl",String.class);
    }

    //缩略图
    /**
     * 获取缩略图路径
     */
    public String getThumbnailLocalPath(EMMessage message) {
        return resolveAttribute(message,"thumbnailLocalPath",String.class);
    }

    /**
     * 获取缩略图路径
     */
    public String getThumbnailLocalPath(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"thumbnailLocalPath",String.class);
    }
    public String getThumbnailRemoteUrl(EMMessage message) {
        return resolveAttribute(message,"thumbnailRemoteUrl",String.class);
    }
    public String getThumbnailRemoteUrl(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"thumbnailRemoteUrl",String.class);
    }



    //音频消息
    public int getDuration(EMMessage message) {
        return resolveAttribute(message,"duration",Integer.class);
    }

    public int getDuration(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"duration",Integer.class);
    }

    //文件大小

    public long getFileSize(MessageInfo messageInfo) {
        return resolveFromInfo(messageInfo,"fileSize",Long.class);
    }


    private <T> T resolveAttribute(EMMessage message, String attrName, Class<T> classO){
        // isMediaMessage picks the source. For other messages, a MessageInfo is parsed on every
        // call, even when the value then comes from the cache.
        if (MessageInfoHelper.getInstance().isMediaMessage(message)){
            return resolveFromMessage(message,attrName,classO);
        }
        else {
            MessageInfo messageInfo = MessageInfoHelper.getInstance().parseMessageInfo(message);
            return resolveFromInfo(messageInfo,attrName,classO);
        }
    }
    /**
     * Subclass contract: check the cache, read the attribute when the type matches, cache non-null
     * results and return valueOrDefault.
     */
    abstract <T> T resolveFromMessage(EMMessage message, String attrName, Class<T> classO);

    abstract <T> T resolveFromInfo(MessageInfo messageInfo, String attrName, Class<T> classO);

    protected synchronized String buildCacheKey(EMMessage message, String attrName){
        // The id and attribute name are joined directly, so id "m1" and "localPath" give the key
        // "m1localPath".
        return message.getMsgId()+attrName;
    }

    protected synchronized String buildCacheKey(MessageInfo messageInfo, String attrName){
        return messageInfo.getMsgId()+attrName;
    }

    static class ResourceCache extends BaseManager{
        /**
         * The cache holds at most 1000 entries and evicts the least recently used beyond that.
         * Being static, it is shared by every model instance.
         */
        private static LruCache<String, Object> cache =  new LruCache<String, Object>(1000);

        @Override
        protected boolean isSingleInstance() {
            return true;
        }

        @Override
        protected synchronized void onUserChanged() {
            // Clears every cached attribute when onUserChanged runs, so values resolved for one
            // user are not served after a change.
            cache.evictAll();
        }

        public static synchronized void putCached(String key, Object value){
            // Null values are never stored, so attributes that resolve to null are recomputed on
            // each request.
            if (key==null||value==null) return;
            cache.put(key,value);
        }
        public static synchronized Object getCached(String key){
            // A null or empty key reads as a miss.
            if (TextUtils.isEmpty(key)) return null;
            return cache.get(key);
        }

    }
    //----------------------------------------------------------------message resource attributes end ------------------------------------------------------

    //---------------------------------------------------------------message file operates begin --------------------------------------------------------------

    /**
     * 判断指定消息是否已经下载完成(SDK)
     */
    public boolean isResourceDownloaded(EMMessage message){
        boolean flag = false;

        try {
            // A HyphenateException is caught and logged, leaving the result false.
            flag = message.getBooleanAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD);
        } catch (HyphenateException e) {
            Logs.error(TAG, e.getMessage());
        }

        return flag;
    }

    public boolean isResourceDownloaded(MessageInfo messageInfo){

        // Preferences are checked first. Only when they report false is the SDK message looked up
        // and its attribute read, so either store can report a completed download.
        boolean flag = PreferenceUtils.getValue(SOSApplication.getAppContext(),messageInfo.getMsgId()+KEY_IS_MESSAGE_RESOURSE_DOWNLOAD,false);
        if (!flag) {
            EMMessage message = EMClient.getInstance().chatManager().getMessage(messageInfo.getMsgId());
            if (message!=null) {
                try {
                    flag = message.getBooleanAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD);
                } catch (HyphenateException e) {
                    Logs.error(TAG, e.getMessage());
                }
            }
        }

        return flag;
    }


    /**
     * 标志该消息已经下载完成(SDK)
     */
    public static void markResourceDownloaded(EMMessage message, boolean flag){
        // The attribute is set in memory first, then updateMessage persists it. Persistence errors
        // are logged, not rethrown.
        message.setAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD, flag);

        try {
            EMClient.getInstance().chatManager().updateMessage(message);
        }catch (Exception exception){
            Logs.error(TAG, "hxsdk error:" + exception.getMessage());
        }
    }

    public void markResourceDownloaded(MessageInfo messageInfo, boolean flag){
        // The preference is written first, so the flag is kept even when the SDK holds no message
        // with that id. The SDK copy is updated only if the message is found.
        PreferenceUtils.save(SOSApplication.getAppContext(),messageInfo.getMsgId()+KEY_IS_MESSAGE_RESOURSE_DOWNLOAD, flag);
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageInfo.getMsgId());
        if(message!=null){
            message.setAttribute(KEY_IS_MESSAGE_RESOURSE_DOWNLOAD, flag);
            EMClient.getInstance().chatManager().updateMessage(message);
        }
    }

    /**
     * 判断指定路径下指定文件名的文件是否存在
     */
    public boolean fileExists(String filePath) {
        // Null or empty paths count as missing without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        return new File(filePath).exists();
    }
    //---------------------------------------------------------------message file operates end --------------------------------------------------------------



    protected <T> T valueOrDefault(Object value, Class<T> classO){
        // Only null is replaced: numeric wrapper classes get zero and other classes stay null.
        // Non-null values are cast unchecked to T, so the stored type must match what the caller
        // requests.
        if (value==null){

            if(classO.equals(Byte.class)) value=Byte.valueOf("0");

            else if(classO.equals(Short.class)) value=Short.valueOf("0");

            else if(classO.equals(Integer.class)) value= Integer.valueOf("0");

            else if(classO.equals(Long.class)) value= Long.valueOf("0");

            else if(classO.equals(Float.class)) value= Float.valueOf("0");

            else if(classO.equals(Double.class)) value= Double.valueOf("0");

            else value = null;
        }

        return (T)value;
    }
}
