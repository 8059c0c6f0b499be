package com.talnodex.homepage.data.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of records that a home page card carries; empty until filled.
 */
public class CardPage<T> {

    private List<T> records = new ArrayList<>();

    public List<T> getRecords() {
        return records;
    }
}
