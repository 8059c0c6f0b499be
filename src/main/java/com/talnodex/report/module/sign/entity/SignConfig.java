/*
 * Describes the signing setup for the current user: attendance type, white-list and day flags,
 * photo and description strings, an allowed distance, configured places, shift classes and
 * flexible-shift progress. Most state is kept as strings and read through predicates that compare
 * against fixed codes with TextUtils.equals. A null or unknown code therefore makes every such
 * predicate false rather than throwing. The distance string is parsed on demand, and ConfigPoi
 * turns a configured place plus a map point into a Location. The nested classes are inner
 * (non-static) and Serializable, so each instance needs, and carries, a reference to an enclosing
 * SignConfig.
 */
package com.talnodex.report.module.sign.entity;

import android.text.TextUtils;

import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.location.entity.Location;
import com.talnodex.map.model.MapPoint2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignConfig implements Serializable {

    private int attendType;

    private FlexibleInfo flexibleInfo;

    private String isWhite; //表示当前用户 是否是白名单 ，1 为白名单
    /**
     * 0:上班；1:请假； 2:休息日
     */
    private String flag;
    private String attendPhoto;

    private String description;
    private String configDistance;

    private ArrayList<ConfigPoi> configPoi;

    private List<ClassInfo> classInfo;

    private String allowVisitSign;

    public int getAttendType() {
        return attendType;
    }

    public void setAttendType(int attendType) {
        this.attendType = attendType;
    }

    /**
     * Only attendType 1 counts as flexible; 0, which is the int default when the field is never
     * set, and every other value do not.
     */
    public boolean isFlexible() {
        return attendType == 1;
    }

    public FlexibleInfo getFlexibleInfo() {
        return flexibleInfo;
    }

    public void setFlexibleInfo(FlexibleInfo flexibleInfo) {
        this.flexibleInfo = flexibleInfo;
    }

    /**
     * Exact string match: any isWhite other than "1", including " 1" or null, is not white-listed.
     */
    public boolean isWhite() {
        return TextUtils.equals("1", isWhite);
    }

    public String getIsWhite() {
        return isWhite;
    }

    public void setIsWhite(String isWhite) {
        this.isWhite = isWhite;
    }

    /**
     * The three day predicates are mutually exclusive because each tests a different exact code; a
     * flag outside the three codes, or null, makes all of them false.
     */
    public boolean isWorkDay() {
        return TextUtils.equals("0", flag);
    }

    public boolean isAskForLeave() {
        return TextUtils.equals("1", flag);
    }

    public boolean isRestDay() {
        return TextUtils.equals("2", flag);
    }

    public ArrayList<ConfigPoi> getConfigPoi() {
        return configPoi;
    }

    public void setConfigPoi(ArrayList<ConfigPoi> configPoi) {
        this.configPoi = configPoi;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAttendPhoto() {
        return attendPhoto;
    }

    public void setAttendPhoto(String attendPhoto) {
        this.attendPhoto = attendPhoto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConfigDistance() {
        return configDistance;
    }

    /**
     * Parses the whole string as an int; on failure it prints the stack trace and returns 0, so
     * callers cannot tell a real 0 from bad input. Example: "300" gives 300, but "300.5" throws
     * NumberFormatException and gives 0, while getConfigDistanceAsFloat gives 300.5 for the same
     * text.
     */
    public int getConfigDistanceAsInteger() {
        try {
            return Integer.parseInt(configDistance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Float.parseFloat throws NullPointerException for null and NumberFormatException for bad
     * text; the broad catch maps both to 0.0f. It also accepts forms such as "1e3" (1000.0) that
     * the int variant rejects.
     */
    public float getConfigDistanceAsFloat() {
        try {
            return Float.parseFloat(configDistance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public void setConfigDistance(String configDistance) {
        this.configDistance = configDistance;
    }

    public List<ClassInfo> getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(List<ClassInfo> classInfo) {
        this.classInfo = classInfo;
    }

    public String getAllowVisitSign() {
        return allowVisitSign;
    }

    public void setAllowVisitSign(String allowVisitSign) {
        this.allowVisitSign = allowVisitSign;
    }

    /**
     * Same exact "1" rule as isWhite, read through the getter.
     */
    public boolean isAllowVisitSign() {
        return TextUtils.equals("1", getAllowVisitSign());
    }

    /**
     * One shift class: flag, name, attendType, flexibleTime and timeBucketCode, plus its
     * SignRecord points in info. attendType and flexibleTime are ints that default to 0, and this
     * class attaches no predicates to them.
     */
    public class ClassInfo implements Serializable {
        private String flag;
        private String name;
        private int attendType;
        private int flexibleTime; // 弹性工时
        private String timeBucketCode;

        public int getFlexibleTime() {
            return flexibleTime;
        }

        public void setFlexibleTime(int flexibleTime) {
            this.flexibleTime = flexibleTime;
        }

        public int getAttendType() {
            return attendType;
        }

        public void setAttendType(int attendType) {
            this.attendType = attendType;
        }

        public String getTimeBucketCode() {
            return timeBucketCode;
        }

        public void setTimeBucketCode(String timeBucketCode) {
            this.timeBucketCode = timeBucketCode;
        }

        private List<SignRecord> info;

        public List<SignRecord> getInfo() {
            return info;
        }

        public void setInfo(List<SignRecord> info) {
            this.info = info;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }


    /**
     * One sign point within a class or a flexible shift. All fields are strings; isSignIn and
     * isSignOut read flag, and isValid checks only that both coordinates are present, not that
     * they parse as numbers.
     */
    public class SignRecord implements Serializable {
        private String time; //考勤时间
        /**
         * 是否有考勤时间
         */
        private String hasTime;
        private String flag;
        private String remark;
        private String signFlag;
        private String poiName;
        private String poiAddress;
        private String lon;
        private String lat;
        private String imageUrl;
        private String timeDate;
        private String signStatus; //考勤状态

        public String getSignStatus() {
            return signStatus;
        }

        public void setSignStatus(String signStatus) {
            this.signStatus = signStatus;
        }

        public boolean isValid() {
            return ObjectUtils.isNotEmpty(lon) && ObjectUtils.isNotEmpty(lat);
        }

        /**
         * Exact "0" and "1" tests, so any other flag, or null, is neither sign-in nor sign-out.
         */
        public boolean isSignIn() {
            return TextUtils.equals("0", flag);
        }

        public boolean isSignOut() {
            return TextUtils.equals("1", flag);
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getHasTime() {
            return hasTime;
        }

        public void setHasTime(String hasTime) {
            this.hasTime = hasTime;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSignFlag() {
            return signFlag;
        }

        public void setSignFlag(String signFlag) {
            this.signFlag = signFlag;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public String getPoiAddress() {
            return poiAddress;
        }

        public void setPoiAddress(String poiAddress) {
            this.poiAddress = poiAddress;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTimeDate() {
            return timeDate;
        }

        public void setTimeDate(String timeDate) {
            this.timeDate = timeDate;
        }
    }

    /**
     * Progress of a flexible shift, with attendStatus holding one of the three int constants. An
     * unset int is 0, so a fresh instance reads as DEFAULT, and then isNormal and isLackOfTime are
     * both false.
     */
    public class FlexibleInfo implements Serializable {

        public static final int DEFAULT = 0; //暂无数据
        public static final int LACKOFTIME = 1; //0:暂无数据 1:不满足弹性班次最小工时 2: 满足弹性班次最小工时

        public static final int NORMAL = 2;

        private int attendStatus;

        private List<SignRecord> info;

        private String timeBucketCode;
        private int flexibleTime;
        private long takeTime; //已上班的时长

        public int getAttendStatus() {
            return attendStatus;
        }

        public void setAttendStatus(int attendStatus) {
            this.attendStatus = attendStatus;
        }

        public boolean isNormal(){
            return attendStatus == NORMAL;
        }

        public boolean isLackOfTime() {
            return attendStatus == LACKOFTIME;
        }

        public List<SignRecord> getInfo() {
            return info;
        }

        public void setInfo(List<SignRecord> info) {
            this.info = info;
        }

        public String getTimeBucketCode() {
            return timeBucketCode;
        }

        public void setTimeBucketCode(String timeBucketCode) {
            this.timeBucketCode = timeBucketCode;
        }

        public int getFlexibleTime() {
            return flexibleTime;
        }

        public void setFlexibleTime(int flexibleTime) {
            this.flexibleTime = flexibleTime;
        }

        public long getTakeTime() {
            return takeTime;
        }

        public void setTakeTime(long takeTime) {
            this.takeTime = takeTime;
        }
    }

    /**
     * A configured sign place: a lonlat string plus a display name and an address.
     */
    public class ConfigPoi implements Serializable {
        private String lonlat;

        private String poiName;

        private String poiAddress;

        public String getLonlat() {
            return lonlat;
        }

        public void setLonlat(String lonlat) {
            this.lonlat = lonlat;
        }

        public String getPoiName() {
            return poiName;
        }

        public void setPoiName(String poiName) {
            this.poiName = poiName;
        }

        public String getPoiAddress() {
            return poiAddress;
        }

        public void setPoiAddress(String poiAddress) {
            this.poiAddress = poiAddress;
        }

        /**
         * Builds a new Location from the given point's coordinates and this place's address and
         * name; lonlat is not read. pointX and pointY are the coordinates times 100000, truncated
         * toward zero by the int cast, so a longitude of 116.397128 gives 11639712. locType is
         * applied only when non-empty; otherwise the Location's own value is left untouched.
         */
        public Location toLocation(String locType, MapPoint2 point) {
            Location location = new Location();
            location.setLongitude(point.getLongitude());
            location.setLatitude(point.getLatitude());
            location.setAddress(poiAddress);
            location.setPoiName(poiName);
            location.setPointX(((int) (point.getLongitude() * 100000.0)));
            location.setPointY(((int) (point.getLatitude() * 100000.0)));
            if (!TextUtils.isEmpty(locType)) {
                location.setLocType(locType);
            }
            return location;
        }
    }
}
