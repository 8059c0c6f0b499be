/*
 * Holds a set of enterprise fields (name, code, employee count, creation date, creator name, logo)
 * together with a list of ExamineRecord entries and an attached LoginResultData. It implements
 * Android's Parcelable so it can be passed between components. writeToParcel and the protected
 * Parcel constructor move the six scalar fields in one fixed order, and CREATOR connects
 * unparceling to that constructor. The examine list and login data are set through the public
 * constructor or setters, and they are not written to or read from the parcel.
 */
package com.talnodex.user.request.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetEntCodeInfoResultData implements Parcelable {
    String entName;
    String entCode;
    long empNumber;
    String createDate;
    String createEmpName;
    String entLogo;
    /**
     * Not included in the parcel, so an instance rebuilt through CREATOR has this list as null
     * whatever the sender held.
     */
    ArrayList<ExamineRecord> examineArr;
    /**
     * The public constructor does not take this field; it stays null until setEmpInfo is called,
     * and it is also absent after unparceling.
     */
    LoginResultData empInfo;

    /**
     * Stores each argument reference as given; the list is kept, not copied, so later changes to
     * the caller's list show through getExamineArr.
     */
    public GetEntCodeInfoResultData(String entName, String entCode, long empNumber, String createDate, String createEmpName, String entLogo, ArrayList<ExamineRecord> examineArr) {
        this.entName = entName;
        this.entCode = entCode;
        this.empNumber = empNumber;
        this.createDate = createDate;
        this.createEmpName = createEmpName;
        this.entLogo = entLogo;
        this.examineArr = examineArr;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public long getEmpNumber() {
        return empNumber;
    }

    public void setEmpNumber(long empNumber) {
        this.empNumber = empNumber;
    }

    public String getEntLogo() {
        return entLogo;
    }

    public void setEntLogo(String entLogo) {
        this.entLogo = entLogo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateEmpName() {
        return createEmpName;
    }

    public void setCreateEmpName(String createEmpName) {
        this.createEmpName = createEmpName;
    }

    public ArrayList<ExamineRecord> getExamineArr() {
        return examineArr;
    }

    public void setExamineArr(ArrayList<ExamineRecord> examineArr) {
        this.examineArr = examineArr;
    }

    public LoginResultData getEmpInfo() {
        return empInfo;
    }

    public void setEmpInfo(LoginResultData empInfo) {
        this.empInfo = empInfo;
    }

    /**
     * Has no constructor and no Parcelable support, so its fields start as null and 0 and are
     * filled only through the setters or by reflection.
     */
    public static class ExamineRecord {
        String examineReason;
        String state;
        long createon;

        public String getExamineReason() {
            return examineReason;
        }

        public void setExamineReason(String examineReason) {
            this.examineReason = examineReason;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public long getCreateon() {
            return createon;
        }

        public void setCreateon(long createon) {
            this.createon = createon;
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (entName, entCode, empNumber, createDate, createEmpName, entLogo)
        // must match the read order in the Parcel constructor exactly; swapping two writeString
        // calls would silently swap those values on the receiving side.
        dest.writeString(this.entName);
        dest.writeString(this.entCode);
        dest.writeLong(this.empNumber);
        dest.writeString(this.createDate);
        dest.writeString(this.createEmpName);
        dest.writeString(this.entLogo);
    }

    public static final Creator<GetEntCodeInfoResultData> CREATOR = new Creator<GetEntCodeInfoResultData>() {
        @Override
        public GetEntCodeInfoResultData createFromParcel(Parcel source) {
            return new GetEntCodeInfoResultData(source);
        }

        @Override
        public GetEntCodeInfoResultData[] newArray(int size) {
            return new GetEntCodeInfoResultData[size];
        }
    };

    /**
     * Reads the six fields in the same order writeToParcel wrote them; examineArr and empInfo are
     * left at their null defaults.
     */
    protected GetEntCodeInfoResultData(Parcel in) {
        this.entName = in.readString();
        this.entCode = in.readString();
        this.empNumber = in.readLong();
        this.createDate = in.readString();
        this.createEmpName = in.readString();
        this.entLogo = in.readString();
    }

    @Override
    public String toString() {
        return "GetEntCodeInfoResultData{" +
                "entName='" + entName + '\'' +
                ", entCode='" + entCode + '\'' +
                ", empNumber=" + empNumber +
                ", createDate='" + createDate + '\'' +
                ", createEmpName='" + createEmpName + '\'' +
                ", entLogo='" + entLogo + '\'' +
                ", examineArr=" + examineArr +
                ", empInfo=" + empInfo +
                '}';
    }
}
