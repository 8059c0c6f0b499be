/*
 * Holds one group chat's per-user settings as a row of table com_talnodex_im_dao_GroupSettings:
 * pinning, no-disturb, showing member names, the two work-state flags and a soft-delete flag.
 * xUtils maps the row by the column annotations and Gson maps JSON by the serialized names. The
 * switch methods are the write path: each calls the matching GroupOperationHandler method with the
 * group id, updates the field, then stores the whole object through
 * IMGroup.GroupDao.updateGroupSettings, so imGroupId must be set first. The object also moves
 * between Android components as a Parcelable, and it reports its no-disturb flag as the blocked
 * state of ChatSettingState.
 */
package com.talnodex.im.model.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talnodex.im.model.ChatSettingState;
import com.talnodex.log.Logs;
import com.talnodex.util.ConversationUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "com_talnodex_im_dao_GroupSettings")
public class GroupSettings implements Parcelable, ChatSettingState {
	/**
	 * Database row key; the switch methods never read it, and it only travels through the Parcel
	 * methods and toString.
	 */
	@Id
	@Column(column = "id")
	private int id;
	@Column(column = "im_group_id")
	@SerializedName("im_group_id")
	public String imGroupId;
	@Column(column = "is_top")
	@NoAutoIncrement
	@SerializedName("is_top")
	public boolean isTop;
	/**
	 * Milliseconds of the last real pin change; switchTop sets it from System.currentTimeMillis()
	 * only when the pin state actually changes.
	 */
	@Column(column = "top_updateon")
	@SerializedName("top_updateon")
	@NoAutoIncrement
	public long topUpdateon;
	@Column(column = "is_nodisturbing")
	@SerializedName("is_nodisturbing")
	public boolean isNodisturbing;
	@Column(column = "is_show_group_memuser_name")
	@NoAutoIncrement
	@SerializedName("is_show_group_memuser_name")
	public boolean isShowGroupMemuserName;
	@Column(column = "receive_work_state")
	@NoAutoIncrement
	@SerializedName("receive_work_state")
	public boolean receiveWorkState;

	/**
	 * Has no serialized name, so Gson maps it by the field name updateon.
	 */
	@Column(column = "updateon")
	@NoAutoIncrement
	public long updateon;

	@Column(column = "is_delete")
	@NoAutoIncrement
	@SerializedName("is_delete")
	public boolean isDelete;

	@Column(column = "send_work_state")
	@NoAutoIncrement
	@SerializedName("send_work_state")
	public boolean isSendWorkState;

	@Override
	public String toString() {
		return "GroupSettings{" +
				"id=" + id +
				", imGroupId='" + imGroupId + '\'' +
				", isTop=" + isTop +
				", topUpdateon=" + topUpdateon +
				", isNodisturbing=" + isNodisturbing +
				", isShowGroupMemuserName=" + isShowGroupMemuserName +
				", receiveWorkState=" + receiveWorkState +
				", isSendWorkState=" + isSendWorkState +
				", updateon=" + updateon +
				", isDelete=" + isDelete +
				'}';
	}

	public boolean isSendWorkState() {
		return isSendWorkState;
	}

	public void setIsSendWorkState(boolean isSendWorkState) {
		this.isSendWorkState = isSendWorkState;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	@Override
	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean top) {
		isTop = top;
	}

	public long getTopUpdateon() {
		return topUpdateon;
	}

	public void setTopUpdateon(long topUpdateon) {
		this.topUpdateon = topUpdateon;
	}

	public boolean isNodisturbing() {
		return isNodisturbing;
	}

	public void setNodisturbing(boolean nodisturbing) {
		isNodisturbing = nodisturbing;
	}

	public boolean isShowGroupMemuserName() {
		return isShowGroupMemuserName;
	}

	public void setShowGroupMemuserName(boolean showGroupMemuserName) {
		isShowGroupMemuserName = showGroupMemuserName;
	}

	public void setReceiveWorkState(boolean receiveWorkState) {
		this.receiveWorkState = receiveWorkState;
	}

	public boolean isReceiveWorkState() {
		return receiveWorkState;
	}

	public void setUpdateon(long updateon) {
		this.updateon = updateon;
	}

	public long getUpdateon() {
		return updateon;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean delete) {
		this.isDelete = delete;
	}

	/**
	 * Member names are shown by default; every other flag, including both work-state flags, starts
	 * false, and both timestamps start at 0.
	 */
	public GroupSettings() {
		isShowGroupMemuserName = true;
		isNodisturbing = false;
		isTop = false;
		isDelete = false;
	}

