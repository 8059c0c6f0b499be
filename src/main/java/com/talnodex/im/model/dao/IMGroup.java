/*
 * Models a chat group that is filled by Gson from server JSON, stored as a row of the
 * im_group_info table through xUtils, and passed between components as a Parcelable. Members and
 * owners are held twice: as JSON text in the members and owners columns, and as parsed Member
 * lists that Gson fills from server JSON. The list getters parse the text lazily, and
 * genMembersString and genOwnersString write edited lists back to text, so every edit has to
 * refresh the text before the group is saved. Group settings come from their own table or are
 * built with defaults chosen by group type. The nested GroupDao saves by finding the existing row
 * by group id and copying its _id, so that saveOrUpdate updates that row instead of inserting
 * another.
 */
package com.talnodex.im.model.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.AppConstants;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.database.DaoConfigFactory;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.NoProguard;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

@Table(name = "im_group_info")
public class IMGroup implements Parcelable {

	private static final String TAG = "IMGroup";

	/**
	 * Type value tested by isProjectGroup; elsewhere the code uses 1 for default groups, 2 for
	 * department groups and 3 for VIP customer groups.
	 */
	public static final int GROUP_PROJECT = 4;

	@Column(column = "code")
	private String code;

	/**
	 * xUtils primary key; GroupDao copies it from an existing row so that saveOrUpdate rewrites
	 * that row rather than adding a duplicate.
	 */
	@Id
	private int _id;

	/**
	 * 群id
	 */
	@SerializedName("groupId")
	@Column(column = "im_group_id")
	@NotNull
	private String imGroupId;
	/**
	 * 服务器更新时间
	 */
	@Column(column = "updateon")
	@NoAutoIncrement
	private long updateon;
	@Column(column = "lastUpdation")
	private String lastUpdation;
	/**
	 * 描述
	 */
	@Column(column = "desc")
	private String desc;
	/**
	 * 所属公司编码
	 */
	@SerializedName("ent_code")
	@Column(column = "ent_code")
	private String entCode;
	/**
	 * 群头像的网络url
	 */
	@SerializedName("image")
	@Column(column = "group_image")
	private String groupImage;
	/**
	 * 群头像的本地url
	 */
	private transient String localImage;
	/**
	 * 群名称
	 */
	@SerializedName("name")
	@Column(column = "group_name")
	private String groupName;
	/**
	 * 群成员，Json格式
	 */
	@Column(column = "members")
	private transient String members;
	/**
	 * 群成员列表
	 */
	@SerializedName("members")
	@Transient
	private CopyOnWriteArrayList<Member> memberList;
	/**
	 * 群主
	 */
	@Column(column = "owners")
	private transient String owners;
	/**
	 * 群主list，需要统一用getOwnerList()
	 */
	@SerializedName("owners")
	@Transient
	private List<Member> ownerList;
	/**
	 * 群类别：1 默认群，2 组织群，3 客户经理群，4 项目群
	 */
	@Column(column = "type")
	@NoAutoIncrement
	private int type;
	/**
	 * true 所有人可以加入 false 和approval字段一起判断
	 */
	@Column(column = "pub")
	@NoAutoIncrement
	private boolean pub;
	/**
	 * true 需要审核 false 不需要审核
	 */
	@Column(column = "approval")
	@NoAutoIncrement
	private boolean approval;
	/**
	 * 讨论组唯一编码
	 */
	@Column(column = "id")
	private String id;
	@Column(column = "maxUsers")
	@NoAutoIncrement
	private int maxUsers;
	/**
	 * 创建时间
	 */
	@Column(column = "createon")
	@NoAutoIncrement
	private long createon;
	/**
	 * 非固定群成员，Json array格式
	 */
	@SerializedName("non_fixed_members")
	@Column(column = "non_fixed_members")
	private String nonFixedMembers;


	@Override
	public String toString() {
		// Shows members and owners as the stored JSON text and omits memberList, code and
		// localImage.
		return "IMGroup{" +
				"_id=" + _id +
				", imGroupId='" + imGroupId + '\'' +
				", updateon=" + updateon +
				", lastUpdation='" + lastUpdation + '\'' +
				", desc='" + desc + '\'' +
				", entCode='" + entCode + '\'' +
				", groupImage='" + groupImage + '\'' +
				", groupName='" + groupName + '\'' +
				", members='" + members + '\'' +
				", type=" + type +
				", pub=" + pub +
				", approval=" + approval +
				", id='" + id + '\'' +
				", maxUsers=" + maxUsers +
				", createon=" + createon +
				", nonFixedMembers='" + nonFixedMembers + '\'' +
				", ownerList=" + ownerList +
				", groupSettings=" + groupSettings +
				'}';
	}

	/**
	 * 群相关设置
	 */
	@SerializedName("set")
	@Transient
	private GroupSettings groupSettings;


