/*
 * A friend record whose getters prefer an attached Employee. When employee is set, uid, loginId,
 * name, department code and name, phone, head image, user code and the three status fields come
 * from it; otherwise they come from this object's own fields, filled through the setters.
 * position, email, sortLetter, rank and id are always read from this object.
 */
package com.talnodex.im.model.dao;

import android.text.TextUtils;

import com.talnodex.db.entity.Employee;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * Im 好友类
 *
 */
@Deprecated
public class IMFriend {
    private String uid;
    private String name;
    private String userCode;
    private String orgCode;
    private String department;
    private String position;
    private String sortLetter;
    private String telephone;
    private String email;
    private String headUrl;
    private String headThumbnailUrl;
    /**
     * Default rank returned when setRank is never called.
     */
    private String rank = "1";
    private String friendsIds;
    private String groupIds;
    private int _id;
    private String loginId;

    private String telStatus;
    private String msgStatus;
    /**
     * Used by getActiveState only when no employee is attached.
     */
    private String activeState = "1";
    private String concernState;

    @Transient
    private boolean isEmployee;

    private Employee employee;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public String getActiveState() {
        // The employee's value is turned into a String by concatenation with an empty string; the
        // same applies in getTelStatus and getMsgStatus.
        if (employee != null) {
            return "" + employee.getActiveState();
        }
        return activeState;
    }

    public String getTelStatus() {
        if (employee != null) {
            return "" + employee.getTelStatus();
        }
        return telStatus;
    }

    public String getMsgStatus() {
        if (employee != null) {
            return "" + employee.getMsgStatus();
        }
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getLoginId() {
        // With an employee attached, both getLoginId and getUid return employee.getUid(), and the
        // loginId field is ignored.
        if (employee != null) {
            return employee.getUid();
        }
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUid() {
        if (employee != null) {
            return employee.getUid();
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        if (employee != null) {
            return employee.getName();
        }
        // Only the local name is turned from null into ""; a name taken from the employee is
        // returned as it is.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgCode() {
        if (employee != null) {
            return employee.getDeptCode();
        }
        return orgCode;
    }

    public String getDepartment() {

        if (employee != null) {
            return employee.getDeptName();
        }
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadUrl() {
        if (employee != null) {
            return employee.getImage();
        }
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTelephone() {
        if (employee != null) {
            return employee.getTel();
        }
        return telephone;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public char getFirstChar() {
        // Null or empty sortLetter gives '#'; otherwise the first letter is uppercased, so "zhang"
        // gives 'Z'.
        return TextUtils.isEmpty(sortLetter) ? '#' : sortLetter.toUpperCase().charAt(0);
    }

    public String getUserCode() {
        if (employee != null) {
            return employee.getCode();
        }
        return userCode;
    }


    public int getId() {
        return _id;
    }

    public void setId(int _id) {
        this._id = _id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }


    public boolean isEmployee() {
        return isEmployee;
    }

    /**
     * This boolean overload sets the isEmployee flag; it is separate from setEmployee(Employee),
     * which sets the source object.
     */
    public void setEmployee(boolean isEmployee) {
        this.isEmployee = isEmployee;
    }

}
