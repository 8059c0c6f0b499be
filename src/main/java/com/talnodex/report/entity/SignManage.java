/*
 * Models the sign-in management report: home page, summary and state-frequency blocks, many
 * ReportEmployee lists grouped by attendance state, two percentage trends, today's figures as
 * strings, per-date attendance entries and a current time. It extends ServerStateBean, and the
 * String constructor forwards a state to it. The Gson SerializedName annotation maps the JSON key
 * "flexible" onto flexibleAttend, while under Gson's default naming every other field uses its own
 * name as its key. Nothing here derives one list or figure from another.
 */
package com.talnodex.report.entity;

import com.google.gson.annotations.SerializedName;
import com.talnodex.report.firstpage.ServerStateBean;
import com.talnodex.util.NoProguard;

import java.util.List;

@NoProguard
public class SignManage extends ServerStateBean {
    /**
     * Each state list is independent: the class does not check overlap, so an employee may appear
     * in several lists or in none.
     */
    private List<ReportEmployee> white;
    private List<ReportEmployee> rest;
    private SignManageHomePage homePage;
    private SignManageSummary summary;
    private List<ReportEmployee> employeeState;
    private SignManageStateFrequency stateFrequency;
    private String beginTime;
    private String endTime;
    /**
     * Gson reads and writes this field under "flexible", so renaming the Java field keeps the JSON
     * key, but changing the annotation value changes it.
     */
    @SerializedName("flexible")
    private List<ReportEmployee> flexibleAttend;
    private List<ReportEmployee> locationException;
    private List<ReportEmployee> unnormal;
    private List<ReportEmployee> unNeedAttend;
    private List<ReportEmployee> out;
    private List<ReportEmployee> normal;
    private List<ReportEmployee> absent;
    private List<ReportEmployee> late;
    private List<ReportEmployee> lateAndLeaveEarly;
    private List<ReportEmployee> leaveEarly;
    private List<ReportEmployee> noSignIn;
    private List<ReportEmployee> noSignOut;
    private List<ReportEmployee> accommodation;
    private List<ReportEmployee> vacation;
    private List<ReportEmployee> noGroup;
    /**
     * The two trend lists share an element type but are filled from separate keys; setting one
     * leaves the other unchanged.
     */
    private List<SignManageAttendPercent> attendPercentTrend;
    private List<SignManageAttendPercent> attendPercentTrendV64;
    /**
     * Today's figures are strings, so callers must parse them before doing arithmetic; each stays
     * null when its key is absent from the JSON.
     */
    private String todayAttendNums;
    private String todayCalanderNums;
    private String todayAttendRate;
    /**
     * Per-date entries use the nested AttendDateVosBean type defined at the end of this class.
     */
    private List<AttendDateVosBean> attendDateVos;
    /**
     * Defaults to 0 when not set; the class applies no unit to it.
     */
    private long currentTime;

    /**
     * Declared explicitly because the String constructor removes Java's implicit no-argument one.
     */
    public SignManage() {
    }

    /**
     * Sets only the inherited state; every list and block stays null.
     */
    public SignManage(String state) {
        super(state);
    }

    /**
     * Returns the list itself, so changes made through the returned reference show up in this
     * object.
     */
    public List<SignManageAttendPercent> getAttendPercentTrendV64() {
        return attendPercentTrendV64;
    }

    public void setAttendPercentTrendV64(List<SignManageAttendPercent> attendPercentTrendV64) {
        this.attendPercentTrendV64 = attendPercentTrendV64;
    }

    public List<ReportEmployee> getOut() {
        return out;
    }

    public void setOut(List<ReportEmployee> out) {
        this.out = out;
    }

    /**
     * The accessors use the Java name flexibleAttend, while the JSON key stays "flexible" because
     * of the annotation on the field.
     */
    public List<ReportEmployee> getFlexibleAttend() {
        return flexibleAttend;
    }

    public void setFlexibleAttend(List<ReportEmployee> flexibleAttend) {
        this.flexibleAttend = flexibleAttend;
    }

    public List<ReportEmployee> getNoSignIn() {
        return noSignIn;
    }

    public void setNoSignIn(List<ReportEmployee> noSignIn) {
        this.noSignIn = noSignIn;
    }

    public List<ReportEmployee> getLate() {
        return late;
    }

    public void setLate(List<ReportEmployee> late) {
        this.late = late;
    }

    public List<ReportEmployee> getLeaveEarly() {
        return leaveEarly;
    }

    public void setLeaveEarly(List<ReportEmployee> leaveEarly) {
        this.leaveEarly = leaveEarly;
    }

    public List<ReportEmployee> getNoSignOut() {
        return noSignOut;
    }

    public void setNoSignOut(List<ReportEmployee> noSignOut) {
        this.noSignOut = noSignOut;
    }

    public List<ReportEmployee> getLocationException() {
        return locationException;
    }

    public void setLocationException(List<ReportEmployee> locationException) {
        this.locationException = locationException;
    }

    public List<ReportEmployee> getUnNeedAttend() {
        return unNeedAttend;
    }

