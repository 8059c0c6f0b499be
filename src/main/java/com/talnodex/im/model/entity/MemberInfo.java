/*
 * Represents one group member for display. It is built empty, from an Employee or from an
 * IMGroup.Member, and getEmployee converts it back into an Employee. Member identity is the user
 * id alone.
 */
package com.talnodex.im.model.entity;

import android.text.TextUtils;

import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.IMGroup;

/**
 * 单个群成员信息
 */
public class MemberInfo {

    private boolean isOwner;//是否是群主
    private String name;
    private String url;
    private String userId;
    /**
     * Both fields start as empty strings only for the no-argument constructor; the other
     * constructors overwrite them with whatever the source returns.
     */
    private String entName = "";
    private String telPhone = "";

    public MemberInfo() {
    }

    public MemberInfo(Employee employee) {
        this.name = employee.getName();
        this.userId = employee.getUid();
        this.url = employee.getImage();
        this.entName = employee.getDeptName();
        this.telPhone = employee.getTel();
    }

    /**
     * userId comes from the member's IM account, not from a uid field.
     */
    public MemberInfo(IMGroup.Member member) {
        this.name = member.getName();
        this.userId = member.getImAccount();
        this.url = member.getImage();
        this.entName = member.getEntName();
        this.telPhone = member.getTelPhone();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    /**
     * Builds a new Employee from name, user id, image, department name and phone only; isOwner has
     * no counterpart and is dropped. A null info throws.
     */
    public static Employee getEmployee(MemberInfo info) {

        Employee employee = new Employee();

        employee.setName(info.getName());
        employee.setUid(info.getUserId());
        employee.setImage(info.getUrl());
        employee.setDeptName(info.getEntName());
        employee.setTel(info.getTelPhone());

        return employee;
    }

    /**
     * Members are equal when userId matches through TextUtils.equals, so two members with null ids
     * are equal; hashCode follows the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof MemberInfo)) {
            return false;
        }

        MemberInfo info = (MemberInfo) o;
        return TextUtils.equals(userId, info.getUserId());
    }

    @Override
    public int hashCode() {
        return (userId == null ? 0 : userId.hashCode()) * 31 + 31;
    }
}
