/*
 * Holds one Duang message record with its status codes kept as string constants, and plays three
 * roles. A greenDAO-style binding through __setDaoSession stores a transient session and DuangDao;
 * delete, update and refresh need that DAO, and getDuangReply needs the session, and each throws
 * DaoException without it. The int busniessType and the JSON payload busniessJsonData drive
 * getBizName, getBizIcon, getBizIMCode and getBizContent, which all read keys through getBizValue.
 * Equality and hashing rest on duangCode alone, and the Parcelable code copies the plain fields
 * and the payload as JSON text but none of the DAO state.
 */
package com.talnodex.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.DuangDao;
import com.talnodex.db.dao.TalnodexDaoSession;
import com.talnodex.mgm.jdy.R;
import com.talnodex.schedule.util.ScheduleTextHelper;
import com.talnodex.util.ConversationUtils;

import de.greenrobot.dao.DaoException;

/**
 * DuangDto bean
 *
 */
public class Duang implements Parcelable {

	private static final long serialVersionUID = -6761300232917774451L;
	/**
	 * 阅读状态：已读未确认
	 */
	public static final String REVEIVEMYSTATE_DEFAULT = "0";
	/**
	 * 阅读状态：已确认
	 */
	public static final String REVEIVEMYSTATE_CONFIRMED = "1";
	/**
	 * 阅读状态: 已回复
	 */
	public static final String REVEIVEMYSTATE_REPLYED = "2";
	/**
	 * 阅读状态：未阅读
	 */
	public static final String REVEIVEMYSTATE_FAILED = "-1";
	/**
	 * 是否我创建的： 不是我创建的
	 */
	public static final String ISMYCREATE_NO = "0";
	/**
	 * 是否我创建的: 是我创建的
	 */
	public static final String ISMYCREATE_YES = "1";
	/**
	 * 是否由我的创建收件生成: 不是我创建的以收件生成
	 */
	public static final String ISREVEEXISTCREATE_NO = "0";
	/**
	 * 是否由我的创建收件生成:  是我创建的以收件生成
	 */
	public static final String ISREVEEXISTCREATE_YES = "1";
	/**
	 * 是否是我的收件：  不是我的收件
	 */
	public static final String ISMYRECEIVED_NO = "0";
	/**
	 * 是否是我的收件：  是我的收件
	 */
	public static final String ISMYRECEIVED_YES = "1";
	/**
	 * [新创建的Duang]:发送类型：立即发送 
	 */
	public static final String SENDTYPE_NOW = "0";
	/**
	 * [新创建的Duang]:发送类型：稍后发送
	 */
	public static final String SENDTYPE_SETTIME = "1";
	/**
	 * [新创建的Duang]:发送状态: 发送成功
	 */
	public static final String SENDSTATE_SUCCESS = "0";
	/**
	 * [新创建的Duang]:发送状态: 待发送
	 */
	public static final String SENDSTATE_DEFAULT = "-1";
	/**
	 * 查看状态：全部
	 */
	public static final String TYPE_ALL = "0";
	/**
	 * 查看状态：我的发件
	 */
	public static final String TYPE_SEND = "1";
	/**
	 * 查看状态：我的收件
	 */
	public static final String TYPE_RECEIVED = "2";
	/**
	 * 查看状态：待确认事件
	 */
	public static final String TYPE_ME_UNCONFIRMED = "3";
	
	/**
	 * 确认状态:未确认   (特殊,当 isReveExistCreate=1和(reveiveMyState=0或-1)或者是我创建的 (isMyCreate=1不操作)时 )
	 */
	public static final String UNCONFIRMED_YES = "1";
	/**
	 * 确认状态:不是未确认   (特殊,当  isReveExistCreate=0或(reveiveMyState!=0和-1 ) 和isMyCreate=0时 不操作)
	 */
	public static final String UNCONFIRMED_NO = "0";
	/**
	 * 确认状态:已确认(duang已阅读者确认)
	 */
	public static final String STATE_CONFIRMED = "1";
	/**
	 * 确认状态:未确认(duang未阅读者确认)
	 */
	public static final String STATE_UNCONFIRMED = "0";
	/**
	 *  状态：已删除
	 */
	public static final String STATE_DELETED = "-1";
	
