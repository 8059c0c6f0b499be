/*
 * Carries one organisational role of a contact: its code, name, kind flag and edit flag. It can be
 * passed between Android components as a Parcelable. The role kind is an int tested against the
 * private FLAG_ constants, and equality and hashing use the code only.
 */
package com.talnodex.im.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 联系人组织角色信息
 */
public class ContactRoleInfo implements Parcelable {

    private String code;//角色编码
    private String name;//角色名字
    private int roleFlag;//0 自定义角色 ；1 组织 2 管理员 ；3 部门领导 ；4 部门管理员 ； 5 企业成员
    private boolean isEdit = false;//是否编辑权限

    private static final int FLAG_USER_DEFINED = 0;
    private static final int FLAG_ENT_LEADER = 1;
    private static final int FLAG_ENT_MANAGER = 2;
    private static final int FLAG_DEPARTMENT_LEADER = 3;
    private static final int FLAG_DEPARTMENT_MANAGER = 4;
    private static final int FLAG_ENT_EMPLOYEE = 5;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoleFlag() {
        return roleFlag;
    }

    public void setRoleFlag(int roleFlag) {
        this.roleFlag = roleFlag;
    }

    public boolean isEntLeader() {
        return roleFlag == FLAG_ENT_LEADER;
    }

    /**
     * Any flag other than 0 counts as a system role, including values outside 1 to 5.
     */
    public boolean isDefaultSystemRole() {
        return roleFlag != FLAG_USER_DEFINED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly: code, name, roleFlag, then
     * isEdit as a single byte. Reordering either side makes the reader take values from the wrong
     * slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.roleFlag);
        dest.writeByte(this.isEdit ? (byte) 1 : (byte) 0);
    }

    public ContactRoleInfo() {
    }

    /**
     * Reads the values back in the order writeToParcel wrote them; any non-zero byte restores
     * isEdit as true.
     */
    protected ContactRoleInfo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.roleFlag = in.readInt();
        this.isEdit = in.readByte() != 0;
    }

    public static final Creator<ContactRoleInfo> CREATOR = new Creator<ContactRoleInfo>() {
        @Override
        public ContactRoleInfo createFromParcel(Parcel source) {
            return new ContactRoleInfo(source);
        }

        @Override
        public ContactRoleInfo[] newArray(int size) {
            return new ContactRoleInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Roles match on code alone via TextUtils.equals, so null codes are equal to each other,
        // and name, flag and edit state are ignored. hashCode uses the same field, with 0 for
        // null.
        return o == this || (o instanceof  ContactRoleInfo && TextUtils.equals(((ContactRoleInfo)o).getCode(), getCode()));
    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ContactRoleInfo{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", roleFlag=" + roleFlag +
                ", isEdit=" + isEdit +
                '}';
    }
}
