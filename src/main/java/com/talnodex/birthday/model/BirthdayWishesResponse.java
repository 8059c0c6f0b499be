package com.talnodex.birthday.model;

import com.talnodex.birthday.entity.BirthdayWish;

import java.util.List;

/**
 * One page of colleagues to write birthday wishes for, with the remark shown above the list.
 */
public class BirthdayWishesResponse {
    private List<BirthdayWish> wishes;
    private String remark;

    public List<BirthdayWish> getWishes() {
        return wishes;
    }

    public String getRemark() {
        return remark;
    }
}
