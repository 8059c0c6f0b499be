/*
 * Carries the result of a visit sign-in or sign-out: an int status code, a message, a sign flag
 * and a time-bucket code. The predicate methods group the status codes into success, failure,
 * sign-out failure and sign-out notices about an existing record. The object can travel through a
 * Parcel or through Java serialization.
 */
package com.talnodex.visit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 拜访签到签退信息
 */
public class VisitSignInfo implements Parcelable, Serializable {

    /**
     * Status codes. A new instance has status 0 and so reads as a success until setStatus runs.
     */
    public static final int SIGN_SUCESS = 0;// 签到成功
    public static final int SIGN_FAILED = 1;// 签到(签退)失败
    public static final int SIGN_OUT_FAILED = 2;// 签退失败
    public static final int SIGN_OUT_INFO_NO_COVER = 3;// 有签退信息不覆盖
    public static final int SIGN_OUT_INFO_COVER_OLD = 4;// 有签退信息更新替换

    private int status;
    private String desc;//签到或签退后，返回提示信息。

    private String signFlag;
    private String timeBucketCode;

    public String getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public String getTimeBucketCode() {
        return timeBucketCode;
    }

    public void setTimeBucketCode(String timeBucketCode) {
        this.timeBucketCode = timeBucketCode;
    }

    public boolean isSignSucess() {
        return status == SIGN_SUCESS;
    }

    /**
     * 是否签到或签退失败
     */
    public boolean isSignFailed() {
        // True for both the general failure code and the sign-out failure code; isSignOutFailed is
        // the narrower check.
        return SIGN_FAILED == status || SIGN_OUT_FAILED == status;
    }

    /**
     * 是否签退失败
     */
    public boolean isSignOutFailed() {
        return SIGN_OUT_FAILED == status;
    }

    /**
     * 签退时是否有提示信息
     */
    public boolean isSignOutAttentionInfo() {
        // True for codes 3 and 4, where sign-out info already exists; isSignOutNeedCoverOldRecord
        // picks out the replace case, 4.
        return SIGN_OUT_INFO_NO_COVER == status || SIGN_OUT_INFO_COVER_OLD == status;
    }

    /**
     * 是否需要替换旧的签退信息
     */
    public boolean isSignOutNeedCoverOldRecord() {
        return SIGN_OUT_INFO_COVER_OLD == status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public VisitSignInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as status, desc, signFlag, timeBucketCode; the Parcel constructor reads them back in
     * that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.desc);
        dest.writeString(this.signFlag);
        dest.writeString(this.timeBucketCode);
    }

    protected VisitSignInfo(Parcel in) {
        this.status = in.readInt();
        this.desc = in.readString();
        this.signFlag = in.readString();
        this.timeBucketCode = in.readString();
    }

    public static final Creator<VisitSignInfo> CREATOR = new Creator<VisitSignInfo>() {
        @Override
        public VisitSignInfo createFromParcel(Parcel source) {
            return new VisitSignInfo(source);
        }

        @Override
        public VisitSignInfo[] newArray(int size) {
            return new VisitSignInfo[size];
        }
    };
}
