/*
 * Wraps the WorkReportData of a call under params; isValid is true only when params was filled,
 * and a call without report data is reported invalid.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.plugin.bridge.entity.WorkReportData;

/**
 * Description : js bridge params 包装类 of biz.enterprise.appointTemplate.
 *
 */
public class KParamsWrapper extends BaseRequest {
    private WorkReportData params;

    public WorkReportData getParams() {
        return params;
    }

    @Override
    public boolean isValid() {
        return params != null;
    }
}
