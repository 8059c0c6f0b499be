package com.talnodex.birthday.entity;

import java.io.Serializable;

/**
 * A colleague to write a birthday wish for, and the wish written so far (text and image id).
 */
public class BirthdayWish implements Serializable {
    private String employeeCode;
    private String name;
    private String deptName;
    private String content;
    private String imageUrl;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getName() {
        return name;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
