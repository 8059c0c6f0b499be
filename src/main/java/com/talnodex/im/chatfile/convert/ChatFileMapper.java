/*
 * Maps chat SDK messages to ChatFileItem rows for a chat-file list, and picks a colour and an icon
 * resource for a file from its extension. convertMessages runs convertMessage on each message,
 * which sets a type and its type-specific URLs or paths. It also sets the id, raw time, a
 * time-derived section and the message itself on every item. getFileColor and getFileIcon share
 * the same extension groups and are independent of the message mapping.
 */
package com.talnodex.im.chatfile.convert;

import android.text.TextUtils;

import com.talnodex.util.FileUtils2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.im.chatfile.data.entity.ChatFileItem;
import com.talnodex.im.message.model.helper.FileMessageModel;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.message.model.helper.VideoMessageModel;
import com.talnodex.im.send.cache.MessageTypeResolver;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文件列表相关的{@link EMMessage}转{@link ChatFileItem}
 */

public class ChatFileMapper {

    /**
     * A null or empty input gives an empty list. Null messages are dropped because convertMessage
     * returns null for them.
     */
    public static List<ChatFileItem> convertMessages(List<EMMessage> messages) {
        List<ChatFileItem> files = new ArrayList<>();
        if (!CollectionUtils.isEmpty(messages)) {
            for (EMMessage message : messages) {
                final ChatFileItem file = convertMessage(message);
                if (file != null) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private static ChatFileItem convertMessage(EMMessage message) {
        if (message == null) {
            return null;
        }
        ChatFileItem item = new ChatFileItem();
        item.setId(message.getMsgId());
        // 文件
        if (MessageTypeResolver.getInstance().matchesMessageType(message, "1")) {
            item.setType(2);
            String fileName = FileMessageModel.getInstance().getFileName(message);
            item.setName(fileName);
        }
        // 图片
        else if (MessageTypeResolver.getInstance().matchesMessageType(message, "2")) {
            item.setType(1);
            // Images carry both remote URLs (original and thumbnail) and a local display path.
            // Videos below get only a thumbnail URL and thumbnail path.
            item.setImgUrl(ImageMessageModel.getInstance().getOriginalRemoteUrl(message));
            item.setThumbnailUrl(ImageMessageModel.getInstance().getThumbnailRemoteUrl(message));
            item.setImgPath(ImageMessageModel.getInstance().getDisplayPath(message));
        }
        // 视频
        else if (MessageTypeResolver.getInstance().matchesMessageType(message, "4")) {
            item.setType(4);
            item.setThumbnailUrl(VideoMessageModel.getInstance().getThumbnailRemoteUrl(message));
            item.setImgPath(VideoMessageModel.getInstance().getThumbnailLocalPath(message));
        }
        // 链接
        else if (ImMessageUtil.hasLink(message)) {
            item.setType(3);
        }
        // 未知
        else {
            item.setType(0);
        }

        // The raw time is stored for ordering. The same value also feeds DateUtils2.getSection, so
        // items with the same section key can be grouped. The original message is kept on the item
        // for later use.
        long msgTime = message.getMsgTime();
        item.setTimeStamp(msgTime);
        item.setSection(DateUtils2.getSection(msgTime));
        item.setMessage(message);
        return item;
    }


    /**
     * The extension comes from FileUtils2. An empty one maps straight to the unknown colour. The
     * switch compares exact strings, so the case and form of the returned extension decide the
     * match. For example, if "report.docx" yields "docx", the result is file_color_word.
     */
    public static int getFileColor(String fileName) {
        int color;
        String fileType = FileUtils2.getFileExtension(fileName);
        if (TextUtils.isEmpty(fileType)) {
            color = R.color.file_color_unknow;
        } else {
            switch (fileType) {
                case "word":
                case "doc":
                case "docx":
                    color = R.color.file_color_word;
                    break;
                case "pdf":
                    color = R.color.file_color_pdf;
                    break;
                case "numbers":
                    color = R.color.file_color_numbers;
                    break;
                case "txt":
                    color = R.color.file_color_txt;
                    break;
                case "ppt":
                case "pptx":
                    color = R.color.file_color_ppt;
                    break;
                case "xls":
                case "xlsx":
                    color = R.color.file_color_xls;
                    break;
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "bmp":
                    color = R.color.file_color_img;
                    break;
                default:
                    color = R.color.file_color_unknow;
                    break;
            }
        }
        return color;
    }


    /**
     * Mirrors the groups in getFileColor case for case. Adding a type to one switch without the
     * other leaves colour and icon out of step.
     */
    public static int getFileIcon(String fileName) {
        int icon;
        String fileType = FileUtils2.getFileExtension(fileName);
        if (TextUtils.isEmpty(fileType)) {
            icon = R.drawable.file_icon_unknow;
        } else {
            switch (fileType) {
                case "word":
                case "doc":
                case "docx":
                    icon = R.drawable.file_icon_word;
                    break;
                case "pdf":
                    icon = R.drawable.file_icon_pdf;
                    break;
                case "numbers":
                    icon = R.drawable.file_icon_numbers;
                    break;
                case "txt":
                    icon = R.drawable.file_icon_txt;
                    break;
                case "ppt":
                case "pptx":
                    icon = R.drawable.file_icon_ppt;
                    break;
                case "xls":
                case "xlsx":
                    icon = R.drawable.file_icon_xls;
                    break;
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "bmp":
                    icon = R.drawable.file_icon_img;
                    break;
                default:
                    icon = R.drawable.file_icon_unknow;
                    break;
            }
        }
        return icon;
    }

}
