package com.talnodex.birthday.model.datasource;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.model.BirthdayWish2;
import com.talnodex.birthday.model.BirthdayWishesResponse;

import java.util.List;

/**
 * Where the birthday screens get their wishes: the page of wishes to write, and the wishes the
 * user received, grouped by year.
 */
public interface BirthdayDataSource {
    void loadWishPage(int pageIndex, DataCallback<BirthdayWishesResponse> callback);

    void loadWishList(int pageIndex, DataCallback<List<BirthdayWish2>> callback);
}
