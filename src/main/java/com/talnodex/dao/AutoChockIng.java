/*
 * Holds the sign-in and sign-out time windows plus several reminder and flex-reminder flags, all
 * kept as strings. The window strings are turned into Date values on demand by a per-instance
 * HH:mm formatter set to GMT, so "08:30" parses to 30,600,000 ms after the epoch (8×3,600,000 +
 * 30×60,000). Instances move between Android components as a Parcelable: writeToParcel and the
 * Parcel constructor carry the fourteen string fields in one fixed order, and the formatter is
 * rebuilt rather than carried.
 */
package com.talnodex.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.util.NoProguard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description : 签到自动补偿上报时间范围
 *
 */
@NoProguard
public class AutoChockIng implements Parcelable {
    /*自动验证-补偿上报*/
    public static final String CLOSE = "0";
    /*自动验证-补偿上报*/
    public static final String OPEN = "1";

    /** 签到上报（状态0），自动打开时间范围（开始）*/
    private String sign_in_start_time;
    /** 签到上报（状态0），自动打开时间范围（结束）*/
    private String sign_in_end_time;
    /** 签退上报（状态1），自动打开时间范围（开始）*/
    private String sign_out_start_time;
    /** 签退上报（状态1），自动打开时间范围（结束）*/
    private String sign_out_end_time;
    private String state;
    /** 上班打卡提醒开关*/
    private String alarm_before;
    /** 下班打卡提醒开关*/
    private String alarm_after;
    private String alarm_state;
    private String flex_alarm_state;
    private String flex_alarm_singIn;
    private String flex_alarm_is_time_satisfied;
    private String flex_alarm_singOut;
    private String flex_alarm_is_repeat;
    private String flex_alarm_repeat;

    /**
     * Each instance owns its formatter, and SimpleDateFormat is not synchronized, so one instance
     * should not be parsed from several threads at once. The field is transient and is never
     * written to the parcel.
     */
    private transient SimpleDateFormat formater =new SimpleDateFormat(FORMAT, Locale.getDefault());