    public void setUnNeedAttend(List<ReportEmployee> unNeedAttend) {
        this.unNeedAttend = unNeedAttend;
    }

    public List<ReportEmployee> getNoGroup() {
        return noGroup;
    }

    public void setNoGroup(List<ReportEmployee> noGroup) {
        this.noGroup = noGroup;
    }

    public List<ReportEmployee> getUnnormal() {
        return unnormal;
    }

    public void setUnnormal(List<ReportEmployee> unnormal) {
        this.unnormal = unnormal;
    }

    /**
     * May be null when the data carried no home page block, so callers should check before reading
     * its fields.
     */
    public SignManageHomePage getHomePage() {
        return homePage;
    }

    public void setHomePage(SignManageHomePage homePage) {
        this.homePage = homePage;
    }

    public SignManageSummary getSummary() {
        return summary;
    }

    public void setSummary(SignManageSummary summary) {
        this.summary = summary;
    }

    public List<ReportEmployee> getAbsent() {
        return absent;
    }

    public void setAbsent(List<ReportEmployee> absent) {
        this.absent = absent;
    }

    public List<ReportEmployee> getLateAndLeaveEarly() {
        return lateAndLeaveEarly;
    }

    public void setLateAndLeaveEarly(List<ReportEmployee> lateAndLeaveEarly) {
        this.lateAndLeaveEarly = lateAndLeaveEarly;
    }

    public List<ReportEmployee> getNormal() {
        return normal;
    }

    public void setNormal(List<ReportEmployee> normal) {
        this.normal = normal;
    }

    public List<ReportEmployee> getAccommodation() {
        return accommodation;
    }

    public void setAccommodation(List<ReportEmployee> accommodation) {
        this.accommodation = accommodation;
    }

    public List<ReportEmployee> getVacation() {
        return vacation;
    }

    public void setVacation(List<ReportEmployee> vacation) {
        this.vacation = vacation;
    }

    public SignManageStateFrequency getStateFrequency() {
        return stateFrequency;
    }

    public void setStateFrequency(SignManageStateFrequency stateFrequency) {
        this.stateFrequency = stateFrequency;
    }

    /**
     * Returns the first trend list only; the other trend list has its own accessors.
     */
    public List<SignManageAttendPercent> getAttendPercentTrend() {
        return attendPercentTrend;
    }

    public void setAttendPercentTrend(List<SignManageAttendPercent> attendPercentTrend) {
        this.attendPercentTrend = attendPercentTrend;
    }

    public List<ReportEmployee> getEmployeeState() {
        return employeeState;
    }

    public void setEmployeeState(List<ReportEmployee> employeeState) {
        this.employeeState = employeeState;
    }

    public List<ReportEmployee> getRest() {
        return rest;
    }

    public void setRest(List<ReportEmployee> rest) {
        this.rest = rest;
    }

    public List<ReportEmployee> getWhite() {
        return white;
    }

    public void setWhite(List<ReportEmployee> white) {
        this.white = white;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the raw string as received, without parsing or formatting.
     */
    public String getTodayAttendNums() {
        return todayAttendNums;
    }

    public void setTodayAttendNums(String todayAttendNums) {
        this.todayAttendNums = todayAttendNums;
    }

    public String getTodayAttendRate() {
        return todayAttendRate;
    }

    public void setTodayAttendRate(String todayAttendRate) {
        this.todayAttendRate = todayAttendRate;
    }

    public String getTodayCalanderNums() {
        return todayCalanderNums;
    }

    public void setTodayCalanderNums(String todayCalanderNums) {
        this.todayCalanderNums = todayCalanderNums;
    }

    /**
     * Null when no per-date entries were received; an empty list means the key was present with no
     * entries.
     */
    public List<AttendDateVosBean> getAttendDateVos() {
        return attendDateVos;
    }

    public void setAttendDateVos(List<AttendDateVosBean> attendDateVos) {
        this.attendDateVos = attendDateVos;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing SignManage and can be created
     * on its own.
     */
    public static class AttendDateVosBean {
        /**
         * A raw long whose unit this class does not interpret.
         */
        private long attendDate;
        private int attendNums;
        /**
         * The rate is kept twice, as attendRate text and as the attendRateNum float; the two are
         * set independently and nothing keeps them in agreement.
         */
        private String attendRate;
        private float attendRateNum;

        public long getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(long attendDate) {
            this.attendDate = attendDate;
        }

        public int getAttendNums() {
            return attendNums;
        }

        public void setAttendNums(int attendNums) {
            this.attendNums = attendNums;
        }

        public String getAttendRate() {
            return attendRate;
        }

        public void setAttendRate(String attendRate) {
            this.attendRate = attendRate;
        }

        /**
         * Reads only the float copy of the rate; updating attendRate does not change it.
         */
        public float getAttendRateNum() {
            return attendRateNum;
        }

        public void setAttendRateNum(float attendRateNum) {
            this.attendRateNum = attendRateNum;
        }
    }
}