	/**
	 * Builds settings on first use when neither the database nor the server JSON supplied any, so
	 * this never returns null. Default groups (type 1 or the fixed experience ids) and VIP
	 * customer groups (type 3) start pinned and with work-state sending and receiving on; every
	 * other type starts with all three off.
	 */
	public GroupSettings getGroupSettings() {
		if (groupSettings == null) {
			groupSettings = new GroupSettings(getImGroupId());
			if (isDefaultGroup() || isVipCustomerGroup()) {
				groupSettings.setTop(true);
				groupSettings.setReceiveWorkState(true);
				groupSettings.setIsSendWorkState(true);
			} else {
				groupSettings.setTop(false);
				groupSettings.setReceiveWorkState(false);
				groupSettings.setIsSendWorkState(false);
			}
		}
		return groupSettings;
	}

	public void setGroupSettings(GroupSettings groupSettings) {
		this.groupSettings = groupSettings;
	}



	/**
	 * dbUtils 自增加id
	 */
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * 群id
	 */
	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public long getUpdateon() {
		return updateon;
	}

	public void setUpdateon(long updateon) {
		this.updateon = updateon;
	}

	public String getLastUpdation() {
		return lastUpdation;
	}

	public void setLastUpdation(String lastUpdation) {
		this.lastUpdation = lastUpdation;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getEntCode() {
		return entCode;
	}

	public void setEntCode(String entCode) {
		this.entCode = entCode;
	}

	/**
	 * 群头像url地址
	 */
	public String getGroupImage() {
		return groupImage;
	}

	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}

