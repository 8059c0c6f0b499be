/*
 * Holds a shortened class record: id, name and a list of SimpleClassTimeInfo entries; it is
 * Parcelable but not Serializable. getDetailListFormatDesc turns the list into one start-end line
 * per entry. Parcelling uses writeTypedList and createTypedArrayList with
 * SimpleClassTimeInfo.CREATOR, so entries carry no class names and the reader must use that exact
 * type.
 */
package com.talnodex.attendance.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class SimpleClassInfo implements Parcelable {

    private long id;
    private String name;
    private List<SimpleClassTimeInfo> detailList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SimpleClassTimeInfo> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<SimpleClassTimeInfo> detailList) {
        this.detailList = detailList;
    }


    /**
     * 获取班次时间描述
     */
    public String getDetailListFormatDesc() {
        // When CollectionUtils.isEmpty reports no entries, the method returns an empty string
        // rather than null.
        String result = "";
        if (CollectionUtils.isEmpty(detailList)) {
            return result;
        }

        StringBuilder stringBuilder = new StringBuilder();
        SimpleClassTimeInfo item;
        for (Iterator<SimpleClassTimeInfo> iterator =  this.detailList.iterator(); iterator.hasNext();) {
            item = iterator.next();
            stringBuilder.append(item.getStartWorkTime())
                    .append("-")
                    .append(item.getEndWorkTime())
                    .append("\n");
        }

        // Drops the trailing newline, which every entry added. For 08:00-12:00 and 13:00-17:00 the
        // builder is 24 characters long, the last newline sits at 23, and delete(23, 24) leaves
        // two lines with nothing after them.
        stringBuilder.delete(
                stringBuilder.lastIndexOf("\n"),
                ("\n".length() + stringBuilder.lastIndexOf("\n")));

        result = stringBuilder.toString();

        return result;
    }


    public SimpleClassInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // A null list is written as a count of -1, and createTypedArrayList turns that back into
        // null, so unlike ClassInfoWrapper's list, null survives the round trip.
        dest.writeTypedList(this.detailList);
    }

    protected SimpleClassInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.detailList = in.createTypedArrayList(SimpleClassTimeInfo.CREATOR);
    }

    public static final Creator<SimpleClassInfo> CREATOR = new Creator<SimpleClassInfo>() {
        @Override
        public SimpleClassInfo createFromParcel(Parcel source) {
            return new SimpleClassInfo(source);
        }

        @Override
        public SimpleClassInfo[] newArray(int size) {
            return new SimpleClassInfo[size];
        }
    };
}