    public AutoChockIng() {
        // GMT keeps the parsed instant independent of the device zone, so "08:30" yields the same
        // millisecond value on every phone.
        formater.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on one side only shifts every later value into the wrong field. The
     * formatter already exists from the field initializer, so only its zone is set here.
     */
    protected AutoChockIng(Parcel in) {
        formater.setTimeZone(TimeZone.getTimeZone("GMT"));
        sign_in_start_time = in.readString();
        sign_in_end_time = in.readString();
        sign_out_start_time = in.readString();
        sign_out_end_time = in.readString();
        state = in.readString();
        alarm_before = in.readString();
        alarm_after = in.readString();
        alarm_state = in.readString();
        flex_alarm_state= in.readString();
        flex_alarm_singIn= in.readString();
        flex_alarm_is_time_satisfied= in.readString();
        flex_alarm_singOut= in.readString();
        flex_alarm_is_repeat= in.readString();
        flex_alarm_repeat= in.readString();
    }

    /**
     * Used by the Android framework to rebuild instances from a parcel through the protected
     * constructor.
     */
    public static final Creator<AutoChockIng> CREATOR = new Creator<AutoChockIng>() {
        @Override
        public AutoChockIng createFromParcel(Parcel in) {
            return new AutoChockIng(in);
        }

        @Override
        public AutoChockIng[] newArray(int size) {
            return new AutoChockIng[size];
        }
    };

    public String getSign_in_start_time() {
        return sign_in_start_time;
    }

    public void setSign_in_start_time(String sign_in_start_time) {
        this.sign_in_start_time = sign_in_start_time;
    }

    public String getSign_in_end_time() {
        return sign_in_end_time;
    }

    public void setSign_in_end_time(String sign_in_end_time) {
        this.sign_in_end_time = sign_in_end_time;
    }

    public String getSign_out_start_time() {
        return sign_out_start_time;
    }

    public void setSign_out_start_time(String sign_out_start_time) {
        this.sign_out_start_time = sign_out_start_time;
    }

    public String getSign_out_end_time() {
        return sign_out_end_time;
    }

    public void setSign_out_end_time(String sign_out_end_time) {
        this.sign_out_end_time = sign_out_end_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAlarm_before() {
        return alarm_before;
    }

    public String getFlex_alarm_state() {
        return flex_alarm_state;
    }

    public void setFlex_alarm_state(String flex_alarm_state) {
        this.flex_alarm_state = flex_alarm_state;
    }

    public String getFlex_alarm_singIn() {
        return flex_alarm_singIn;
    }

    public void setFlex_alarm_singIn(String flex_alarm_singIn) {
        this.flex_alarm_singIn = flex_alarm_singIn;
    }

    public String getFlex_alarm_is_time_satisfied() {
        return flex_alarm_is_time_satisfied;
    }

    public void setFlex_alarm_is_time_satisfied(String flex_alarm_is_time_satisfied) {
        this.flex_alarm_is_time_satisfied = flex_alarm_is_time_satisfied;
    }

    public String getFlex_alarm_singOut() {
        return flex_alarm_singOut;
    }

    public void setFlex_alarm_singOut(String flex_alarm_singOut) {
        this.flex_alarm_singOut = flex_alarm_singOut;
    }

    public String getFlex_alarm_is_repeat() {
        return flex_alarm_is_repeat;
    }

    public void setFlex_alarm_is_repeat(String flex_alarm_is_repeat) {
        this.flex_alarm_is_repeat = flex_alarm_is_repeat;
    }

    public String getFlex_alarm_repeat() {
        return flex_alarm_repeat;
    }

    public void setFlex_alarm_repeat(String flex_alarm_repeat) {
        this.flex_alarm_repeat = flex_alarm_repeat;
    }

    public void setAlarm_before(String alarm_before) {
        this.alarm_before = alarm_before;
    }

    public String getAlarm_after() {
        return alarm_after;
    }

    public void setAlarm_after(String alarm_after) {
        this.alarm_after = alarm_after;
    }

    public String getAlarm_state() {
        return alarm_state;
    }

    public void setAlarm_state(String alarm_state) {
        this.alarm_state = alarm_state;
    }

    /**
     * The result lands on 1 January 1970 in GMT, so only the time of day is meaningful. Text with
     * no leading hour and minute throws ParseException, and because the formatter is lenient by
     * default, "25:10" rolls over to 90,600,000 ms instead of failing.
     */
    public Date getSigninEndTime() throws ParseException {
        return formater.parse(sign_in_end_time);
    }

    /**
     * Same parsing as getSigninEndTime, applied to the start of the sign-in window.
     */
    public Date getSigninStartTime() throws ParseException {
        return formater.parse(sign_in_start_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sign_in_start_time);
        dest.writeString(sign_in_end_time);
        dest.writeString(sign_out_start_time);
        dest.writeString(sign_out_end_time);
        dest.writeString(state);
        dest.writeString(alarm_before);
        dest.writeString(alarm_after);
        dest.writeString(alarm_state);
        dest.writeString(flex_alarm_state);
        dest.writeString(flex_alarm_singIn);
        dest.writeString(flex_alarm_is_time_satisfied);
        dest.writeString(flex_alarm_singOut);
        dest.writeString(flex_alarm_is_repeat);
        dest.writeString(flex_alarm_repeat);
    }
    @Override
    public String toString() {
        return "AutoChockIng{" +
                "sign_in_start_time='" + sign_in_start_time + '\'' +
                ", sign_in_end_time='" + sign_in_end_time + '\'' +
                ", sign_out_start_time='" + sign_out_start_time + '\'' +
                ", sign_out_end_time='" + sign_out_end_time + '\'' +
                ", state='" + state + '\'' +
                ", alarm_before='" + alarm_before + '\'' +
                ", alarm_after='" + alarm_after + '\'' +
                ", alarm_state='" + alarm_state + '\'' +
                ", flex_alarm_state='" + flex_alarm_state + '\'' +
                ", flex_alarm_singIn='" + flex_alarm_singIn + '\'' +
                ", flex_alarm_is_time_satisfied='" + flex_alarm_is_time_satisfied + '\'' +
                ", flex_alarm_singOut='" + flex_alarm_singOut + '\'' +
                ", flex_alarm_is_repeat='" + flex_alarm_is_repeat + '\'' +
                ", flex_alarm_repeat='" + flex_alarm_repeat + '\'' +
                ", formater=" + formater +
                '}';
    }

    /**
     * Twenty-four-hour hour and minute with no date part. It is a compile-time constant, so the
     * field initializer above can use it even though it is declared later.
     */
    private static final String FORMAT = "HH:mm";
    /**
     * Parses the sign-out window start the same way as the sign-in getters; a malformed value
     * reaches the caller as ParseException rather than a default.
     */
    public Date getSignoutStartTime() throws ParseException {
        return formater.parse(sign_out_start_time);
    }

    public Date getSignoutEndTime() throws ParseException {
        return formater.parse(sign_out_end_time);
    }
}
