/*
 * Holds a notice record that can move between Android components as a Parcelable and can be built
 * from JSON. Identity rests on code alone: equals and hashCode ignore every other field, so an
 * edited notice still matches its older copy in sets and maps.
 */
package com.talnodex.user.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.talnodex.log.Logs;
import com.talnodex.util.JsonUtils;

public class GroupNotice implements Parcelable {
    public static final Creator<GroupNotice> CREATOR = new Creator<GroupNotice>() {
        @Override
        public GroupNotice createFromParcel(Parcel in) {
            return new GroupNotice(in);
        }

        @Override
        public GroupNotice[] newArray(int size) {
            return new GroupNotice[size];
        }
    };
    /**
     * STATE_DELETE and STATE_READED share the value "1" but are tested against different fields,
     * state and readState.
     */
    public static final String STATE_DELETE = "1";
    public static final String STATE_DEFAULT = "0";
    public static final String STATE_READED = "1";
    /**
     * 公告的编码
     */
    public String code;
    public String uid;
    /**
     * 更新日期
     */
    public String updateon;
    /**
     * 内容
     */
    public String content;
    public String state;

    /**
     * 1代表已读
     */
    public String readState;

    public GroupNotice() {
    }

    public boolean isDelete() {
        return TextUtils.equals(STATE_DELETE, this.state);
    }

    public boolean isRead() {
        return TextUtils.equals(STATE_READED, readState);
    }

    /**
     * Two notices whose codes are both null also count as equal, since TextUtils.equals treats two
     * nulls as equal; hashCode returns 0 for both, which keeps the two methods consistent.
     */
    @Override
    public boolean equals(Object o) {
        boolean r = false;
        if (o != null && (o instanceof GroupNotice)) {
            GroupNotice groupNotice = (GroupNotice) o;
            r = TextUtils.equals(this.code, groupNotice.code);
        }
        return r;
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings are written in a fixed order, and the Parcel constructor reads them back in that
     * same order, so adding a field means changing both in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.uid);
        dest.writeString(this.updateon);
        dest.writeString(this.content);
        dest.writeString(this.state);
        dest.writeString(this.readState);
    }

    protected GroupNotice(Parcel in) {
        this.code = in.readString();
        this.uid = in.readString();
        this.updateon = in.readString();
        this.content = in.readString();
        this.state = in.readString();
        this.readState = in.readString();
    }

    @Override
    public String toString() {
        return "GroupNotice{" +
                "code='" + code + '\'' +
                ", uid='" + uid + '\'' +
                ", updateon='" + updateon + '\'' +
                ", content='" + content + '\'' +
                ", state='" + state + '\'' +
                ", readState='" + readState + '\'' +
                '}';
    }

    /**
     * Returns null when parsing throws, after logging the stack trace, so callers must check for
     * null.
     */
    public static GroupNotice createFromJson(String jsonStr) {
        GroupNotice notice = null;
        try {
            notice = JsonUtils.fromJson(jsonStr, GroupNotice.class);
        } catch (Exception e) {
            Logs.error("GroupNotice", Log.getStackTraceString(e));
        }
        return notice;
    }
}
