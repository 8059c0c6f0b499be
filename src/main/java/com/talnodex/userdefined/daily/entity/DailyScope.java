/*
 * Lists the report scopes, each with a fixed code string: ALL_DAILY "-1", SEND_DAILY "1" and
 * RECEIVE_DAILY "0". DailyFilter stores and compares these codes in dailyStatus. All three
 * constants override getName to return a localized string resource, so none of them returns the
 * name set through setName.
 */
package com.talnodex.userdefined.daily.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum DailyScope {
    ALL_DAILY("-1"){
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.quanbu);
        }
    },
    SEND_DAILY("1"){
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.wofachude);
        }
    },
    RECEIVE_DAILY("0"){
        @Override
        public String getName() {
            return ResourceHelper.getString2(R.string.woshoudaode);
        }
    };

    /**
     * The value that DailyFilter.dailyStatus holds and compares.
     */
    private final String code;
    private String name;

    DailyScope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
