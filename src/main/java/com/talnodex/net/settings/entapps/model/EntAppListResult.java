/*
 * Holds one page of the enterprise open-app list as the server returns it, plus the paging
 * counters that place that page in the whole list. Gson fills an EntAppListResult directly from
 * the response data, and each element of contents becomes an EntAppInfo. The getters and setters
 * only read and write the fields, with no checks. A value the server omits therefore stays at the
 * Java default: 0 for the counters, and null for contents and every string field.
 */
package com.talnodex.net.settings.entapps.model;

import java.util.List;

/**
 * 获取企业开放应用列表返回结果
 */
public class EntAppListResult {
    // 当前页码
    private int pageIndex;
    // 总页数
    private int pageNum;
    // 每页显示条数
    private int pageSize;
    // 总条数
    private int totalCount;
    // 数据信息
    private List<EntAppInfo> contents;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns null rather than an empty list when the response has no contents array, so callers
     * must check before iterating. GetEntAppListNetRequest does this with CollectionUtils.isEmpty.
     */
    public List<EntAppInfo> getContents() {
        return contents;
    }

    public void setContents(List<EntAppInfo> contents) {
        this.contents = contents;
    }

    /**
     * The printed label is GetEntAppListResultData rather than the class name, which matters when
     * searching logs. contents is printed through List.toString, which calls each
     * EntAppInfo.toString.
     */
    @Override
    public String toString() {
        return "GetEntAppListResultData{" +
                "contents=" + contents +
                ", pageIndex=" + pageIndex +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                '}';
    }

    /**
     * Describes one open application. Being static, it can be created on its own, as Gson needs
     * for each list element. Field names must match the JSON keys exactly, including the
     * lower-case createby, createon, updateby and updateon; otherwise the value stays at its
     * default.
     */
    public static class EntAppInfo {
        // 应用创建人ID
        private String createby;
        // 创建时间
        private long createon;
        // 应用员工范围
        private String employeeList;
        // 应用描述
        private String entAppDesc;
        // 应用是否启用[1启用 ；0停用]
        private int entAppEnabled;
        // 应用ID
        private int entAppId;
        // 应用名称
        private String entAppName;
        // 当前应用企业
        private String entCode;
        // 应用图标URL
        private String entAppIcon;
        // 应用所属组织
        private String orgList;
        // 应用状态
        private int status;
        // 最后更新人
        private String updateby;
        // 最后更新时间
        private String updateon;
        // 移动访问URL
        private String mobileUrl;

        public String getEmployeeList() {
            return employeeList;
        }

        public void setEmployeeList(String employeeList) {
            this.employeeList = employeeList;
        }

        public String getOrgList() {
            return orgList;
        }

        public void setOrgList(String orgList) {
            this.orgList = orgList;
        }

        public String getCreateby() {
            return createby;
        }

        public void setCreateby(String createby) {
            this.createby = createby;
        }

        /**
         * createon is a long while updateon is a String, so the two timestamps are held in
         * different types and cannot be compared directly.
         */
        public long getCreateon() {
            return createon;
        }

        public void setCreateon(long createon) {
            this.createon = createon;
        }

        public String getEntAppDesc() {
            return entAppDesc;
        }

        public void setEntAppDesc(String entAppDesc) {
            this.entAppDesc = entAppDesc;
        }

        /**
         * Returns the raw int from the server, and nothing here limits it to the two documented
         * values.
         */
        public int getEntAppEnabled() {
            return entAppEnabled;
        }

        public void setEntAppEnabled(int entAppEnabled) {
            this.entAppEnabled = entAppEnabled;
        }

        /**
         * entAppId is an int, so an id too large for int makes Gson throw during parsing.
         * GetEntAppListNetRequest catches that and treats it as no result.
         */
        public int getEntAppId() {
            return entAppId;
        }

        public void setEntAppId(int entAppId) {
            this.entAppId = entAppId;
        }

        public String getEntAppName() {
            return entAppName;
        }

        public void setEntAppName(String entAppName) {
            this.entAppName = entAppName;
        }

        public String getEntCode() {
            return entCode;
        }

        public void setEntCode(String entCode) {
            this.entCode = entCode;
        }

        public String getEntAppIcon() {
            return entAppIcon;
        }

        public void setEntAppIcon(String entAppIcon) {
            this.entAppIcon = entAppIcon;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUpdateby() {
            return updateby;
        }

        public void setUpdateby(String updateby) {
            this.updateby = updateby;
        }

        public String getUpdateon() {
            return updateon;
        }

        public void setUpdateon(String updateon) {
            this.updateon = updateon;
        }

        public String getMobileUrl() {
            return mobileUrl;
        }

        public void setMobileUrl(String mobileUrl) {
            this.mobileUrl = mobileUrl;
        }

        /**
         * String fields are wrapped in single quotes, so a null prints as 'null' while an empty
         * string prints as ''.
         */
        @Override
        public String toString() {
            return "EntAppInfo{" +
                    "createby='" + createby + '\'' +
                    ", createon=" + createon +
                    ", employeeList='" + employeeList + '\'' +
                    ", entAppDesc='" + entAppDesc + '\'' +
                    ", entAppEnabled=" + entAppEnabled +
                    ", entAppId=" + entAppId +
                    ", entAppName='" + entAppName + '\'' +
                    ", entCode='" + entCode + '\'' +
                    ", entAppIcon='" + entAppIcon + '\'' +
                    ", mobileUrl='" + mobileUrl + '\'' +
                    ", orgList='" + orgList + '\'' +
                    ", status=" + status +
                    ", updateby='" + updateby + '\'' +
                    ", updateon='" + updateon + '\'' +
                    '}';
        }
    }
}
