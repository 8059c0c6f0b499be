/*
 * Holds one customer row from the customer-list query and turns its timestamp fields into short
 * display texts. createOn and latestDynamicTime are epoch milliseconds kept as strings and parsed
 * on each call. getCreateTimeText and getTimeDescription share the same bucketing: negative values
 * map to R.string.weilai, times since midnight today are split by the seconds elapsed, the
 * previous day gets its own text, up to seven days give a weekday name, and older times give a
 * date. getLastDynamicText combines that time text with the author and a phrase chosen by
 * latestDynamicType.
 */
package com.talnodex.report.saleworkexecute.entity;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

public class SaleWorkCustomer {
    private String address;
    private String addressType;
    /**
     * Epoch milliseconds as text, parsed by getCreateTimeText.
     */
    private String createOn;
    private String creatorCode;
    private String creatorName;
    private String creatorNamePinYin;
    private String customerCode;
    private String customerLevel;
    private String customerLevelPinYin;
    private String customerName;
    private String customerNamePinYin;
    private String deptCode;
    private String deptName;
    private String deptNamePinYin;
    private String dynamicText;
    private ArrayList<Customer.Follower> followupList;
    private String inputAddress;
    private String latestDynamicAuthor;
    /**
     * Epoch milliseconds as text; when it is non-empty, getLastDynamicText parses it with
     * Long.parseLong, so it must be digits.
     */
    private String latestDynamicTime;
    /**
     * The codes "201" to "205" each select a different phrase in getLastDynamicText.
     */
    private String latestDynamicType;
    private String latitude;
    private String locAddress;
    private String longitude;

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public String getInputAddress() {
        return this.inputAddress;
    }

