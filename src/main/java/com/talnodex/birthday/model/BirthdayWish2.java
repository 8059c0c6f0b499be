package com.talnodex.birthday.model;

import java.util.List;

/**
 * The wishes the user received in one year: how many, from whom (employee codes), and the page
 * that shows them.
 */
public class BirthdayWish2 {
    private String year;
    private String count;
    private List<String> empCodes;
    private String imageUrl;

    public String getYear() {
        return year;
    }

    public String getCount() {
        return count;
    }

    public List<String> getEmpCodes() {
        return empCodes;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
