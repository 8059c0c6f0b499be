/*
 * Mutable record of one check: an int id, a milliscond string, type and check_type ints, check
 * time, place name, address, photo path and a count. Every field has a setter, but id and
 * milliscond have no getters, so values set on them cannot be read back through this class.
 */
package com.talnodex.dao;

/**
 * One attendance check of the local attendance table.
 */
public class Attendance {

    private int id;
    /**
     * Kept as a String, not a number, so nothing here checks its format.
     */
    private String milliscond;
    private int type;
    private String check_time;
    private String poi_name;
    private String address;
    private String photo_path;
    /**
     * Like type above, any int is stored; no range or allowed values are enforced in this class.
     */
    private int check_type;
    private int count;

    public void setId(int id) {
        this.id = id;
    }

    public void setMilliscond(String milliscond) {
        this.milliscond = milliscond;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getPoi_name() {
        return poi_name;
    }

    public void setPoi_name(String poi_name) {
        this.poi_name = poi_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoto_path() {
        return photo_path;
    }

    public void setPhoto_path(String photo_path) {
        this.photo_path = photo_path;
    }

    public int getCheck_type() {
        return check_type;
    }

    public void setCheck_type(int check_type) {
        this.check_type = check_type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
