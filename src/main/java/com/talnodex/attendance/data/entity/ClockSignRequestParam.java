/*
 * Builds the request body for a clock (sign) call. It carries the punch time, the group, class and
 * class-time ids, the clock type, position data, photo, device info, signal levels and Wi-Fi
 * details. Two constructors fill different subsets. The first sets coordinates, address, GPS type,
 * distance and POI name. The second, for Wi-Fi clocking, sets the MAC address and Wi-Fi name,
 * forces locationType to 2 and copies the photo into imageUrl. The signal getters turn unset
 * (null) levels into 0. clockDeviceType starts at 1 whichever constructor runs.
 */
package com.talnodex.attendance.data.entity;

public class ClockSignRequestParam {
    /**
     * 打卡时间
     */
    private long  attendDate ;

    /**
     * 班组id
     */
    private Long groupId;
    /**
     * 班次id
     */
    private Long classId;
    /**
     * 班次index Id
     */
    private Long classTimeId;

    private int clockType;

    /**
     * gps经度
     */
    private Double longitude;

    /**
     * gps纬度
     */
    private Double latitude;

    /**
     * 打卡的地址
     */
    private String address;

    /**
     * 备注
     */
    private String remark;

    /**
     * In the Wi-Fi constructor this same value is also stored as imageUrl.
     */
    private String clockPhoto;

    private String imageUrl;


    /**
     * 打卡记录编码
     */
    private String clockPath;


    /**
     * 打卡设备类型
     */
    private int clockDeviceType = 1;

    /**
     * 设备唯一标识code
     */
    private String clockDeviceCode;

    /**
     * 是否极速打卡
     */
    private String isSpeedClock;
    /**
     * gps允许等级
     */
    private Integer gpsSignal;

    /**
     * 移动网络允许等级
     */
    private Integer mobileSignal;

    /**
     * Wi-Fi允许等级
     */
    private Integer wifiSignal;
    /**
     * wifi的mac地址
     */
    private String macAddress;
    /**
     * 误差距离
     */
    private int distance;
    /**
     * 定位方式（1：基站，2：wifi，3：GPS）
     */
    private int locationType;

    /**
     *  poi的名字
     */
    private String poiName;

    /**
     * gps类型
     */
    private int gpsType;

    /**
     * Full constructor: every parameter is stored in its matching field, while macAddress and
     * wifiName stay null. gpsType and locationType are adjacent ints, and the three signal
     * Integers are adjacent too, so swapped arguments compile without error. Signal Integers
     * passed as null read back as 0 through their getters.
     */
    public ClockSignRequestParam(long attendDate, Long groupId, Long classId, Long classTimeId, int clockType, Double longitude, Double latitude, String address,
                                 String remark,
                                 String clockPhoto,
                                 String imageUrl,
                                 String clockPath,
                                 String clockDeviceCode,
                                 String isSpeedClock,
                                 int gpsType,
                                 int locationType,
                                 Integer gpsSignal,
                                 Integer mobileSignal,
                                 Integer wifiSignal,
                                 int distance,
                                 String poiName) {

        this.attendDate = attendDate;
        this.groupId = groupId;
        this.classId = classId;
        this.classTimeId = classTimeId;
        this.clockType = clockType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.remark = remark;
        this.clockPhoto = clockPhoto;
        this.imageUrl = imageUrl;
        this.clockPath = clockPath;
        this.clockDeviceCode = clockDeviceCode;
        this.isSpeedClock = isSpeedClock;
        this.gpsSignal = gpsSignal;
        this.mobileSignal = mobileSignal;
        this.wifiSignal = wifiSignal;
        this.distance = distance;
        this.poiName = poiName;
        this.locationType = locationType;
        this.gpsType = gpsType;
    }

