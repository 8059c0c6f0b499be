/*
 * Holds one contact-list entry, either a person or a group as marked by type, together with the
 * values the list uses for display, sorting and status. Sorting reads getSortLetter and
 * getFirstChar. Phone display is decided by isHidePhoneNumber, which combines the stored
 * telStatus, the phone value and a permission lookup keyed by the employee code. Identity rests on
 * id alone, so two items with the same id are equal whatever their other fields hold.
 */
package com.talnodex.im.model.entity;

import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.SortableItem;
import com.talnodex.im.helper.ImPhoneHelper.PhoneVisibilityTarget;

/**
 * 好友和群的Item
 *
 */
public class ContactItem implements SortableItem , PhoneVisibilityTarget {

    /**
     * These are the values meant for type; setType stores any int without checking it against
     * them.
     */
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_GROUP = 1;

    private String id;//账户名（员工编号 或者 群id）
    private String name;
    private String desc;
    private String icon;
    private String sortLetter;
    /**
     * Stays at the char zero value until setFirstChar is called; unlike getSortLetter there is no
     * fallback.
     */
    private char firstChar;
    private int type = 0;//TYPE_FRIEND 0 ；TYPE_GROUP 1
    private boolean isSelected;//用于排序和过滤
    private String phone;
    private boolean isConcren;//是否已经被选中
    private String telStatus;//电话是否不可以显示 1 不显示电话  0 显示电话
    /**
     * Defaults to "1", so an item whose state is never set counts as active in isAlreadyActive.
     */
    private String activeState = "1";//这个代表这个人是否已经激活过 1 表示激活  ；0 表示没有激活过
    private String code;//员工编码
    private String deptCode;//机构编码
    private String name_py;//姓名拼音
    private boolean seniorManager;//高管
    private boolean isOwer;//群主
    private String stopState;//离职状态 1 离职  0 非离职

    public boolean isOwer() {
        return isOwer;
    }

    public void setOwer(boolean ower) {
        isOwer = ower;
    }

    @Override
    public boolean isSeniorManager() {
        return seniorManager;
    }

    public void setSeniorManager(boolean seniorManager) {
        this.seniorManager = seniorManager;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    /**
     * The number is hidden when telStatus is "1", when the phone is null or empty, or when the
     * "F_CONTACT"/"ACCESS" check for this item's code fails. The checks short-circuit in that
     * order, so the permission lookup runs only when the first two pass.
     */
    @Override
    public boolean isHidePhoneNumber() {
        return TextUtils.equals(telStatus, "1")
                || TextUtils.isEmpty(getPhone())
                || !AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT",
                "ACCESS", getCode());
    }

    public String getTelStatus() {
        return telStatus;
    }

    public void setTelStatus(String telStatus) {
        this.telStatus = telStatus;
    }

    public String getActiveState() {
        return activeState;
    }

    public void setActiveState(String activeState) {
        this.activeState = activeState;
    }

    public String getStopState() {
        return stopState;
    }

    public void setStopState(String stopState) {
        this.stopState = stopState;
    }

    /**
     * Only the exact string "1" counts; null, including a field that was never set, or any other
     * value reads as not stopped.
     */
    public boolean isAlreadyStop() {
        return TextUtils.equals(stopState , "1");
    }

    public boolean isAlreadyActive() {
        return TextUtils.equals(activeState, "1");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getSortLetter() {
        // A null or empty sort letter is reported as "#", so callers never receive null or empty
        // here.
        if(TextUtils.isEmpty(sortLetter))return "#";
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    @Override
    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isConcren() {
        return isConcren;
    }

    public void setConcren(boolean concren) {
        isConcren = concren;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    /**
     * Only id is compared, through TextUtils.equals, so two items with null ids are equal;
     * hashCode hashes the same field to match.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof  ContactItem && TextUtils.equals(((ContactItem)o).getId(), getId()));
    }

    @Override
    public int hashCode() {
        // Example: a null id gives 31; otherwise id.hashCode()*31+31, where overflow simply wraps.
        return (id == null ? 0 : id.hashCode()) * 31 + 31;
    }

    @Override
    public String toString() {
        return "ContactItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                ", firstChar=" + firstChar +
                ", type=" + type +
                ", isSelected=" + isSelected +
                ", phone='" + phone + '\'' +
                ", isConcren=" + isConcren +
                ", telStatus='" + telStatus + '\'' +
                ", activeState='" + activeState + '\'' +
                ", code='" + code + '\'' +
                ", deptCode='" + deptCode + '\'' +
                ", name_py='" + name_py + '\'' +
                ", seniorManager=" + seniorManager +
                ", isOwer=" + isOwer +
                ", stopState='" + stopState + '\'' +
                '}';
    }
}
