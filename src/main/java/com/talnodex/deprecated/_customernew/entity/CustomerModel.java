/*
 * Parcelable data holder for one customer entry, so it can pass between Android components. It
 * carries identity, location, follow-up employees, pinning, dynamic-activity and clue pool fields.
 * Values are set through setters and copied by writeToParcel and the Parcel constructor, which
 * must read fields in exactly the order they are written. allCluePools is the one field left out
 * of that pair, so a copy rebuilt from a parcel has it null.
 */
package com.talnodex.deprecated._customernew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.customer.fromcrm.entity.SimpleCluePool;

import java.util.List;

public class CustomerModel implements Parcelable{

    private String dynamicEmpName;

    public List<SimpleCluePool> getAllCluePools() {
        return allCluePools;
    }

    public void setAllCluePools(List<SimpleCluePool> allCluePools) {
        this.allCluePools = allCluePools;
    }

    /**
     * Not part of the parcel, unlike managedCluePools and customerCluePool, so it only survives
     * while the same object instance is passed around.
     */
    private List<SimpleCluePool> allCluePools;

    /**
     * Stored and parceled as an int flag, and isPoolAdmin treats only the value 1 as true.
     */
    private int isPoolAdmin;
    private SimpleCluePool customerCluePool;
    private List<SimpleCluePool> managedCluePools;

    /**
     * Compares against exactly 1: a stored 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isPoolAdmin() {
        return 1 == isPoolAdmin;
    }

    public SimpleCluePool getCustomerCluePool() {
        return customerCluePool;
    }

    public void setCustomerCluePool(SimpleCluePool customerCluePool) {
        this.customerCluePool = customerCluePool;
    }

    public int getIsPoolAdmin() {
        return isPoolAdmin;
    }

    public void setIsPoolAdmin(int isPoolAdmin) {
        this.isPoolAdmin = isPoolAdmin;
    }

    public List<SimpleCluePool> getManagedCluePools() {
        return managedCluePools;
    }

    public void setManagedCluePools(List<SimpleCluePool> managedCluePools) {
        this.managedCluePools = managedCluePools;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public List<String> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<String> employeeList) {
        this.employeeList = employeeList;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getIsLabel() {
        return isLabel;
    }

    public void setIsLabel(String isLabel) {
        this.isLabel = isLabel;
    }

    public String getLocDesc() {
        return locDesc;
    }

    public void setLocDesc(String locDesc) {
        this.locDesc = locDesc;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getTopCreateon() {
        return topCreateon;
    }

    public void setTopCreateon(String topCreateon) {
        this.topCreateon = topCreateon;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    /**
     * setIsTop and setTop both assign the same isTop field and behave identically.
     */
    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isTop() {
        return isTop;
    }

    public String getDynamicCreateon() {
        return dynamicCreateon;
    }

    public void setDynamicCreateon(String dynamicCreateon) {
        this.dynamicCreateon = dynamicCreateon;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getDynamicEmpName() {
        return dynamicEmpName;
    }

    public void setDynamicEmpName(String dynamicEmpName) {
        this.dynamicEmpName = dynamicEmpName;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isVisiting() {
        return isVisiting;
    }

    public void setVisiting(boolean visiting) {
        isVisiting = visiting;
    }

    private String name;
    private String code;
    private String headIconUrl;
    private String level;
    private String distance;
    private String longitude;
    private String latitude;
    /**
     * Plain list of strings, parceled with writeStringList; a null list is written as null and
     * reads back as null.
     */
    private List<String> employeeList;
    private String letter;
    private String isLabel;
    private String locDesc;
    private String locName;
    private String dynamicCreateon;
    private String dynamicType;
    private String createName;
    private String address;
    private boolean isVisiting;
    private String topCreateon;
    /**
     * Numeric creation time parceled with writeLong, while the similar topCreateon and
     * dynamicCreateon are kept as strings.
     */
    private long createon;
    private boolean isTop;

    /**
     * Leaves every field at its default: null references, false flags and zero numbers.
     */
    public CustomerModel(){
        super();
    }

    /**
     * Reads values in the same sequence writeToParcel writes them, including locName before
     * locDesc. Adding, removing or reordering a field on one side only shifts every later read
     * onto the wrong value.
     */
    protected CustomerModel(Parcel in) {
        name = in.readString();
        code = in.readString();
        headIconUrl = in.readString();
        level = in.readString();
        distance = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        employeeList = in.createStringArrayList();
        letter = in.readString();
        isLabel = in.readString();
        locName = in.readString();
        locDesc = in.readString();
        address = in.readString();
        // Booleans travel as one byte; any non-zero byte reads as true, matching the 1 or 0 that
        // is written.
        isTop = in.readByte() != 0;
        topCreateon = in.readString();
        createon = in.readLong();
        dynamicCreateon = in.readString();
        dynamicType = in.readString();
        dynamicEmpName = in.readString();
        createName = in.readString();
        isVisiting = in.readByte() != 0;
        // The SimpleCluePool class loader is passed so the nested object's class can be found when
        // the parcel is read.
        customerCluePool = in.readParcelable(SimpleCluePool.class.getClassLoader());
        isPoolAdmin = in.readInt();
        // Counterpart of writeTypedList, rebuilding each element with SimpleCluePool.CREATOR; the
        // element type must match on both sides.
        managedCluePools = in.createTypedArrayList(SimpleCluePool.CREATOR);
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild instances and typed
     * arrays from a parcel.
     */
    public static final Creator<CustomerModel> CREATOR = new Creator<CustomerModel>() {
        @Override
        public CustomerModel createFromParcel(Parcel in) {
            return new CustomerModel(in);
        }

        @Override
        public CustomerModel[] newArray(int size) {
            return new CustomerModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(headIconUrl);
        dest.writeString(level);
        dest.writeString(distance);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeStringList(employeeList);
        dest.writeString(letter);
        dest.writeString(isLabel);
        dest.writeString(locName);
        dest.writeString(locDesc);
        dest.writeString(address);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeString(topCreateon);
        dest.writeLong(createon);
        dest.writeString(dynamicCreateon);
        dest.writeString(dynamicType);
        dest.writeString(dynamicEmpName);
        dest.writeString(createName);
        dest.writeByte((byte) (isVisiting ? 1 : 0));
        // Flags are passed on so the nested pool object sees the same write context.
        dest.writeParcelable(customerCluePool, flags);
        dest.writeInt(isPoolAdmin);
        dest.writeTypedList(managedCluePools);
    }
}
