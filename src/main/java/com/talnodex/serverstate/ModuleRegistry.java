/*
 * Builds the table that pairs each request path with a module name. getModules calls one helper
 * per feature area, and each helper appends ModuleEntry pairs built from ApiUrls. Several paths
 * may share one name, as the schedule and report groups do, so a name stands for a feature area
 * rather than for one endpoint. ServerStateCache consumes the list, strips the base URL from each
 * path and keys a map on the remainder, so when two entries reduce to the same path, the later one
 * in this list is the one that survives.
 */
package com.talnodex.serverstate;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块注册中心，定义请求路径与模块名的对应关系
 */
class ModuleRegistry {

    /**
     * Returns a new ArrayList on every call, so callers may modify it freely. The helpers run in
     * the fixed order below, and that order decides which entry wins if two of them reduce to the
     * same path in ServerStateCache.
     */
    public List<ModuleEntry> getModules() {
        ArrayList<ModuleEntry> modules = new ArrayList<ModuleEntry>();

        addChatContacts(modules);
        addContactCustomer(modules);
        addBidaModules(modules);
        addCustomerModules(modules);
        addScheduleModules(modules);
        addReportModules(modules);
        addHomepageModules(modules);
        addVisitRoutes(modules);
        addJournalModules(modules);
        addApprovalModules(modules);
        addPointsModules(modules);
        addAchievementModules(modules);
        addAnnouncementModules(modules);
        addProjectModules(modules);
        addProductModules(modules);
        addCustomerLevelModules(modules);
        addEnterpriseFunctionModules(modules);
        return modules;
    }

    private void addContactCustomer(List<ModuleEntry> modules) {
        // 拜访对象
        modules.add(new ModuleEntry(ApiUrls.getCustomerListByEmployeeUrl(), "M_CONTACT_CUSTOMER"));
    }

    private void addVisitRoutes(List<ModuleEntry> modules) {
        // 拜访路线
        modules.add(new ModuleEntry(ApiUrls.getVisitRouteListUrl(), "M_VISIT_ROUTE_LIST"));
        // 拜访路线详情
        modules.add(new ModuleEntry(ApiUrls.getVisitRouteDetailUrl(), "M_VISIT_ROUTE_DETAIL"));
    }

    private void addChatContacts(List<ModuleEntry> modules) {
        // 聊天联系人
        modules.add(new ModuleEntry(ApiUrls.getUserInfoUrl(), "M_CHAT_CONTACT"));
    }

    private void addBidaModules(List<ModuleEntry> modules) {
        // Bida
        modules.add(new ModuleEntry(ApiUrls.getDuangListUrl(), "M_BIDA"));
    }

    private void addCustomerModules(List<ModuleEntry> modules) {
        // 客户搜索
        modules.add(new ModuleEntry(ApiUrls.getCustomerListFuzzilyUrl(), "M_CUSTOMER_SEARCH"));
        // 客户基本信息
        modules.add(new ModuleEntry(ApiUrls.getQueryCustomerDetailInfoPzUrl(), "M_CUSTOMER_BASE_INFO"));
        // 客户相关工作
        modules.add(new ModuleEntry(ApiUrls.getProjectByCustomerCodeUrl(), "M_CUSTOMER_RELATED_WORK"));
    }

