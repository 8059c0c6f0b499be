/*
 * Describes a module whose authority is judged by its enable state, stored as an int where only 1
 * means enabled. It is Parcelable so it can pass between Android components: writeToParcel and the
 * Parcel constructor handle the five fields in the same order, which must stay aligned.
 * isSameAuthority compares code, name and enable state, and isModuleCode recognises module codes
 * by the "M_" prefix.
 */
package com.talnodex.lib.authority.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Description : 模块信息，用于判断模块权限
 */
public class Module implements Parcelable {

    private int id;
    /**
     * 模块code 系统模块以M_开头
     */
    private String moduleCode;

    /**
     * 模块名
     */
    private String moduleName;

    /**
     * 模块状态，1： 开启 0:关闭
     */
    private int moduleEnable;


    /**
     * 模块描述
     */
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getModuleEnable() {
        return moduleEnable;
    }

    public void setModuleEnable(int moduleEnable) {
        this.moduleEnable = moduleEnable;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "Module{" +
                "id=" + id +
                ", moduleCode='" + moduleCode + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", moduleEnable=" + moduleEnable +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, code, name, enable, remark; the Parcel constructor reads back in
        // exactly this order, so adding or moving a field means changing both.
        dest.writeInt(this.id);
        dest.writeString(this.moduleCode);
        dest.writeString(this.moduleName);
        dest.writeInt(this.moduleEnable);
        dest.writeString(this.remark);
    }

    public Module() {
    }

    protected Module(Parcel in) {
        this.id = in.readInt();
        this.moduleCode = in.readString();
        this.moduleName = in.readString();
        this.moduleEnable = in.readInt();
        this.remark = in.readString();
    }

    /**
     * Used by the Android framework to rebuild Module instances from a Parcel and to create typed
     * arrays.
     */
    public static final Parcelable.Creator<Module> CREATOR = new Parcelable.Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel source) {
            return new Module(source);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };

    public boolean isEnable() {
        return 1 == moduleEnable;
    }

    /**
     * Stores true as 1 and false as 0, which isEnable reads back.
     */
    public void setEnable(boolean enable) {
        moduleEnable = enable ? 1 : 0;
    }

    /**
     * id and remark are ignored, so modules differing only there count as the same authority; a
     * null moduleNew gives false.
     */
    public boolean isSameAuthority(Module moduleNew) {
        return moduleNew != null
                && moduleCode.equals(moduleNew.getModuleCode())
                && moduleName.equals(moduleNew.getModuleName())
                && moduleEnable == moduleNew.getModuleEnable()
                ;
    }

    public static boolean isModuleCode(String code) {
        if (TextUtils.isEmpty(code)) return false;
        return code.startsWith("M_");
    }
}
