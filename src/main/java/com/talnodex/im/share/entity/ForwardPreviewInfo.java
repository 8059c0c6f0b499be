/*
 * Carries a preview of forwarded content between Android components as a Parcelable: a display
 * kind plus an image URL, a local image path and a description. The enum stores the kind as an int
 * in the parcel and maps it back on read. writeToParcel and the Parcel constructor must therefore
 * keep the same field order: the int first, then the three strings.
 */
package com.talnodex.im.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardPreviewInfo implements Parcelable {

    public enum DisplayType {
        UNKNOW(-1), IMAGE(0), VIDEO(1), TXT(2);

        private int value;

        DisplayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a parcelled int back to a kind; any value outside -1..2 falls to TXT, so getType(7)
         * gives TXT, not UNKNOW.
         */
        public static DisplayType getType(int value) {
            DisplayType type;
            switch (value) {
                case -1:
                    type = UNKNOW;
                    break;
                case 0:
                    type = IMAGE;
                    break;
                case 1:
                    type = VIDEO;
                    break;
                case 2:
                    type = TXT;
                    break;
                default:
                    type = TXT;
                    break;
            }
            return type;
        }

    }

    public static final Creator<ForwardPreviewInfo> CREATOR = new Creator<ForwardPreviewInfo>() {
        @Override
        public ForwardPreviewInfo createFromParcel(Parcel in) {
            return new ForwardPreviewInfo(in);
        }

        @Override
        public ForwardPreviewInfo[] newArray(int size) {
            return new ForwardPreviewInfo[size];
        }
    };

    public DisplayType displayType;
    public String imgUrl;
    public String imagePath;
    public String desc;

    protected ForwardPreviewInfo(Parcel in) {
        displayType = DisplayType.getType(in.readInt());
        imgUrl = in.readString();
        imagePath = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(displayType.getValue());
        dest.writeString(imgUrl);
        dest.writeString(imagePath);
        dest.writeString(desc);
    }

    /**
     * A fresh instance starts as UNKNOW, which ShareDialogFragment treats as no preview to show.
     */
    public ForwardPreviewInfo() {
        displayType = DisplayType.UNKNOW;
    }


}
