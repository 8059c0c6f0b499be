/*
 * Represents one subscribable homepage entry: a report, a module or a card. It can be passed
 * between Android components as a Parcelable and copied through the copy constructor or clone().
 * Two items count as equal when their code fields match, and hashCode follows the same field, so
 * items can go into sets and maps keyed by code. The validity flag is stored as a "1"/"0" string,
 * and the boolean accessors wrap it.
 */
package com.talnodex.homepage.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;
import com.talnodex.work.entity.WorkItem;

import java.util.List;
import java.util.Random;

public class SubscriptionItem implements Parcelable, Cloneable {

    public static final String F_PSI_ORDER_STATIS = "F_PSI_ORDER_STATIS";
    public static final String F_PSI_REFUND_STATIS = "F_PSI_REFUND_STATIS";

    private String icon;            //图标
    private String funDiv;          //功能类型
    private String pluginId;        //通用插件id
    private String serviceId;       //服务Id
    private String mobileUrl;       //app地址
    private String code;
    private String name;
    private String isValid;
    private int index;              //用于标识显示顺序
    private boolean isSelected;     //是否已选中

    /**
     * The code comes from Random.nextInt(5), so it is one of "0" to "4". Because equals compares
     * only code, two mock items can count as equal.
     */
    public static SubscriptionItem mockPluginItem(){
        SubscriptionItem item = new SubscriptionItem(new Random().nextInt(5) + "");
        item.setMobileUrl("http://www.baidu.com");
        item.setFunDiv(WorkItem.TYPE_PLUGIN);
        return item;
    }

    /**
     * Items built from a code start as valid, because isValid defaults to "1".
     */
    public SubscriptionItem(String code) {
        this.code = code;
        isValid = "1";
    }

    /**
     * serviceId is not copied from the source item. When funDiv equals WorkItem.TYPE_PLUGIN it is
     * set to the source's code, and otherwise it stays null.
     */
    public SubscriptionItem(SubscriptionItem item) {
        this.code = item.code;
        this.name = item.name;
        this.isValid = item.isValid;
        this.index = item.index;
        this.isSelected = item.isSelected;

        this.funDiv = item.funDiv;
        this.mobileUrl = item.mobileUrl;

        this.pluginId = item.pluginId;
        this.icon = item.icon;
        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, item.funDiv)) {
            this.serviceId = item.code;
        }
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getFunDiv() {
        return funDiv;
    }

    public void setFunDiv(String funDiv) {
        this.funDiv = funDiv;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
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

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "SubscriptionItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", isValid='" + isValid + '\'' +
                ", index=" + index +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Only code is compared, so name, index and selection do not matter. TextUtils.equals treats
     * two null codes as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SubscriptionItem that = (SubscriptionItem) o;

        return TextUtils.equals(this.code, that.code);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, which matches equals treating two null codes as equal.
        return code != null ? code.hashCode() : 0;
    }

    public boolean isValid() {
        // Only the exact string "1" counts as valid. The values "0", null and any other string all
        // return false.
        return "1".equals(isValid);
    }

    public void setValid(boolean isValid) {
        if (isValid) {
            this.isValid = "1";
        } else {
            this.isValid = "0";
        }
    }


    /**
     * Each element is rebuilt with the copy constructor, so setting index or selection on the
     * copies leaves the original objects unchanged.
     */
    public static List<SubscriptionItem> getCloneList(List<SubscriptionItem> list) {
        return CollectionUtils.map(list, new CollectionUtils.Cloner<SubscriptionItem>() {
            @Override
            public SubscriptionItem clone(SubscriptionItem object) {
                return new SubscriptionItem(object);
            }
        });
    }


    @Override
    public Object clone() {
        SubscriptionItem o = null;
        try {
            // This is a shallow Object.clone copy, and every field is a String or a primitive. The
            // class implements Cloneable, so the catch branch, which would return null, should not
            // run.
            o = (SubscriptionItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. If a
        // field is added or reordered on one side only, every later field is read into the wrong
        // slot.
        dest.writeString(this.icon);
        dest.writeString(this.funDiv);
        dest.writeString(this.pluginId);
        dest.writeString(this.serviceId);
        dest.writeString(this.mobileUrl);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.isValid);
        dest.writeInt(this.index);
        // The boolean is stored as a single byte of 1 or 0, and it is read back as true for any
        // non-zero value.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected SubscriptionItem(Parcel in) {
        this.icon = in.readString();
        this.funDiv = in.readString();
        this.pluginId = in.readString();
        this.serviceId = in.readString();
        this.mobileUrl = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.isValid = in.readString();
        this.index = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android needs this static CREATOR so it can rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<SubscriptionItem> CREATOR = new Creator<SubscriptionItem>() {
        @Override
        public SubscriptionItem createFromParcel(Parcel source) {
            return new SubscriptionItem(source);
        }

        @Override
        public SubscriptionItem[] newArray(int size) {
            return new SubscriptionItem[size];
        }
    };
}