	/**
	 * 本地群头像后缀
	 */
	public String getLocalImage() {
		return localImage;
	}

	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}

	/**
	 * 群名称
	 */
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isPub() {
		return pub;
	}

	public void setPub(boolean pub) {
		this.pub = pub;
	}

	public boolean isApproval() {
		return approval;
	}

	public void setApproval(boolean approval) {
		this.approval = approval;
	}

	public int getMaxUsers() {
		return maxUsers;
	}

	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}

	public long getCreateon() {
		return createon;
	}

	public void setCreateon(long createon) {
		this.createon = createon;
	}

	public String getNonFixedMembers() {
		return nonFixedMembers;
	}

	/**
	 * 非固定群成员，Json array格式
	 */
	public void setNonFixedMembers(String nonFixedMembers) {
		this.nonFixedMembers = nonFixedMembers;
	}

	/**
	 * 获取群里所有人
	 * 
	 * @return
	 */
	public String getAllMembers() {
		// Joins the two raw strings directly, with no separator; a null field becomes the text
		// "null" in the result.
		return members + nonFixedMembers;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Parses the members JSON column only on the first call and caches the result, so a later
	 * setMembers is not reflected here. Groups parsed from server JSON already have memberList
	 * set, because Gson maps "members" to this field and skips the transient string. A parse error
	 * is logged and leaves an empty list rather than null.
	 */
	public synchronized CopyOnWriteArrayList<Member> getMemberList() {
		if (memberList == null) {
			memberList = new CopyOnWriteArrayList<Member>();
			if (!TextUtils.isEmpty(members)) {
				Gson gson = new Gson();
				List<Member> memberListt = null;
				try {
					Type type = new TypeToken<CopyOnWriteArrayList<IMGroup.Member>>() {
					}.getType();
					memberListt = gson.fromJson(members, type);

				} catch (Exception e) {
					Logs.error(TAG, "getMemberList-->>crash:" + e.getMessage());
				}
				if (memberListt != null && memberListt.size() > 0) {
					memberList.addAll(memberListt);
				}
			}
		}
		return memberList;
	}

	public synchronized String getOwners() {
		return owners;
	}

	public synchronized void setOwners(String owners) {
		this.owners = owners;
	}

	/**
	 * Parses the owners column when no list is cached; with no text it returns a new empty list,
	 * so callers always get a non-null list.
	 */
	public synchronized List<Member> getOwnerList() {
		if (ownerList == null && !TextUtils.isEmpty(owners)) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<Member>>() {
			}.getType();
			ownerList = gson.fromJson(owners, type);
		}

		if (ownerList == null) {
			ownerList = new ArrayList<Member>();
		}

		return ownerList;
	}

	public synchronized void setOwnerList(List<Member> ownerList) {
		this.ownerList = ownerList;
	}

	/**
	 * Calling this triggers the lazy parse in getMemberList.
	 */
	public synchronized int getMemberCount() {
		return getMemberList().size();
	}

	/**
	 * 群成员的set缓存对象，可能为null，可 主动调用getMemberSet()进行懒加载
	 */
	private Set<Employee> memberSet;

	/**
	 *获取缓存的群员工列表集合对象
	 * @return
	 */
	public Set<Employee> getMemberSet() {

		synchronized (this){
			if (memberSet == null){
				synchronized (this){
					if  (memberSet == null){
						memberSet = new CopyOnWriteArraySet<Employee>();
						List<Member> members = getMemberList();
						for (Member ml: members){
							Employee emp = getEmployeeByMember(ml);
							if (emp != null){
								memberSet.add(emp);
							}
						}
					}
				}
			}
		}


		return memberSet;
	}

	/**
	 * 根据群组成员获得员工
	 *
	 * @return 找不到且成员无账号时返回null
	 */
	private Employee getEmployeeByMember(IMGroup.Member member) {
		// Looks the member up in the employee directory by IM account; when there is no match and
		// the account is non-empty, it builds a temporary activated Employee from the member's own
		// name, image, phone and organisation.
		Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, member.getImAccount());
		if (employee == null && !TextUtils.isEmpty(member.imAccount)) {
			// 用成员信息生成一个临时员工
			employee = new Employee();
			// 初始化员工信息
			employee.setDeptName(member.entName);
			employee.setUid(member.imAccount);
			employee.setImage(member.image);
			employee.setName(member.name);
			employee.setTel(member.telPhone);
			employee.activeUser();
		}

		return employee;
	}

	/**
	 * 获取带人数的群组名称, eg 群组(5)
	 */
	public String getNameWithMemberCount() {
		// For a group named "Team" with five parsed members the result is "Team(5)".
		String count = "(" + getMemberCount() + ")";
		return getGroupName() + count;
	}

	/**
	 * 默认群名规则，所有群成员名称用、连接
	 */
	public String getDefaultName() {
		// Appends each trimmed name followed by "、" and then drops the last separator: members A
		// and B give "A、B、" and then "A、B". An empty list gives "". The deletion only runs when
		// the separator index is above 0, so a lone separator at index 0 stays.
		StringBuilder name = new StringBuilder();
		List<Member> memberList = getMemberList();
		Member member = null;
		for (int i = 0; i < memberList.size(); i++) {
			member = memberList.get(i);
			name.append(member.getName().trim()).append("、");
		}

		int index = name.lastIndexOf("、");
		if (0 < index) {
			name.deleteCharAt(index);
		}
		return name.toString();
	}

	/**
	 * 除自己以外的所有群员
	 */
	public JsonArray2 getOtherMembersJsonArray() {
		JsonArray2 array = new JsonArray2();
		for (Member member : getMemberList()) {
			// Skips the member whose account equals the current user's IM login id; every other
			// account is added as a plain string.
			if (!member.getImAccount().equals(UserInfo.getUserInfo().getImLoginId())) {
				array.put(member.getImAccount());
			}
		}
		return array;
	}

	/**
	 * 群组成员imId列表，包含自己
	 * 
	 * @return
	 */
	public Set<String> getMemberIdSet() {
		// A HashSet, so duplicate accounts in the member list collapse to one entry.
		Set<String> allIds = new HashSet<>();
		for (Member member : getMemberList()) {
			allIds.add(member.getImAccount());
		}
		return allIds;
	}

	/**
	 * 群组非群主成员imId列表
	 * 
	 * @return
	 */
	public Set<String> getNotOwnerIdSet() {
		Set<String> idSet = new HashSet<>();
		for (Member member : getMemberList()) {
			// Only identity "0" counts, so members marked "1" or "2" are left out.
			if (member.identity.equals("0")) {
				idSet.add(member.getImAccount());
			}
		}
		return idSet;
	}

	/**
	 * 群组群主members imid list
	 * 
	 * @return
	 */
	public Set<String> getOwnerIdSet() {
		Set<String> idSet = new HashSet<>();
		for (Member member : getOwnerList()) {
			idSet.add(member.getImAccount());
		}
		return idSet;
	}

	public String getName() {
		// Only a name equal to the localized group-chat resource string is replaced by the
		// member-name list; any other name, including an empty one, is returned unchanged.
		String qunliao = ResourceHelper.getString(R.string.qunliao);
		if (qunliao.equals(getGroupName())) {
			return getDefaultName();
		}
		return getGroupName();
	}

	public String getSortLetter() {
		return "";
	}

	public char getFirstChar() {
		return 0;
	}

	public boolean isDepartmentGroup() {
		return getType() == 2;
	}

	/**
	 * 默认群 ，包括企业默认群，体验版默认群
	 * @return
     */
	public boolean isDefaultGroup() {
		// Experience-account groups count as default groups whatever their stored type is.
		return isExperienceAccountGroup() || getType() == 1;
	}

	/**
	 * 体验版默认群
	 * @return
     */
	public boolean isExperienceAccountGroup() {
		// Matches the group id against a fixed list of two group ids that is rebuilt on each call.
		List<String> experienceAccount = new ArrayList<>();
		experienceAccount.add("16380299640833");
		experienceAccount.add("16801165541377");
		return experienceAccount.contains(getImGroupId());
	}

	/**
	 * Returns true when imId belongs to an owner-list entry whose identity is "1" or "2"; owner
	 * entries with any other identity, and accounts found only in the member list, do not count.
	 */
	public boolean isManager(String imId){
		final List<String> managerIds = new ArrayList<>();
		final List<String> adminIds = new ArrayList<>();

		if (getOwnerList() != null) {
			for (IMGroup.Member owner : getOwnerList()) {
				if ("1".equals(owner.getIdentity())) {
					managerIds.add(owner.getImAccount());
					continue;
				}

				if ("2".equals(owner.getIdentity())) {
					adminIds.add(owner.getImAccount());
				}
			}
		}
		return managerIds.contains(imId) || adminIds.contains(imId);
	}

	public boolean isPartGroup() {
		// Same test as isDepartmentGroup.
		return getType() == 2;
	}

	public boolean isProjectGroup() {
		return getType() == GROUP_PROJECT;
	}

	public boolean isVipCustomerGroup() {
		return getType() == 3;
	}

	/**
	 * 保存到本地db
	 */
	public void writeDB() {
		// Opens a new GroupDao on the application context for each call, and only updates a row
		// that already exists; a group with no row is not inserted.
		new GroupDao().updateIfExist(this);
	}

	private synchronized void genMembersString() {
		// A null memberList leaves the current members text unchanged, so an unparsed group keeps
		// its stored JSON.
		if (memberList != null) {
			Gson gson = new Gson();
			// Serializes with the concrete CopyOnWriteArrayList type, so getMemberList can read
			// the text back with the same TypeToken.
			members = gson.toJson(memberList, new TypeToken<CopyOnWriteArrayList<Member>>() {
			}.getType());
		}
	}

	private synchronized void genOwnersString() {
		if (ownerList != null) {
			Gson gson = new Gson();
			owners = gson.toJson(ownerList, new TypeToken<List<Member>>() {
			}.getType());
		}
	}

	/**
	 * 接口初始化调用的方法
	 */
	public void init() {
		genMembersString();
		genOwnersString();
		// getGroupSettings always yields an object, so the else branch runs; it stamps this
		// group's id onto settings that came from the server's "set" object.
		if(getGroupSettings() == null){
			setGroupSettings(new GroupSettings(getImGroupId()));
		}else{
			getGroupSettings().setImGroupId(getImGroupId());
		}

	};
	
	/**
	 * Uses AppConstants.qunliaoName for both the test and the fallback: an empty name or that
	 * placeholder gives the trimmed member-name list, and the placeholder itself when that list is
	 * empty too.
	 */
	public String getReadableGroupName(){
		if (TextUtils.isEmpty(getGroupName()) || AppConstants.qunliaoName.equals(getGroupName())) {
            if (TextUtils.isEmpty(getDefaultName())) {
                return AppConstants.qunliaoName;
            } else {
                return getDefaultName().trim();
            }
        } else {
           return getGroupName().trim();
        }
	}

	public IMGroup() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes must match the read order in the Parcel constructor field for field;
		// code and memberSet are not written, so they are unset on the receiving side.
		dest.writeInt(this._id);
		dest.writeString(this.imGroupId);
		dest.writeLong(this.updateon);
		dest.writeString(this.lastUpdation);
		dest.writeString(this.desc);
		dest.writeString(this.entCode);
		dest.writeString(this.groupImage);
		dest.writeString(this.localImage);
		dest.writeString(this.groupName);
		dest.writeString(this.members);
		// Writes the parsed list alongside the JSON text, so the receiver does not need to parse
		// again.
		dest.writeList(this.memberList);
		dest.writeString(this.owners);
		dest.writeList(this.ownerList);
		dest.writeInt(this.type);
		dest.writeByte(this.pub ? (byte) 1 : (byte) 0);
		dest.writeByte(this.approval ? (byte) 1 : (byte) 0);
		dest.writeString(this.id);
		dest.writeInt(this.maxUsers);
		dest.writeLong(this.createon);
		dest.writeString(this.nonFixedMembers);
		dest.writeParcelable(this.groupSettings, flags);
	}

	protected IMGroup(Parcel in) {
		this._id = in.readInt();
		this.imGroupId = in.readString();
		this.updateon = in.readLong();
		this.lastUpdation = in.readString();
		this.desc = in.readString();
		this.entCode = in.readString();
		this.groupImage = in.readString();
		this.localImage = in.readString();
		this.groupName = in.readString();
		this.members = in.readString();
		// The lists are created before readList because readList adds into an existing list; this
		// restores the CopyOnWriteArrayList type that getMemberList returns.
		this.memberList = new CopyOnWriteArrayList<Member>();
		in.readList(memberList, Member.class.getClassLoader());
		this.owners = in.readString();
		this.ownerList = new ArrayList<Member>();
		in.readList(ownerList, Member.class.getClassLoader());
		this.type = in.readInt();
		this.pub = in.readByte() != 0;
		this.approval = in.readByte() != 0;
		this.id = in.readString();
		this.maxUsers = in.readInt();
		this.createon = in.readLong();
		this.nonFixedMembers = in.readString();
		// Settings are read with GroupSettings' own class loader, matching writeParcelable in
		// writeToParcel.
		this.groupSettings = in.readParcelable(GroupSettings.class.getClassLoader());
	}

	public String getStringDotMembers() {
		return getStringDotMembers(getMemberList());
	}

	/**
	 * Each account is followed by a comma, including the last: accounts a and b give "a,b,". A
	 * null or empty list gives "". addDotFriend accepts this text, because Java's split drops the
	 * trailing empty field.
	 */
	public static String getStringDotMembers(List<Member> memberList) {
		StringBuilder builder = new StringBuilder();
		if (memberList != null && memberList.size() > 0) {
			for (Member ml : memberList) {
				builder.append(ml.getImAccount()).append(",");
			}
		}
		return builder.toString();
	}

	

	/**
	 * 
	 * @param members
	 *            多个用逗号隔开的格式
	 */
	public void addDotFriend(String members) {
		try {

			// Each comma-separated account is added only when the employee directory knows it and
			// no current member has the same imAccount. For "a,b,a" the second "a" is skipped
			// because the first was already added. New members get identity "0". Any exception is
			// printed and swallowed, so a failure part way leaves the members already added.
			String[] memberArr = members.split(",");
			CopyOnWriteArrayList<Member> memberList = getMemberList();
			if (memberArr.length > 0) {
				for (int i = 0; i < memberArr.length; i++) {
					String contact = memberArr[i];
					Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, contact);
					if (employee != null) {

						// 是否已经存在
						boolean isExist = false;
						for (Member ml : memberList) {
							if (ml.getImAccount().equals(contact)) {
								isExist = true;
								break;
							}
						}

						if (!isExist) {
							Member member = new Member();
							member.setName(employee.getName());
							member.setImAccount(contact);
							member.setIdentity("0");
							memberList.add(member);
						}

					}
				}
			}

			// The list from getMemberList was changed in place, so this assigns the same instance;
			// genMembersString then copies the additions into the members column text.
			this.memberList = memberList;
			// 生成字符串
			genMembersString();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static boolean isListedAccount(String accounts, String account) {
		// Splits on runs of whitespace, commas, double quotes and square brackets, so both "u1,u2"
		// and JSON array text such as ["u1","u2"] work. The JSON form yields a leading empty
		// token, then "u1" and "u2". Matching is exact, so "u1" does not match "u10".
		for (String a : accounts.split("[\\s,\"\\[\\]]+")) {
			if (a.equals(account)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除群人员
	 * 
	 */
	public boolean deleteMembers(String accounts) {
		// Returns true only when at least one regular member was removed; removals from the owner
		// list do not change the result. Both lists are rebuilt as new lists without the listed
		// accounts, and both JSON strings are regenerated. Exceptions are printed and leave
		// whatever state was reached.
		Logs.debug(IMGroup.TAG, "deleteMembers:" + accounts);
		boolean success = false;
		try {
			List<Member> memberList = getMemberList();
			CopyOnWriteArrayList<Member> memberList2 = new CopyOnWriteArrayList<>();
			for (Member ml : memberList) {
				if (isListedAccount(accounts, ml.getImAccount())) {//在accounts，说明当前user被删除
					success = true;
				}else{
					memberList2.add(ml);
				}
			}
			this.memberList = memberList2;
			// 生成字符串
			genMembersString();
			
			List<Member> ownerList = getOwnerList();
			CopyOnWriteArrayList<Member> ownerList2 = new CopyOnWriteArrayList<>();
			for (Member ml : ownerList) {
				if (isListedAccount(accounts, ml.getImAccount())) {//在accounts,说明当前user被删除
					
				}else{
					ownerList2.add(ml);
				}
			}
			this.ownerList = ownerList2;
			genOwnersString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Drops the old owners from the owner list and adds a new owner entry with identity "2" for
	 * each new account that the employee directory knows. It then marks old owners "0" and new
	 * owners "2" in the member list. Because the new-owner test runs second, an account in both
	 * arrays ends up as "2".
	 */
	public void changeOwner(String[] oldOwner, String[] newOwner) {

		 List<String> oldOwnerList  = CollectionUtils.arrayToList(oldOwner);

		 List<String> newOwnerList  = CollectionUtils.arrayToList(newOwner);

		List<Member> ownerList = getOwnerList();
		List<Member> ownerList2 = new CopyOnWriteArrayList<Member>();
		for (Member ml : ownerList) {
			if (oldOwnerList.contains(ml.getImAccount())) {// 在accounts,说明当前user被删除

			} else {
				ownerList2.add(ml);
			}
		}

		if(!newOwnerList.isEmpty()){
			for(String u : newOwnerList){
				Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, u);
				if (employee != null) {
					IMGroup.Member member = new IMGroup.Member();
					member.setImage(employee.getImage());
					member.setName(employee.getName());
					member.setIdentity("2");
					member.setImAccount(u);
					ownerList2.add(member);
				}
			
			}
		
		}
		
		// 把转让的成员置0
		List<Member> memberList = getMemberList();
		
		for(Member ml : memberList){
			if (oldOwnerList.contains(ml.getImAccount())) {
				ml.setIdentity("0");
			}
			if (newOwnerList.contains(ml.getImAccount())) {
				ml.setIdentity("2");
			}
		}
		
		Gson gson = new Gson();
		try {
			// Writes the members text here rather than through genMembersString, so a
			// serialization error is logged and the previous text stays.
			members = gson.toJson(memberList, new TypeToken<List<Member>>() {
			}.getType());
		} catch (Exception e) {
			Logs.error(IMGroup.TAG, "members:" + members + "  " + e.getMessage());
		}

		this.ownerList = ownerList2;
		genOwnersString();
		
	}

	/**
	 * Works like the array version, but matches through isListedAccount, so oldOwner may be a
	 * comma list or JSON array text. For the owner-list addition, newOwner is looked up as one
	 * whole account; in the member loop it is split like a list.
	 */
	public void changeOwner(String oldOwner, String newOwner) {
		List<Member> ownerList = getOwnerList();
		List<Member> ownerList2 = new CopyOnWriteArrayList<Member>();
		for (Member ml : ownerList) {
			if (isListedAccount(oldOwner, ml.getImAccount())) {// 在accounts,说明当前user被删除

			} else {
				ownerList2.add(ml);
			}
		}

		if(!TextUtils.isEmpty(newOwner)){
			Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, newOwner);
			if (employee != null) {
				IMGroup.Member member = new IMGroup.Member();
				member.setImage(employee.getImage());
				member.setName(employee.getName());
				member.setIdentity("2");
				member.setImAccount(newOwner);
				ownerList2.add(member);
			}
		
		}
		
		// 把转让的成员置0
		List<Member> memberList = getMemberList();
		
		for(Member ml : memberList){
			if (isListedAccount(oldOwner, ml.getImAccount())) {
				ml.setIdentity("0");
			}
			if (isListedAccount(newOwner, ml.getImAccount())) {
				ml.setIdentity("2");
			}
		}
		
		Gson gson = new Gson();
		try {
			members = gson.toJson(memberList, new TypeToken<List<Member>>() {
			}.getType());
		} catch (Exception e) {
			Logs.error(IMGroup.TAG, "members:" + members + "  " + e.getMessage());
		}

		this.ownerList = ownerList2;
		genOwnersString();
		
	}

	/**
	 * One entry of the members or owners JSON; the identity strings "0", "1" and "2" are what the
	 * group's owner and manager checks compare against.
	 */
	@NoProguard
	public static class Member implements Parcelable {
		/**
		 * 非固定群人员转换成固定群人员, 1为转换过程，其他为转换结果
		 */
		private String nonFixState = "";
		/**
		 * 角色 0 普通成员 1 管理员 2 群主
		 */
		private String identity;

		/**
		 * 可以是userId 也可以是mamid
		 */
		private String imAccount;

		/**
		 * 人名称、（debugId）
		 */
		private String name;

		/**
		 * 机构名称
		 */
		private String entName = "";
		/**
		 * 手机号，非格式群里为null
		 */
		private String telPhone = "";
		/**
		 * 所属公司编号，（debugId）
		 */
		private String entCode = "";
		/**
		 * 头像
		 */
		private String image = "";

		/**
		 * The fields with an empty-string default stay "" unless JSON or a setter supplies a
		 * value; Gson keeps these defaults for keys missing from the JSON only when the class has
		 * a no-arg constructor, which it does.
		 */
		public String getNonFixState() {
			return nonFixState;
		}

		public void setNonFixState(String nonFixState) {
			this.nonFixState = nonFixState;
		}

		public String getIdentity() {
			return identity;
		}

		public void setIdentity(String identity) {
			this.identity = identity;
		}

		public String getImAccount() {
			return imAccount;
		}

		public void setImAccount(String imAccount) {
			this.imAccount = imAccount;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getEntName() {
			return entName;
		}

		public void setEntName(String entName) {
			this.entName = entName;
		}

		public String getTelPhone() {
			return telPhone;
		}

		public void setTelPhone(String telPhone) {
			this.telPhone = telPhone;
		}

		public String getEntCode() {
			return entCode;
		}

		public void setEntCode(String entCode) {
			this.entCode = entCode;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public Member() {
		}

		public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
			public Member createFromParcel(Parcel source) {
				return new Member(source);
			}

			public Member[] newArray(int size) {
				return new Member[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This write order (identity, imAccount, name, nonFixState, entName, telPhone,
			// entCode, image) must match the Parcel constructor exactly.
			dest.writeString(this.identity);
			dest.writeString(this.imAccount);
			dest.writeString(this.name);
			dest.writeString(this.nonFixState);
			dest.writeString(this.entName);
			dest.writeString(this.telPhone);
			dest.writeString(this.entCode);
			dest.writeString(this.image);
		}

		protected Member(Parcel in) {
			this.identity = in.readString();
			this.imAccount = in.readString();
			this.name = in.readString();
			this.nonFixState = in.readString();
			this.entName = in.readString();
			this.telPhone = in.readString();
			this.entCode = in.readString();
			this.image = in.readString();
		}
	}

	public static final Parcelable.Creator<IMGroup> CREATOR = new Parcelable.Creator<IMGroup>() {
		@Override
		public IMGroup createFromParcel(Parcel source) {
			return new IMGroup(source);
		}

		@Override
		public IMGroup[] newArray(int size) {
			return new IMGroup[size];
		}
	};

	/**
	 * Reads and writes groups and their GroupSettings rows in the IM database named by ApiUrls.
	 * Each instance creates its own DbUtils from the config factory.
	 */
	public static class GroupDao {

		private static final String TAG = "ImGroupDao";

		/**
		 * 上下文对象
		 */
		private Context mContext;

		/**
		 * Db操作
		 */
		private DbUtils mDbUtils;

		public GroupDao(Context context) {
			// Stores the application context, which stays valid after the calling activity is
			// gone.
			this.mContext = context.getApplicationContext();
			this.mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
		}

		public GroupDao() {
			this.mContext = SOSApplication.getAppContext();
			this.mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
		}

		/**
		 * 根据群id获取群
		 * 
		 * @param loginId
		 *            群Id
		 * @return 返回null，群不存在
		 */
		public IMGroup getgroupByLoginId(String loginId) {
			IMGroup imGroup = null;
			try {
				// SQLite matches column names without regard to case, so "im_group_Id" finds the
				// im_group_id column.
				imGroup = mDbUtils.findFirst(Selector.from(IMGroup.class).where("im_group_Id", "=", loginId));
				if (imGroup != null) {
					// Settings may be null when no row exists; the group's getGroupSettings then
					// builds defaults on first use.
					GroupSettings settings = mDbUtils.findFirst(Selector.from(GroupSettings.class).where(
							"im_group_id", "=", loginId));
					imGroup.setGroupSettings(settings);
				}
			} catch (DbException e) {
				// A database error is reported the same way as a missing group: null.
				imGroup = null;
			}
			return imGroup;
		}

		/**
		 * 删除群
		 * 
		 * @param groupId
		 *            群Id
		 * @return
		 */
		public boolean deleteGroup(String groupId) {
			try {
				// Deletes only the group row; the matching GroupSettings row is left in place.
				mDbUtils.delete(IMGroup.class, WhereBuilder.b("im_group_id", "=", groupId));

			} catch (DbException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * 群存在才更新，否则什么都不做
		 * 
		 * @param info
		 *            当前群信息
		 */
		public boolean updateIfExist(IMGroup info) {
			try {
				IMGroup mGroupInfo = mDbUtils.findFirst(Selector.from(IMGroup.class).where("im_group_Id", "=",
						info.getImGroupId()));// 查询出第一条数据
				if (mGroupInfo != null) {
					Logs.info("Test", "old group info exist, now to update");
					// Copying the stored _id makes saveOrUpdate rewrite that row; without it a
					// second row with the same group id would be inserted.
					info.set_id(mGroupInfo.get_id());// 2个对象的id
														// 是同一个，那么数据库更新第一条数据

					mDbUtils.saveOrUpdate(info);// 保存到数据库
					// getGroupSettings never returns null, so this test always passes; the
					// settings are written only when a settings row already exists. The method
					// still returns true when that row is missing.
					if (info.getGroupSettings() != null) {
						GroupSettings mGroupSettings = mDbUtils.findFirst(Selector.from(GroupSettings.class)
								.where("im_group_Id", "=", info.getImGroupId()));
						if (mGroupSettings != null) {
							info.getGroupSettings().setId(mGroupSettings.getId());
							mDbUtils.saveOrUpdate(info.getGroupSettings());
						}
					}
					return true;
				}
			} catch (DbException e) {
				Logs.info("Test", "saveOrUpdate: " + Log.getStackTraceString(e));
			}
			return false;
		}

		/**
		 * 群设置存在才更新，否则什么都不做
		 * 
		 * @param info
		 *            当前群信息
		 */
		public boolean updateGroupSettings(GroupSettings info) {
			try {
				// Same pattern as updateIfExist: the stored primary key is copied so saveOrUpdate
				// replaces the row; a missing row gives false without inserting.
				GroupSettings mGroupSettings = mDbUtils.findFirst(Selector.from(GroupSettings.class).where(
						"im_group_Id", "=", info.getImGroupId()));
				if (mGroupSettings != null) {
					info.setId(mGroupSettings.getId());
					mDbUtils.saveOrUpdate(info);// 保存到数据库
					return true;
				}
			} catch (DbException e) {
				e.printStackTrace();

			}
			return false;
		}

		/**
		 * 保存群
		 * 
		 * @param imGroup
		 *            当前群信息
		 */
		public boolean saveOrUpdategroup(IMGroup imGroup) {
			try {
				// The return value of this call is ignored.
				imGroup.getImGroupId();
				// A non-null result is taken as the row already stored under this group id; its
				// _id is copied so the saveOrUpdate below updates that row.
				IMGroup oldImGroup = mDbUtils.saveIfNotExist(imGroup,
						Selector.from(IMGroup.class).where("im_group_id", "=", imGroup.getImGroupId()));
				if (oldImGroup != null) {
					Logs.info(TAG, "old group info exist, now to update:" + oldImGroup.getImGroupId());
					imGroup.set_id(oldImGroup.get_id());// 2个对象的id 是同一个，那么数据库更新第一条数据
				}
				mDbUtils.saveOrUpdate(imGroup);// 没有就保存，有就更新

				if (imGroup.getGroupSettings() != null) {
					GroupSettings groupSettings = imGroup.getGroupSettings();
					// Settings go through the same existence check; when a row already exists, its
					// id is copied before the update. Any DbException makes the method return
					// false, even if the group row was already written.
					GroupSettings oldSettings = mDbUtils.saveIfNotExist(groupSettings, Selector.from(GroupSettings.class).where(
							"im_group_id", "=", groupSettings.getImGroupId()));
					if (oldSettings != null) {
						groupSettings.setId(oldSettings.getId());
						mDbUtils.saveOrUpdate(groupSettings);// 保存到数据库
					}

				}
				return true;
			} catch (DbException e) {
				Logs.info("Test", "saveOrUpdate: " + Log.getStackTraceString(e));
			}
			return false;
		}

		/**
		 * 获取本地所有群
		 * 
		 * @return
		 */
		public Map<String, IMGroup> getAllgroupToMap() {
			Map<String, IMGroup> imgroups = new HashMap<String, IMGroup>();
			try {
				// Runs one extra settings query per group. Groups with a null id are skipped, and
				// a database error returns whatever was gathered before it.
				List<IMGroup> groups = mDbUtils.findAll(IMGroup.class);
				if (groups != null) {
					for(IMGroup group: groups){
						group.setGroupSettings(mDbUtils.findFirst(Selector.from(GroupSettings.class).where(
								"im_group_id", "=", group.getImGroupId())));
						if(group.getImGroupId() != null)
							imgroups.put(group.getImGroupId(), group);
					}
				
				}
			} catch (DbException e) {
				Logs.info("Test", "getAllGroupToMap: " + Log.getStackTraceString(e));
				
			}
			return imgroups;
		}

		/**
		 * 群同步数据保存到数据库
		 * 
		 * @param mJsonArray
		 *            群数组
		 * @return mGroupList
		 */
		public Map<String, IMGroup> saveGroupJsonArray(JsonArray2 mJsonArray) {
			// Parses each element as a group object and returns the groups keyed by group id. When
			// the array holds exactly one group, that group is forced to type 1 before init, so
			// its default settings (if the server sent none) follow the default-group rules. A
			// JsonException ends the loop, but groups already processed stay saved and in the map.
			Map<String, IMGroup> mGroupList = new HashMap<String, IMGroup>();
			List<String> nodisturbList = null;
			Gson gson = new Gson();
			Type groupType = new TypeToken<IMGroup>() {
			}.getType();

			if (mJsonArray != null) {
				try {
					if (mJsonArray.length() != 0) {

						boolean isDefaultGroup = false;
						if (mJsonArray.length() == 1) {
							isDefaultGroup = true;
						}
						for (int i = 0; i < mJsonArray.length(); i++) {
							// Each element must be a JsonObject2, or the cast fails.
							IMGroup group = gson.fromJson(((JsonObject2) mJsonArray.get(i)).toString(), groupType);
							if (isDefaultGroup && i == 0) {
								group.setType(1);
							}
							group.init();
							GroupSettings settings = group.getGroupSettings();
							// Collects the ids of groups whose settings are marked no-disturb.
							if (settings.isNodisturbing()) {//在nodisturbList缓存中
								if(nodisturbList == null){
									nodisturbList = new ArrayList<>();
								}
								nodisturbList.add(settings.getImGroupId());
							}
							GroupSettings localSettings = ConversationUtils.getGroupSettings(group.getImGroupId());
							if(localSettings != null){
								
								// A delete flag already set in the local settings is carried over
								// onto the fresh settings, so the sync does not clear it.
								if(localSettings.isDelete()){
									//在本地中也处于被删除状态
									settings.setDelete(true); 
								}
								
							}
								
							mGroupList.put(group.getImGroupId(), group);
							saveOrUpdategroup(group);
						}
					}
				} catch (JsonException e) {
					Logs.info("IM", "save friend cause: " + Log.getStackTraceString(e));
				}
			}
			return mGroupList;
		}

		/**
		 * 删除本地所有群
		 * 
		 * @return
		 */
		public boolean deleteAllGroups() {
			try {
				// A null where clause removes every group row; GroupSettings rows are left
				// untouched.
				mDbUtils.delete(IMGroup.class, null);
			} catch (DbException e) {
				Logs.info("IM", "deleteAllGroups: " + Log.getStackTraceString(e));
				return false;
			}
			return true;
		}
	}
}