	/**
	 * Only groups that ConversationUtils.isBusinessGroup accepts start with both work-state flags
	 * on. Every other group keeps them false.
	 */
	public GroupSettings(String imGroupId) {
		// Chaining to this() applies the defaults before the business-group check adds the
		// work-state flags.
		this();
		this.imGroupId = imGroupId;
		boolean isNormalGroup = ConversationUtils.isBusinessGroup(imGroupId);
		if (isNormalGroup) {
			receiveWorkState = true;
			isSendWorkState = true;
		}
	}


	public void switchTop(Context context, boolean top) {
		// An unchanged state returns at once, so repeating a pin request neither calls the handler
		// nor moves topUpdateon.
		if (top == isTop()) {
			return;
		}
		GroupOperationHandler.setTopGroup(context, getImGroupId(), top);
		setTop(top);
		// Pinning also clears isDelete, so a pinned group is stored as not deleted; unpinning
		// leaves isDelete as it was.
		if (top) {
			setDelete(false);
		}
		setTopUpdateon(System.currentTimeMillis());
		new IMGroup.GroupDao(context).updateGroupSettings(this);
	}

	/**
	 * Unlike switchTop, there is no unchanged-state check, so the handler call and the store run
	 * even when disturb equals the current flag; switchShowName and both work-state switches
	 * behave the same way.
	 */
	public void switchNodisturb(Context context, boolean disturb) {
		GroupOperationHandler.setNoDisturbGroup(context, getImGroupId(), disturb);
		setNodisturbing(disturb);
		new IMGroup.GroupDao(context).updateGroupSettings(this);
	}

	public void switchShowName(Context context, boolean showName) {
		GroupOperationHandler.setIsShowGroupMemberName(context, getImGroupId(), showName);
		setShowGroupMemuserName(showName);
		new IMGroup.GroupDao(context).updateGroupSettings(this);
	}

	public void switchReceiveWorkState(Context context, boolean workState) {
		Logs.debug("IM", "receive work state: " + workState);
		// The handler takes an int rather than a boolean: true is sent as 1 and false as -1, never
		// 0.
		GroupOperationHandler.setReceiveWorkState(context, getImGroupId(), workState ? 1 : -1);
		setReceiveWorkState(workState);
		new IMGroup.GroupDao(context).updateGroupSettings(this);
	}

	public void switchSendWorkState(Context context, boolean workState) {
		Logs.debug("IM", "send work state: " + workState);
		GroupOperationHandler.setSendWorkState(context, getImGroupId(), workState ? 1 : -1);
		setIsSendWorkState(workState);
		new IMGroup.GroupDao(context).updateGroupSettings(this);
	}

	/**
	 * Only the local row changes: no GroupOperationHandler call is made, and an unchanged value
	 * returns before the store.
	 */
	public void switchDelete(Context context, boolean delete) {
		if (delete == isDelete()) {
			return;
		}
		setDelete(delete);
		new IMGroup.GroupDao(context).updateGroupSettings(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back in the same
		// order, so adding or moving a field in one place needs the same change in the other. Each
		// boolean takes one byte, 1 or 0.
		dest.writeInt(this.id);
		dest.writeString(this.imGroupId);
		dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
		dest.writeLong(this.topUpdateon);
		dest.writeByte(this.isNodisturbing ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isShowGroupMemuserName ? (byte) 1 : (byte) 0);
		dest.writeByte(this.receiveWorkState ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isSendWorkState ? (byte) 1 : (byte) 0);
		dest.writeLong(this.updateon);
		dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
	}

	/**
	 * Does not chain to this(), so no defaults apply and every field comes from the parcel. Any
	 * nonzero byte reads as true.
	 */
	protected GroupSettings(Parcel in) {
		this.id = in.readInt();
		this.imGroupId = in.readString();
		this.isTop = in.readByte() != 0;
		this.topUpdateon = in.readLong();
		this.isNodisturbing = in.readByte() != 0;
		this.isShowGroupMemuserName = in.readByte() != 0;
		this.receiveWorkState = in.readByte() != 0;
		this.isSendWorkState = in.readByte() != 0;
		this.updateon = in.readLong();
		this.isDelete = in.readByte() != 0;
	}

	public static final Creator<GroupSettings> CREATOR = new Creator<GroupSettings>() {
		public GroupSettings createFromParcel(Parcel source) {
			return new GroupSettings(source);
		}

		public GroupSettings[] newArray(int size) {
			return new GroupSettings[size];
		}
	};

	/**
	 * ChatSettingState's blocked state is the no-disturb flag itself, so switchNodisturb also
	 * changes what isBlock reports.
	 */
	@Override
	public boolean isBlock() {
		return isNodisturbing;
	}
}
