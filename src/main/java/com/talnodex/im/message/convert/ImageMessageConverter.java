/*
 * For a message that MessageInfoHelper reports as media, builds a type "2" record from the image
 * body. For any other message, the record comes from MessageInfoHelper.parseMessageInfo.
 */
package com.talnodex.im.message.convert;

import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

class ImageMessageConverter extends BaseMessageConverter {
    @Override
    MessageInfo createMessageInfo(EMMessage emMessage) {
        MessageInfo info;
        if (MessageInfoHelper.getInstance().isMediaMessage(emMessage)){
            info = new MessageInfo();
            info.setType("2");
            EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
            info.setRemoteUrl(body.getRemoteUrl());
            info.setLocalPath(body.getLocalUrl());
            info.setFileName(body.getFileName());
            // The original local path and remote URL are set both on the record and in ImageInfo,
            // together with the thumbnail URL and the pixel width and height reported by the body.
            MessageInfo.ImageInfo imageInfo = new MessageInfo.ImageInfo();
            imageInfo.setOriginalLocalPath(body.getLocalUrl());
            imageInfo.setOriginalRemoteUrl(body.getRemoteUrl());
            imageInfo.setThumbnailRemoteUrl(body.getThumbnailUrl());
            imageInfo.setWidth(body.getWidth());
            imageInfo.setHeight(body.getHeight());
            info.setImageInfo(imageInfo);
        } else {
            info = MessageInfoHelper.getInstance().parseMessageInfo(emMessage);
        }

        return info;
    }
}
