/*
 * Holds a PSI app list, a general app list, a PSI refresh URL and a raw PSI init flag. The flag is
 * stored as a string and read only through isPSIInit.
 */
package com.talnodex.usercenter.module.entity;

import java.util.List;

public class AppListInfo {
    private List<AppInfo> psiInfo;
    private String psiFreshUrl;
    private String isPSIInit;
    private List<AppInfo> appInfo;

    public List<AppInfo> getPsiInfo() {
        return psiInfo;
    }

    public void setPsiInfo(List<AppInfo> psiInfo) {
        this.psiInfo = psiInfo;
    }

    public String getPsiFreshUrl() {
        return psiFreshUrl;
    }

    public void setPsiFreshUrl(String psiFreshUrl) {
        this.psiFreshUrl = psiFreshUrl;
    }

    public List<AppInfo> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfo> appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * True only for the exact string "1"; null or any other value reads as false.
     */
    public boolean isPSIInit() {
        return "1".equals(isPSIInit);
    }
}
