/*
 * Builds three filter panels, schedule type, reporter scope and report date range, at indexes 0, 1
 * and 2, and turns the resulting selection map back into a WorkRecordFilter. toFilter reads the
 * map by those same indexes, so the positions in buildFilterItems and toFilter must stay in step.
 * The map values are cast to ArrayList, HashMap of string lists, and HashMap of Long without
 * checks, so the map must hold exactly those shapes.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.DateRangeFilter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData;
import com.talnodex.commonfilters.entity.OrganizationIntentData;
import com.talnodex.common.cache.OrgUtils;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkRecordFilterBuilder {

    /**
     * The list order matches each panel's own index.
     */
    public List<FilterData> buildFilterItems(List<String> hasPrivilegeDepts) {
        List<FilterData> data = new ArrayList<>();
        data.add(buildScheduleTypeItem(0));
        data.add(buildScopeItem(1, hasPrivilegeDepts));
        data.add(buildTimeItem(2));
        return data;
    }

    /**
     * A multiple-choice list of five items. Each item's code is what extractCodes later copies
     * into scheduleTypes.
     */
    private FilterData buildScheduleTypeItem(int index) {
        ListFilterData item = new ListFilterData();
        item.setMultipleSelected(true);
        item.setIndex(index);
        item.setTitle(ResourceHelper.getString(R.string.richengleixing));
        List<ListFilterData.FilterItem> items = new ArrayList<>();
        item.setItems(items);

        ListFilterData.FilterItem visit = new ListFilterData.FilterItem();
        visit.name = ResourceHelper.getString(R.string.baifang);
        visit.code = "1";
        items.add(visit);

        ListFilterData.FilterItem task = new ListFilterData.FilterItem();
        task.name = ResourceHelper.getString(R.string.renwu);
        task.code = "3";
        items.add(task);

        ListFilterData.FilterItem meeting = new ListFilterData.FilterItem();
        meeting.name = ResourceHelper.getString(R.string.huiyi);
        meeting.code = "2";
        items.add(meeting);

        ListFilterData.FilterItem training = new ListFilterData.FilterItem();
        training.name = ResourceHelper.getString(R.string.peixun);
        training.code = "4";
        items.add(training);

        ListFilterData.FilterItem track = new ListFilterData.FilterItem();
        track.name = ResourceHelper.getString(R.string.genjinjilu);
        track.code = "5";
        items.add(track);
        return item;
    }

    /**
     * The scope list starts with the AuthorityManager scopes for "F_CONTACT" and then appends one
     * DeptScope per privileged department code with a false flag. A null or empty list adds none.
     */
    private FilterData buildScopeItem(int index, List<String> hasPrivilegeDepts) {
        OrganizationIntentData scope = new OrganizationIntentData();
        scope.setValue(ResourceHelper.getString(R.string.suoyouyuangong));
        scope.setType("customer");
        scope.setUpTitle(ResourceHelper.getString(R.string.quanxianfanweinei));
        List<DeptScope> actions = new ArrayList<>();
        scope.setTitle(ResourceHelper.getString(R.string.huibaorenyuan));
        scope.setShowDepts(false);
        actions.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        if (!CollectionUtils.isEmpty(hasPrivilegeDepts)) {
            for (String dept : hasPrivilegeDepts) {
                DeptScope scope1 = new DeptScope(dept, false);
                actions.add(scope1);
            }
        }
        scope.setScopeList(actions);
        scope.setIndex(index);
        return scope;
    }

    /**
     * Both timestamps start at 0, which fillTimeRange treats as no range chosen.
     */
    private FilterData buildTimeItem(int index) {
        DateRangeFilter filter = new DateRangeFilter();
        filter.setStartTimeStamp(0L);
        filter.setEndTimeStamp(0L);
        filter.setIndex(index);
        filter.setTitle(ResourceHelper.getString(R.string.huibaoshijian));
        return filter;
    }

    /**
     * map.get with an int literal autoboxes to Integer, so the map keys must be Integer 0, 1 and
     * 2.
     */
    public WorkRecordFilter toFilter(Map map) {
        WorkRecordFilter filter = new WorkRecordFilter();
        List<String> scheduleTyps = extractCodes(map, 0);
        filter.setScheduleTypes(scheduleTyps);
        fillSelectedScopes(filter, map, 1);
        fillTimeRange(filter, map, 2);
        return filter;
    }

    /**
     * Returns null rather than an empty list when nothing is selected, so scheduleTypes stays
     * null. Null items are skipped.
     */
    private List<String> extractCodes(Map map, int position) {
        ArrayList<ListFilterData.FilterItem> selection
                = (ArrayList<ListFilterData.FilterItem>) map.get(position);
        if (CollectionUtils.isEmpty(selection)) {
            return null;
        }
        List<String> codes = new ArrayList<>();
        for (ListFilterData.FilterItem item : selection) {
            if (item != null) {
                codes.add(item.code);
            }
        }
        return codes;
    }

    /**
     * Codes under "select" are split by OrgUtils.isEmployeeExists: known employees go to empCodes
     * and everything else to deptCodes, with empty codes skipped. For example, ["E1","D7",""] with
     * E1 known gives empCodes [E1] and deptCodes [D7]. Each list is set only when non-empty,
     * otherwise the field stays null. A value must exist at position, because it is dereferenced
     * directly.
     */
    private void fillSelectedScopes(WorkRecordFilter filter, Map map, int position) {
        HashMap<String, List<String>> selection
                = (HashMap<String, List<String>>) map.get(position);
        List<String> codes = selection.get("select");
        List<String> empCodes = new ArrayList<>();
        List<String> deptCodes = new ArrayList<>();
        if (!CollectionUtils.isEmpty(codes)) {
            for (String code : codes) {
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                if (OrgUtils.isEmployeeExists(code)) {
                    empCodes.add(code);
                } else {
                    deptCodes.add(code);
                }
            }
            if (!CollectionUtils.isEmpty(empCodes)) {
                filter.setEmpCodes(empCodes);
            }
            if (!CollectionUtils.isEmpty(deptCodes)) {
                filter.setDeptCodes(deptCodes);
            }
        }
    }

    /**
     * Both keys must be present, since the Long values are unboxed by the comparisons. Any
     * non-zero bound makes a custom range with timeType "0".
     */
    private void fillTimeRange(WorkRecordFilter filter, Map map, int position) {
        HashMap<String, Long> times = (HashMap<String, Long>) map.get(position);
        Long startTimestamp = times.get("startTimestamp");
        Long endTimestamp = times.get("endTimestamp");
        if (startTimestamp != 0 || endTimestamp != 0) {
            filter.setTimeType("0");
            filter.setStartTime(String.valueOf(startTimestamp));
            // A zero end is replaced by the current time while a zero start is kept. For example,
            // start 1000 and end 0 give startTime "1000" and endTime equal to the current
            // milliseconds.
            filter.setEndTime(String.valueOf(endTimestamp == 0 ? DateUtils2.currentTimeMillis() : endTimestamp));
        }
    }
}
