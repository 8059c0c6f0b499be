/*
 * Builds, stores and reads back the MessageInfo that travels with an EMMessage as the JSON
 * attribute extend_message_body. The create methods fill a MessageInfo from a local file and a
 * type code. The apply methods add remote URLs, image paths and sizes. attachInfoToMessage then
 * serializes the info with Gson onto the message. parseMessageInfo reverses this: it first checks
 * an LRU cache keyed by message id, then parses the attribute with a lenient int adapter and fills
 * sender, receiver, time and conversation from the message. Type and display helpers sit on top,
 * and isMediaMessage defers to MessageTypeResolver.
 */
package com.talnodex.im.send.cache;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.dao.BaseManager;
import com.talnodex.im.send.util.ImageFileUtils;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.data.entity.MessageInfo.ImageInfo;
import com.talnodex.im.video_list.thumbnail.VideoThumbnailUtils;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于MessageInfo的辅助类
 *
 */
public class MessageInfoHelper {

    private static final String TAG = MessageInfoHelper.class.getSimpleName();

    private MessageInfoHelper() {
    }

    public static MessageInfoHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Shared LRU store for parsed MessageInfo objects, keyed by message id; cacheInfo and
     * parseMessageInfo fill it.
     */
    private MessageInfoCache infoCache = new MessageInfoCache();

    //region 创建引用信息，附加到EMMessage

    public MessageInfo createFileInfo(String localPath) {
        MessageInfo info = createBaseInfo(localPath);
        // These type codes match the ones MessageTypeResolver.resolveType returns: 1 file, 2
        // image, 3 voice, 4 video.
        info.setType("1");
        return info;
    }

    public MessageInfo createImageInfo(String localPath) {
        MessageInfo info = createBaseInfo(localPath);
        info.setType("2");
        return info;
    }

    public MessageInfo createVoiceInfo(String localPath, long duration) {
        MessageInfo info = createBaseInfo(localPath);
        info.setType("3");
        // Voice and video also keep their duration; file and image leave it unset.
        info.setDuration(duration);
        return info;
    }

    public MessageInfo createVideoInfo(String localPath, long duration) {
        MessageInfo info = createBaseInfo(localPath);
        info.setType("4");
        info.setDuration(duration);
        return info;
    }

    /**
     * 创建Info基础信息
     */
    private MessageInfo createBaseInfo(String localPath) {
        MessageInfo info = new MessageInfo();
        // localPath is stored even when nothing exists at that path.
        info.setLocalPath(localPath);

        File file = new File(localPath);
        // Name and size are filled only for an existing regular file; for a missing path or a
        // directory they keep MessageInfo's defaults.
        if (file.exists() && file.isFile()) {
            String filename = file.getName();
            long length = file.length();
            info.setFileName(filename);
            info.setFileSize(length);
        }

        return info;
    }

