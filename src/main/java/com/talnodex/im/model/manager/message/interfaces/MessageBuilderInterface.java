package com.talnodex.im.model.manager.message.interfaces;

import com.google.gson.JsonElement;
import com.hyphenate.chat.EMMessage;
import com.talnodex.im.net.entity.ChatFileData;

/**
 * Builds the SDK message of each kind from a message that the server's history returned.
 */
public interface MessageBuilderInterface<MESSAGE> {

    MESSAGE buildMessage(int direction, String from, String to, String address, double lat, double lng,
                         EMMessage.ChatType chatType, long timestamp, String msgId, JsonElement ext);

    MESSAGE buildMessage(int direction, String from, String to, String txt, JsonElement ext,
                         EMMessage.ChatType chatType, long timestamp, String msgId);

    MESSAGE buildMessage(int direction, String from, String to, String remoteUrl, String localPath, String fileName,
                         int duration, EMMessage.ChatType chatType, long timestamp, String msgId, JsonElement ext);

    MESSAGE buildMessage(int direction, String from, String to, String fileName, String localPath, String remoteUrl,
                         String thumbUrl, int playLength, int fileLength, EMMessage.ChatType chatType, long timestamp,
                         String msgId, JsonElement ext);

    MESSAGE buildMessage(int direction, String from, String to, String remoteUrl, String localPath, String fileName,
                         String msgId, long timestamp, EMMessage.ChatType chatType, String secret, JsonElement ext);

    MESSAGE buildMessage(int direction, String from, String to, String fileName, String localPath, String remoteUrl,
                         String thumbUrl, EMMessage.ChatType chatType, long timestamp, String msgId,
                         ChatFileData.Payload.MessageBody.BodySize size, JsonElement ext);
}
