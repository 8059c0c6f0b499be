/*
 * Describes one node of the goods category tree and carries it between Android components as a
 * Parcelable. Parent and child links are stored as codes rather than object references, so finding
 * a child means looking its code up elsewhere. writeToParcel and the Parcel constructor must keep
 * the same field order: code, name, parentCode, sortNum, all, childrenCodes. Changing one without
 * the other shifts every later field.
 */
package com.talnodex.purchase_sale_stock.goods.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods category of the category tree. Children are kept by code; a category has children when
 * its list of child codes is not empty. "All" marks the synthetic entries ("-1", "-100") that the
 * pickers put above the real categories.
 */
public class GoodsCategory implements Parcelable {
    private String code;
    private String name;
    private String parentCode;
    private int sortNum;
    private boolean all;
    /**
     * Starts empty, but setChildrenCodes or parcel reading can leave it null, which is why
     * addChildCode and hasChildren both check for null.
     */
    private List<String> childrenCodes = new ArrayList<>();

    public GoodsCategory(String code, String name) {
        this(code, name, null, false);
    }

    public GoodsCategory(String code, String name, boolean all) {
        this(code, name, null, all);
    }

    /**
     * Every constructor ends here; sortNum stays 0 and childrenCodes stays empty until set.
     */
    public GoodsCategory(String code, String name, String parentCode, boolean all) {
        this.code = code;
        this.name = name;
        this.parentCode = parentCode;
        this.all = all;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public List<String> getChildrenCodes() {
        return childrenCodes;
    }

    public void setChildrenCodes(List<String> childrenCodes) {
        this.childrenCodes = childrenCodes;
    }

    public void addChildCode(String childCode) {
        if (childrenCodes == null) {
            childrenCodes = new ArrayList<>();
        }
        childrenCodes.add(childCode);
    }

    public boolean hasChildren() {
        return childrenCodes != null && !childrenCodes.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(parentCode);
        dest.writeInt(sortNum);
        // The flag travels as a byte, 1 for true and 0 for false; reading treats any non-zero byte
        // as true.
        dest.writeByte((byte) (all ? 1 : 0));
        dest.writeStringList(childrenCodes);
    }

    protected GoodsCategory(Parcel in) {
        code = in.readString();
        name = in.readString();
        parentCode = in.readString();
        sortNum = in.readInt();
        all = in.readByte() != 0;
        // Gives null when a null list was written, so a category rebuilt from a parcel can have
        // null childrenCodes.
        childrenCodes = in.createStringArrayList();
    }

    /**
     * Required by the Parcelable contract; Android finds it by name to rebuild single categories
     * and arrays of them.
     */
    public static final Creator<GoodsCategory> CREATOR = new Creator<GoodsCategory>() {
        @Override
        public GoodsCategory createFromParcel(Parcel in) {
            return new GoodsCategory(in);
        }

        @Override
        public GoodsCategory[] newArray(int size) {
            return new GoodsCategory[size];
        }
    };
}
