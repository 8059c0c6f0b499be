/*
 * Models one node of a menu tree that can also carry a plain value or a popup entry. Items link
 * down through childMenuItems and up through parentMenuItem, and carry check state, counts and
 * display text for the adapters. Equality and hashing use only code, and sorting uses only
 * name_py. writeToParcel and the Parcel constructor must keep the same field order, and they
 * handle the parent link so that the two-way tree links do not recurse forever.
 */
package com.talnodex.widget.popMenu.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.base.SortableItem;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * MenuItem类，如类名是树的结构节点
 * 但也兼顾能表达简单值和功能弹出的数据
 */
public class MenuItem implements Parcelable, SortableItem, AutoEllipsisTextView.EllipsisDataProvider, Serializable, Comparable {


    private String name;//名称
    private String name_py;//名称首字母
    private String code;//code

    private String parentCode;//父级code
    /**
     * Set independently of childMenuItems; OrgMenuAdapter shows the arrow only when this is true
     * and the list is non-empty.
     */
    private boolean hasChild;//是否有下级
    private List<MenuItem> childMenuItems;//下级
    private boolean hasParent;//是否有上级
    /**
     * Points back up the tree and forms a cycle with the parent's child list, which writeToParcel
     * has to break.
     */
    private MenuItem parentMenuItem;//上级

    private boolean hasChecked;//是否选中
    /**
     * Partial check state, which OrgMenuAdapter shows as an unchecked but activated box.
     */
    private boolean hasCheckedPart;//是否选中部分
    private int childCount;//子级个数
    private int selectedChildCount;//已选中的子级个数
    private int childCountWithoutGaoguan;//不含高管的子级个数
    private int deptTreeText;//分支文本类型
    private int directChildDeptCount;//直属子部门个数

    private String nameDescSpannable;//描述
    private String telDescSpannable;//电话信息

    private char firstChar;//名称首字母
    private String sortLetter;//排序首字母
    private String desc;//描述性信息
    private String valueRightOfName;//名称右侧的描述

    private String icon;//图标
    private String uid;//uid


    /**
     * The owner check compares the logged-in user's employee code with this item's code and
     * applies only when bIsIgnoreOwner is true; otherwise the plain name is returned.
     */
    @Override
    public String getEllipsisDataString(boolean bIsIgnoreOwner) {
        // 当前用户自己显示为"我自己"对应的文本
        return bIsIgnoreOwner && UserInfo.getUserInfo().getEmpCode() != null && UserInfo.getUserInfo().getEmpCode().equals(getCode())
                ? ResourceHelper.getString2(R.string.woziji) : name;
    }

    public String getValueRightOfName() {
        return valueRightOfName;
    }

    public void setValueRightOfName(String valueRightOfName) {
        this.valueRightOfName = valueRightOfName;
    }


    public int getSelectedChildCount() {
        return selectedChildCount;
    }

    public void setSelectedChildCount(int selectedChildCount) {
        this.selectedChildCount = selectedChildCount;
    }

    public MenuItem() {

    }

    /**
     * Builds a leaf with only a name; code stays null, so all such items are equal to one another.
     */
    public MenuItem(String name) {
        this(false, null, name, null);
    }

    public MenuItem(boolean hasChild, String name, List<MenuItem> childMenuItems) {
        this(hasChild, name, null, childMenuItems);
    }

    public MenuItem(boolean hasChild, String name, String code, List<MenuItem> childMenuItems) {
        this.hasChild = hasChild;
        this.name = name;
        this.code = code;
        this.childMenuItems = childMenuItems;
    }