    private void addScheduleModules(List<ModuleEntry> modules) {
        // 首页
        modules.add(new ModuleEntry(ApiUrls.getPeriodScheduleCountUrl(), "M_SCHEDULE_MONTH_COUNT"));
        // 前往日程
        modules.add(new ModuleEntry(ApiUrls.getDayScheduleInfoUrl(), "M_SCHEDULE_DAY_LIST"));
        // 搜索日程天数
        modules.add(new ModuleEntry(ApiUrls.getSearchScheduleListUrl(), "M_SCHEDULE_DAYS_LIST"));
        // Each Pre variant of a schedule search URL is registered under the same module name as
        // its plain counterpart, so a degraded answer from either URL marks the same module.
        modules.add(new ModuleEntry(ApiUrls.getSearchScheduleListPreUrl(), "M_SCHEDULE_DAYS_LIST"));
        // 按人员搜索
        modules.add(new ModuleEntry(ApiUrls.getScheduleByUserUrl(), "M_SCHEDULE_SEARCH_BY_USER"));
        modules.add(new ModuleEntry(ApiUrls.getScheduleByUserPreUrl(), "M_SCHEDULE_SEARCH_BY_USER"));
        // 按客户搜索
        modules.add(new ModuleEntry(ApiUrls.getScheduleByCustUrl(), "M_SCHEDULE_SEARCH_BY_CUSTOMER"));
        modules.add(new ModuleEntry(ApiUrls.getScheduleByCustPreUrl(), "M_SCHEDULE_SEARCH_BY_CUSTOMER"));
        // 按工作搜索
        modules.add(new ModuleEntry(ApiUrls.getScheduleByProjectUrl(), "M_SCHEDULE_SEARCH_BY_PROJECT"));
        modules.add(new ModuleEntry(ApiUrls.getScheduleByProjectPreUrl(), "M_SCHEDULE_SEARCH_BY_PROJECT"));
        // 模糊查询搜索
        modules.add(new ModuleEntry(ApiUrls.getSearchScheduleByNameUrl(), "M_SCHEDULE_SEARCH_BY_NAME"));
        modules.add(new ModuleEntry(ApiUrls.getSearchScheduleByNamePreUrl(), "M_SCHEDULE_SEARCH_BY_NAME"));
    }

    /**
     * Every report endpoint in this group maps to the single name M_REPORT, so a degraded response
     * from any one of them marks the whole report area as degraded.
     */
    private void addReportModules(List<ModuleEntry> modules) {
        // 日程计划总览
        modules.add(new ModuleEntry(ApiUrls.getScheduleReportHomeUrl(), "M_REPORT"));
        // 考勤总览
        modules.add(new ModuleEntry(ApiUrls.getAttendV63ReportHomeUrl(), "M_REPORT"));
        // Two attendance overview URLs are registered here, and both resolve to M_REPORT.
        modules.add(new ModuleEntry(ApiUrls.getAttendReportHomeUrl(), "M_REPORT"));
        // 平均拜访量首页
        modules.add(new ModuleEntry(ApiUrls.getReportUrl("visitAverageV40"), "M_REPORT"));
        // 客户总数、新增客户
        modules.add(new ModuleEntry(ApiUrls.getReportUrl("custRptMonthIncrseaseService"), "M_REPORT"));
        // 客户报表
        modules.add(new ModuleEntry(ApiUrls.getReportUrl("custRptService"), "M_REPORT"));
        // 工作汇总
        modules.add(new ModuleEntry(ApiUrls.getReportUrl("workExecuteReportHomePage"), "M_REPORT"));
        // 客户拜访汇总
        modules.add(new ModuleEntry(ApiUrls.getReportUrl("customerVisitReportHomePage"), "M_REPORT"));
        // 新增客户汇总
        modules.add(new ModuleEntry(ApiUrls.getReportUrl("customerAddRankReportHomePage"), "M_REPORT"));
        // 排行榜
        modules.add(new ModuleEntry(ApiUrls.getReportUrl("visitRank"), "M_REPORT"));
        // 轨迹
        modules.add(new ModuleEntry(ApiUrls.getTrajectoryReportHomeUrl(), "M_REPORT"));
        // 电子围栏
        modules.add(new ModuleEntry(ApiUrls.getElectronicFenceReportHomeUrl(), "M_REPORT"));
    }

    private void addHomepageModules(List<ModuleEntry> modules) {
        // 数据看板
        modules.add(new ModuleEntry(ApiUrls.getHomePageReportUrl(), "M_HOMEPAGE_REPORT"));
        // 定制
        modules.add(new ModuleEntry(ApiUrls.getCustomerHomePageUrl(), "M_HOMEPAGE_SUBSCRIBE"));
        // 保存设置
        modules.add(new ModuleEntry(ApiUrls.getSaveSettingWithPluginUrl(), "M_HOMEPAGE_SETTING"));
    }

    private void addJournalModules(List<ModuleEntry> modules) {
        // 日志列表
        modules.add(new ModuleEntry(ApiUrls.getDailyListUrl(), "M_JOURNEL"));
        // 日志详情
        modules.add(new ModuleEntry(ApiUrls.getDailyDetailUrl(), "M_JOURNEL_DETAIL"));
    }

