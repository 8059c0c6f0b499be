/*
 * Employee record that Android can pass between components as a Parcel and that gives its name to
 * an AutoEllipsisTextView. Its integer columns act as flags, and each is* helper is true only when
 * its column equals 1 (stopStatus compares the string "1"). Phone visibility combines telStatus,
 * an empty tel and an AuthorityManager permission lookup. getDepartment needs a session set
 * through __setDaoSession and caches the Department it loads under the deptCode it loaded it for.
 * An instance rebuilt from a Parcel has no session.
 */
package com.talnodex.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.db.dao.TalnodexDaoSession;
import com.talnodex.im.helper.ImPhoneHelper;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "EMPLOYEE".
 */
public class Employee implements ImPhoneHelper.PhoneVisibilityTarget, Parcelable,
        AutoEllipsisTextView.EllipsisDataProvider {

    private String code;
    private String name;
    private String name_py;
    private String deptCode;
    private String deptName;
    private String deviceId;
    private String uid;
    private String tel;
    private String email;
    private String rank;
    private String title;
    private String image;
    /**
     * This long and the ints below default to 0, so a new Employee reads as not owner, not active,
     * not deleted and not a senior manager until they are set.
     */
    private long lastupdatetime;
    private int isOwner;
    private int isSysAdmin;
    private int msgStatus;
    private int telStatus;
    private int concernState;
    private int activeState;
    private int status;
    private String stopStatus;
    private String employeeId;

    /** Used to resolve relations */
    private transient TalnodexDaoSession daoSession;

    public Employee() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: twelve strings, one long, seven
     * ints, then two strings. A field added, removed or moved must change both methods at the same
     * position, or every later field is read from the wrong slot.
     */
    protected Employee(Parcel in) {
        code = in.readString();
        name = in.readString();
        name_py = in.readString();
        deptCode = in.readString();
        deptName = in.readString();
        deviceId = in.readString();
        uid = in.readString();
        tel = in.readString();
        email = in.readString();
        rank = in.readString();
        title = in.readString();
        image = in.readString();
        lastupdatetime = in.readLong();
        isOwner = in.readInt();
        isSysAdmin = in.readInt();
        msgStatus = in.readInt();
        telStatus = in.readInt();
        concernState = in.readInt();
        activeState = in.readInt();
        status = in.readInt();
        stopStatus = in.readString();
        employeeId = in.readString();
    }

    /**
     * Android finds the public static field named CREATOR to rebuild Parcelable objects;
     * createFromParcel uses the Parcel constructor and newArray only allocates an empty typed
     * array.
     */
    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel source) {
            return new Employee(source);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the stored columns; the transient fields are not carried. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The roles JsonElement is not written either, though it is not transient, so it is null
        // on a copy rebuilt from a Parcel.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(name_py);
        dest.writeString(deptCode);
        dest.writeString(deptName);
        dest.writeString(deviceId);
        dest.writeString(uid);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(rank);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeLong(lastupdatetime);
        dest.writeInt(isOwner);
        dest.writeInt(isSysAdmin);
        dest.writeInt(msgStatus);
        dest.writeInt(telStatus);
        dest.writeInt(concernState);
        dest.writeInt(activeState);
        dest.writeInt(status);
        dest.writeString(stopStatus);
        dest.writeString(employeeId);
    }

    /**
     * Ignores showSelfLabel and returns the raw name, which may be null.
     */
    @Override
    public String getEllipsisDataString(boolean showSelfLabel) {
        return name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(TalnodexDaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public int getIsSysAdmin() {
        return isSysAdmin;
    }

    public void setIsSysAdmin(int isSysAdmin) {
        this.isSysAdmin = isSysAdmin;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getTelStatus() {
        return telStatus;
    }

    public void setTelStatus(int telStatus) {
        this.telStatus = telStatus;
    }

    public int getConcernState() {
        return concernState;
    }

    public void setConcernState(int concernState) {
        this.concernState = concernState;
    }

    public int getActiveState() {
        return activeState;
    }

    public void setActiveState(int activeState) {
        this.activeState = activeState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStopStatus() {
        return stopStatus;
    }

    public void setStopStatus(String stopStatus) {
        this.stopStatus = stopStatus;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /** Sort letter of the contact list; not stored. */
    private transient String sortLetter;

    /** Roles as the server sends them; parsed into roleInfoList by the callers. */
    private JsonElement roles;

    /**
     * Transient and not parceled, so it is null on a rebuilt copy until a caller sets it again.
     */
    private transient List<ContactRoleInfo> roleInfoList;

    /**
     * department holds the last loaded Department and department__resolvedKey the deptCode it was
     * loaded for; getDepartment compares the key with deptCode to decide whether to reload.
     */
    private transient Department department;
    private transient String department__resolvedKey;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public JsonElement getRoles() {
        return roles;
    }

    public List<ContactRoleInfo> getRoleInfoList() {
        return roleInfoList;
    }

    public void setRoleInfoList(List<ContactRoleInfo> roleInfoList) {
        this.roleInfoList = roleInfoList;
    }

    /** Status 1 marks an employee removed from the company; the row is kept. */
    public boolean isDeleted() {
        return status == 1;
    }

    /** Activated (registered) employees have activeState 1. */
    public boolean isActive() {
        return activeState == 1;
    }

    /** An employee who left the company has stopStatus "1". */
    public boolean isUnActive() {
        // TextUtils.equals accepts a null stopStatus, which counts as not departed.
        return TextUtils.equals(stopStatus, "1");
    }

    /** Takes a departed employee back. */
    public void recoveryUser() {
        // Only the in-memory field changes, here and in stopUser and activeUser; nothing is
        // written to the database, so callers must store the entity themselves.
        stopStatus = "0";
    }

    /** Marks the employee as departed. */
    public void stopUser() {
        stopStatus = "1";
    }

    /** Marks the employee as activated. */
    public void activeUser() {
        activeState = 1;
    }

    /**
     * True only when the column is exactly 1; 0, 2 or any other value gives false. isConcern
     * follows the same rule for concernState.
     */
    public boolean isOwner() {
        return isOwner == 1;
    }

    public boolean isConcern() {
        return concernState == 1;
    }

    /** Senior managers have msgStatus 1. */
    @Override
    public boolean isSeniorManager() {
        return msgStatus == 1;
    }

    /**
     * Hidden when telStatus is 1, when tel is null or empty, or when AuthorityManager denies
     * F_CONTACT ACCESS for this employee's code. The checks short-circuit in that order, so the
     * permission lookup runs only for a number that would otherwise show: with telStatus 0 and tel
     * "123" the permission check alone decides.
     */
    @Override
    public boolean isHidePhoneNumber() {
        return telStatus == 1
                || TextUtils.isEmpty(tel)
                || !AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", code);
    }

    /** Upper-case first letter of the pinyin name, or '#' when it is not a letter. */
    public char getFirstChar() {
        // Example: name_py "zhang" gives 'Z'; "3d" gives '3', which fails the A to Z range check
        // and becomes '#'; null or "" gives '#' directly, and accented letters upper-case outside
        // A to Z and also become '#'.
        char first = TextUtils.isEmpty(name_py) ? '#' : Character.toUpperCase(name_py.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }

    /** To-one relationship to the department of deptCode, resolved on first access. */
    public Department getDepartment() {
        String key = this.deptCode;
        // Reloads when nothing has been resolved yet or deptCode differs from the last key: after
        // setDeptCode("D2") on an entity resolved for "D1", the next call loads "D2". With
        // deptCode null the stored key stays null, so every call queries the DAO again.
        if (department__resolvedKey == null || !department__resolvedKey.equals(key)) {
            // The session is attached only through __setDaoSession, so an Employee made with new
            // or rebuilt from a Parcel throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Department departmentNew = daoSession.getDepartmentDao().load(key);
            // The load runs outside the lock, so two threads may both load; the block only keeps
            // department and its key updated together.
            synchronized (this) {
                department = departmentNew;
                department__resolvedKey = key;
            }
        }
        return department;
    }

    public String getNameWithDept() {
        // Example: name "Li" with deptName "Sales" gives "Li(Sales)"; a null or empty deptName
        // gives the name alone.
        return TextUtils.isEmpty(deptName) ? name : name + "(" + deptName + ")";
    }
}
