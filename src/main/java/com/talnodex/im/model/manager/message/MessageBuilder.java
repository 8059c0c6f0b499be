/*
 * Implements MessageBuilderInterface for Hyphenate EMMessage: each public buildMessage overload
 * only reorders its arguments into a matching create method for text, location, voice, video, file
 * or image. Every create method starts from createMessage, which picks a send or receive message,
 * sets sender, receiver, chat type, time and id, and copies the top-level keys of the ext JSON
 * into message attributes. The create method then adds one body of the matching SDK type carrying
 * the local path, remote URL, thumbnail URL and file name passed in.
 */
package com.talnodex.im.model.manager.message;

import com.google.gson.JsonElement;
import com.talnodex.im.model.manager.message.interfaces.MessageBuilderInterface;
import com.talnodex.im.net.entity.ChatFileData;
import com.talnodex.im.utils.ReflectUtils;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MessageBody构造者
 * 可以替换使用
 */
public class MessageBuilder implements MessageBuilderInterface<EMMessage> {
	/**
	 * direction:消息方向 from:发送方 to:接收方 lat：纬度 lng:经度 msgtype：消息类型
	 * timestamp:日期 msgId:消息ID
	 */
	@Override
	public EMMessage buildMessage(int direction, String from, String to,
								  String address, double lat, double lng, EMMessage.ChatType msgtype,
								  long timestamp, String msgId,JsonElement ext) {
		return createLocationMessage(direction, from, to, address, lat, lng,
				msgtype, timestamp, msgId,ext);
	}

	/**
	 * direction:消息方向 from:发送方 to:接收方 txt：文本信息 msgtype：消息类型 timestamp:日期
	 * msgId:消息ID
	 */
	@Override
	public EMMessage buildMessage(int direction, String from, String to,
								  String txt,JsonElement ext, EMMessage.ChatType msgtype, long timestamp, String msgId) {
		return createTextMessage(direction, from, to, txt, ext,msgtype, timestamp, msgId);
	}

	/**
	 * direction:消息方向 from:发送方 to:接收方 remoteUrl：远程url(语音文件名称带后缀) localPath:文件完成后的存储路径
	 * duration:语音时长 msgtype：消息类型 timestamp:日期 msgId:消息ID
	 */
	@Override
	public EMMessage buildMessage(int direction, String from, String to,
								  String remoteUrl ,String localPath, String fileName, int duration,
								  EMMessage.ChatType chatType, long timestamp, String msgId,JsonElement ext) {
		return createVoiceMessage(direction, from, to , remoteUrl, localPath, fileName, duration,
				chatType, timestamp, msgId,ext);
	}


	/**
	 * direction:消息方向 from:发送方 to:接收方 fileName:文件名称 localPath:文件本地存储路径 remoteUrl:远程文件url
	 * thumbUrl:缩略图URL playLength:视频播放时长 fileLength：视频大小 msgtype：消息类型
	 * timestamp:日期 msgId:消息ID
	 */
	@Override
	public EMMessage buildMessage(int direction, String from, String to,
								  String fileName, String localPath, String remoteUrl, String thumbUrl,
								  int playLength, int fileLength, EMMessage.ChatType msgtype, long timestamp,
								  String msgId,JsonElement ext) {
		return createVideoMessage(direction, from, to, fileName, localPath, remoteUrl, thumbUrl,
				playLength, fileLength, msgtype, timestamp, msgId,ext);
	}

	/**
	 * direction:消息方向 from:发送方 to:接收方 remoteUrl:远程文件存储url localPath:本地文件存储路径
	 * fileName:文件名称 msgId:消息ID timestamp:日期 msgtype：消息类型
	 */
	@Override
	public EMMessage buildMessage(int direction, String from, String to,
								  String remoteUrl, String localPath, String fileName, String msgId,
								  long timestamp, EMMessage.ChatType msgtype, String secret,JsonElement ext) {
		return createFileMessage(direction, from, to, remoteUrl, localPath, fileName, msgId,
				timestamp, msgtype, secret ,ext);
	}

	/**
	 * direction:消息方向 from:发送方 to:接收方 fileName:文件名称 localPath:本地文件存储路径
	 * remoteUrl:远程文件存储url thumbUrl:缩略图Url
	 * msgtype：消息类型 timestamp:日期 msgId:消息ID size:大小（宽，高）
	 */
	@Override
	public EMMessage buildMessage(int direction, String from, String to,
								  String fileName, String localPath, String remoteUrl, String thumbUrl,
								  EMMessage.ChatType msgtype, long timestamp, String msgId,
								  ChatFileData.Payload.MessageBody.BodySize size,JsonElement ext) {
		return createImageMessage(direction, from, to, fileName, localPath, remoteUrl, thumbUrl, msgtype, timestamp,
				msgId, size,ext);
	}

