/*
 * Holds one day of a person's attendance record: sign-in and sign-out times, places, images and
 * coordinates, all as text, plus a type code, a description and a selection flag. compareTo orders
 * records by their day text. It parses that text with the pattern from the
 * R.string.report_trajectory_date_format resource and maps the R.string.jintian text to the
 * current date, and the private parses helper decides where days that fail to parse go. The class
 * also carries two vocabularies of status codes: words such as "late" in StandardStatus and the
 * outer constants, and numeric text "0" to "16" in the SIGN_TYPE_* constants.
 */
package com.talnodex.report.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.NoProguard;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@NoProguard
public class SignManageDetail implements Serializable, Comparable {

    /**
     * day is the text compareTo parses; it may instead hold the R.string.jintian string, which
     * compareTo treats as the current date.
     */
    private String day;
    private String desc;

    /**
     * 签到类型，取值见 SIGN_TYPE_* 常量
     */
    private String type;

    private String signInTime;
    private String signOutTime;
    private String signInPlace;
    private String signOutPlace;
    private String signInImage;
    private String signOutImage;

    /**
     * Coordinates are kept as strings, one pair for sign-in and a separate pair for sign-out, so
     * any numeric use needs a parse step.
     */
    private String signInLatitude;
    private String signInLongitude;

    private String signOutLatitude;
    private String signOutLongitude;

    public String getSignInPlace() {
        return signInPlace;
    }

    public void setSignInPlace(String signInPlace) {
        this.signInPlace = signInPlace;
    }

    public String getSignOutPlace() {
        return signOutPlace;
    }

    public void setSignOutPlace(String signOutPlace) {
        this.signOutPlace = signOutPlace;
    }

    public String getSignInImage() {
        return signInImage;
    }

    public void setSignInImage(String signInImage) {
        this.signInImage = signInImage;
    }

    public String getSignOutImage() {
        return signOutImage;
    }

    public void setSignOutImage(String signOutImage) {
        this.signOutImage = signOutImage;
    }

    /**是否选中*/
    private boolean isSelected;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    public void setSignInTime(String signInTime) {
        this.signInTime = signInTime;
    }

    public String getSignOutTime() {
        return signOutTime;
    }

    public void setSignOutTime(String signOutTime) {
        this.signOutTime = signOutTime;
    }

    public String getSignInLatitude() {
        return signInLatitude;
    }

    public void setSignInLatitude(String signInLatitude) {
        this.signInLatitude = signInLatitude;
    }

    public String getSignInLongitude() {
        return signInLongitude;
    }

    public void setSignInLongitude(String signInLongitude) {
        this.signInLongitude = signInLongitude;
    }

    public String getSignOutLatitude() {
        return signOutLatitude;
    }

    public void setSignOutLatitude(String signOutLatitude) {
        this.signOutLatitude = signOutLatitude;
    }

    public String getSignOutLongitude() {
        return signOutLongitude;
    }

    public void setSignOutLongitude(String signOutLongitude) {
        this.signOutLongitude = signOutLongitude;
    }

    /**
     * Starts false on a new instance and changes only through setIsSelected; the field is not
     * transient, so it is serialized with the record.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    /**
     * Orders entries by day, newest first: the result is 1 when the argument's day is later than
     * this one's. A null or non-SignManageDetail argument gives -1. A day that fails to parse
     * sorts after every day that parses, and two such days compare equal.
     */
    @Override
    public int compareTo(Object o) {
        if (o != null && o instanceof SignManageDetail){
            // thisDay holds the argument's day and day below holds this object's, so the later
            // comparison returns 1 when the argument is later.
            String thisDay = ((SignManageDetail)o).getDay();
            // A new SimpleDateFormat on each call means no formatter instance is shared between
            // calls; parsing follows whatever pattern the resource holds.
            SimpleDateFormat format = new SimpleDateFormat(ResourceHelper.getString2(R.string.report_trajectory_date_format));
            try {
                // Text equal to the R.string.jintian string is swapped for the current date,
                // formatted with the same pattern, so it parses and sorts as today.
                if(ResourceHelper.getString2(R.string.jintian).equals(thisDay)){
                    thisDay = format.format(new Date());
                }
                String day = this.getDay();
                if(ResourceHelper.getString2(R.string.jintian).equals(day)){
                    day = format.format(new Date());
                }
                Date thisDate = format.parse(thisDay);
                Date thatDate = format.parse(day);

                // Example: if the argument's day parses to an instant 86,400,000 ms after this
                // one's, thisDate.getTime() is larger and 1 is returned, so an ascending sort puts
                // the argument first.
                if(thisDate.getTime()>thatDate.getTime()){
                    return 1;
                }else if(thisDate.getTime() == thatDate.getTime()){
                    return 0;
                }else {
                    return -1;
                }
            } catch (ParseException e) {
                // A failed parse leaves no pair of dates to compare, so each side is tested on its
                // own to find which one failed.
                e.printStackTrace();
                boolean argParses = parses(format, thisDay);
                // This side counts as parsing when it holds the R.string.jintian text, because the
                // try block had swapped that text for a date before parsing.
                boolean ownParses = ResourceHelper.getString2(R.string.jintian).equals(this.getDay())
                        || parses(format, this.getDay());
                if (argParses != ownParses) {
                    // When exactly one side parses, -1 puts this record before the argument if it
                    // is this one; otherwise 1 puts it after. When both fail, execution falls
                    // through to return 0.
                    return ownParses ? -1 : 1;
                }
            }
            return 0;
        }else {
            return -1;
        }
    }

