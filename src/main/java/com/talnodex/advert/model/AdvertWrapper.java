/*
 * Carries one Advert as the EventBus event that AdvertSyncTask posts.
 */
package com.talnodex.advert.model;

public class AdvertWrapper {

    public Advert ad;


    public AdvertWrapper(Advert ad) {
        this.ad = ad;
    }

}