	/**
	 *  状态：已举报(不显示)
	 */
	public static final String STATE_REPORTED = "-2";

	/**
	 * 此duang的编码
	 */
	private String duangCode;
	/**
	 * 创建者的ID
	 */
	private String uid;
	/**
	 * 此createName
	 */
	private String name;
	/**
	 * 本justdo创建时间
	 */
	private String createon;
	/**
	 * 邦度即信息内容
	 */
	private String content;
	/**
	 * 发送时携带的ICON图片
	 */
	private String image;
	/**
	 * Duang的状态：0 正常,-1 删除
	 */
	private String state;
	/**
	 * 员工发件总数(ME)
	 */
	private String entCount;
	/**
	 * 职能层发件总数(OTHER)
	 */
	private String allCount;
	/**
	 * 当前登录员工收件消息未确认数
	 */
	private Integer unConfirmCount;
	/**
	 * 此条信息有多少人在阅读
	 */
	private String reveiveCount;
	/**
	 * 是否是我发送的
	 */
	private String isMyCreate;
	/**
	 * 是否存在我发送的收件
	 */
	private String isReveExistCreate;
	/**
	 * 当前登录员工收件阅读状态0否1是
	 */
	private String reveiveMyState;
	/**
	 * [新创建状态]发送类型：0立即1设置时间
	 */
	private String sendType;
	/**
	 * [新创建状态]发送时间（时间戳）（如不设置则为currentTime)
	 */
	private String sendTime;
	/**
	 * [新创建状态]发送状态：0发送成功，未收件，-1 未发送
	 */
	private String sendState;
	/**
	 * [新创建状态]接受者的uidList
	 */
	private String receivers;
	/**
	 * DATATYPE：什么类型的数据展示在收件消息中:0 ALL,1消息，2公告，3AT，4信息组
	 */
	private String dataType;
	/**
	 * 是否是我收件
	 */
	private String isMyReveive;
	/**
	 * [发件]是否短信通知是否有未安装的短信
	 */
	private String isMyNoEnt;
	/**
	 * duang的更新时间
	 */
	private String updateon;
	/**
	 * 业务类型，公告等
	 */
	private int busniessType;

	/**
	 * 业务关联值（json格式显示）
	 */
	private JsonElement busniessJsonData;

	/**
	 * Transient and never parcelled, so an instance rebuilt from a Parcel is detached until
	 * __setDaoSession is called again.
	 */
	private transient TalnodexDaoSession daoSession;

	/**
	 * Derived from daoSession in __setDaoSession; delete, update and refresh throw while it is
	 * null.
	 */
	private transient DuangDao myDao;
	
	/**
	 * Cached to-one reply, valid only for the key held in duangReply__resolvedKey.
	 */
	private DuangReply duangReply;
	
	/**
	 * duangCode value for which duangReply was last loaded or set; null means nothing has been
	 * resolved yet, so the next getDuangReply call loads from the database.
	 */
	private String duangReply__resolvedKey;
	
	/**
	 * No-argument constructor, so the object can be created without a session and attached later.
	 */
	public Duang() {
	}

	/**
	 * Passing null detaches the entity by clearing both the session and the DAO.
	 */
	public void __setDaoSession(TalnodexDaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getDuangDao() : null;
	}

	public String getDuangCode() {
		return duangCode;
	}

