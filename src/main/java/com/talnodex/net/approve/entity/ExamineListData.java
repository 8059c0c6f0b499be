/*
 * Holds one entry of an approval list, which can move between Android components as a Parcelable
 * or through Java serialization. The int constants give the codes for type, examineStatus and the
 * leave categories. The Parcel constructor and writeToParcel must keep the same field order,
 * because a Parcel is read back strictly in the order it was written.
 */
package com.talnodex.net.approve.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ExamineListData implements Parcelable, Serializable {

  public static final int LEAVE_TYPE_LEAVE = 1; // 事假
  public static final int LEAVE_TYPE_SICK = 2; // 病假
  public static final int LEAVE_TYPE_ANNUAL = 3; // 年假
  public static final int LEAVE_TYPE_TAKE_WORKING_DAYS_OFF = 4; // 调休假
  public static final int LEAVE_TYPE_MARITAL = 5; // 婚假
  public static final int LEAVE_TYPE_MATERNITY = 6; // 产假
  public static final int LEAVE_TYPE_PATERNITY = 7; // 陪产假
  public static final int LEAVE_TYPE_JOURNEY = 8; // 路程假
  public static final int LEAVE_TYPE_OTHERS = 9; // 其他

  /**
   * Codes for examineStatus.
   */
  public static final int EXAMINE_STATUS_WAITING = 0; // 待审批
  public static final int EXAMINE_STATUS_PASSED = 1; //通过

  /**
   * Codes for type.
   */
  public static final int TYPE_ASK_FOR_LEAVE = 13; // 请假
  public static final int TYPE_AWAY_ON_OFFICIAL = 14; // 公干
  public static final int TYPE_GO_OUT = 15; // 外出

  /**
   * Only the first five fields have accessors. examineTime, applicant, leaveType and leaveDest are
   * set only by the Parcel constructor or by Java deserialization.
   */
  private long examineId;
  private int type;
  private int examineStatus;
  private long startTime;
  private long endTime;
  private int examineTime;
  private String applicant;
  private String leaveType;
  private String leaveDest;

  public long getExamineId() {
    return examineId;
  }

  public void setExamineId(long examineId) {
    this.examineId = examineId;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getExamineStatus() {
    return examineStatus;
  }

  public void setExamineStatus(int examineStatus) {
    this.examineStatus = examineStatus;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public long getEndTime() {
    return endTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  @Override
  public int describeContents() {
    // Returns 0 because writeToParcel writes no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the Parcel layout: long, int, int, long, long, int, then three strings. A new
    // field must be added at the same position in the Parcel constructor.
    dest.writeLong(this.examineId);
    dest.writeInt(this.type);
    dest.writeInt(this.examineStatus);
    dest.writeLong(this.startTime);
    dest.writeLong(this.endTime);
    dest.writeInt(this.examineTime);
    dest.writeString(applicant);
    dest.writeString(leaveType);
    dest.writeString(leaveDest);
  }


  /**
   * Lets Android rebuild instances from a Parcel and allocate arrays of them.
   */
  public static final Parcelable.Creator<ExamineListData> CREATOR = new Parcelable.Creator<ExamineListData>() {
    @Override public ExamineListData createFromParcel(Parcel source) {
      return new ExamineListData(source);
    }

    @Override public ExamineListData[] newArray(int size) {
      return new ExamineListData[size];
    }
  };

  public ExamineListData() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel wrote them; a string written as null is
   * read back as null.
   */
  protected ExamineListData(Parcel in) {
    this.examineId = in.readLong();
    this.type = in.readInt();
    this.examineStatus = in.readInt();
    this.startTime = in.readLong();
    this.endTime = in.readLong();
    this.examineTime = in.readInt();
    this.applicant = in.readString();
    this.leaveType = in.readString();
    this.leaveDest = in.readString();
  }
}
