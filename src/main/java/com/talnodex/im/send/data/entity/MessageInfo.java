/*
 * Carries a message's metadata as a mutable record, filled either field by field through setters
 * or, for id, sender, receiver, time and direction, from a ChatMessageItem. To hand it between
 * screens it flattens every field into a Parcel, and turns the nested ImageInfo and the extension
 * map into Gson JSON strings and back, so both must stay Gson-serializable. The direction and the
 * immediate-send flag have no setters, and here only the constructors assign them. ShareDispatcher
 * reads the type code and description to decide how a stored message is forwarded.
 */
package com.talnodex.im.send.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.im.message_chatting.model.ChatMessageItem;

import java.util.Map;

/**
 * What a message refers to beyond its SDK body: type code, files, image sizes and an extension
 * map. It travels as the "extend_message_body" JSON attribute of the message, through Gson, and
 * between screens as a Parcelable.
 */
public class MessageInfo implements Parcelable {

    private String msgId;
    /**
     * A string code, not a number; ShareDispatcher.forward treats "0" as a text and resends desc
     * as its body.
     */
    private String type;
    private String from;
    private String to;
    private long timeStamp;
    private String conversationId;
    /**
     * For a text message, this is what forward sends as the new text.
     */
    private String desc;
    private String localPath;
    private String remoteUrl;
    private String fileName;
    private long fileSize;
    private long duration;
    /**
     * The ordinal of the message's direction: 0 sent, 1 received.
     */
    private int direct;
    /**
     * Has no setter; only the Parcel constructor assigns it, reading 1 as true.
     */
    private boolean immediateSend;
    private ImageInfo imageInfo;
    /**
     * Values stay raw JsonElements, so nested JSON of any shape survives; the getter and setter
     * pass the same map object through without copying it.
     */
    private Map<String, JsonElement> extention;

    public MessageInfo() {
    }

    /**
     * Fills only id, sender, receiver, time and direction; type, description, file and image
     * fields stay null or 0 until their setters run.
     */
    public MessageInfo(ChatMessageItem item) {
        msgId = item.getMsgId();
        from = item.getFrom();
        to = item.getTo();
        timeStamp = item.getMsgTime();
        // Stores the enum's ordinal, so the number depends on the order of that enum's constants;
        // reordering them would change what stored values mean.
        direct = item.direct().ordinal();
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int direct() {
        return direct;
    }

    public boolean isImmediateSend() {
        return immediateSend;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public Map<String, JsonElement> getExtention() {
        return extention;
    }

    public void setExtention(Map<String, JsonElement> extention) {
        this.extention = extention;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The extension map is written as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back by position;
        // adding, removing or reordering a field here without the same change there shifts every
        // later value.
        dest.writeString(msgId);
        dest.writeString(type);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(timeStamp);
        dest.writeString(conversationId);
        dest.writeString(desc);
        dest.writeString(localPath);
        dest.writeString(remoteUrl);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeLong(duration);
        dest.writeInt(direct);
        // The boolean goes as 1 for true and 0 for false, to match the == 1 check on read.
        dest.writeInt(immediateSend ? 1 : 0);
        // A null object is written as a null string; a non-null ImageInfo becomes its JSON object
        // with all eight fields.
        dest.writeString(imageInfo == null ? null : new Gson().toJson(imageInfo));
        dest.writeString(extention == null ? null : new Gson().toJson(extention));
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; the Creator below calls it.
     */
    protected MessageInfo(Parcel in) {
        msgId = in.readString();
        type = in.readString();
        from = in.readString();
        to = in.readString();
        timeStamp = in.readLong();
        conversationId = in.readString();
        desc = in.readString();
        localPath = in.readString();
        remoteUrl = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        duration = in.readLong();
        direct = in.readInt();
        immediateSend = in.readInt() == 1;
        // Gson.fromJson returns null for a null string, so a missing image info stays null after
        // the round trip.
        imageInfo = new Gson().fromJson(in.readString(), ImageInfo.class);
        // The TypeToken keeps the map's value type as JsonElement; with plain Map.class Gson would
        // build ordinary Java values instead.
        extention = new Gson().fromJson(in.readString(), new TypeToken<Map<String, JsonElement>>() {
        }.getType());
    }

    /**
     * Android looks this field up by the name CREATOR when it unparcels, so it must stay public,
     * static and named so.
     */
    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    /**
     * Local paths and remote urls of an image's thumbnail, preview and original, and its size.
     */
    public static class ImageInfo {

        private String thumbnailLocalPath;
        private String thumbnailRemoteUrl;
        private String previewLocalPath;
        private String previewRemoteUrl;
        private String originalLocalPath;
        private String originalRemoteUrl;
        /**
         * Set by callers; nothing here keeps them in step with the image files.
         */
        private int width;
        private int height;

        public String getThumbnailLocalPath() {
            return thumbnailLocalPath;
        }

        public void setThumbnailLocalPath(String thumbnailLocalPath) {
            this.thumbnailLocalPath = thumbnailLocalPath;
        }

        public String getThumbnailRemoteUrl() {
            return thumbnailRemoteUrl;
        }

        public void setThumbnailRemoteUrl(String thumbnailRemoteUrl) {
            this.thumbnailRemoteUrl = thumbnailRemoteUrl;
        }

        public String getPreviewLocalPath() {
            return previewLocalPath;
        }

        public void setPreviewLocalPath(String previewLocalPath) {
            this.previewLocalPath = previewLocalPath;
        }

        public String getPreviewRemoteUrl() {
            return previewRemoteUrl;
        }

        public void setPreviewRemoteUrl(String previewRemoteUrl) {
            this.previewRemoteUrl = previewRemoteUrl;
        }

        public String getOriginalLocalPath() {
            return originalLocalPath;
        }

        public void setOriginalLocalPath(String originalLocalPath) {
            this.originalLocalPath = originalLocalPath;
        }

        public String getOriginalRemoteUrl() {
            return originalRemoteUrl;
        }

        public void setOriginalRemoteUrl(String originalRemoteUrl) {
            this.originalRemoteUrl = originalRemoteUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
