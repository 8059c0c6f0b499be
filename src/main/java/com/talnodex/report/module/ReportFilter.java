/*
 * Holds the report screen's filter state (view type, time label, department, codes, customer level
 * choices, date range and selected department menu item) and turns the localized labels users pick
 * into token strings and TimeFilter objects. The static label getters read their text from
 * resources on every call, and the time methods compare a given label against them with equals, so
 * only these exact strings match. findPathIndexes walks a MenuItem tree to find the index path to
 * a code.
 */
package com.talnodex.report.module;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.entity.DateRange;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.TimeFilter;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReportFilter implements Serializable {

    public String type;
    public String time;
    public String department;
    public String code; // 和具体type对应的Code
    private String extraCode; // 搜索的code，特殊
    private String extraName;
    public String customerVisitConut;//维护客户确定条件
    public String history_day;
    public String history_month;
    public String customerlevel;
    public int customerlevelIndex; // 客户等级的地址
    public boolean isOwner;
    public boolean isDept;
    public ArrayList<CustomerType> customerlevels;
    public HashMap<String, String> customerlevelsMap;
    public DateRange startEndTimeBean;
    public MenuItem departmentMenuItem; // 查询的部门

    public static String getChartTypeName() {
        return ResourceHelper.getString2(R.string.tongjitu);
    }

    public static String getTableTypeName() {
        return ResourceHelper.getString2(R.string.tongjibiao);
    }

    public static String getMapTypeName() {
        return ResourceHelper.getString2(R.string.ditufenbu);
    }

    public static String getYesterdayName() {
        return ResourceHelper.getString2(R.string.zuori);
    }

    public static String getTodayName() {
        return ResourceHelper.getString2(R.string.jinri);
    }

    public static String getThisWeekName() {
        return ResourceHelper.getString2(R.string.benzhou);
    }

    public static String getThisMonthName() {
        return ResourceHelper.getString2(R.string.benyue);
    }

    public static String getLastMonthName() {
        return ResourceHelper.getString2(R.string.shangyue);
    }

    public static String getHistoryName() {
        return ResourceHelper.getString2(R.string.lishishuju);
    }

    public static String getCustomName() {
        return ResourceHelper.getString2(R.string.zidingyi);
    }

    public static String getSelectDateName() {
        return ResourceHelper.getString2(R.string.xuanzeriqi);
    }

    public static String getAllCategoryName() {
        return ResourceHelper.getString2(R.string.quanbufenlei);
    }

    public ReportFilter() {
    }

    public ReportFilter(String type, String time, String department, String code, boolean isOwner, boolean isDept) {
        this.type = type;
        this.time = time;
        this.department = department;
        this.code = code;
        this.isOwner = isOwner;
        this.isDept = isDept;
    }

    public String getExtraCode() {
        return extraCode;
    }

    public void setExtraCode(String extraCode) {
        this.extraCode = extraCode;
    }

    public void setExtraName(String name) {
        this.extraName = name;
    }

    /**
     * 找到每个点击的条目的路径
     */
    public ArrayList<Integer> findPathIndexes(String code, MenuItem parent_item) {
        // The search appends indexes from the matched item back up toward the root, so reversing
        // puts them root first: a match at child 0 of the root's child 1 collects [0, 1] and
        // returns [1, 0]. A search with no match gives an empty list.
        ArrayList<Integer> indexes = new ArrayList<>();
        findMenuItemByCode(code, parent_item, indexes);
        Collections.reverse(indexes);
        return indexes;
    }


    /**
     * Searches depth-first in child order and stops at the first match, so duplicate codes resolve
     * to the earliest one. code must be non-null because it is the receiver of equals, and a null
     * indexes argument gets a fresh local list that the caller never sees.
     */
    public MenuItem findMenuItemByCode(String code, MenuItem parent_item, ArrayList<Integer> indexes) {
        if (indexes == null) {
            indexes = new ArrayList<Integer>();
        }
        if (parent_item == null) {
            return null;
        }
        MenuItem rtn = null;
        if (code.equals(parent_item.getCode())) {
            // An item whose isHasParent is false adds 0 for its own level; an item that has a
            // parent is recorded by its parent's loop instead.
            if (!parent_item.isHasParent()) {
                indexes.add(0);//最后再反转，防止根节点在最后找不到
            }
            rtn = parent_item;
        } else if (parent_item.isHasChild()) {
            List<MenuItem> item_list = parent_item.getChildMenuItems();
            if (item_list == null || item_list.size() <= 0) {
                return null;
            }
            for (int i = 0; i < item_list.size(); i++) {
                rtn = findMenuItemByCode(code, item_list.get(i), indexes);
                if (rtn != null) {
                    // Indexes are added only on the way back from a successful branch, so failed
                    // siblings leave nothing in the list.
                    indexes.add(i);
                    break;
                }
            }
        }
        return rtn;
    }

    /**
     * Maps a time label to a request token; last month maps to "historyMonth", and every other
     * value, including history, custom, select-date and null, falls through to "historyDay".
     */
    public String getTimeTypeValue(String type) {
        if (getYesterdayName().equals(type)) {
            return "yesterday";
        } else if (getTodayName().equals(type)) {
            return "today";
        } else if (getThisWeekName().equals(type)) {
            return "week";
        } else if (getThisMonthName().equals(type)) {
            return "month";
        } else if (getLastMonthName().equals(type)) {
            return "historyMonth";
        }
        return "historyDay";
    }

    /**
     * 获取查询区间
     */
    public String getTimeRange() {
        // Formats the start and end of startEndTimeBean joined by a comma; the range must be set
        // first or this throws NullPointerException.
        return DateUtils2.formatDate(startEndTimeBean.startTime) + "," + DateUtils2.formatDate(startEndTimeBean.endTime);
    }

    /**
     * Always returns a "customize" filter with explicit times, whatever the label; an unknown
     * label, or a custom label with a null range, leaves both times at 0.
     */
    public static TimeFilter buildTimeFilter(String time_type, DateRange time_rage) {
        long startTime = 0;
        long endTime = 0;

        // 时间类别（今天、昨天、本周、本月、历史日期、时间段）

        TimeFilter filter = null;
        if (getTodayName().equals(time_type)) {
            startTime = DateTimeUtils.getTodayRange().getStartTime();
            endTime = DateTimeUtils.getTodayRange().getEndTime();
        } else if (getYesterdayName().equals(time_type)) {
            // With today starting at T, yesterday covers T - dayMillis through T - 1, with both
            // ends inclusive.
            startTime = CommonUtils.getTodayStart() - CommonUtils.getDayMillis();
            endTime = CommonUtils.getTodayStart() - 1;
        } else if (getThisWeekName().equals(time_type)) {
            startTime = CommonUtils.getWeekStart();
            endTime = CommonUtils.getWeekEnd();
        } else if (getThisMonthName().equals(time_type)) {
            startTime = CommonUtils.getMonthStart();
            endTime = CommonUtils.getMonthEnd();
        } else if (getLastMonthName().equals(time_type)) {
            startTime = CommonUtils.getLastMonthStart();
            endTime = CommonUtils.getLastMonthEnd();
        } else if (getCustomName().equals(time_type) || getSelectDateName().equals(time_type)) { //自定义时间或者日期选择器的日期
            if (time_rage != null) {
                startTime = time_rage.startTime;
                endTime = time_rage.endTime;
            }
        }
        // "yesterday", "today", "week","month", "customize"
        filter = new TimeFilter();
        filter.setType("customize");
        filter.setStartTime(startTime);
        filter.setEndTime(endTime);
        return filter;
    }

    /**
     * Unlike buildTimeFilter, this sends yesterday, this week and this month as named types with
     * both times left at 0; only last month and the custom or select-date labels carry explicit
     * times.
     */
    public static TimeFilter buildFilterForType(String time_type, DateRange time_rage) {
        long startTime = 0;
        long endTime = 0;

        // 时间类别（今天、昨天、本周、本月、历史日期、时间段）

        TimeFilter filter = new TimeFilter();
        // The today label has no branch here, so it, like any unknown label, sets no type and
        // keeps zero times.
        if (getYesterdayName().equals(time_type)) {
            filter.setType("yesterday");
        } else if (getThisWeekName().equals(time_type)) {
            filter.setType("week");
        } else if (getThisMonthName().equals(time_type)) {
            filter.setType("month");
        } else if (getLastMonthName().equals(time_type)) {
            startTime = CommonUtils.getLastMonthStart();
            endTime = CommonUtils.getLastMonthEnd();
            filter.setType("customize");
        } else if (getCustomName().equals(time_type) || getSelectDateName().equals(time_type)) { //自定义时间或者日期选择器的日期
            filter.setType("customize");
            if (time_rage != null) {
                startTime = time_rage.startTime;
                endTime = time_rage.endTime;
            }
        }
        filter.setStartTime(startTime);
        filter.setEndTime(endTime);
        return filter;
    }

}