    // wifi打卡：address 和 gpsSignal 不会被使用
    public ClockSignRequestParam( long attendDate,  Long groupId,  Long classId, Long classTimeId, int clockType,  String remark,
                                  String clockPhoto,
                                 String address,
                                 String clockPath,
                                 String clockDeviceCode,
                                 String isSpeedClock,
                                 int gpsSignal,
                                 Integer mobileSignal,
                                 Integer wifiSignal,
                                 String macAddress,
                                 String wifiName) {
        // Wi-Fi constructor body. Longitude, latitude, gpsType, distance and poiName keep their
        // defaults (null or 0), and the gpsSignal field stays null, so getGpsSignal returns 0.
        this.attendDate = attendDate;
        this.groupId = groupId;
        this.classId = classId;
        this.classTimeId = classTimeId;
        this.clockType = clockType;
        this.remark = remark;
        this.clockPhoto = clockPhoto;
        // imageUrl and clockPhoto carry the same string after this constructor.
        this.imageUrl = clockPhoto;
        this.clockPath = clockPath;
        this.clockDeviceCode = clockDeviceCode;
        this.isSpeedClock = isSpeedClock;
        this.mobileSignal = mobileSignal;
        this.wifiSignal = wifiSignal;
        this.macAddress = macAddress;
        // 2 is the Wi-Fi option in the locationType list (1 base station, 2 Wi-Fi, 3 GPS).
        this.locationType = 2;
        this.wifiName = wifiName;
    }

    public String getClockPhoto() {
        return clockPhoto;
    }

    public void setClockPhoto(String clockPhoto) {
        this.clockPhoto = clockPhoto;
    }

    /**
     * Set only by the Wi-Fi constructor or by setWifiName; the full constructor leaves it null.
     */
    private String wifiName;
    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public long getAttendDate() {
        return attendDate;
    }

    public void setAttendDate(long attendDate) {
        this.attendDate = attendDate;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    /**
     * No getters exist here for longitude or latitude; toString prints both.
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getClockDeviceType() {
        return clockDeviceType;
    }

    public void setClockDeviceType(int clockDeviceType) {
        this.clockDeviceType = clockDeviceType;
    }

    public String getClockDeviceCode() {
        return clockDeviceCode;
    }

    public void setClockDeviceCode(String clockDeviceCode) {
        this.clockDeviceCode = clockDeviceCode;
    }

    public String getIsSpeedClock() {
        return isSpeedClock;
    }

    public void setIsSpeedClock(String isSpeedClock) {
        this.isSpeedClock = isSpeedClock;
    }

    /**
     * A null level reads as 0. Once setGpsSignal (int) has been called the field can no longer be
     * null. The mobile and Wi-Fi getters below work the same way.
     */
    public int getGpsSignal() {
        return gpsSignal == null ? 0 : gpsSignal;
    }

    public void setGpsSignal(int gpsSignal) {
        this.gpsSignal = gpsSignal;
    }

    public int getMobileSignal() {
        return mobileSignal == null ? 0 : mobileSignal;
    }

    public void setMobileSignal(int mobileSignal) {
        this.mobileSignal = mobileSignal;
    }

    public int getWifiSignal() {
        return wifiSignal == null ? 0 : wifiSignal;
    }

    public void setWifiSignal(int wifiSignal) {
        this.wifiSignal = wifiSignal;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getClockPath() {
        return clockPath;
    }

    public void setClockPath(String clockPath) {
        this.clockPath = clockPath;
    }

    /**
     * Prints every field, including gpsType and the raw, possibly null, signal Integers rather
     * than the 0 the getters return.
     */
    @Override
    public String toString() {
        return "AttendanceSignRequestParam{" +
                "attendDate=" + attendDate +
                ", groupId=" + groupId +
                ", classId=" + classId +
                ", classTimeId=" + classTimeId +
                ", clockType=" + clockType +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", address='" + address + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", remark='" + remark + '\'' +
                ", clockPhoto='" + clockPhoto + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", clockPath='" + clockPath + '\'' +
                ", clockDeviceType=" + clockDeviceType +
                ", clockDeviceCode='" + clockDeviceCode + '\'' +
                ", isSpeedClock='" + isSpeedClock + '\'' +
                ", gpsType=" + gpsType  +
                ", gpsSignal=" + gpsSignal +
                ", mobileSignal=" + mobileSignal +
                ", wifiSignal=" + wifiSignal +
                ", macAddress='" + macAddress + '\'' +
                ", distance=" + distance +
                ", locationType=" + locationType +
                ", poiName='" + poiName + '\'' +
                '}';
    }
}
