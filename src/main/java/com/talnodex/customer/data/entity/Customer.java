/*
 * Models a customer for list screens: identity, level, address, coordinates, followers and latest
 * activity, mostly held as strings, plus UI state such as selection, view type, pinning and a
 * cached distance. Beyond the accessors it builds display text from raw fields: follower names,
 * days since the last follow-up, distance in m or km, relative creation time and a one-line
 * summary of the latest activity, all through ResUtil strings. Equality and hashing use only code.
 * calculateDistance stores the distance that getDistanceText later formats, so it has to run
 * first.
 */
package com.talnodex.customer.data.entity;

import android.text.TextUtils;

import com.talnodex.ResUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CoordinateUtil;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;
import com.talnodex.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class Customer {

    /**
     * Pairs an employee code with a name; getFollowersNameText reads only the name.
     */
    public static class Follower {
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

        private String employeeCode;
        private String employeeName;

        @Override
        public String toString() {
            return "Follower{" +
                    "employeeCode='" + employeeCode + '\'' +
                    ", employeeName='" + employeeName + '\'' +
                    '}';
        }
    }

    private boolean isVisiting;

    /**
     * Derived from the addressType string by queryAddressType rather than stored.
     */
    public enum AddressType{
        //未知
       NONE,
        //手动输入
        INPUT,
        //定位获取
        LOCATION
    }

    private String id;
    private String code;
    private String name;
    private String name_py;
    private String levelCode;
    private String levelName;
    private String createon;
    private String lastupdateon;
    /**
     * Kept as a string code: "1" maps to LOCATION and "0" to INPUT in queryAddressType; anything
     * else means NONE.
     */
    private String addressType;
    private String address;
    private String locAddress;
    private String inputAddress;

    /**
     * Both coordinates are decimal strings; calculateDistance parses them and treats a missing or
     * unparsable value as 0.
     */
    private String latitude;
    private String longitude;

    private List<Follower> followupList;
    private String latestDynamicType;
    /**
     * A millisecond timestamp as a decimal string. getLastDynamicText runs Long.parseLong on it,
     * which throws NumberFormatException, so it must hold a number whenever that method is called.
     */
    private String latestDynamicTime;
    private String latestDynamicAuthor;
    /**
     * A millisecond timestamp as a string. Empty, unparsable or zero values all make
     * getNoFollowingDaysText show R.string.congweigenjin.
     */
    private String latestFollowTime;

    private String shareType;
    private String industry;

    boolean isSelected;
    private int viewType;
    private String projectNum;
    /**
     * Stays 0 until calculateDistance or setDistance fills it; getDistanceText only formats this
     * stored value.
     */
    private int distance; // 单位为米
    private boolean isTop;

    private String openStatus;

    private String openStatusDesc;

    private String noticePhone;

    public String getOpenStatusDesc() {
        return openStatusDesc;
    }

    public void setOpenStatusDesc(String openStatusDesc) {
        this.openStatusDesc = openStatusDesc;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getNoticePhone() {
        return noticePhone;
    }

    public void setNoticePhone(String noticePhone) {
        this.noticePhone = noticePhone;
    }

    public String getLatestDynamicTime() {
        return latestDynamicTime;
    }

    public void setLatestDynamicTime(String latestDynamicTime) {
        this.latestDynamicTime = latestDynamicTime;
    }

    public String getLatestDynamicType() {
        return latestDynamicType;
    }

    public void setLatestDynamicType(String latestDynamicType) {
        this.latestDynamicType = latestDynamicType;
    }

    public String getLatestFollowTime() {
        return latestFollowTime;
    }

    public void setLatestFollowTime(String latestFollowTime) {
        this.latestFollowTime = latestFollowTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getCreateon() {
        return createon;
    }

    public void setCreateon(String createon) {
        this.createon = createon;
    }

    public String getLastupdateon() {
        return lastupdateon;
    }

    public void setLastupdateon(String lastupdateon) {
        this.lastupdateon = lastupdateon;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public String getInputAddress() {
        return inputAddress;
    }

    public void setInputAddress(String inputAddress) {
        this.inputAddress = inputAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<Follower> getFollowupList() {
        return followupList;
    }

    public void setFollowupList(List<Follower> followupList) {
        this.followupList = followupList;
    }



    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isVisiting() { return isVisiting;}

    public void setVisiting(boolean visiting) { isVisiting = visiting;}

    public String getLatestDynamicAuthor() {
        return latestDynamicAuthor;
    }

    public void setLatestDynamicAuthor(String latestDynamicAuthor) {
        this.latestDynamicAuthor = latestDynamicAuthor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves code null. Since equals and hashCode dereference code, such an instance needs setCode
     * before it is compared or used as a hash key.
     */
    public Customer(){
    }

    public Customer(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing by getClass means an instance of a subclass never equals a plain Customer.
        if (o == null || getClass() != o.getClass()) return false;

        Customer customer = (Customer) o;

        // A null code on the other object gives false; a null code on this object throws
        // NullPointerException.
        return code.equals(customer.code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return "Customer{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", name_py='" + name_py + '\'' +
                ", levelCode='" + levelCode + '\'' +
                ", levelName='" + levelName + '\'' +
                ", createon='" + createon + '\'' +
                ", lastupdateon='" + lastupdateon + '\'' +
                ", addressType='" + addressType + '\'' +
                ", address='" + address + '\'' +
                ", locAddress='" + locAddress + '\'' +
                ", inputAddress='" + inputAddress + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", followupList=" + followupList +
                ", latestDynamicType='" + latestDynamicType + '\'' +
                ", latestDynamicTime='" + latestDynamicTime + '\'' +
                ", latestDynamicAuthor='" + latestDynamicAuthor + '\'' +
                ", latestFollowTime='" + latestFollowTime + '\'' +
                ", shareType='" + shareType + '\'' +
                ", industry='" + industry + '\'' +
                ", projectNum='" + projectNum + '\'' +
                ", distance=" + distance +
                ", isTop=" + isTop +
                ", isVisiting=" + isVisiting +
                ", viewType=" + viewType +
                '}';
    }

    /**
     * Joins at most the first three follower names with ", ". When there are more than three, it
     * appends R.string.deng, the total count and R.string.ren. For example, five followers A to E
     * give "A, B, C" followed by those strings around 5, while two followers give "A, B". A null
     * or empty list gives R.string.meiyougenjinren alone.
     */
    public String getFollowersNameText(){
        StringBuilder builder = new StringBuilder();
        if(CollectionUtils.isEmpty(followupList)){
            builder.append(ResUtil.getString2(R.string.meiyougenjinren));
        }else{
            for(int i = 0; i < 3; i++){
                if(i >= followupList.size()){
                    break;
                }else{
                    builder.append(followupList.get(i).getEmployeeName());
                    // A separator is added only when another name follows and the third name has
                    // not been reached, so the text never ends in ", ".
                    if(i < (followupList.size() - 1) && (i < 2)){
                        builder.append(", ");
                    }
                }
            }
            if(followupList.size() > 3){
                builder.append(ResUtil.getString2(R.string.deng)).append(followupList.size()).append(ResUtil.getString2(R.string.ren));
            }
        }
        return builder.toString();
    }


    /**
     * Same test as isMark and as the LOCATION branch of queryAddressType.
     */
    public boolean isAddressTypeLocation() {
        return "1".equals(addressType);
    }

    /**
     * Compares calendar day indexes, not raw milliseconds, so a follow-up late yesterday still
     * counts as one day. For example, a follow day index of 19000 against a today index of 19003
     * gives "3" followed by R.string.tianweigenjin. The same day gives R.string.jinriyigenjin, and
     * a follow day after today gives an empty string.
     */
    public String getNoFollowingDaysText() {
        String result = ResUtil.getString2(R.string.congweigenjin);
        final String todayStr = ResUtil.getString2(R.string.jinriyigenjin);
        final String someDays = ResUtil.getString2(R.string.tianweigenjin);
        if (!TextUtils.isEmpty(latestFollowTime)) {
            long followTime = 0L;
            try {
                followTime = Long.parseLong(latestFollowTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (followTime != 0L) {
                long noFollowingTime = DateUtils2.getDayIndex(followTime);
                long currentTime = DateUtils2.getDayIndex(DateUtils2.getTodayStartMillis());
                long noFollowingDays = currentTime - noFollowingTime;
                if (noFollowingDays == 0) {
                    result = todayStr;
                } else if (noFollowingDays > 0) {
                    result = noFollowingDays + someDays;
                } else {
                    result = "";
                }
            }
        }

        return result;
    }



    /**
     * Parses the stored coordinates, defaulting to 0, so a customer without coordinates is
     * measured from 0,0. The result is computed with WGS84, written into distance as a side effect
     * and also returned.
     */
    public int calculateDistance(double mLocationLatitude, double mLocationLongitude) {
        double longitude = StringUtils.parseDouble(Customer.this.longitude, 0);
        double latitude = StringUtils.parseDouble(Customer.this.latitude, 0);
        distance = CoordinateUtil.getDistance(longitude, latitude, mLocationLatitude, mLocationLongitude, CoordinateUtil.CoordinateSystem.WGS84);
        return distance;

    }
    /**
     * Up to and including 1000 the text is whole metres, such as "1000m". Above that it is
     * kilometres with one decimal, so 1234 becomes "1.2km". DecimalFormat uses the default locale,
     * so the decimal mark can differ by device.
     */
    public String getDistanceText() {
        double distancedouble = distance;
        String distanceStr =distance + "m";
        if (distancedouble > 1000) {
            DecimalFormat formatter = new DecimalFormat("0.0");
            distancedouble = distancedouble / 1000d;
            distanceStr = formatter.format(distancedouble) + "km";
        }

        return distanceStr;
    }

    /**
     * createon is parsed with a default of 0, and a negative value gives R.string.weilai. A time
     * at or after today's start shows R.string.ganggang under 60 seconds, minutes plus
     * R.string.fenzhongqian under an hour, and otherwise HH:mm. Earlier times give
     * R.string.zuotian for less than a full day before today's start, a weekday name for 1 to 7
     * days, and yyyy-MM-dd beyond that. A value of 0 therefore lands in the date branch.
     */
    public String getCreateTimeText() {
        long createTimeLong = StringUtils.parseLong(createon, 0);
        if (createTimeLong < 0) {
            return ResUtil.getString2(R.string.weilai);
        }

        long nowTimeLong = TimeUtils.getTodayStartMillis();
        long difTime = nowTimeLong - createTimeLong;
        if (difTime <= 0) {
            long timeLong = (new Date()).getTime() - createTimeLong;
            timeLong = timeLong / 1000;
            String createTimeStr = "";
            if (timeLong < 60) {
                createTimeStr = ResUtil.getString2(R.string.ganggang);
            } else if (timeLong >= 60 && timeLong < 3600) {
                long minitues = timeLong / 60;
                createTimeStr = minitues + ResUtil.getString2(R.string.fenzhongqian);
            } else {
                createTimeStr = TimeUtils.formatMillis(createTimeLong, "HH:mm");
            }
            return createTimeStr;
        }

        // 24*60*60*1000 is 86,400,000 ms per day. For example, 30 hours before today's start
        // divides to 1, which selects the weekday branch.
        int dayDif = (int) (difTime / (24 * 60 * 60 * 1000l));
        if (dayDif == 0) {
            return ResUtil.getString2(R.string.zuotian);
        } else if (dayDif > 7) {
            return TimeUtils.formatMillis(createTimeLong, "yyyy-MM-dd");
        }

        return TimeUtils.getWeekdayName(createTimeLong);
    }

    /**
     * Returns the index of the first customer whose name_py, uppercased, begins with ch, or -1
     * when nothing matches or the list is empty. Only the pinyin is uppercased, so ch must already
     * be an uppercase letter to match. Null customers and empty pinyin are skipped.
     */
    public static int indexOfSelectedChar(List<Customer> customers, char ch) {
        if (CollectionUtils.isEmpty(customers)) {
            return -1;
        }
        for (int i = 0; i < customers.size(); i++) {
            Customer customer = customers.get(i);
            if (customer == null) {
                continue;
            }

            String pinyin = customer.getName_py();
            if (TextUtils.isEmpty(pinyin)) {
                continue;
            }

            if (pinyin.toUpperCase().charAt(0) == ch) {
                return i;
            }
        }
        return -1;
    }

    public String getLastDynamicText() {
        // A zero time, or a missing type or author, gives R.string.wugongzuojilu before any time
        // text is built.
        if(Long.parseLong(latestDynamicTime)==0 || TextUtils.isEmpty(latestDynamicType) || TextUtils.isEmpty(latestDynamicAuthor)){
            return ResUtil.getString2(R.string.wugongzuojilu);
        }
        String time=getTimeDescription(Long.parseLong(latestDynamicTime));
        if(time ==null||latestDynamicType ==null){
            return null;
        }
        // Type codes "201" to "205" each pick their own R.string suffix. The result reads as the
        // time, a space, the author and that suffix, and any other code gives an empty string.
        if(latestDynamicType.equals("201")){
            return time+" "+latestDynamicAuthor+ ResUtil.getString2(R.string.tijiaolebaifangjilu);
        }
        else if (latestDynamicType.equals("202")){
            return time+" "+latestDynamicAuthor+ ResUtil.getString2(R.string.tijiaolerenwujilu);
        }
        else if (latestDynamicType.equals("203")){
            return time+" "+latestDynamicAuthor+ ResUtil.getString2(R.string.tijiaolehuiyijilu);
        }
        else if (latestDynamicType.equals("204")){
            return time+" "+latestDynamicAuthor+ ResUtil.getString2(R.string.tijiaolepeixunjilu);
        }
        else if(latestDynamicType.equals("205")){
            return time+" "+latestDynamicAuthor+ ResUtil.getString2(R.string.tijiaolegenjinjilu);
        }
        return "";
    }

    /**
     * Follows the same steps as getCreateTimeText up to the yesterday case. Older times then show
     * a weekday name only when DateUtils2.isSameWeek puts them in the current week, instead of
     * using a 7-day limit, and otherwise show yyyy-MM-dd.
     */
    private String getTimeDescription(long timeLong) {
        if (timeLong < 0) {
            return ResUtil.getString2(R.string.weilai);
        }
        long nowTimeLong = TimeUtils.getTodayStartMillis();
        long difTime = nowTimeLong - timeLong;
        if (difTime <= 0) {
            long timeLong1 = (new Date()).getTime() - timeLong;
            timeLong1 = timeLong1 / 1000;
            String createTimeStr = "";
            if (timeLong1 < 60) {
                createTimeStr = ResUtil.getString2(R.string.ganggang);
            } else if (timeLong1 >= 60 && timeLong1 < 3600) {
                long minitues = timeLong1 / 60;
                createTimeStr = minitues + ResUtil.getString2(R.string.fenzhongqian);
            } else {
                createTimeStr = TimeUtils.formatMillis(timeLong, "HH:mm");
            }
            return createTimeStr;
        }
        int dayDif = (int) (difTime / (24 * 60 * 60 * 1000l));
        if (dayDif == 0) {
            return ResUtil.getString2(R.string.zuotian);
        }
        long todayStartOfMiles = DateUtils2.getTodayStartMillis();
        if (DateUtils2.isSameWeek(timeLong, todayStartOfMiles)) {
            return TimeUtils.getWeekdayName(timeLong);
        }
        return TimeUtils.formatMillis(timeLong, "yyyy-MM-dd");
    }

    /**
     * Tests addressType, with the same result as isAddressTypeLocation.
     */
    public boolean isMark() {
        return "1".equals(addressType);
    }

    /**
     * A null or unrecognised addressType maps to NONE.
     */
    public AddressType queryAddressType() {
        if ("1".equals(addressType)) {
            return AddressType.LOCATION;
        } else if ("0".equals(addressType)) {
            return AddressType.INPUT;
        }
        return AddressType.NONE;
    }
}