    private void addApprovalModules(List<ModuleEntry> modules) {
        // The flag-based list and the sub-list get distinct names, so each can be degraded and
        // recovered on its own.
        modules.add(new ModuleEntry(ApiUrls.getSysExamineByFlagUrl(), "M_APPROVAL"));
        modules.add(new ModuleEntry(ApiUrls.getSysSubExamineUrl(), "M_APPROVAL_SUB"));
        // 审批详情
        modules.add(new ModuleEntry(ApiUrls.getExamineDetailUrl(), "M_APPROVAL_DETAIL"));
        // 按员工查询审批列表
        modules.add(new ModuleEntry(ApiUrls.getExaminesByEmpCodeUrl(), "M_APPROVAL_BY_EMPCODE"));
    }

    private void addPointsModules(List<ModuleEntry> modules) {
        // 获取任务列表和积分信息
        modules.add(new ModuleEntry(ApiUrls.getDailyTaskUrl(), "MY_POINTS"));
    }

    private void addAchievementModules(List<ModuleEntry> modules) {
        // 个人成就
        modules.add(new ModuleEntry(ApiUrls.getAchievementInfoUrl(), "MY_ACHIEVEMENT"));
    }

    private void addAnnouncementModules(List<ModuleEntry> modules) {
        modules.add(new ModuleEntry(ApiUrls.getRefreshNoticeUrl(), "M_ANNOUNCEMENT"));
        modules.add(new ModuleEntry(ApiUrls.getReadNoticeUrl(), "M_ANNOUNCEMENT_DETAIL "));
    }

    /**
     * The sync URL has its own name, while the detail URL and the file-list URL share
     * M_PROJECT_DETAIL.
     */
    private void addProjectModules(List<ModuleEntry> modules) {
        // 工作同步
        modules.add(new ModuleEntry(ApiUrls.getProjectPullUrl(), "M_PROJECT"));
        // 工作详情获取
        modules.add(new ModuleEntry(ApiUrls.getProjectDetailUrl(), "M_PROJECT_DETAIL"));
        // 工作资料
        modules.add(new ModuleEntry(ApiUrls.getProjectFileListUrl(), "M_PROJECT_DETAIL"));
    }

    private void addProductModules(List<ModuleEntry> modules) {
        modules.add(new ModuleEntry(ApiUrls.getSyncProductUrl(), "M_PRODUCT"));
        modules.add(new ModuleEntry(ApiUrls.getProductDetailUrl(), "M_PRODUCT_DETAIL"));
    }

    private void addCustomerLevelModules(List<ModuleEntry> modules) {
        modules.add(new ModuleEntry(ApiUrls.getOperationCustomerLevelsUrl(), "M_CUSTOMER_LEVEL_COMMIT"));
    }

    private void addEnterpriseFunctionModules(List<ModuleEntry> modules) {
        modules.add(new ModuleEntry(ApiUrls.getEntModuleModifyUrl(), "M_ENTERPRISE_FUNCTION_SAVE"));
    }

    /**
     * Effectively immutable: both fields are set once in the constructor and there are no setters,
     * which keeps hashCode stable while an entry sits in a hash-based collection.
     */
    class ModuleEntry {
        private String path;
        private String moduleName;

        /**
         * Both arguments must be non-null because hashCode dereferences them; equals alone would
         * tolerate nulls through TextUtils.equals.
         */
        public ModuleEntry(@NonNull String path, @NonNull String moduleName) {
            this.path = path;
            this.moduleName = moduleName;
        }

        public String getPath() {
            return path;
        }

        public String getModuleName() {
            return moduleName;
        }

        @Override
        public int hashCode() {
            // Combines the two string hashes with the multiplier 31. For example, a path hash of
            // 10 and a name hash of 3 give 10 * 31 + 3 = 313. Overflow wraps silently, which is
            // harmless for a hash.
            return path.hashCode() * 31 + moduleName.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // This is the identity shortcut; the instanceof test below also rejects null.
            if (o == this) return true;
            if (!(o instanceof ModuleEntry)) {
                return false;
            }
            ModuleEntry other = (ModuleEntry) o;
            // Two entries are equal only when both path and name match, so one path under two
            // names counts as two entries; this is consistent with hashCode.
            return TextUtils.equals(other.getPath(), getPath())
                    && TextUtils.equals(other.getModuleName(), getModuleName());
        }
    }
}
