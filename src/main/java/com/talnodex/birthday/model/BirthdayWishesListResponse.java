package com.talnodex.birthday.model;

import java.util.List;

/**
 * The wishes the user received, one entry a year.
 */
public class BirthdayWishesListResponse {
    private List<BirthdayWish2> wishes;

    public List<BirthdayWish2> getWishes() {
        return wishes;
    }
}
