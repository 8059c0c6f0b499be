/*
 * Shared access point that hands saving and fetching of auto-share settings to the API. The holder
 * class creates the single shared instance on the first getInstance call, and class initialization
 * makes that thread-safe. The public constructor still allows separate instances that use another
 * API.
 */
package com.talnodex.personaldesign.remote;

import io.reactivex.Maybe;

import com.talnodex.personaldesign.entity.AutoShareSetting;

public class AutoShareRepository {

    private AutoShareApi api;

    public static AutoShareRepository getInstance() {
        return Holder.instance;
    }

    public AutoShareRepository(AutoShareApi api) {
        this.api = api;
    }

    public Maybe saveSetting(AutoShareSetting setting) {
        return api.saveSetting(setting);
    }

    public Maybe<AutoShareSetting> fetchSetting() {
        return api.fetchSetting();
    }

    private static class Holder {
        private static final AutoShareRepository instance = new AutoShareRepository(new AutoShareApi());
    }
}