    /**
     * 附加到EMMessage
     */
    public EMMessage attachInfoToMessage(EMMessage message, MessageInfo info) {
        try {
            // The message id is set before serializing so that the stored JSON carries it.
            info.setMsgId(message.getMsgId());
            JSONObject jsonObject = toJson(info);
            // Stored under the same key that parseMessageInfo reads; on a JSONException nothing is
            // attached and the message is returned as it was.
            message.setAttribute("extend_message_body", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }

    private JSONObject toJson(MessageInfo info) throws JSONException {
        // Gson writes the bean to a string and org.json parses it again, because setAttribute
        // takes a JSONObject.
        String json = new Gson().toJson(info);
        JSONObject jsonObject = new JSONObject(json);

        return jsonObject;
    }
    //endregion

    //region 更新消息Url
    public void applyRemoteUrl(MessageInfo info, String remoteUrl) {
        info.setRemoteUrl(remoteUrl);
    }
    //endregion

    //region 更新图片信息
    public ImageInfo applyLocalImage(MessageInfo info, String localUrl) {
        ImageInfo imageInfo = info.getImageInfo();
        if (imageInfo == null) {
            imageInfo = new ImageInfo();
            info.setImageInfo(imageInfo);
        }

        // Thumbnail and preview paths are both derived from this original path through
        // ImageFileUtils with a size limit of 800.
        imageInfo.setOriginalLocalPath(localUrl);

        String thumb = ImageFileUtils.getScaledImagePath(localUrl, 800);
        imageInfo.setThumbnailLocalPath(thumb);

        String preview = ImageFileUtils.getScaledImagePath(localUrl, 800);
        imageInfo.setPreviewLocalPath(preview);

        int[] size = readImageSize(localUrl);
        int degree = ImageFileUtils.getImageDegree(localUrl);
        // Bounds are read from the file as stored; a rotation of 90 or 270 degrees swaps them so
        // that width and height describe the image as displayed. Example: a 4000x3000 file with
        // degree 90 gives width 3000 and height 4000; degree 0 or 180 keeps 4000x3000.
        if (degree % 180 == 90) {
            imageInfo.setWidth(size[1]);
            imageInfo.setHeight(size[0]);
        } else {
            imageInfo.setWidth(size[0]);
            imageInfo.setHeight(size[1]);
        }

        return imageInfo;
    }

    public ImageInfo applyRemoteImage(MessageInfo info, String url) {
        // The plain URL becomes the info's remote URL; the image URLs below add OSS processing
        // parameters to it.
        info.setRemoteUrl(url);

        ImageInfo imageInfo = info.getImageInfo();
        if (imageInfo == null) {
            imageInfo = new ImageInfo();
            info.setImageInfo(imageInfo);
        }

        // Example: a.jpg becomes a.jpg?auto-orient,1; a null or empty url is stored unchanged.
        imageInfo.setOriginalRemoteUrl(appendOrientParam(url));

        String thumb = buildResizeUrl(url, 800);
        imageInfo.setThumbnailRemoteUrl(thumb);

        String preview = buildResizeUrl(url, 800);
        imageInfo.setPreviewRemoteUrl(preview);

        return imageInfo;
    }

    private String appendOrientParam(String url) {
        return TextUtils.isEmpty(url) ? url : new StringBuilder(url).append("?auto-orient,1").toString();
    }

    /**
     * 阿里云OSS图片缩放参数
     */
    private String buildResizeUrl(String url, int maxSize) {
        // Example: url a.jpg with maxSize 800 gives
        // a.jpg?x-oss-process=image/resize,w_800/auto-orient,1; a null or empty url passes through
        // unchanged.
        return TextUtils.isEmpty(url) ? url : new StringBuilder(url).append("?x-oss-process=image/resize,w_" + maxSize + "/auto-orient,1").toString();
    }
    //endregion

    //region 更新视频信息
    public ImageInfo applyThumbnailLocal(MessageInfo info, String thumbnailLocal) {
        ImageInfo imageInfo = info.getImageInfo();
        if (imageInfo == null) {
            imageInfo = new ImageInfo();
            info.setImageInfo(imageInfo);
        }

        // The given path goes through normalizeVideoPath, and the path it returns is both stored
        // and measured.
        String thumbPath = normalizeVideoPath(thumbnailLocal);
        imageInfo.setThumbnailLocalPath(thumbPath);

        // Unlike applyLocalImage, no rotation swap is applied here: width and height are the
        // thumbnail file's stored bounds.
        int[] size = readImageSize(thumbPath);
        imageInfo.setWidth(size[0]);
        imageInfo.setHeight(size[1]);

        return imageInfo;
    }

    public ImageInfo applyThumbnailRemote(MessageInfo info, String videoUrl, String thumbUrl) {
        // Only the video URL and the thumbnail URL are set; width, height and local paths stay as
        // they were.
        info.setRemoteUrl(videoUrl);

        ImageInfo imageInfo = info.getImageInfo();
        if (imageInfo == null) {
            imageInfo = new ImageInfo();
            info.setImageInfo(imageInfo);
        }

        imageInfo.setThumbnailRemoteUrl(thumbUrl);

        return imageInfo;
    }

    //endregion

    //region utils

    /**
     * 获取图片宽高
     */
    private int[] readImageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixels are decoded; decodeFile returns null here and the
        // size lands in outWidth and outHeight, which are -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }
    //endregion

    //region 保存/获取MessageInfo
    private static class MessageInfoCache extends BaseManager {
        /**
         * Static, so every MessageInfoCache instance shares one store. With LruCache's default
         * entry size it holds up to 1000 infos and evicts the least recently used one first.
         */
        static LruCache<String, MessageInfo> cache = new LruCache<>(1000);

        @Override
        protected boolean isSingleInstance() {
            return true;
        }

        @Override
        protected synchronized void onUserChanged() {
            // Clears every cached info at once.
            cache.evictAll();
        }

        public synchronized void putInfo(String id, MessageInfo info) {
            // A null id or null info is ignored rather than stored.
            if (id != null && info != null) {
                cache.put(id, info);
            }
        }

        public synchronized MessageInfo getInfo(String id) {
            // A null or empty id returns null without touching the cache.
            return TextUtils.isEmpty(id) ? null : cache.get(id);
        }
    }

    public void cacheInfo(String id, MessageInfo info) {
        // Seeds the cache so that parseMessageInfo for this id returns this same object instead of
        // parsing the attribute again.
        infoCache.putInfo(id, info);
    }

    public MessageInfo parseMessageInfo(EMMessage message) {
        MessageInfo info = null;

        //先尝试从cache获取
        info = infoCache.getInfo(message.getMsgId());
        // A cache hit returns the stored object itself, so changes made to it are seen by every
        // later caller.
        if (info != null) {
            return info;
        }

        JSONObject jsonObject = null;
        try {
            // A HyphenateException is ignored and leaves jsonObject null. info then stays null,
            // nothing is cached, and the next call reads the attribute again.
            jsonObject = message.getJSONObjectAttribute("extend_message_body");
        } catch (HyphenateException e) {
        }
        if (jsonObject != null) {
            try {
                //int字段使用容错的解析
                Gson gson = new GsonBuilder().registerTypeAdapter(int.class, INT_ADAPTER).create();
                info = gson.fromJson(jsonObject.toString(), MessageInfo.class);

                String from = message.getFrom();
                String to = message.getTo();
                // Sender, receiver, id, time and conversation are taken from the EMMessage and
                // overwrite any values in the JSON.
                info.setFrom(from);
                info.setTo(to);
                info.setMsgId(message.getMsgId());
                info.setTimeStamp(message.getMsgTime());
                info.setConversationId(getConversationId(message));
            } catch (Exception e) {
                // Any parse failure, including a NumberFormatException from the int adapter,
                // yields an empty MessageInfo, which is then cached like a parsed one.
                info = new MessageInfo();
                e.printStackTrace();
            }
        }

        if (info != null) {
            this.infoCache.putInfo(message.getMsgId(), info);
        }

        return info;
    }

    private String getConversationId(EMMessage message) {
        String conversationId = null;
        String from = message.getFrom();
        String to = message.getTo();
        // Group messages use the group id held in to. For one-to-one chats the peer is whichever
        // side is not the logged-in IM user. With own id a and peer b, a message sent a to b has
        // to equal b, so b is used; a message received b to a has to equal a, so from, b, is used.
        // Both give b.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            conversationId = message.getTo();
        } else {
            if (!TextUtils.equals(to, UserInfo.getUserInfo().getImLoginId())) {
                conversationId = to;
            } else {
                conversationId = from;
            }
        }
        return conversationId;
    }

    private static final TypeAdapter<Integer> INT_ADAPTER = new TypeAdapter() {
        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            writeInt(out, (Integer) value);
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            return readInt(in);
        }

        public void writeInt(JsonWriter out, Integer value) throws IOException {
            // Writes the int as a JSON string, for example 5 as "5".
            out.value(String.valueOf(value));
        }

        public Integer readInt(JsonReader reader) throws IOException {
            JsonToken peek = reader.peek();
            Integer result;
            switch (peek) {
                case NUMBER:
                    double dv = reader.nextDouble();
                    // Fractions are truncated toward zero, so 3.9 gives 3; values beyond the int
                    // range clamp to Integer.MIN_VALUE or MAX_VALUE under Java's narrowing rule.
                    result = (int) dv;
                    break;

                case STRING:
                    String s = reader.nextString();
                    // An empty string gives 0 and "12.5" gives 12; a non-numeric string throws
                    // NumberFormatException.
                    result = TextUtils.isEmpty(s) ? 0 : (int) Double.parseDouble(s);
                    break;

                case NULL:
                    result = 0;
                    // The null token must be consumed so that the reader moves past it.
                    reader.nextNull();
                    break;

                default:
                    // Booleans, objects and arrays all end here with an exception.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
            return result;
        }
    };
    //endregion

    //region utils

    /**
     * 判断此消息是否是多媒体消息:
     * 根据MessageInfo#type和EMMessage.type两个字段判断
     *
     * @param message 消息
     * @return true 为多媒体消息
     */
    public boolean isMediaMessage(EMMessage message) {
        EMMessage.Type type = message.getType();

        // True for the SDK's image, video, file, voice or location types. Only when none of these
        // match does the check ask MessageTypeResolver, and then type 6 also counts as media.
        if (type == EMMessage.Type.IMAGE
                || type == EMMessage.Type.VIDEO
                || type == EMMessage.Type.FILE
                || type == EMMessage.Type.VOICE
                || type == EMMessage.Type.LOCATION
                || MessageTypeResolver.getInstance().matchesMessageType(message, "6")) {
            return true;
        }

        return false;
    }

    public boolean isMediaInfo(MessageInfo info) {
        if (info != null) {
            String type = info.getType();
            // Only types 1 to 4 (file, image, voice and video) count; a null info or any other
            // type returns false.
            if (TextUtils.equals(type, "1")
                    || TextUtils.equals(type, "2")
                    || TextUtils.equals(type, "3")
                    || TextUtils.equals(type, "4")) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    public String normalizeVideoPath(String originalPath) {
        // Returns whatever path saveVideoThumbnail produces for the given path; the annotation
        // declares that result non-null to callers.
        return VideoThumbnailUtils.saveVideoThumbnail(originalPath);
    }
    //endregion

    private static class SingletonHolder {
        private static MessageInfoHelper instance = new MessageInfoHelper();
    }

    public static String getDisplayText(Context context, MessageInfo messageInfo) {
        // Appending to an empty string gives one label per type. Types 0 and 9 use the desc field,
        // and any type not listed yields an empty string.
        String text = "";
        String type = messageInfo.getType();
        switch (type) {
            case "3":
                text += getString(context, R.string.voice);
                break;

            case "8":
                text += "[链接]";
                break;

            case "7":
                text += getString(context, R.string.liaotianjilu_in_chat_list);
                break;

            case "0":
                text += messageInfo.getDesc();
                break;

            case "9":
                text += messageInfo.getDesc();
                break;

            case "4":
                text += getString(context, R.string.video);
                break;

            case "1":
                text += getString(context, R.string.file);
                break;

            case "10":
                text += "[卡片信息]";
                break;

            case "2":
                text += getString(context, R.string.picture);
                break;

            case "5":
                // For a location, direct() equal to 1 selects location_msg; any other value
                // selects location_prefix.
                if (messageInfo.direct() == 1) {
                    text += getString(context, R.string.location_msg);
                } else {
                    text += getString(context, R.string.location_prefix);
                }
                break;

            default:
                break;
        }
        return text;
    }

    public static String getString(Context context, int rid) {
        return context.getResources().getString(rid);
    }

}
