/*
 * Carries one employee's report figures across screens through Android's Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR hands
 * each incoming parcel to that constructor. Equality and hashing rest on employeeCode alone, so
 * two rows with the same code but different counts are the same element in sets and in list
 * lookups. The two description-list getters never return null, while the other getters return
 * fields as stored. Only code, name and desc have setters; the other figures come from the parcel
 * or from deserialization.
 */
package com.talnodex.report.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.util.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One employee's row in the attendance, visit and project reports: the counts of each attendance
 * state, the per-day descriptions, and the sign times. Travels between screens as a Parcelable
 * under the key "emp".
 */
@NoProguard
public class ReportEmployee implements Parcelable, Serializable {

    private String employeeCode;
    private String employeeName;
    /**
     * Set only by the public constructor or the parcel; it has no setter.
     */
    private int count;

    /**
     * Attendance state counts. All are plain ints that default to 0, so a row built by the public
     * constructor reports zero for every state.
     */
    private int normal;
    private int absent;
    private int vacation;
    private int accommodation;
    private int unnormal;
    private int late;
    private int leaveEarly;
    private int lateEarly;
    private int rest;
    private int out;
    private int unneedattend;
    private String unnormalDesc;
    private String whiteMsg;

    /**
     * Each list survives the parcel as written, including null, because writeStringList and
     * createStringArrayList both keep null as null.
     */
    private List<String> dates;
    private List<String> descs;
    private List<String> descsV64;

    private int visit;
    private int scheduleCount;
    private String reportedPercent;
    private int workTask;
    private int meeting;
    private int training;

    private String desc;
    private String signInTime;
    private String signOutTime;
    private String startTime;
    private String endTime;

    /**
     * Sets only code, name and count; every other int stays 0 and every string and list stays null
     * until unparcelled or deserialized.
     */
    public ReportEmployee(String employeeCode, String employeeName, int count) {
        this.employeeCode = employeeCode;
        this.employeeName = employeeName;
        this.count = count;
    }

    /**
     * Each read must match writeToParcel in position and type. A field added to one method and not
     * the other shifts every later read, so later fields take wrong values or the read fails.
     */
    protected ReportEmployee(Parcel in) {
        employeeCode = in.readString();
        employeeName = in.readString();
        count = in.readInt();
        normal = in.readInt();
        absent = in.readInt();
        vacation = in.readInt();
        accommodation = in.readInt();
        unnormal = in.readInt();
        late = in.readInt();
        leaveEarly = in.readInt();
        lateEarly = in.readInt();
        rest = in.readInt();
        out = in.readInt();
        unneedattend = in.readInt();
        unnormalDesc = in.readString();
        whiteMsg = in.readString();
        // createStringArrayList builds a new ArrayList, or returns null when null was written;
        // getDescs and getDescsV64 hide that null.
        dates = in.createStringArrayList();
        descs = in.createStringArrayList();
        descsV64 = in.createStringArrayList();
        visit = in.readInt();
        scheduleCount = in.readInt();
        reportedPercent = in.readString();
        workTask = in.readInt();
        meeting = in.readInt();
        training = in.readInt();
        desc = in.readString();
        signInTime = in.readString();
        signOutTime = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    /**
     * The mirror of the Parcel constructor. Flags are not used because the fields are strings,
     * ints and string lists only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeeCode);
        dest.writeString(employeeName);
        dest.writeInt(count);
        dest.writeInt(normal);
        dest.writeInt(absent);
        dest.writeInt(vacation);
        dest.writeInt(accommodation);
        dest.writeInt(unnormal);
        dest.writeInt(late);
        dest.writeInt(leaveEarly);
        dest.writeInt(lateEarly);
        dest.writeInt(rest);
        dest.writeInt(out);
        dest.writeInt(unneedattend);
        dest.writeString(unnormalDesc);
        dest.writeString(whiteMsg);
        dest.writeStringList(dates);
        dest.writeStringList(descs);
        dest.writeStringList(descsV64);
        dest.writeInt(visit);
        dest.writeInt(scheduleCount);
        dest.writeString(reportedPercent);
        dest.writeInt(workTask);
        dest.writeInt(meeting);
        dest.writeInt(training);
        dest.writeString(desc);
        dest.writeString(signInTime);
        dest.writeString(signOutTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    /**
     * The same employee's rows are equal: the attendance report finds an employee in its state
     * lists by his code.
     */
    @Override
    public boolean equals(Object other) {
        // TextUtils.equals counts two null codes as equal, so all rows without a code equal each
        // other; instanceof makes null and other types unequal.
        return other instanceof ReportEmployee && android.text.TextUtils.equals(employeeCode, ((ReportEmployee) other).employeeCode);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null code hashes to 0, so the rows that equals treats as equal also
        // share a hash.
        return employeeCode == null ? 0 : employeeCode.hashCode();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a public static field with this exact name; the framework finds it by
     * reflection when unparcelling.
     */
    public static final Creator<ReportEmployee> CREATOR = new Creator<ReportEmployee>() {
        @Override
        public ReportEmployee createFromParcel(Parcel in) {
            return new ReportEmployee(in);
        }

        @Override
        public ReportEmployee[] newArray(int size) {
            // The array holds nulls; the framework fills it with createFromParcel results.
            return new ReportEmployee[size];
        }
    };

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public int getCount() {
        return count;
    }

    public int getNormal() {
        return normal;
    }

    public int getAbsent() {
        return absent;
    }

    public int getVacation() {
        return vacation;
    }

    public int getAccommodation() {
        return accommodation;
    }

    public int getUnnormal() {
        return unnormal;
    }

    public int getLate() {
        return late;
    }

    public int getLeaveEarly() {
        return leaveEarly;
    }

    public int getLateEarly() {
        return lateEarly;
    }

    public int getRest() {
        return rest;
    }

    public int getOut() {
        return out;
    }

    public int getUnneedattend() {
        return unneedattend;
    }

    public String getUnnormalDesc() {
        return unnormalDesc;
    }

    public String getWhiteMsg() {
        return whiteMsg;
    }

    /**
     * Unlike the description getters, this may return null.
     */
    public List<String> getDates() {
        return dates;
    }

    public List<String> getDescs() {
        // A null list yields a fresh empty list each call, so items added to it are not kept in
        // the row.
        return descs == null ? new ArrayList<String>() : descs;
    }

    public List<String> getDescsV64() {
        // Same as getDescs: a fresh empty list when the field is null.
        return descsV64 == null ? new ArrayList<String>() : descsV64;
    }

    public int getVisit() {
        return visit;
    }

    public int getScheduleCount() {
        return scheduleCount;
    }

    public String getReportedPercent() {
        return reportedPercent;
    }

    public int getWorkTask() {
        return workTask;
    }

    public int getMeeting() {
        return meeting;
    }

    public int getTraining() {
        return training;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public String getSignOutTime() {
        return signOutTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
