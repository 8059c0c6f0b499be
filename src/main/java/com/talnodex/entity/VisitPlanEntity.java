/*
 * A single day cell of a visit-plan calendar. `calendar` holds the date. `day` and `month` are
 * copies of its day of month and month, taken when the entity is built from a `Date`. Plan fields
 * (code, customers, employees, type) sit next to display flags: today, has event, gray, selected
 * and an event count. Equality compares only the calendars, and only when `day` is positive.
 * `afterDay`, `oneWeekAfter` and `oneWeekBefore` return new `Calendar` objects rather than
 * entities. `clone` rebuilds a copy from the calendar's time. Parceling writes and reads the
 * fields in a fixed positional order, with the calendar serialized whole.
 */
package com.talnodex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VisitPlanEntity implements Parcelable {
    /**
     * A single static formatter shared by every instance and by the static `parse`. The pattern
     * gives a four-digit year and two-digit month and day.
     */
    public final static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * code : 唯一编号
     * planDate : 计划日期
     * customerCodes : 多个，分割
     * isToday : true,false
     * hasEvent : true ,false
     * employeeCodes : 协访人员
     */
    /**
     * 拜访日期的天，1-31
     */
    private int day;
    /**
     * `code`, `planDate` and `customerCodes` are plain strings. `planDate` is never synced with
     * `calendar`, so the two can disagree.
     */
    private String code;
    private String planDate;
    private String customerCodes;
    private boolean isToday;
    private boolean hasEvent;
    private String employeeCodes;
    /**
     * `type` defaults to "0", and `clone` and the parcel both carry it over.
     */
    private String type = "0";
    private boolean isGray = false;

    private boolean isSelected = false;
    private int eventNum = 0;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * 拜访日期的月，0-11
     */
    private int month;
    public boolean isGray() {
        return isGray;
    }

    public void setIsGray(boolean b) {
        isGray = b;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean b) {
        isSelected = b;
    }


    public int getEventNum() {
        return eventNum;
    }

    public void setEventNum(int pEventNum) {
        eventNum = pEventNum;
    }

    /**
     * Starts at the current time. Entities built with the no-argument constructor keep that time
     * but leave `day` and `month` at 0, so `equals` is false for them until `setDay` gives a
     * positive day.
     */
    public Calendar calendar = Calendar.getInstance();

    public VisitPlanEntity() {}

    /**
     * The reads must match `writeToParcel` field for field. `calendar` is restored through Java
     * serialization, so its time zone and time of day come back too.
     */
    protected VisitPlanEntity(Parcel in) {
        code = in.readString();
        planDate = in.readString();
        customerCodes = in.readString();
        isToday = in.readByte() != 0;
        hasEvent = in.readByte() != 0;
        employeeCodes = in.readString();
        type = in.readString();
        day = in.readInt();
        isGray = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        calendar = (Calendar) in.readSerializable();
        eventNum = in.readInt();
        month = in.readInt();
    }

    public static final Parcelable.Creator<VisitPlanEntity> CREATOR = new Parcelable.Creator<VisitPlanEntity>() {
        @Override
        public VisitPlanEntity createFromParcel(Parcel in) {
            return new VisitPlanEntity(in);
        }

        @Override
        public VisitPlanEntity[] newArray(int size) {
            return new VisitPlanEntity[size];
        }
    };

    /**
     * `month` is the 0-based `Calendar.MONTH` value. For a date on the 31st of the first month,
     * `day` is 31 and `month` is 0. The time of day in `pDate` stays in `calendar`.
     */
    public VisitPlanEntity(Date pDate) {
        super();
        calendar.setTime(pDate);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getCustomerCodes() {
        return customerCodes;
    }

    public void setCustomerCodes(String customerCodes) {
        this.customerCodes = customerCodes;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public boolean isHasEvent() {
        return hasEvent;
    }

    public void setHasEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
    }

    public String getEmployeeCodes() {
        return employeeCodes;
    }

    public void setEmployeeCodes(String employeeCodes) {
        this.employeeCodes = employeeCodes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }


    @Override
    public boolean equals(Object o) {
        // Compares with `Calendar.equals`, which checks the exact millisecond time and the
        // calendar settings such as time zone. Two entities for the same day but different times
        // of day are therefore not equal. Any object is unequal when this entity's `day` is 0 or
        // less.
        if (day > 0 && calendar != null) {
            if (o != null && o instanceof VisitPlanEntity) {
                return calendar.equals(((VisitPlanEntity) o).calendar);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String result = "{日期:" + parse(this.calendar) + ", isSelected:" + isSelected + ", isGray:" + isGray + ", hasEvent:" + hasEvent + "}";
        return result;
    }

    /**
     * Works on a fresh `Calendar`, so `pointCalendar` is left unchanged. Adding by `DAY_OF_YEAR`
     * carries over months and years. For example, adding 7 to the 28th of a 30-day month gives the
     * 5th of the next month. A negative `day` moves backwards.
     */
    public static Calendar afterDay(Calendar pointCalendar, int day) {
        Calendar result = Calendar.getInstance();
        result.setTime(pointCalendar.getTime());
        result.add(Calendar.DAY_OF_YEAR, day);
        return result;
    }

    /**
     * 以当前日期为基准，七天后的日期
     */
    public Calendar oneWeekAfter() {
        return afterDay(this.calendar, 7);
    }

    /**
     * 以当前日期为基准，七天前的日期
     */
    public Calendar oneWeekBefore() {
        return afterDay(this.calendar, -7);
    }

    /**
     * The copy gets a new `Calendar` set to the same time, with `day` and `month` recomputed from
     * it. `day` and `month` values that were changed through the setters are therefore not copied.
     * All other fields are copied by value or reference.
     */
    @Override
    public VisitPlanEntity clone() {
        VisitPlanEntity result = new VisitPlanEntity(this.calendar.getTime());
        result.hasEvent = this.hasEvent;
        result.isGray = this.isGray;
        result.isSelected = this.isSelected;
        result.isToday = this.isToday;
        result.customerCodes = this.customerCodes;
        result.type = this.type;
        result.code = this.code;
        result.planDate = this.planDate;
        result.eventNum = this.eventNum;
        result.employeeCodes = this.employeeCodes;
        return result;
    }

    /**
     * Formats only the date part, so the time of day is dropped from the text.
     */
    public static String parse(Calendar pCalendar) {
        return dateFormatter.format(pCalendar.getTime());
    }

    public String getDate() {
        return parse(this.calendar);
    }


    /**
     * Returns the live calendar. Changing it changes this entity's date and equality but leaves
     * `day` and `month` as they were.
     */
    public Calendar getCalendar() {
        return this.calendar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(planDate);
        dest.writeString(customerCodes);
        dest.writeByte((byte) (isToday ? 1 : 0));
        dest.writeByte((byte) (hasEvent ? 1 : 0));
        dest.writeString(employeeCodes);
        dest.writeString(type);
        dest.writeInt(day);
        dest.writeByte((byte) (isGray ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        // The calendar is written as a `Serializable`, and the `Parcel` constructor casts the read
        // value back to `Calendar`.
        dest.writeSerializable(calendar);
        dest.writeInt(eventNum);
        dest.writeInt(month);
    }
}
