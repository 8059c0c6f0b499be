/*
 * Serializable holder for one followed employee's code, name, uid, image, rank, position index and
 * selection flag, whose identity is the code alone. Because equals and hashCode read only the
 * code, lists and sets treat two instances with the same code as one employee even when their
 * names or selection differ.
 */
package com.talnodex.schedule.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A followed employee on the schedule screens. Two followers are the same when their codes match.
 */
public class Employee implements Serializable {

    private String code;
    private String name;
    private String uid;
    private String image;
    private String rank;
    private int index;
    private boolean selected;

    public Employee() {
    }

    /**
     * Sets only code, name and selection; uid, image and rank stay null and index stays 0 until
     * their setters are called.
     */
    public Employee(String code, String name, boolean selected) {
        this.code = code;
        this.name = name;
        this.selected = selected;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null codes as equal, so two employees without a code match;
        // any object that is not an Employee never matches.
        return o instanceof Employee && TextUtils.equals(code, ((Employee) o).code);
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, matching equals; a null code gives 0.
        return code == null ? 0 : code.hashCode();
    }
}