    public void setInputAddress(String inputAddress) {
        this.inputAddress = inputAddress;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddressType() {
        return this.addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public ArrayList<Customer.Follower> getFollowupList() {
        return this.followupList;
    }

    public void setFollowupList(ArrayList<Customer.Follower> arrayList) {
        this.followupList = arrayList;
    }

    public String getLatestDynamicAuthor() {
        return this.latestDynamicAuthor;
    }

    public void setLatestDynamicAuthor(String latestDynamicAuthor) {
        this.latestDynamicAuthor = latestDynamicAuthor;
    }

    public String getLatestDynamicType() {
        return this.latestDynamicType;
    }

    public void setLatestDynamicType(String latestDynamicType) {
        this.latestDynamicType = latestDynamicType;
    }

    public String getCreatorName() {
        return this.creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorCode() {
        return this.creatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.creatorCode = creatorCode;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCustomerNamePinYin() {
        return this.customerNamePinYin;
    }

    public void setCustomerNamePinYin(String customerNamePinYin) {
        this.customerNamePinYin = customerNamePinYin;
    }

    public String getLatestDynamicTime() {
        return this.latestDynamicTime;
    }

    public void setLatestDynamicTime(String latestDynamicTime) {
        this.latestDynamicTime = latestDynamicTime;
    }

    public String getCreateTimeText() {
        String text;
        // A createOn of "0" ends up in the days > 7 branch and is formatted as a yyyy-MM-dd date.
        long createTime = StringUtils.parseLong(this.createOn, 0L);
        if (createTime < 0) {
            return ResourceHelper.getString2(R.string.weilai);
        }
        long todayStartMillis = TimeUtils.getTodayStartMillis();
        // created today (or later)
        if (todayStartMillis - createTime <= 0) {
            // Seconds since creation. For example, 150 s gives 150 / 60 = 2 followed by
            // R.string.fenzhongqian, and 3600 s or more falls through to the HH:mm clock time. A
            // createTime later than now gives a negative count and takes the first branch.
            long time = (new Date().getTime() - createTime) / 1000;
            if (time < 60) {
                text = ResourceHelper.getString2(R.string.ganggang);
            } else if (time >= 60 && time < 3600) {
                text = (time / 60) + ResourceHelper.getString2(R.string.fenzhongqian);
            } else {
                text = TimeUtils.formatMillis(createTime, "HH:mm");
            }
        } else {
            // Whole days before midnight today, rounded down. One hour before midnight gives
            // 3,600,000 / 86,400,000 = 0 and the R.string.zuotian text, 30 hours before gives 1
            // and a weekday name, and more than 7 gives a date.
            long days = (todayStartMillis - createTime) / 86400000;
            if (days == 0) {
                text = ResourceHelper.getString2(R.string.zuotian);
            } else if (days > 7) {
                text = TimeUtils.formatMillis(createTime, "yyyy-MM-dd");
            } else {
                text = TimeUtils.getWeekdayName(createTime);
            }
        }
        return text;
    }

    public String getLastDynamicText() {
        // Any missing piece, or a time of "0", gives the R.string.wugongzuojilu text.
        if (TextUtils.isEmpty(this.latestDynamicTime) || Long.parseLong(this.latestDynamicTime) == 0 || TextUtils.isEmpty(this.latestDynamicType) || TextUtils.isEmpty(this.latestDynamicAuthor)) {
            return ResourceHelper.getString2(R.string.wugongzuojilu);
        }
        String timeDescription = getTimeDescription(Long.parseLong(this.latestDynamicTime));
        if (timeDescription == null || this.latestDynamicType == null) {
            return null;
        }
        // The phrase after the author depends on the type code. For example, "203" with a time
        // from yesterday yields the R.string.zuotian text, a space, the author and then
        // R.string.tijiaolehuiyijilu.
        if (this.latestDynamicType.equals("201")) {
            return timeDescription + " " + this.latestDynamicAuthor + ResourceHelper.getString2(R.string.tijiaolebaifangjilu);
        }
        if (this.latestDynamicType.equals("202")) {
            return timeDescription + " " + this.latestDynamicAuthor + ResourceHelper.getString2(R.string.tijiaolerenwujilu);
        }
        if (this.latestDynamicType.equals("203")) {
            return timeDescription + " " + this.latestDynamicAuthor + ResourceHelper.getString2(R.string.tijiaolehuiyijilu);
        }
        if (this.latestDynamicType.equals("204")) {
            return timeDescription + " " + this.latestDynamicAuthor + ResourceHelper.getString2(R.string.tijiaolepeixunjilu);
        }
        // Codes other than "201" to "205" give an empty string instead of the no-record text.
        return this.latestDynamicType.equals("205") ? timeDescription + " " + this.latestDynamicAuthor + ResourceHelper.getString2(R.string.tijiaolegenjinjilu) : "";
    }

    /**
     * Uses the same bucketing as getCreateTimeText, but writes the week cutoff as <= 7 instead of
     * > 7. Both place a difference of exactly 7 days on the weekday side.
     */
    private String getTimeDescription(long timeMillis) {
        String text;
        if (timeMillis < 0) {
            return ResourceHelper.getString2(R.string.weilai);
        }
        long todayStartMillis = TimeUtils.getTodayStartMillis();
        // today (or later)
        if (todayStartMillis - timeMillis <= 0) {
            long time = (new Date().getTime() - timeMillis) / 1000;
            if (time < 60) {
                text = ResourceHelper.getString2(R.string.ganggang);
            } else if (time >= 60 && time < 3600) {
                text = (time / 60) + ResourceHelper.getString2(R.string.fenzhongqian);
            } else {
                text = TimeUtils.formatMillis(timeMillis, "HH:mm");
            }
        } else if ((todayStartMillis - timeMillis) / 86400000 == 0) {
            text = ResourceHelper.getString2(R.string.zuotian);
        } else if ((todayStartMillis - timeMillis) / 86400000 <= 7) {
            text = TimeUtils.getWeekdayName(timeMillis);
        } else {
            text = TimeUtils.formatMillis(timeMillis, "yyyy-MM-dd");
        }
        return text;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustomerLevel() {
        return this.customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getCreatorNamePinYin() {
        return this.creatorNamePinYin;
    }

    public void setCreatorNamePinYin(String creatorNamePinYin) {
        this.creatorNamePinYin = creatorNamePinYin;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDynamicText() {
        return this.dynamicText;
    }

    public void setDynamicText(String dynamicText) {
        this.dynamicText = dynamicText;
    }

    public String getCustomerCode() {
        return this.customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDeptCode() {
        return this.deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getCreateOn() {
        return this.createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    public String getCustomerLevelPinYin() {
        return this.customerLevelPinYin;
    }

    public void setCustomerLevelPinYin(String customerLevelPinYin) {
        this.customerLevelPinYin = customerLevelPinYin;
    }

    public String getDeptNamePinYin() {
        return this.deptNamePinYin;
    }

    public void setDeptNamePinYin(String deptNamePinYin) {
        this.deptNamePinYin = deptNamePinYin;
    }
}
