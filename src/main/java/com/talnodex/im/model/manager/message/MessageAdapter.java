/*
 * Turns one server chat record (ChatFileData) into Hyphenate EMMessage objects, one per payload
 * body, through a MessageBuilder. Each body's type string picks the builder overload; unknown
 * types are skipped, and every built message is marked read. Direction is 0 when the logged-in IM
 * user sent the record and 1 otherwise. File URLs are rewritten to a fixed server root when the
 * record is more than 86400000 ms old, and local paths are built under the SDK's image directory
 * or, for files, its file directory.
 */
package com.talnodex.im.model.manager.message;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.data.UserInfo;
import com.talnodex.im.model.manager.message.interfaces.MessageBuilderInterface;
import com.talnodex.im.net.entity.ChatFileData;
import com.talnodex.im.net.entity.ChatFileData.Payload;
import com.talnodex.im.utils.UriPathUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter {
	private static final String TAG = "EMMessageAdapter";
	public static final String MESSAGE_TYPE_TXT = "txt"; // 文本
	public static final String MESSAGE_TYPE_IMG = "img"; // 图片
	public static final String MESSAGE_TYPE_LOC = "loc"; // 地址
	public static final String MESSAGE_TYPE_AUDIO = "audio"; // 语音
	public static final String MESSAGE_TYPE_VIDEO = "video"; // video
	public static final String MESSAGE_TYPE_FILE = "file"; // file

	public static final String CHAT_TYPE_GROUPCHAT = "groupchat"; // 群聊
	public static final String CHAT_TYPE_CHAT = "chat"; // 单聊

	/**
	 * Prefix placed before a file's last path segment when its original URL is treated as expired.
	 */
	public static final String CLOUND_SERVER_URL_ROOT = "http://files.example/";

	MessageBuilderInterface<EMMessage> mFactory;

	private ChatFileData mInfo;

	/**
	 * Per-type local folders share the SDK image path as root; only file messages use the SDK file
	 * path instead.
	 */
	public final static String ROOT_PATH = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/";

	public final static String VOICE_PATH = ROOT_PATH + "voice/";

	public final static String IMG_PATH = ROOT_PATH + "image/";

	public final static String FILE_PATH = ROOT_PATH + "file/";

	public final static String VIDEO_PATH = ROOT_PATH + "video/";

	/*
	 * 构造器
	 */
	public MessageAdapter(ChatFileData info) {
		mInfo = info;
		mFactory = new MessageBuilder();
	}

	/*
	 * 构建方法
	 */
	public List<EMMessage> buildMessages() {
		// The constructor accepts null, so the missing record is only reported here, when messages
		// are built.
		if (mInfo == null) {
			throw new IllegalStateException("EMMessageAdapter构造时传入的HXMessageBody对象不能为空");
		} else {
			List<EMMessage> messages = new ArrayList<EMMessage>();

			String from = mInfo.getFrom();
			String to = mInfo.getTo();
			long timeStamp = mInfo.getTimestamp();
			String msgId = mInfo.getMsg_id();

			String user = UserInfo.getUserInfo().getImLoginId();
			// Direction 0 means sent by the current user and 1 means received; MessageBuilder
			// makes a receive message only for 1.
			int dir = 1;
			if (user.equals(from)) {
				dir = 0;
			}

			// Unknown chat types fall back to single chat.
			EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
			String type = mInfo.getChat_type();
			if (CHAT_TYPE_GROUPCHAT.equals(type)) {
				chatType = EMMessage.ChatType.GroupChat;
			} else if (CHAT_TYPE_CHAT.equals(type)) {
				chatType = EMMessage.ChatType.Chat;
			}

			List<Payload.MessageBody> bodies = mInfo.getPayload().getBodies();

			JsonElement ext = mInfo.getPayload().getExt();

			for (Payload.MessageBody mb : bodies) {
				String msgType = mb.getType();

				String filename = mb.getFilename();
				// Only the last URL segment names the local file, e.g. a URL ending in "/abc123"
				// gives IMG_PATH + "abc123".
				String url = UriPathUtil.getLastPathSegment(mb.getUrl());
				int file_length = mb.getFile_length();
				int length = mb.getLength();
				String secret = mb.getSecret();
				String mUrl;

				// Worked out for every body, text included, though only media and file bodies use
				// it.
				mUrl = resolveUrl(timeStamp, mb);

				EMMessage msg = null;
				if (MESSAGE_TYPE_TXT.equals(msgType)) {
					String txt = mb.getMsg();
					msg = mFactory.buildMessage(dir, from, to, txt, ext, chatType, timeStamp, msgId);
				} else if (MESSAGE_TYPE_IMG.equals(msgType)) {
					Payload.MessageBody.BodySize size = mb.getSize();
					String local = IMG_PATH + url;
					String thumbUrl = resolveThumbUrl(timeStamp, mb);
					msg = mFactory.buildMessage(dir, from, to, filename, local, mUrl, thumbUrl, chatType, timeStamp, msgId, size, ext);
				} else if (MESSAGE_TYPE_LOC.equals(msgType)) {
					String addr = mb.getAddr();
					double lng = mb.getLng();
					double lat = mb.getLat();
					msg = mFactory.buildMessage(dir, from, to, addr, lat, lng, chatType, timeStamp, msgId, ext);
				} else if (MESSAGE_TYPE_AUDIO.equals(msgType)) {
					int l = mb.getLength();
					String local = VOICE_PATH + url;
					msg = mFactory.buildMessage(dir, from, to, mUrl, local, filename, l, chatType, timeStamp, msgId, ext);
				} else if (MESSAGE_TYPE_VIDEO.equals(msgType)) {
					String local = VIDEO_PATH + url;
					String thumbUrl = resolveThumbUrl(timeStamp, mb);
					msg = mFactory.buildMessage(dir, from, to, filename, local, mUrl, thumbUrl, length, file_length, chatType, timeStamp, msgId, ext);
				} else if (MESSAGE_TYPE_FILE.equals(msgType)) {
					// File bodies take their local name from the sender's filename through
					// localFileName, not from the URL.
					String local = PathUtil.getInstance().getFilePath().getAbsolutePath() + File.separator + localFileName(filename);
					msg = mFactory.buildMessage(dir, from, to, mUrl, local, filename, msgId, timeStamp, chatType, secret, ext);
				}

				// A body whose type matches none of the six constants yields no message and is
				// left out of the result.
				if (msg == null) {
					continue;
				}

				msg.setUnread(false);
				messages.add(msg);
			}
			return messages;
		}
	}

	/**
	 * Keeps the body's URL while the record is recent; past the age limit it becomes the fixed
	 * root plus the URL's last segment.
	 */
	private String resolveUrl(long timeStamp, Payload.MessageBody mb){
		String url = "";
		if (null != mb) {
			long now = System.currentTimeMillis();
			url = mb.getUrl();
			String url_ = UriPathUtil.getLastPathSegment(mb.getUrl());

			if (isExpired(timeStamp,now)) {
				url = CLOUND_SERVER_URL_ROOT + url_;
			}
		}
		return url;
	}

	/**
	 * Images get root + main-URL segment + "-thumb" when expired or when no thumb was sent,
	 * otherwise the sent thumb; videos switch to root + thumb-URL segment + "-thumb" only when
	 * expired; other types get an empty string.
	 */
	private String resolveThumbUrl(long timeStamp, Payload.MessageBody mb){
		String thumbUrl = "";
		if (null != mb) {
			long now = System.currentTimeMillis();

			thumbUrl = mb.getThumb();
			String thumbUrl_ = mb.getThumb();
			String url = mb.getUrl();
			String type = mb.getType();

			thumbUrl_ = UriPathUtil.getLastPathSegment(thumbUrl_);
			url = UriPathUtil.getLastPathSegment(url);

			boolean expired = isExpired(timeStamp,now);

			if (MESSAGE_TYPE_IMG.equals(type)) {
				if (expired) {
					thumbUrl = CLOUND_SERVER_URL_ROOT + url + "-thumb";
				}else {
					if(TextUtils.isEmpty(thumbUrl)){
						thumbUrl = CLOUND_SERVER_URL_ROOT + url + "-thumb";
					}
				}
			}else if (MESSAGE_TYPE_VIDEO.equals(type)) {
				if (expired) {
					thumbUrl = CLOUND_SERVER_URL_ROOT + thumbUrl_ + "-thumb";//这里用的是thumbUrl_ 千万别搞错啦
				}
			}else{
				thumbUrl = "";
			}
		}
		return thumbUrl;
	}

	/**
	 * Keeps only the last path component, e.g. "docs/report.pdf" gives "report.pdf", and maps "."
	 * or ".." to "" so the local path stays one name inside the file directory.
	 */
	private static String localFileName(String filename) {
		if (filename == null) {
			return null;
		}
		String name = new File(filename).getName();
		if (".".equals(name) || "..".equals(name)) {
			return "";
		}
		return name;
	}

	/**
	 * Age test against the message timestamp: a timestamp of 0 with now at 86400001 gives interval
	 * 86400001, which is expired.
	 */
	private boolean isExpired(long old, long now){
		long interval = now - old;
		return interval > 86400000;
	}
}
