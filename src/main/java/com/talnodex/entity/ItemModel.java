/*
 * A pick-list item written to a Parcel and read back field by field, with the check flag as its
 * one piece of selection state. As an EllipsisDataProvider it supplies its name to an
 * AutoEllipsisTextView row. The CREATOR builds the item through the no-argument constructor and
 * sets the private fields directly, which a nested class may do.
 */
package com.talnodex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.widget.widget.AutoEllipsisTextView;

/**
 * An item of a local or server list to pick from: code, name, level name and whether it is
 * checked. Parcelable, so that picked items travel in intents; a row of picked items shows their
 * names.
 */
public class ItemModel implements Parcelable, AutoEllipsisTextView.EllipsisDataProvider {

    public static final Creator<ItemModel> CREATOR = new Creator<ItemModel>() {
        @Override
        public ItemModel createFromParcel(Parcel in) {
            ItemModel item = new ItemModel();
            // Fields are read in the order writeToParcel writes them: code, name, levelName,
            // check. A change on one side must be mirrored on the other.
            item.code = in.readString();
            item.name = in.readString();
            item.levelName = in.readString();
            // The boolean travels as one byte; any non-zero byte means checked.
            item.check = in.readByte() != 0;
            return item;
        }

        @Override
        public ItemModel[] newArray(int size) {
            return new ItemModel[size];
        }
    };

    private String code;
    private String name;
    private String levelName;
    private boolean check;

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

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String getEllipsisDataString(boolean showSelfLabel) {
        // Ignores showSelfLabel and returns the name as it is, which may be null.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(levelName);
        dest.writeByte((byte) (check ? 1 : 0));
    }
}
