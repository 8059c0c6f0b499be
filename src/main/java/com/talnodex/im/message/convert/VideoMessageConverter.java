/*
 * For a message that MessageInfoHelper reports as media, builds a type "4" record from the video
 * body: remote URL, local path, name, file length and duration. The thumbnail's remote URL and
 * local path go into ImageInfo. For any other message, MessageInfoHelper.parseMessageInfo builds
 * the record.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

/**
 * 视频消息
 */
class VideoMessageConverter extends BaseMessageConverter {
    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info;
        if (MessageInfoHelper.getInstance().isMediaMessage(emMessage)){
            info = new MessageInfo();
            info.setType("4");
            EMVideoMessageBody body = (EMVideoMessageBody) emMessage.getBody();
            info.setRemoteUrl(body.getRemoteUrl());
            info.setLocalPath(body.getLocalUrl());
            info.setFileName(body.getFileName());
            info.setFileSize(body.getVideoFileLength());
            info.setDuration(body.getDuration());
            MessageInfo.ImageInfo imageInfo = new MessageInfo.ImageInfo();
            imageInfo.setThumbnailRemoteUrl(body.getThumbnailUrl());

            imageInfo.setThumbnailLocalPath(body.getLocalThumb());
            info.setImageInfo(imageInfo);
        } else {
            info = MessageInfoHelper.getInstance().parseMessageInfo(emMessage);
        }
        return info;
    }
}
