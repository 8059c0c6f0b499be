package com.talnodex.deprecated._customernew.entity;

/**
 * One tile of a customer's follower grid. Type 2 is a real follower (employee code, name, login id
 * and avatar); types 0 and 1 are the add and remove tiles.
 */
public class CusRefPerson {
    private int type;
    private String empCode;
    private String name;
    private String loginId;
    private String headUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
