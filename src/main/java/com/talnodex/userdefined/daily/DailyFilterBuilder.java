/*
 * Builds the four filter panels for the daily list (status, template, initiating employees and
 * time range) and turns the user's chosen filter state back into a DailyFilter. Each panel gets an
 * index from 1 to 4. parseCondition reads the condition map by those same Integer keys.
 * markSelected relies on the status and template panels sitting at list positions 0 and 1. The
 * order in createFilters and the indexes set by each create method must therefore stay in step.
 */
package com.talnodex.userdefined.daily;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.ShowCheckedEmployeeFilterData;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.daily.entity.DailyFilter;
import com.talnodex.userdefined.daily.entity.DailyScope;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DailyFilterBuilder {
    /**
     * Both lists are kept by reference and only read when createFilters runs, so they must be
     * non-null by then; an empty list gives a panel with no options.
     */
    private List<DailyScope> statusTypes;
    private List<TemplateEntity> templateList;

    public DailyFilterBuilder(List<DailyScope> statusTypes, List<TemplateEntity> templateList) {
        this.statusTypes = statusTypes;
        this.templateList = templateList;
    }

    /**
     * The add order fixes list positions 0 to 3, which markSelected depends on for the status and
     * template panels.
     */
    public ArrayList<FilterData> createFilters() {
        ArrayList<FilterData> filterLists = new ArrayList<>();
        filterLists.add(createStatusFilter());
        filterLists.add(createTemplateFilter());
        filterLists.add(createScopeFilter());
        filterLists.add(createTimeFilter());
        return filterLists;
    }

    /**
     * 将筛选条件转换成业务对象{@link DailyFilter}中需要的数据
     */
    public DailyFilter parseCondition(Map condition) {
        // Starting from the defaults means any key that is absent, or holds a value of another
        // type, leaves that field at its default.
        final DailyFilter filter = DailyFilter.createDefault();
        // The literal 1 autoboxes to Integer 1, so the map must be keyed by Integer values equal
        // to the panel indexes set in the create methods.
        final Object obj = condition.get(1);
        if (obj instanceof ArrayList) {
            final ArrayList<ListFilterData.FilterItem> items = (ArrayList<ListFilterData.FilterItem>) obj;
            if (!CollectionUtils.isEmpty(items)) {
                // Both list panels are single-select, so only the first chosen item's code is
                // used.
                filter.setDailyStatus(items.get(0).code);
            }
        }

        final Object obj_2 = condition.get(2);
        if (obj_2 instanceof ArrayList) {
            final ArrayList<ListFilterData.FilterItem> items = (ArrayList<ListFilterData.FilterItem>) obj_2;
            if (!CollectionUtils.isEmpty(items)) {
                filter.setTemplateId(items.get(0).code);
                filter.setTemplateName(items.get(0).name);
            }
        }
        final Object obj_3 = condition.get(3);
        if (obj_3 instanceof HashMap) {
            // The "empCodes" value is cast unchecked to a list of strings; a missing key sets the
            // employee codes to null.
            filter.setEmployeeCodes((List<String>) ((HashMap) obj_3).get("empCodes"));
        }

        final Object obj_time = condition.get(4);
        if (obj_time instanceof HashMap) {
            final HashMap hashMap = (HashMap) obj_time;
            // Both timestamps must be stored as Long, since the cast fails for other number types;
            // a missing key sets that bound to null.
            Long startTime = (Long) hashMap.get("startTimestamp");
            Long endTime = (Long) hashMap.get("endTimestamp");
            filter.setStartTime(startTime);
            filter.setEndTime(endTime);
        }

        return filter;
    }

    /**
     * Checks the option whose code equals the filter's current status or template id and unchecks
     * the rest; a null current value leaves every option unchecked, and option codes must be
     * non-null. The scope and time panels at positions 2 and 3 are not touched.
     */
    public void markSelected(ArrayList<FilterData> datatList, DailyFilter condition) {
        if (!CollectionUtils.isEmpty(datatList)) {
            final FilterData statusFilter = datatList.get(0);
            if (statusFilter instanceof ListFilterData) {
                final List<ListFilterData.FilterItem> items = ((ListFilterData) statusFilter).getItems();
                for (ListFilterData.FilterItem item : items) {
                    item.isChecked = item.code.equals(condition.getDailyStatus());
                }
            }
            final FilterData TemplateFilter = datatList.get(1);
            if (TemplateFilter instanceof ListFilterData) {
                final List<ListFilterData.FilterItem> items = ((ListFilterData) TemplateFilter).getItems();
                for (ListFilterData.FilterItem item : items) {
                    item.isChecked = item.code.equals(condition.getTemplateId());
                }
            }
        }
    }

    /**
     * One option per status type, in the order given, under index 1, which parseCondition reads
     * back.
     */
    private ListFilterData createStatusFilter() {
        final ListFilterData statusFilter = new ListFilterData();
        statusFilter.setIndex(1);
        statusFilter.setMultipleSelected(false);
        statusFilter.setTitle(ResourceHelper.getString(R.string.rizhizhuangtai));
        List<ListFilterData.FilterItem> statusOptions = new ArrayList<>();
        statusFilter.setItems(statusOptions);
        for (DailyScope scope : statusTypes) {
            ListFilterData.FilterItem item = new ListFilterData.FilterItem();
            item.name = scope.getName();
            item.code = scope.getCode();
            // ALL_DAILY is both the default and the initially checked option, so a new or reset
            // panel starts on it.
            item.isDefault = scope == DailyScope.ALL_DAILY;
            item.isChecked = scope == DailyScope.ALL_DAILY;
            statusOptions.add(item);
        }
        return statusFilter;
    }

    private ListFilterData createTemplateFilter() {
        ListFilterData templateFilter = new ListFilterData();
        templateFilter.setIndex(2);
        templateFilter.setMultipleSelected(false);
        templateFilter.setTitle(ResourceHelper.getString(R.string.rizhileixing));
        List<ListFilterData.FilterItem> templateOptions = new ArrayList<>();
        templateFilter.setItems(templateOptions);
        for (TemplateEntity templateEntity : templateList) {
            ListFilterData.FilterItem item = new ListFilterData.FilterItem();
            item.name = templateEntity.getTemplateName();
            item.code = templateEntity.getTemplateId();
            // The template whose id is "-1" starts checked and is the default; DailyManager's
            // local queries treat "-1" as no template restriction.
            item.isDefault = "-1".equals(templateEntity.getTemplateId());
            item.isChecked = "-1".equals(templateEntity.getTemplateId());
            templateOptions.add(item);
        }
        return templateFilter;
    }

    /**
     * Index 3 matches the key parseCondition reads for the "empCodes" map.
     */
    private FilterData createScopeFilter() {
        final ShowCheckedEmployeeFilterData scopeFilter = new ShowCheckedEmployeeFilterData(3);
        scopeFilter.setCheckBoxEnable(false);
        scopeFilter.setTitle(ResourceHelper.getString(R.string.faqirenyuan));
        scopeFilter.setCheckBoxText(ResourceHelper.getString(R.string.weixuanze));
        scopeFilter.setSelectText(ResourceHelper.getString(R.string.xuanzerenyuan));
        scopeFilter.setDefaultSelectText(ResourceHelper.getString(R.string.weixuanze));
        // The selectable scopes come from AuthorityManager for the "F_JOURNEL" code.
        scopeFilter.setScopes(AuthorityManager.getInstance().getScopesWithContact("F_JOURNEL"));
        return scopeFilter;
    }

    private DateRangeFilter createTimeFilter() {
        DateRangeFilter timeFilter = new DateRangeFilter();
        // Both bounds start at 0L, and the panel uses index 4, which parseCondition reads for the
        // start and end timestamps.
        timeFilter.setStartTimeStamp(0L);
        timeFilter.setEndTimeStamp(0L);
        timeFilter.setIndex(4);
        return timeFilter;
    }

}