    public MenuItem(String name, String code, boolean hasChild, List<MenuItem> childMenuItems,
                    boolean hasParent, MenuItem parentMenuItem) {
        this.name = name;
        this.code = code;
        this.hasChild = hasChild;
        this.childMenuItems = childMenuItems;
        this.hasParent = hasParent;
        this.parentMenuItem = parentMenuItem;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public List<MenuItem> getChildMenuItems() {
        // Because the list is created lazily and kept, callers can add children to the returned
        // list and they stay attached.
        if (null == childMenuItems) {
            childMenuItems = new ArrayList<>();
        }
        return childMenuItems;
    }

    public void setChildMenuItems(List<MenuItem> childMenuItems) {
        this.childMenuItems = childMenuItems;
    }

    public boolean isHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public MenuItem getParentMenuItem() {
        return parentMenuItem;
    }

    public void setParentMenuItem(MenuItem parentMenuItem) {
        this.parentMenuItem = parentMenuItem;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public boolean isHasCheckedPart() {
        return hasCheckedPart;
    }

    public void setHasCheckedPart(boolean hasCheckedPart) {
        this.hasCheckedPart = hasCheckedPart;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getDirectChildDeptCount() {
        return directChildDeptCount;
    }

    public void setDirectChildDeptCount(int directChildDeptCount) {
        this.directChildDeptCount = directChildDeptCount;
    }

    public int getDeptTreeText() {
        return deptTreeText;
    }

    public void setDeptTreeText(int deptTreeText) {
        this.deptTreeText = deptTreeText;
    }


    public void setSortLetter(String letter) {
        this.sortLetter = letter;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    @Override
    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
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

    public String getNameDescSpannable() {
        return nameDescSpannable;
    }

    public void setNameDescSpannable(String nameDesc) {
        this.nameDescSpannable = nameDesc;
    }

    public String getTelDescSpannable() {
        return telDescSpannable;
    }

    public void setTelDescSpannable(String telDesc) {
        this.telDescSpannable = telDesc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChildCountWithoutGaoguan() {
        return childCountWithoutGaoguan;
    }

    public void setChildCountWithoutGaoguan(int childCountWithoutGaoguan) {
        this.childCountWithoutGaoguan = childCountWithoutGaoguan;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MenuItem item = (MenuItem) o;

        if (code != null ? !code.equals(item.code) : item.code != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null code hashes to 0.
        return code != null ? code.hashCode() : 0;
    }

    //在这里清理不能序列化的数据
    public void cleanUnSerializable() {
        nameDescSpannable = null;
        telDescSpannable = null;
    }

    /**
     * 克隆一个简单属性的实体对象。
     * 复制时，不会复制MenuItem引用类型的成员变量
     */
    public MenuItem cloneWithSimpleProp() {
        // childMenuItems, parentMenuItem and parentCode are not copied, so the clone is detached
        // from the tree; desc, icon, sortLetter, selectedChildCount and similar fields keep their
        // defaults.
        MenuItem newItem = new MenuItem();
        newItem.setCode(getCode());
        newItem.setName(getName());
        newItem.setName_py(getName_py());
        newItem.setHasChecked(isHasChecked());
        newItem.setHasCheckedPart(isHasCheckedPart());
        newItem.setUid(getUid());
        newItem.setChildCount(getChildCount());
        newItem.setHasChild(isHasChild());
        newItem.setHasParent(isHasParent());

        return newItem;
    }


    public boolean isGaoguan() {
        // The employee is looked up by user code first, and by UID only if that finds nothing;
        // with no match the result is false.
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, getCode());
        if (employee == null) {
            employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, getUid());
        }
        return employee != null ? employee.isSeniorManager() : false;
    }

    /**
     * These static getters return string resources through ResourceHelper for display labels.
     */
    public static String getIsownerYesName() {
        return ResourceHelper.getString2(R.string.fuzeren);
    }

    public static String getIssysadminAllName() {
        return ResourceHelper.getString2(R.string.guanliyuantag);
    }

    public static String getIssysadminSubName() {
        return ResourceHelper.getString2(R.string.ziguanliyuan);

    }

    public static String getEnt() {
        return ResourceHelper.getString2(R.string.ent);
    }

    public static String getDept() {
        return ResourceHelper.getString2(R.string.dept);
    }


    /**
     * 比较此对象与指定对象的顺序。如果该对象小于、等于或大于指定对象，则分别返回负整数、零或正整数。
     */
    @Override
    public int compareTo(@NonNull Object another) {

        // An empty name_py sorts before a non-empty one, "@" sorts first, "#" sorts last, and
        // other values compare as strings. Examples: "" against "b" gives -1, "@" against "a"
        // gives -1, "#" against "a" gives 1, and "b" against "a" gives 1.
        String empName = getName_py();
        int returnValue = 0;
        if (another != null && another instanceof MenuItem) {
            String anotherNamePy = ((MenuItem) another).getName_py();
            if (!TextUtils.isEmpty(empName) || !TextUtils.isEmpty(anotherNamePy)) {
                if (TextUtils.isEmpty(empName)) {
                    return -1;
                } else if (TextUtils.isEmpty(anotherNamePy)) {
                    return 1;
                } else {

                    if (!empName.equals(anotherNamePy)) {
                        // The checks run in order, so "@" against "#" gives -1 from the first
                        // branch.
                        if (empName.equals("@") || anotherNamePy.equals("#")) { // 排列最上面
                            returnValue = -1;
                            if (returnValue != 0) {
                                return returnValue;
                            }
                        } else if (empName.equals("#") || anotherNamePy.equals("@")) { // 排列最下面
                            returnValue = 1;
                            if (returnValue != 0) {
                                return returnValue;
                            }
                        } else {
                            // Plain String.compareTo, which is case-sensitive and compares by
                            // UTF-16 code unit.
                            returnValue = empName.compareTo(anotherNamePy);
                        }

                    }
                }

                if (returnValue != 0)
                    return returnValue;

            }

        }

        // Reached for equal or both-empty name_py values and for non-MenuItem arguments; ordering
        // ignores code while equals uses only code, so two items comparing as 0 can still be
        // unequal.
        return 0;
    }

    /**
     * 实现序列化接口 Parcelable
     */

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them; a new field must go
        // at the same place in both.
        dest.writeString(this.name);
        dest.writeString(this.name_py);
        dest.writeString(this.code);
        dest.writeString(this.parentCode);
        dest.writeByte(this.hasChild ? (byte) 1 : (byte) 0);
        // Each child is written in full, and each child in turn writes this item as its parent,
        // with this item's child list detached for that write.
        dest.writeTypedList(this.childMenuItems);
        dest.writeByte(this.hasParent ? (byte) 1 : (byte) 0);
        // A parent that lists this item among its children is written without its child list,
        // and the Parcel constructor links the children back to the rebuilt item.
        MenuItem parent = this.parentMenuItem;
        List<MenuItem> parentChildren = parent != null ? parent.childMenuItems : null;
        boolean detach = parentChildren != null && parentChildren.contains(this);
        if (detach) {
            parent.childMenuItems = null;
        }
        // The finally block restores the parent's list even when writing throws, so the live tree
        // is left as it was.
        try {
            dest.writeParcelable(parent, flags);
        } finally {
            if (detach) {
                parent.childMenuItems = parentChildren;
            }
        }
        dest.writeByte(this.hasChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCheckedPart ? (byte) 1 : (byte) 0);
        dest.writeInt(this.childCount);
        dest.writeInt(this.selectedChildCount);
        dest.writeInt(this.childCountWithoutGaoguan);
        dest.writeInt(this.deptTreeText);
        dest.writeInt(this.directChildDeptCount);
        dest.writeString(this.nameDescSpannable);
        dest.writeString(this.telDescSpannable);
        // The char is written as an int and cast back on read.
        dest.writeInt(this.firstChar);
        dest.writeString(this.sortLetter);
        dest.writeString(this.desc);
        dest.writeString(this.valueRightOfName);
        dest.writeString(this.icon);
        dest.writeString(this.uid);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a mismatch shifts every later
     * value.
     */
    protected MenuItem(Parcel in) {
        this.name = in.readString();
        this.name_py = in.readString();
        this.code = in.readString();
        this.parentCode = in.readString();
        this.hasChild = in.readByte() != 0;
        // A child list that was null when written reads back as null.
        this.childMenuItems = in.createTypedArrayList(MenuItem.CREATOR);
        this.hasParent = in.readByte() != 0;
        this.parentMenuItem = in.readParcelable(MenuItem.class.getClassLoader());
        // Each child arrives with its own copy of this item as its parent; a copy equal by code is
        // swapped for this instance, restoring one shared parent. This must come after code is
        // read, since equals compares code only.
        if (this.childMenuItems != null) {
            for (MenuItem child : this.childMenuItems) {
                if (equals(child.parentMenuItem)) {
                    child.parentMenuItem = this;
                }
            }
        }
        this.hasChecked = in.readByte() != 0;
        this.hasCheckedPart = in.readByte() != 0;
        this.childCount = in.readInt();
        this.selectedChildCount = in.readInt();
        this.childCountWithoutGaoguan = in.readInt();
        this.deptTreeText = in.readInt();
        this.directChildDeptCount = in.readInt();
        this.nameDescSpannable = in.readString();
        this.telDescSpannable = in.readString();
        this.firstChar = (char) in.readInt();
        this.sortLetter = in.readString();
        this.desc = in.readString();
        this.valueRightOfName = in.readString();
        this.icon = in.readString();
        this.uid = in.readString();
    }

    /**
     * Used by readParcelable and createTypedArrayList above to rebuild nested items.
     */
    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
