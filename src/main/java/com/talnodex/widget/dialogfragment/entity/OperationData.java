/*
 * Carries the seven values shown by an operation dialog so they can be put into a Bundle or Intent
 * as a Parcelable. writeToParcel and the Parcel constructor write and read the fields in one fixed
 * order. CREATOR is the field Android's Parcel code uses to rebuild instances. The getters and
 * setters only expose the fields.
 */
package com.talnodex.widget.dialogfragment.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content of an operation dialog: titles, an image (by address or resource), text and the two
 * button labels.
 */
public class OperationData implements Parcelable {

    private String title;
    private String subTitle;
    private String imgUrl;
    private int imgResId;
    private String content;
    private String leftBtnText;
    private String rightBtnText;

    public OperationData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: title, subtitle, image address, image
     * resource id, content, left label, right label. Adding or reordering a field in one method
     * and not the other shifts every later value. A null string comes back as null, because
     * writeString and readString keep nulls.
     */
    protected OperationData(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        imgUrl = in.readString();
        imgResId = in.readInt();
        content = in.readString();
        leftBtnText = in.readString();
        rightBtnText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field.
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(imgUrl);
        dest.writeInt(imgResId);
        dest.writeString(content);
        dest.writeString(leftBtnText);
        dest.writeString(rightBtnText);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR. newArray lets arrays of this type
     * be unparcelled as well.
     */
    public static final Creator<OperationData> CREATOR = new Creator<OperationData>() {
        @Override
        public OperationData createFromParcel(Parcel in) {
            return new OperationData(in);
        }

        @Override
        public OperationData[] newArray(int size) {
            return new OperationData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }
}
