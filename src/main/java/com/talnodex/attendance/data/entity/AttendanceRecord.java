/*
 * Holds one attendance clock-in record as a mutable bean that Android can pass as a Parcelable or
 * Java can serialize. It also holds the nested static AttendanceRecordHelper. The helper reads
 * clockResultType, clockLocationType, visitType and isSpeedClock to classify a record. It turns
 * that classification into a row of colored tag TextViews inside a caller's ViewGroup, and maps
 * the result code to a display string. writeToParcel and the Parcel constructor share one fixed
 * field order, so the two must change together. The helpers keep no state of their own.
 */
package com.talnodex.attendance.data.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.io.Serializable;

/**
 * Fields are plain values filled through setters or the Parcel constructor, and no setter checks
 * its input. No serialVersionUID is declared, so Java derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized instances unreadable.
 */
public class AttendanceRecord implements Parcelable, Serializable {
    /**
     * isVisit compares visitType with this value, so any other visitType, including the default 0,
     * means no visit tag.
     */
    public static final int VISIT_TYPE_YES = 1;
    public static final String SPEED_CLOCK_NO = "n";
    /**
     * isSpeedAttend matches isSpeedClock against this string exactly and case-sensitively, so "Y"
     * or null does not count.
     */
    public static final String SPEED_CLOCK_YES = "y";
    private String  clockPhoto1;
    private String  clockRmk;
    /**
     * Compared with CLOCK_LOCATION_TYPE_NORMAL and CLOCK_LOCATION_TYPE_OUTSIDE by isNormal and
     * isWorkOutside; the default 0 counts as normal.
     */
    private int     clockLocationType;
    /**
     * 打卡位置
     */
    private String  clockAreaAddress;
    /**
     * 打卡距离
     */
    private long    clockDistance;
    /**
     * 打卡纬度
     */
    private String  clockLatitude;
    /**
     * 打卡经度
     */
    private String  clockLongitude;
    /**
     * 考勤日期
     */
    private long    attendDate;
    /**
     * 考勤时间
     */
    private long    attendTime;
    private long    clockOn;
    /**
     * 考勤记录主键id
     */
    private long    id;
    /**
     * 考勤组Id
     */
    private long    groupId;
    /**
     * 班次Id
     */
    private long    classId;
    private long    classTimeId;
    /**
     * These numeric coordinates are kept apart from the string clockLatitude and clockLongitude
     * fields. Both pairs are parceled separately, and nothing here converts between them.
     */
    private double  longitude;
    private double  latitude;
    /**
     * 地理位置
     */
    private String  poiName;
    /**
     * Raw flag string; isToBeUpdate treats only the exact value "y" as true, and no getter returns
     * the raw string.
     */
    private String  toBeUpdate;
    /**
     * 打卡结果，取值如下：
     * 0正常 1迟到 2严重迟到 3旷工迟到 4早退 5打卡无效，打卡时间未到，6打卡无效，下班打卡时间已过
     * ，7打卡无效，此次记录已被更新 8管理员改为缺卡，9管理员修改为正常，10管理员修改为迟到，11管理员修改为早退
     */
    private int clockResultType;
    /**
     * 打卡类型：1上班，2下班
     */
    private int clockType;
    /**
     * Separate from clockLocationType: the helper's normal and outside checks read
     * clockLocationType, not this field.
     */
    private int locationType;
    private String wifiName;
    /**
     * Stored as given; isSpeedAttend compares it with SPEED_CLOCK_YES to decide the speed tag.
     */
    private String isSpeedClock;
    /**
     * Checked against VISIT_TYPE_YES by isVisit to decide the visit tag.
     */
    private int visitType;

    public int getVisitType() {
        return visitType;
    }

