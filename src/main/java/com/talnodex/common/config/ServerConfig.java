/*
 * Carries the server-pushed settings that ConfigHelper.applyConfig consumes: three string flags
 * plus work-time, location and DuangConfig objects, which applyConfig re-serializes to JSON. Only
 * getters exist, so the fields are filled from outside this class.
 */
package com.talnodex.common.config;

import com.talnodex.util.NoProguard;
import com.ixnofen.model.EmployeeLocation;
import com.ixnofen.model.WorkTimeRange;

@NoProguard
public class ServerConfig {
    private String waterMarkState;
    private String hideTelphone;
    private String customerAuth;
    private WorkTimeRange employeeInfo;
    private DuangConfig duangConfig;
    private EmployeeLocation employeeLocation;

    public String getWaterMarkState() {
        return waterMarkState;
    }

    public String getCustomerAuth() {
        return customerAuth;
    }

    public WorkTimeRange getEmployeeInfo() {
        return employeeInfo;
    }

    public EmployeeLocation getEmployeeLocation() {
        return employeeLocation;
    }

    public String getHideTelphone() {
        return hideTelphone;
    }

    public DuangConfig getDuangConfig() {
        return duangConfig;
    }

    @NoProguard
    public static class DuangConfig {
        /**
         * Stays 0 when never assigned.
         */
        private int messageMaxCount;

        public int getMessageMaxCount() {
            return messageMaxCount;
        }
    }
}
