/*
 * Wraps the notices of one page in its result list.
 */
package com.talnodex.advert.model;

import java.util.List;

/**
 * One page of notices.
 */
public class AdvertListResponse {

    private List<Advert> result;

    public List<Advert> getResult() {
        return result;
    }
}