	public void setDuangCode(String duangCode) {
		this.duangCode = duangCode;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateon() {
		return createon;
	}

	public void setCreateon(String createon) {
		this.createon = createon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEntCount() {
		return entCount;
	}

	public void setEntCount(String entCount) {
		this.entCount = entCount;
	}

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public Integer getUnConfirmCount() {
		return unConfirmCount;
	}

	public void setUnConfirmCount(Integer unConfirmCount) {
		this.unConfirmCount = unConfirmCount;
	}

	public String getReveiveCount() {
		return reveiveCount;
	}

	public void setReveiveCount(String reveiveCount) {
		this.reveiveCount = reveiveCount;
	}

	public String getIsMyCreate() {
		return isMyCreate;
	}

	public void setIsMyCreate(String isMyCreate) {
		this.isMyCreate = isMyCreate;
	}

	public String getIsReveExistCreate() {
		return isReveExistCreate;
	}

	public void setIsReveExistCreate(String isReveExistCreate) {
		this.isReveExistCreate = isReveExistCreate;
	}

	public String getReveiveMyState() {
		return reveiveMyState;
	}

	public void setReveiveMyState(String reveiveMyState) {
		this.reveiveMyState = reveiveMyState;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public String getReceivers() {
		return receivers;
	}

	public void setReceivers(String receivers) {
		this.receivers = receivers;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsMyReveive() {
		return isMyReveive;
	}

	public void setIsMyReveive(String isMyReveive) {
		this.isMyReveive = isMyReveive;
	}

	public String getIsMyNoEnt() {
		return isMyNoEnt;
	}

	public void setIsMyNoEnt(String isMyNoEnt) {
		this.isMyNoEnt = isMyNoEnt;
	}

	public String getUpdateon() {
		return updateon;
	}

	public void setUpdateon(String updateon) {
		this.updateon = updateon;
	}

	public int getBusniessType() {
		return busniessType;
	}

	public void setBusniessType(int busniessType) {
		this.busniessType = busniessType;
	}

	public JsonElement getBusniessJsonData() {
		return busniessJsonData;
	}

	public void setBusniessJsonData(JsonElement busniessJsonData) {
		this.busniessJsonData = busniessJsonData;
	}

	/** To-one relationship, resolved on first access. */
	public DuangReply getDuangReply() {
		// The reply is looked up by this Duang's own duangCode, so the two share a primary key.
		String __key = this.duangCode;
		// Reloads when nothing is cached or the key has changed since the last load; for example,
		// after a reply is resolved for code "B" and setDuangCode("A") is called, the next call
		// loads the reply stored under "A".
		if (duangReply__resolvedKey == null || duangReply__resolvedKey != __key) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The database load runs outside the lock; only the assignment of the cached reply and
			// its key is synchronized.
			DuangReply duangReplyNew = daoSession.getDuangReplyDao().load(__key);
			// Setting the reply and its key under one lock keeps another thread from seeing a new
			// reply paired with an old key.
			synchronized (this) {
				duangReply = duangReplyNew;
				duangReply__resolvedKey = __key;
			}
		}
		return duangReply;
	}

	/**
	 * Setting the reply also rewrites duangCode to the reply's code, or to null when the reply is
	 * null, and records that code as resolved, so the getter returns this object without a
	 * database read.
	 */
	public void setDuangReply(DuangReply duangReply) {
		synchronized (this) {
			this.duangReply = duangReply;
			duangCode = duangReply == null ? null : duangReply.getDuangCode();
			duangReply__resolvedKey = duangCode;
		}
	}

	/**
	 * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		// Same guard as update and refresh: the entity must be attached through __setDaoSession
		// first.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * True for business type 4, the same value that selects R.string.gonggao in getBizName and
	 * R.drawable.workmessage_notice_new in getBizIcon.
	 */
	public boolean isHideContent() {
		return busniessType == 4;
	}

	public String getBizCode() {
		return getBizValue("code");
	}

	/**
	 * Returns null when the payload is absent, is not a JSON object, or lacks the key. A value
	 * that is a nested object or JSON null makes getAsString throw instead of returning null.
	 */
	public String getBizValue(String key) {
		if (busniessJsonData != null && busniessJsonData.isJsonObject() && busniessJsonData.getAsJsonObject().has(key)) {
			return busniessJsonData.getAsJsonObject().get(key).getAsString();
		}
		return null;
	}

	public String getBizName() {
		// For type 1 the schedule suffix is appended; for example, type 1 with payload "type" "3"
		// gives the R.string.richeng text followed by "|会议". Type 0 and any value above 5 fall
		// through to R.string.bida.
		switch (busniessType) {
			case 1:
				return ResourceHelper.getString2(R.string.richeng) + getScheludeType();
			case 2:
				return ResourceHelper.getString2(R.string.shenpi);
			case 3:
				return ResourceHelper.getString2(R.string.rizhi);
			case 4:
				return ResourceHelper.getString2(R.string.gonggao);
			case 5:
				return ResourceHelper.getString2(R.string.liaotian);
			default:
				return ResourceHelper.getString2(R.string.bida);
		}
	}

	private String getScheludeType() {
		String type = getBizValue("type");
		// A null type becomes "" because a switch on a null String throws NullPointerException; ""
		// then hits the default and yields no suffix.
		type = type == null ? "" : type;
		switch (type) {
			case "1":
				return "|拜访";
			case "2":
				return "|任务";
			case "3":
				return "|会议";
			case "4":
				return "|培训";
			default:
				return "";
		}
	}

	/**
	 * Returns 0 for types with no icon, which here includes 3, 5 and any unlisted value; for type
	 * 1 ScheduleTextHelper picks the icon from the payload "type" value.
	 */
	public int getBizIcon() {
		switch (busniessType) {
			case 1:
				return ScheduleTextHelper.getVisitIconRes(getBizValue("type"));
			case 2:
				return R.drawable.duang_gonggao_shenpi;
			case 4:
				return R.drawable.workmessage_notice_new;
			default:
				return 0;
		}
	}

	/**
	 * When the payload "code" equals the logged-in user's uid, "code1" is returned instead; for
	 * example, uid "u1" with code "u1" and code1 "u2" returns "u2", while code "u3" is returned as
	 * is.
	 */
	public String getBizIMCode() {
		String code = getBizCode();
		String myCode = UserInfo.getUserInfo().getUid();
		if (myCode != null && myCode.equals(code)) {
			code = getBizValue("code1");
		}
		return code;
	}

	/**
	 * Only the exact string "1" counts; a missing key or a missing payload gives false.
	 */
	public boolean isIMGroup() {
		return "1".equals(getBizValue("is_group"));
	}

	public String getBizContent() {
		String name = "";
		String action;

		// A one-to-one chat, meaning type 5 without is_group "1", shows the employee name looked
		// up from getBizIMCode; every other case shows the payload "content" value.
		if (busniessType == 5 && !isIMGroup()) {
			name = ConversationUtils.getEmployeeName(getBizIMCode());
			action = ResourceHelper.getString2(R.string.dianjijinruliaotian);
		} else {
			name = getBizValue("content");
			action = ResourceHelper.getString2(R.string.dianjichakanxiangqing);
		}

		// Joins the name and the action with a comma, or returns the action alone when the name is
		// null or empty; for example, a name "Li" gives "Li," followed by the action text.
		return !TextUtils.isEmpty(name) ? name + "," + action : action;
	}

	/**
	 * Two Duangs are equal when their duangCode values match, including when both are null; no
	 * other field is compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Duang duang = (Duang) o;

		return duangCode != null ? duangCode.equals(duang.duangCode) : duang.duangCode == null;
	}

	@Override
	public int hashCode() {
		// Consistent with equals: it hashes only duangCode and uses 0 for null.
		return duangCode != null ? duangCode.hashCode() : 0;
	}

	/**
	 * Lists the scalar fields through updateon; busniessType and the JSON payload are not
	 * included.
	 */
	@Override
	public String toString() {
		return "Duang{" +
				"duangCode='" + duangCode + '\'' +
				", uid='" + uid + '\'' +
				", name='" + name + '\'' +
				", createon='" + createon + '\'' +
				", content='" + content + '\'' +
				", image='" + image + '\'' +
				", state='" + state + '\'' +
				", entCount='" + entCount + '\'' +
				", allCount='" + allCount + '\'' +
				", unConfirmCount=" + unConfirmCount +
				", reveiveCount='" + reveiveCount + '\'' +
				", isMyCreate='" + isMyCreate + '\'' +
				", isReveExistCreate='" + isReveExistCreate + '\'' +
				", reveiveMyState='" + reveiveMyState + '\'' +
				", sendType='" + sendType + '\'' +
				", sendTime='" + sendTime + '\'' +
				", sendState='" + sendState + '\'' +
				", receivers='" + receivers + '\'' +
				", dataType='" + dataType + '\'' +
				", isMyReveive='" + isMyReveive + '\'' +
				", isMyNoEnt='" + isMyNoEnt + '\'' +
				", updateon='" + updateon + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the parcel format and must match the Parcel constructor field for
	 * field. The DAO session, the DAO and the cached reply are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.duangCode);
		dest.writeString(this.uid);
		dest.writeString(this.name);
		dest.writeString(this.createon);
		dest.writeString(this.content);
		dest.writeString(this.image);
		dest.writeString(this.state);
		dest.writeString(this.entCount);
		dest.writeString(this.allCount);
		// unConfirmCount is a boxed Integer, so writeValue is used to keep null distinct from 0.
		dest.writeValue(this.unConfirmCount);
		dest.writeString(this.reveiveCount);
		dest.writeString(this.isMyCreate);
		dest.writeString(this.isReveExistCreate);
		dest.writeString(this.reveiveMyState);
		dest.writeString(this.sendType);
		dest.writeString(this.sendTime);
		dest.writeString(this.sendState);
		dest.writeString(this.receivers);
		dest.writeString(this.dataType);
		dest.writeString(this.isMyReveive);
		dest.writeString(this.isMyNoEnt);
		dest.writeString(this.updateon);
		dest.writeInt(this.busniessType);
		// The payload travels as JSON text, and a null payload is written as "".
		dest.writeString(busniessJsonData != null ? busniessJsonData.toString() : "");
	}

	/**
	 * Mirrors writeToParcel in the same order; the result has no DAO session until __setDaoSession
	 * is called.
	 */
	protected Duang(Parcel in) {
		this.duangCode = in.readString();
		this.uid = in.readString();
		this.name = in.readString();
		this.createon = in.readString();
		this.content = in.readString();
		this.image = in.readString();
		this.state = in.readString();
		this.entCount = in.readString();
		this.allCount = in.readString();
		this.unConfirmCount = (Integer) in.readValue(Integer.class.getClassLoader());
		this.reveiveCount = in.readString();
		this.isMyCreate = in.readString();
		this.isReveExistCreate = in.readString();
		this.reveiveMyState = in.readString();
		this.sendType = in.readString();
		this.sendTime = in.readString();
		this.sendState = in.readString();
		this.receivers = in.readString();
		this.dataType = in.readString();
		this.isMyReveive = in.readString();
		this.isMyNoEnt = in.readString();
		this.updateon = in.readString();
		this.busniessType = in.readInt();
		// Gson returns null for an empty document, so a null payload written as "" comes back as
		// null.
		this.busniessJsonData = new Gson().fromJson(in.readString(), JsonElement.class);
	}


	//是否系统公告
	public boolean isSystemNotice(){
		// System notices are identified by creator uid "-1000"; TextUtils.equals returns false for
		// a null uid instead of throwing.
		return TextUtils.equals("-1000", uid);
	}

	/**
	 * Android finds this static CREATOR field by name when it rebuilds a Duang from a Parcel.
	 */
	public static final Parcelable.Creator<Duang> CREATOR = new Parcelable.Creator<Duang>() {
		@Override
		public Duang createFromParcel(Parcel source) {
			return new Duang(source);
		}

		@Override
		public Duang[] newArray(int size) {
			return new Duang[size];
		}
	};
}
