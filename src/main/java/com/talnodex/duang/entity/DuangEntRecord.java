/*
 * Holds one member's sign-in record for a single item, compared for equality and hashing by uid
 * alone and ordered by entTime read as a number, latest first. Instances are filled through
 * setters; DuangDetailByPushTask builds one with only duangCode, uid and entTime set and posts it
 * inside a DuangMessage.
 */
package com.talnodex.duang.entity;

/**
 * 描述 ：大旺的签收记录实体<br/>
 */
public class DuangEntRecord implements Comparable<DuangEntRecord> {

    private boolean isChecked;
    /**
     * 签收的成员code
     */
    private String code;

    /**
     * 所签收的大旺的code
     */
    private String duangCode;

    /**
     * 签收的成员的uid
     */
    private String uid;

    /**
     * 创建时间
     */
    private String createon;

    /**
     * 签收的状态
     */
    private String receiveState;

    /**
     * 签收人的编号
     */
    private String userCode;

    /**
     * 签收的状态描述
     */
    private String stateDesc;
    /**
     * 签收的时间
     */
    private String entTime;
    private String createUid;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDuangCode() {
        return duangCode;
    }

    public void setDuangCode(String duangCode) {
        this.duangCode = duangCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCreateon() {
        return createon;
    }

    public void setCreateon(String createon) {
        this.createon = createon;
    }

    public String getReceiveState() {
        return receiveState;
    }

    public void setReceiveState(String receiveState) {
        this.receiveState = receiveState;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getEntTime() {
        return entTime;
    }

    public void setEntTime(String entTime) {
        this.entTime = entTime;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DuangEntRecord duangEntRecord = (DuangEntRecord) o;

        // Two records are equal when their uid values match or both are null; duangCode, entTime
        // and every other field are ignored, so a HashSet keeps only one record per member even
        // across different items.
        return uid != null ? uid.equals(duangEntRecord.uid) : duangEntRecord.uid == null;
    }

    @Override
    public int hashCode() {
        // Hashes uid only, which matches equals; a null uid hashes to 0.
        return uid != null ? uid.hashCode() : 0;
    }

    /**
     * Sorts the newest sign-in first: entTime "200" comes before "100". Records with a null time
     * sort after all others, and the order disagrees with equals. A
     * non-numeric entTime makes Long.valueOf throw NumberFormatException.
     */
    @Override
    public int compareTo(DuangEntRecord another) {
        if (this.entTime != null && another.entTime != null) {
            //比较时间，按签收时间倒序
            long time1 = Long.valueOf(this.entTime);
            long time2 = Long.valueOf(another.entTime);
            // Long.compare gives the right sign for any pair of values, where subtracting the two
            // longs could overflow; passing time2 first is what makes the order descending.
            return Long.compare(time2, time1);
        }

        // Traced: this null and another set gives 1, so this sorts later; this set and another
        // null gives -1; both null gives 0.
        return this.entTime == null ? (another.entTime == null ? 0 : 1) : -1;
    }
}
