/*
 * Wraps the HTTP response for the base-data sync-time query, whose payload is a list of
 * SyncBaseDataTime entries, and turns its textual lastUpdateTime into a number.
 */
package com.talnodex.sync.model.result;

import android.text.TextUtils;

import com.talnodex.base.http.result.BaseHttpResult;

import java.util.List;

/**
 * description：基础数据同步时间返回接口类
 */

public class SyncBaseDataTimeResult extends BaseHttpResult<List<SyncBaseDataTime>> {

    /**
     * Returns 0 when lastUpdateTime is null, empty or not parseable as a long. Any other value is
     * parsed as given.
     */
    public long getLastUpdateTimeValue() {
        long result = 0;
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            try {
                result = Long.parseLong(lastUpdateTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "SyncBaseDataTimeResult{" +
                "lastUpdateTime='" + lastUpdateTime + '\'' +
                "} " + super.toString();
    }

}