	/**
	 * 建立基础message
	 */
	private EMMessage createMessage(int direction, Type type, String from,
									String to,ChatType msgtype, long timestamp, String msgId,JsonElement ext) {
		EMMessage message;
		// Only direction 1 gives a receive message; every other value gives a send message.
		if (direction == 1) {
			// 收
			message = EMMessage.createReceiveMessage(type);
		} else {
			// 发
			message = EMMessage.createSendMessage(type);
		}

		message.setFrom(from);
		message.setTo(to);
		message.setChatType(msgtype);
		message.setMsgTime(timestamp);
		message.setMsgId(msgId);




		try {
			// A null ext throws on toString inside this try, so the message is returned without
			// attributes; the same happens if ext is not a JSON object.
			JSONObject jso = new JSONObject(ext.toString());

			Iterator<String> keys = jso.keys();

			while(keys.hasNext()){
				String k = keys.next();
				// Values matching none of the branches, such as JSON null, are skipped without an
				// attribute.
				Object ob = jso.get(k);
				if(ob instanceof JSONObject){
					message.setAttribute(k, (JSONObject)ob);

				}else if(ob instanceof JSONArray){
					message.setAttribute(k, (JSONArray)ob);

				}else if(ob instanceof String){
					message.setAttribute(k, (String)ob);

				}else if(ob instanceof Number){
					// Integer and Long values keep their numeric type; other numbers, such as
					// decimals, are stored as their string form.
					try {
						if(ob instanceof Integer){
							message.setAttribute(k,((Integer)ob).intValue());
						}else if(ob instanceof Long){
							message.setAttribute(k,((Long)ob).longValue());
						}else{
							message.setAttribute(k,ob.toString());
						}
					}catch (Exception e){
					}

				}else if(ob instanceof Boolean){
					message.setAttribute(k, ((Boolean)ob).booleanValue());

				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return message;
	}

	/**
	 * 建立文本消息
	 */
	public EMMessage createTextMessage(int direction, String from, String to,
									   String txt,JsonElement ext, ChatType chatType, long timestamp, String msgId) {
		EMMessage message = createMessage(direction, Type.TXT, from, to, chatType,
				timestamp, msgId, ext);
		EMTextMessageBody payload = new EMTextMessageBody(txt);
		message.addBody(payload);
		return message;
	}

	/**
	 * 建立语音消息
	 */
	public EMMessage createVoiceMessage(int direction, String from, String to, String remoteUrl,
			String localPath, String fileName, int duration,
			ChatType chatType, long timestamp, String msgId,JsonElement ext) {
		EMMessage message = createMessage(direction, Type.VOICE, from, to, chatType,
				timestamp, msgId, ext);

		// The local File is only a target path here; it need not exist yet.
		EMVoiceMessageBody payload = new EMVoiceMessageBody(new File(localPath),
				duration);

		// 设置远程路径
		payload.setRemoteUrl(remoteUrl);
		payload.setFileName(fileName);
		message.addBody(payload);
		return message;
	}

	/**
	 * 建立图片(普通)消息
	 */
	public EMMessage createImageMessage(int direction, String from, String to,
			String fileName, String localPath,String remoteUrl ,String thumbUrl,
			ChatType chatType, long timestamp, String msgId,
			ChatFileData.Payload.MessageBody.BodySize size,JsonElement ext) {
		EMMessage message = createMessage(direction, Type.IMAGE, from, to, chatType,
                timestamp, msgId, ext);
		
		// 普通图片
		EMImageMessageBody payload = new EMImageMessageBody(new File(localPath));
		payload.setThumbnailUrl(thumbUrl);
		payload.setFileName(fileName);
		payload.setRemoteUrl(remoteUrl);

		// Width and height are written by reflection into body fields named "width" and "height";
		// any failure, including a null size, is ignored and leaves the body's defaults.
		try {
			ReflectUtils.getAndSetField(payload,"width",size.getWidth());
			ReflectUtils.getAndSetField(payload,"height",size.getHeight());
		}catch (Exception e){

		}

		// The body is set not to send the original image.
		payload.setSendOriginalImage(false);
		message.addBody(payload);
		return message;
	}

	/**
	 * 建立位置消息
	 */
	public EMMessage createLocationMessage(int direction, String from, String to, String address, double lat,
			double lng, ChatType chatType, long timestamp, String msgId,JsonElement ext) {
		EMMessage message = createMessage(direction, Type.LOCATION, from, to, chatType,
                timestamp, msgId, ext);

		EMLocationMessageBody payload = new EMLocationMessageBody(address, lat,
				lng);
		message.addBody(payload);
		return message;
	}

	/**
	 * 建立视频消息
	 */
	public EMMessage createVideoMessage(int direction, String from, String to,
			String fileName, String localPath, String remoteUrl, String thumbUrl,
			int playLength, int fileLength, ChatType chatType,
			long timestamp, String msgId,JsonElement ext) {
		EMMessage message = createMessage(direction, Type.VIDEO, from, to, chatType,
				timestamp, msgId, ext);
		// The local thumbnail path is the video path plus "-thumb", matching the "-thumb" suffix
		// used for remote thumbnails.
		EMVideoMessageBody payload = new EMVideoMessageBody(localPath,
				localPath + "-thumb", playLength, fileLength);

		payload.setRemoteUrl(remoteUrl);
		payload.setThumbnailUrl(thumbUrl);
		payload.setFileName(fileName);
		message.addBody(payload);
		return message;
	}

	/**
	 * 建立文件消息
	 */
	public EMMessage createFileMessage(int direction, String from, String to,
			String remoteUrl, String localPath, String fileName, String msgId,
			long timestamp, ChatType chatType, String secret,JsonElement ext) {
		EMMessage message = createMessage(direction, Type.FILE, from, to, chatType,
				timestamp, msgId, ext);
		// The body starts from a File built from the bare file name, then setLocalUrl points it at
		// the real local path.
		EMNormalFileMessageBody payload = new EMNormalFileMessageBody(new File(fileName));

		payload.setRemoteUrl(remoteUrl);
		payload.setLocalUrl(localPath);
		payload.setFileName(fileName);
		payload.setSecret(secret);

		message.addBody(payload);
		return message;
	}

}