    public void setVisitType(int visitType) {
        this.visitType = visitType;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * TextUtils.equals handles null, so an unset field returns false rather than throwing; "Y" or
     * " y" also return false.
     */
    public boolean isToBeUpdate() {
        return TextUtils.equals("y", toBeUpdate);
    }

    public void setToBeUpdate(String toBeUpdate) {
        this.toBeUpdate = toBeUpdate;
    }

    public String getIsSpeedClock() {
        return isSpeedClock;
    }

    public void setIsSpeedClock(String isSpeedClock) {
        this.isSpeedClock = isSpeedClock;
    }

    public String getClockPhoto1() {
        return clockPhoto1;
    }

    public void setClockPhoto1(String clockPhoto1) {
        this.clockPhoto1 = clockPhoto1;
    }

    public String getClockRmk() {
        return clockRmk;
    }

    public void setClockRmk(String clockRmk) {
        this.clockRmk = clockRmk;
    }

    public int getClockLocationType() {
        return clockLocationType;
    }

    public void setClockLocationType(int clockLocationType) {
        this.clockLocationType = clockLocationType;
    }

    public String getClockAreaAddress() {
        return clockAreaAddress;
    }

    public void setClockAreaAddress(String clockAreaAddress) {
        this.clockAreaAddress = clockAreaAddress;
    }

    public long getClockDistance() {
        return clockDistance;
    }

    public void setClockDistance(long clockDistance) {
        this.clockDistance = clockDistance;
    }

    public String getClockLatitude() {
        return clockLatitude;
    }

    public void setClockLatitude(String clockLatitude) {
        this.clockLatitude = clockLatitude;
    }

    public String getClockLongitude() {
        return clockLongitude;
    }

    public void setClockLongitude(String clockLongitude) {
        this.clockLongitude = clockLongitude;
    }

    public long getClockOn() {
        return clockOn;
    }

    public void setClockOn(long clockOn) {
        this.clockOn = clockOn;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getClockResultType() {
        return clockResultType;
    }

    public void setClockResultType(int clockResultType) {
        this.clockResultType = clockResultType;
    }

    /**
     * Read by isDutyOn (1) and isDutyOff (2); any other value makes both of them false.
     */
    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }


    public long getAttendDate() {
        return attendDate;
    }
    public void setAttendDate(long attendDate) { this.attendDate = attendDate; }

    public long getAttendTime() {   return attendTime;  }
    public void setAttendTime(long attendTime) {
        this.attendTime = attendTime;
    }

    public long getClassId() {  return classId; }

    public void setClassId(long classId) {  this.classId = classId; }

    public long getClassTimeId() {
        return classTimeId;
    }

    public void setClassTimeId(long classTimeId) {
        this.classTimeId = classTimeId;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }


    /**
     * A fresh record has clockResultType 0 and clockLocationType 0, so isNormal already reports it
     * as normal and generateTags would show the normal tag for it.
     */
    public AttendanceRecord() {}


    /**
     * Returns 0 because no field is a file descriptor or other special object that needs flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes all 24 fields in a fixed order, and the Parcel carries no field names. The Parcel
     * constructor must read the same types in exactly this sequence, or later fields get shifted
     * values. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clockPhoto1);
        dest.writeString(this.clockRmk);
        dest.writeInt(this.clockLocationType);
        dest.writeString(this.clockAreaAddress);
        dest.writeLong(this.clockDistance);
        dest.writeString(this.clockLatitude);
        dest.writeString(this.clockLongitude);
        dest.writeLong(this.attendDate);
        dest.writeLong(this.attendTime);
        dest.writeLong(this.clockOn);
        dest.writeLong(this.id);
        dest.writeLong(this.groupId);
        dest.writeLong(this.classId);
        dest.writeLong(this.classTimeId);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.poiName);
        dest.writeString(this.toBeUpdate);
        dest.writeInt(this.clockResultType);
        dest.writeInt(this.clockType);
        dest.writeInt(this.locationType);
        dest.writeString(this.wifiName);
        dest.writeString(this.isSpeedClock);
        dest.writeInt(this.visitType);
    }

    /**
     * Mirrors writeToParcel step by step and assigns fields directly rather than through setters;
     * strings that were null when written come back null.
     */
    protected AttendanceRecord(Parcel in) {
        this.clockPhoto1 = in.readString();
        this.clockRmk = in.readString();
        this.clockLocationType = in.readInt();
        this.clockAreaAddress = in.readString();
        this.clockDistance = in.readLong();
        this.clockLatitude = in.readString();
        this.clockLongitude = in.readString();
        this.attendDate = in.readLong();
        this.attendTime = in.readLong();
        this.clockOn = in.readLong();
        this.id = in.readLong();
        this.groupId = in.readLong();
        this.classId = in.readLong();
        this.classTimeId = in.readLong();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.poiName = in.readString();
        this.toBeUpdate = in.readString();
        this.clockResultType = in.readInt();
        this.clockType = in.readInt();
        this.locationType = in.readInt();
        this.wifiName = in.readString();
        this.isSpeedClock = in.readString();
        this.visitType = in.readInt();
    }

    /**
     * Android reads this static CREATOR field to rebuild records from a Parcel. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<AttendanceRecord> CREATOR = new Creator<AttendanceRecord>() {
        @Override
        public AttendanceRecord createFromParcel(Parcel source) {
            return new AttendanceRecord(source);
        }

        @Override
        public AttendanceRecord[] newArray(int size) {
            return new AttendanceRecord[size];
        }
    };

    @Override
    public String toString() {
        return "AttendanceRecord{" +
                "clockPhoto1='" + clockPhoto1 + '\'' +
                ", clockRmk='" + clockRmk + '\'' +
                ", clockLocationType=" + clockLocationType +
                ", clockAreaAddress='" + clockAreaAddress + '\'' +
                ", clockDistance=" + clockDistance +
                ", clockLatitude='" + clockLatitude + '\'' +
                ", clockLongitude='" + clockLongitude + '\'' +
                ", attendDate=" + attendDate +
                ", attendTime=" + attendTime +
                ", clockOn=" + clockOn +
                ", id=" + id +
                ", groupId=" + groupId +
                ", classId=" + classId +
                ", classTimeId=" + classTimeId +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", poiName='" + poiName + '\'' +
                ", toBeUpdate='" + toBeUpdate + '\'' +
                ", clockResultType=" + clockResultType +
                ", clockType=" + clockType +
                ", locationType=" + locationType +
                ", wifiName='" + wifiName + '\'' +
                ", isSpeedClock='" + isSpeedClock + '\'' +
                '}';
    }

    /**
     * Static predicates that classify a record from its codes. Each predicate dereferences record
     * directly, so passing null throws NullPointerException; only generateTags checks for null
     * first.
     */
    public static class AttendanceRecordHelper {

        /**
         * 设置tag
         *
         * @param viewGroup container
         */
        public static void generateTags(ViewGroup viewGroup, AttendanceRecord record) {
            // With a null container or record the method returns at once and leaves the
            // container's children and visibility unchanged.
            if (viewGroup == null || record == null) {
                return;
            }
            // n counts the existing children reused so far. It only advances when a child is
            // reused, so once it reaches childCount every later tag is appended instead.
            int n = 0;
            // Snapshot taken before any addTag call, so tags appended in this pass are neither
            // reused nor hidden by the later loop.
            int childCount = viewGroup.getChildCount();
            TextView textView;
            // Checks run in a fixed order, which is the order the tags appear in. One record can
            // earn several tags: result 9 with clockLocationType 0 passes both isNormal and
            // isManageAttend, so it shows the normal tag followed by the manager tag.
            if (isNormal(record)) {
                // Existing children must be TextViews, since each one is cast without a check.
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }

                textView.setText(R.string.zhengchang);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_gray_white_bg);
                // Clears compound drawables because a reused child may still carry the icon that
                // the speed or manager branch set in an earlier call.
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                // A reused child may have been set to GONE by an earlier call, so its visibility
                // is restored here.
                textView.setVisibility(View.VISIBLE);
            }
            // Result codes 1 and 2 both match, so both get the same tag text.
            if (isComeLate(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.chidao);
                textView.setTextColor(Color.parseColor("#fb9b27"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_yellow_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            if (isLeaveEarly(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.zaotui);
                textView.setTextColor(Color.parseColor("#fb9b27"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_yellow_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // Tag for result code 16, in the same red style as the absent tag that follows.
            if (isMissing(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.queka);
                textView.setTextColor(Color.parseColor("#ef4e49"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_red_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // Code 3 is matched only here, so it gets this red tag and not the tag from
            // isComeLate.
            if (isAbsent(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.kuanggong);
                textView.setTextColor(Color.parseColor("#ef4e49"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_red_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // Depends only on clockLocationType, so it can appear alongside any result tag, for
            // example late and outside together.
            if (isWorkOutside(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.waiqin);
                textView.setTextColor(Color.parseColor("#21c291"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_green_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // Driven by visitType, not by result code 12, even though getAttendanceResult gives
            // code 12 the same string.
            if (isVisit(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.baifang);
                textView.setTextColor(Color.parseColor("#21c291"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_green_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // The next three tags share the yellow style used for the late and early-leave tags.
            if (isAskForLeave(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.qingjia);
                textView.setTextColor(Color.parseColor("#fb9b27"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_yellow_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            if (isAwayOnOfficial(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.chuchai);
                textView.setTextColor(Color.parseColor("#fb9b27"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_yellow_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            if (isGoOut(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.waichu);
                textView.setTextColor(Color.parseColor("#fb9b27"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_yellow_white_bg);
                ViewUtils.setDrawables(textView, 0, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // Only this branch and the manager branch pass a nonzero first drawable argument to
            // ViewUtils.setDrawables; the other branches pass zeros to clear any such icon.
            if (isSpeedAttend(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.jisudaka);
                textView.setTextColor(Color.parseColor("#4ba2f8"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_blue_white_bg);
                ViewUtils.setDrawables(textView, R.drawable.icon_light, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // Covers the four codes 8 through 11, which the clockResultType field comment lists as
            // administrator changes.
            if (isManageAttend(record)) {
                if (n < childCount) {
                    textView = (TextView) viewGroup.getChildAt(n);
                    n++;
                } else {
                    textView = addTag(viewGroup);
                }
                textView.setText(R.string.guanliyuan);
                textView.setTextColor(Color.parseColor("#4ba2f8"));
                textView.setBackgroundResource(R.drawable.shape_rectangle_blue_white_bg);
                ViewUtils.setDrawables(textView, R.drawable.icon_manager, 0, 0, 0);
                textView.setVisibility(View.VISIBLE);
            }
            // Tags shown: the reused children and the ones appended.
            int shown = n + viewGroup.getChildCount() - childCount;
            // Worked example: with 2 existing children and a record showing the late, outside and
            // speed tags, children 0 and 1 are reused and n ends at 2. One tag is appended, making
            // getChildCount 3, so shown is 2 + 3 - 2 = 3 and nothing is hidden. With 5 children
            // and only the normal tag, children 1 to 4 are hidden here and shown is 1.
            for (; n < childCount; n++) {
                textView = (TextView) viewGroup.getChildAt(n);
                textView.setVisibility(View.GONE);
            }
            // The whole container is hidden when no tag applies, for example result 5 with
            // clockLocationType 0, visitType 0 and no speed flag.
            viewGroup.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Inflates against the parent so the layout params match it, but with attachToRoot false,
         * then appends the view at the end. The layout's root must be a TextView, or the cast
         * fails.
         */
        private static TextView addTag(ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_tag, parent, false);
            parent.addView(view);
            return view;
        }

        /**
         * 是否存在打卡地点
         */
        public static boolean hasLocation(AttendanceRecord record) {
            // A null address and an empty address both count as no location; only clockAreaAddress
            // is checked, not the coordinates.
            return !TextUtils.isEmpty(record.getClockAreaAddress());
        }

        /**
         * 是否上班
         */
        public static boolean isDutyOn(AttendanceRecord record) {
            // The value 1 follows the clockType field comment; isDutyOff checks 2, so any other
            // value is neither.
            return 1 == record.getClockType();
        }

        /**
         * 是否是下班
         */
        public static boolean isDutyOff(AttendanceRecord record) {
            return 2 == record.getClockType();
        }

        /**
         * 正常
         *
         * @return true-正常，false-不正常
         */
        public static boolean isNormal(AttendanceRecord record) {
            // Example: result 9 with clockLocationType 1 is not normal because the location test
            // fails, but isWorkOutside and isManageAttend both pass for it.
            return (record.getClockResultType() == 0
                    || 9 == record.getClockResultType())
                    && record.getClockLocationType() == AttendanceRecord.CLOCK_LOCATION_TYPE_NORMAL;
        }

        public static boolean isComeLate(AttendanceRecord record) {
            return 1 == record.getClockResultType()
                    || 2 == record.getClockResultType();
        }

        public static boolean isLeaveEarly(AttendanceRecord record) {
            return 4 == record.getClockResultType();
        }

        /**
         * Code 16 is also the code that getAttendanceResult maps to the same string this tag uses.
         */
        public static boolean isMissing(AttendanceRecord record) {
            return 16 == record.getClockResultType();
        }

        public static boolean isAbsent(AttendanceRecord record) {
            return 3 == record.getClockResultType();
        }

        public static boolean isWorkOutside(AttendanceRecord record) {
            // Reads clockLocationType; the separate locationType field plays no part.
            return CLOCK_LOCATION_TYPE_OUTSIDE == record.getClockLocationType();
        }

        public static boolean isVisit(AttendanceRecord record) {
            return VISIT_TYPE_YES == record.getVisitType();
        }

        public static boolean isAskForLeave(AttendanceRecord record) {
            // Codes 13, 14 and 15 in isAskForLeave, isAwayOnOfficial and isGoOut match the switch
            // cases in getAttendanceResult that use the same strings as these tags.
            return 13 == record.getClockResultType();
        }

        public static boolean isAwayOnOfficial(AttendanceRecord record) {
            return 14 == record.getClockResultType();
        }

        public static boolean isGoOut(AttendanceRecord record) {
            return 15 == record.getClockResultType();
        }

        public static boolean isSpeedAttend(AttendanceRecord record) {
            // TextUtils.equals tolerates null, so a missing flag returns false.
            return TextUtils.equals(record.getIsSpeedClock(), SPEED_CLOCK_YES);
        }

        public static boolean isManageAttend(AttendanceRecord record) {
            return 8 == record.getClockResultType() ||
                    9 == record.getClockResultType() ||
                    10 == record.getClockResultType() ||
                    11 == record.getClockResultType();
        }

        /**
         * Codes 5 to 7 are the invalid clock results in the clockResultType field comment, and
         * generateTags gives them no tag of their own.
         */
        public static boolean isInvalid(AttendanceRecord record) {
            return 5 == record.getClockResultType()
                    || 6 == record.getClockResultType()
                    || 7 == record.getClockResultType();
        }

        /**
         * Looks up the display string for clockResultType through ResourceHelper.getString2; code
         * 0 gives the same string as the normal tag.
         */
        public static String getAttendanceResult(AttendanceRecord record) {
            String result = "";
            switch (record.getClockResultType()) {
                case 0:
                    result = ResourceHelper.getString2(R.string.zhengchang);
                    break;
                case 1:
                    result = ResourceHelper.getString2(R.string.chidao);
                    break;
                case 2:
                    result = ResourceHelper.getString2(R.string.yanzhongchidao);
                    break;
                case 3:
                    result = ResourceHelper.getString2(R.string.kuanggongchidao);
                    break;
                case 4:
                    result = ResourceHelper.getString2(R.string.zaotui);
                    break;
                case 5:
                    result = ResourceHelper.getString2(R.string.dakawuxiao_dakashijianweidao);
                    break;
                case 6:
                    result = ResourceHelper.getString2(R.string.dakawuxiao_xiabadakashijianyiguo);
                    break;
                case 7:
                    result = ResourceHelper.getString2(R.string.dakawuxiao_cijiluyibeigengxin);
                    break;
                case 8:
                    result = ResourceHelper.getString2(R.string.guanliyuangaiweiqueka);
                    break;
                case 9:
                    result = ResourceHelper.getString2(R.string.guanliyuanxiugaiweizhengchang);
                    break;
                case 10:
                    result = ResourceHelper.getString2(R.string.guanliyuanxiugaiweichidao);
                    break;
                case 11:
                    result = ResourceHelper.getString2(R.string.guanliyuanxiugaiweizaotui);
                    break;
                // Code 12 is named only here; no predicate above tests it.
                case 12:
                    result = ResourceHelper.getString2(R.string.baifang);
                    break;
                case 13:
                    result = ResourceHelper.getString2(R.string.qingjia);
                    break;
                case 14:
                    result = ResourceHelper.getString2(R.string.chuchai);
                    break;
                case 15:
                    result = ResourceHelper.getString2(R.string.waichu);
                    break;
                case 16:
                    result = ResourceHelper.getString2(R.string.queka);
                    break;
                case 17:
                    result = ResourceHelper.getString2(R.string.weidaka);
                    break;
                // Codes outside 0 to 17, including negative ones, leave result as the empty
                // string, never null.
                default:
                    break;
            }
            return result;
        }
    }

    /**
     * 外勤标识，取值如下：
     * 0正常 1外勤
     */
    public static final int CLOCK_LOCATION_TYPE_NORMAL = 0;
    /**
     * clockLocationType is a plain int and can hold other values, such as 2. A record with such a
     * value is neither normal nor outside, so isNormal fails even with result 0.
     */
    public static final int CLOCK_LOCATION_TYPE_OUTSIDE = 1;
}