    /**
     * Reports whether format accepts day without a ParseException; DateFormat.parse(String) reads
     * from the start of the text, so a valid date followed by extra text still counts as parsing.
     */
    private static boolean parses(SimpleDateFormat format, String day) {
        try {
            format.parse(day);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * NORMAL, OUT, REST, UNNEED_ATTEND, VACATION and ACCOMMODATION hold the same text as the
     * StandardStatus constants of the same names; NO_GROUP and WHITE exist only at class level.
     */
    public static final String NORMAL = "normal";
    public static final String NO_GROUP = "noGroup";
    public static final String OUT = "out";
    public static final String REST = "rest";
    public static final String WHITE = "white";

    /**
     * Interface fields are implicitly public static final, so these are plain constants; inside
     * the interface, names such as NORMAL resolve to its own copies, not to the outer ones.
     */
    public interface StandardStatus extends Serializable {
        String NORMAL = "normal";
        String LATE = "late";
        String LEAVE_EARLY = "leaveEarly";
        String ABSENT = "absent";
        String VACATION = "vacation";
        String OUT = "out";
        String ACCOMMODATION = "accommodation";
        String REST = "rest";
        String FLEXIBLE_ATTEND = "flexible";
        String UNNEED_ATTEND = "unNeedAttend";

        String LOCATION_EXCEPTION = "locationException";

        String NO_SIGNIN = "noSignIn";
        String NO_SIGNOUT = "noSignOut";



    }

    public static final String UNNEED_ATTEND = "unNeedAttend";
    public static final String VACATION = "vacation";
    public static final String ACCOMMODATION = "accommodation";


    /**
     * These codes are strings, so compare them with equals, not numerically; the values run from
     * "0" to "16" without gaps.
     */
    public static final String SIGN_TYPE_NORMAL = "0";// 正常
    public static final String SIGN_TYPE_LATE_AND_LEAVE_EARLY = "1";// 迟到&早退
    public static final String SIGN_TYPE_LATE = "2";// 迟到
    public static final String SIGN_TYPE_LEAVE_EARLY = "3";// 早退
    public static final String SIGN_TYPE_ABSENT = "4";// 旷工
    public static final String SIGN_TYPE_ACCOMMODATION = "5";// 住宿
    public static final String SIGN_TYPE_VACATION = "6";// 休假
    public static final String SIGN_TYPE_REST = "7";// 休息
    public static final String SIGN_TYPE_WHITE = "8";// 白名单
    public static final String SIGN_TYPE_UNNORMAL = "9";// 无分组异常
    public static final String SIGN_TYPE_NO_GROUP = "10";// 未安排考勤
    public static final String SIGN_TYPE_NO_SIGNIN = "11";// 未签到
    public static final String SIGN_TYPE_NO_SIGNOUT = "12";// 未签退
    public static final String SIGN_TYPE_LOCATION_EXCEPTION = "13";// 异常位置打卡
    public static final String SIGN_TYPE_UNNEED_ATTEND = "14";// 无需考勤
    public static final String SIGN_TYPE_FLEXIBLE_ATTEND = "15";// 合理弹性工时
    public static final String SIGN_TYPE_OUT = "16";// 外出
}
