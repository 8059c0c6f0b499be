/*
 * Describes a configurable time-range filter: its title, index, the preset range items offered,
 * whether future and past dates may be chosen, a default item and a maximum day span, plus a
 * mutable selected start/end and checked position. Instances come only from
 * TimeChooseFilterPlusDataBuilder: call create(title, index), chain the setters, then build(),
 * which validates the settings and turns the default item type into a list position. Items are
 * made by TimeChooseFilterItemFactory from the TimeChooseFilterItemType constants. Each item's
 * DateRange is computed from the clock when the factory is called, not when the filter is applied.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.IntDef;
import android.support.annotation.IntRange;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.DateRange;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.DateUtils4;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Function: 时间选择筛选项，使用者可自由配置筛选项条目
 *
 */
public final class TimeChooseFilterPlusData implements FilterData, Serializable {
    private final String title;
    private final int index;
    private final boolean chooseFutureable;
    private final boolean chooseHistoryable;
    /**
     * The builder's own list object is stored here, not a copy.
     */
    private final List<TimeChooseFilterItem> mTimeChooseFilterItems;
    private final boolean containsToday;
    /**
     * Position in mTimeChooseFilterItems of the default item, or -1 when no default type was set
     * or none of the items has that type.
     */
    private final int defaultSeletedIndex;
    /**
     * Stays 0 unless the builder's maxDaySpan was called; the 1 to 365 range on that setter is a
     * lint annotation and is not checked at runtime.
     */
    private final int maxDaySpan;
    private final boolean showBottomLine;

    /**
     * A value of 0 means no fixed time; build() treats a nonzero start or end as a fixed date.
     */
    private long startTimeStamp;// 开始时间的时间戳
    private long endTimeStamp;// 结束时间的时间戳

    /**
     * Starts equal to defaultSeletedIndex; -1 means no item shows as checked.
     */
    private int checkedIndex = -1;// 给checkbox选中项用的

    /**
     * Private so every instance passes through the builder's validation.
     */
    private TimeChooseFilterPlusData(String title, int index, boolean chooseFutureable, boolean chooseHistoryable, boolean containsToday, int maxDaySpan, long startTimeStamp, long endTimeStamp, List<TimeChooseFilterItem> timeChooseFilterItems, int defaultSeletedIndex, int checkedIndex, boolean showBottomLine) {
        this.checkedIndex = checkedIndex;
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.index = index;
        this.title = title;
        this.maxDaySpan = maxDaySpan;
        this.showBottomLine = showBottomLine;
        this.mTimeChooseFilterItems = timeChooseFilterItems;
        this.chooseFutureable = chooseFutureable;
        this.chooseHistoryable = chooseHistoryable;
        this.containsToday = containsToday;
        this.defaultSeletedIndex = defaultSeletedIndex;
    }

    public int getMaxDaySpan() {
        return maxDaySpan;
    }

    public int getDefaultSeletedIndex() {
        return defaultSeletedIndex;
    }

    public boolean isContainsToday() {
        return containsToday;
    }

    public boolean isChooseFutureable() {
        return chooseFutureable;
    }

    public boolean isChooseHistoryable() {
        return chooseHistoryable;
    }

    /**
     * Returns the live list, so changes made by a caller alter this filter's items.
     */
    public List<TimeChooseFilterItem> getmTimeChooseFilterItems() {
        return mTimeChooseFilterItems;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * Only the checked position changes; the start and end timestamps are updated separately
     * through their own setters.
     */
    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    /**
     * Always false, so this filter is never skipped as empty whatever is selected.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /**
     * 用来保存选项类型的注解
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TimeChooseFilterItemType.NONE, TimeChooseFilterItemType.TODAY,
             TimeChooseFilterItemType.TOMORROW, TimeChooseFilterItemType.YESTODAY,
             TimeChooseFilterItemType.FUTURE7, TimeChooseFilterItemType.CURRENT_WEEK,
             TimeChooseFilterItemType.CURRENT_WEEK_CUTOFF_TODAY, TimeChooseFilterItemType.LAST_WEEK,
             TimeChooseFilterItemType.CURRENT_MONTH, TimeChooseFilterItemType.CURRENT_MONTH_CUTOFF_TODAY,
             TimeChooseFilterItemType.LAST_MONTH})
    public @interface TimeChooseFilterItemType {
        /**
         * 不选，对应{@link java.lang.Integer}:int
         */
        int NONE = 0;

        /**
         * 今日，对应{@link java.lang.Integer}:int
         */
        int TODAY = 1;

        /**
         * 明日，对应{@link java.lang.Integer}:int
         */
        int TOMORROW = 2;

        /**
         * 昨日，对应{@link java.lang.Integer}:int
         */
        int YESTODAY = 3;

        /**
         * 未来7天，对应{@link java.lang.Integer}:int
         */
        int FUTURE7 = 4;

        /**
         * 整周，对应{@link java.lang.Integer}:int
         */
        int CURRENT_WEEK = 5;

        /**
         * 本周（截至当前日），对应{@link java.lang.Integer}:int
         */
        int CURRENT_WEEK_CUTOFF_TODAY = 6;

        /**
         * 上周，对应{@link java.lang.Integer}:int
         */
        int LAST_WEEK = 7;

        /**
         * 整月，对应{@link java.lang.Integer}:int
         */
        int CURRENT_MONTH = 8;

        /**
         * 本月（截至当日），对应{@link java.lang.Integer}:int
         */
        int CURRENT_MONTH_CUTOFF_TODAY = 9;

        /**
         * 上月，对应{@link java.lang.Integer}:int
         */
        int LAST_MONTH = 10;
    }

    /**
     * One offered option: a label, its date range and the type constant it was created from;
     * build() reads type directly to find the default item.
     */
    public static class TimeChooseFilterItem implements Serializable {
        String name;// 条目显示的title
        DateRange timeScopeInfo;
        int type;

        public TimeChooseFilterItem(String name, DateRange timeScopeInfo, int type) {
            this.name = name;
            this.timeScopeInfo = timeScopeInfo;
            this.type = type;
        }
    }

    public static class TimeChooseFilterItemFactory {

        /**
         * Each constant except NONE maps to a label and a range computed from the current time;
         * NONE or any other value throws.
         */
        public static TimeChooseFilterItem createItem(@TimeChooseFilterItemType int type) {
            switch (type) {
                case TimeChooseFilterItemType.TODAY:
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.jinri), new DateRange(CommonUtils.getTodayStart(), CommonUtils.getTodayEnd()), type);
                case TimeChooseFilterItemType.TOMORROW:
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.mingri), new DateRange(DateUtils4.getTomorrowStart(new Date()), DateUtils4.getTomorrowEnd(new Date())), type);
                case TimeChooseFilterItemType.YESTODAY:
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.zuori), new DateRange(DateUtils4.getYesterdayStart(new Date()), DateUtils4.getYesterdayEnd(new Date())), type);
                case TimeChooseFilterItemType.FUTURE7:
                    // 604800000 ms is 7 × 86400000 ms, so the range runs from the start of today
                    // to seven days after the end of today.
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.weilai_7), new DateRange(CommonUtils.getTodayStart(), CommonUtils.getTodayEnd() + 604800000L), type);
                case TimeChooseFilterItemType.CURRENT_WEEK:
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.benzhou), new DateRange(DateUtils4.getWeekStart(new Date()), DateUtils4.getWeekEnd(new Date())), type);
                case TimeChooseFilterItemType.CURRENT_WEEK_CUTOFF_TODAY:
                    // Shares the "this week" label with CURRENT_WEEK but ends at today's end
                    // instead of the week's end.
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.benzhou), new DateRange(DateUtils4.getWeekStart(new Date()), CommonUtils.getTodayEnd()), type);
                case TimeChooseFilterItemType.LAST_WEEK:
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.shangzhou), new DateRange(DateUtils4.getLastWeekStart(new Date()), DateUtils4.getLastWeekEnd(new Date())), type);
                case TimeChooseFilterItemType.CURRENT_MONTH:
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.benyue), new DateRange(DateUtils4.getMonthStart(new Date()), DateUtils4.getMonthEnd(new Date())), type);
                case TimeChooseFilterItemType.CURRENT_MONTH_CUTOFF_TODAY:
                    // Shares the "this month" label with CURRENT_MONTH but ends at today's end
                    // instead of the month's end.
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.benyue), new DateRange(DateUtils4.getMonthStart(new Date()), CommonUtils.getTodayEnd()), type);
                case TimeChooseFilterItemType.LAST_MONTH:
                    return new TimeChooseFilterItem(ResourceHelper.getString2(R.string.shangyue), new DateRange(DateUtils4.getLastMonthStart(new Date()), DateUtils4.getLastMonthEnd(new Date())), type);
                default:
                    throw new IllegalStateException("TimeChooseFilterPlusData.TimeChooseFilterItemFactory.createItem() 传入类型无匹配选项！");
            }
        }
    }

    /**
     * Collects the settings with defaults: bottom line shown, future, past and today allowed, no
     * items, no default item, no fixed times and a day span of 0.
     */
    public final static class TimeChooseFilterPlusDataBuilder {
        private final String title;
        private final int index;
        private boolean showBottomLine = true;// 是否显示底部分割线
        private List<TimeChooseFilterItem> mTimeChooseFilterItems = new ArrayList<>();// 筛选项
        private boolean chooseFutureable = true;
        private boolean chooseHistoryable = true;
        private boolean containsToday = true;// 默认包含“今日”
        private int defaultSeletedType = TimeChooseFilterItemType.NONE;// 默认选中项的type
        private int checkedIndex = -1;// 给checkbox选中项用的
        /**
         * Stays -1 unless build() finds an item whose type equals defaultSeletedType.
         */
        private int defaultSeletedIndex = -1;// 默认选中项的index
        private long startTimeStamp;// 开始时间的时间戳
        private long endTimeStamp;// 结束时间的时间戳
        private int maxDaySpan;

        /**
         * Private; instances come from create().
         */
        private TimeChooseFilterPlusDataBuilder(String title, int index) {
            this.title = title;
            this.index = index;
        }

        public int getDefaultSeletedType() {
            return defaultSeletedType;
        }

        public static TimeChooseFilterPlusDataBuilder create(String title, int index) {
            return new TimeChooseFilterPlusDataBuilder(title, index);
        }

        public TimeChooseFilterPlusDataBuilder containsToday(boolean containsToday) {
            this.containsToday = containsToday;
            return this;
        }

        public TimeChooseFilterPlusDataBuilder chooseFutureable(boolean chooseFutureable) {
            this.chooseFutureable = chooseFutureable;
            return this;
        }

        public TimeChooseFilterPlusDataBuilder chooseHistoryable(boolean chooseHistoryable) {
            this.chooseHistoryable = chooseHistoryable;
            return this;
        }

        @SuppressWarnings("ResourceType")//用来在使用方码错的时候抑制lint的错误提示
        public TimeChooseFilterPlusDataBuilder chooseFilterItems(@TimeChooseFilterItemType int... types) {
            if (types.length > 6) {
                throw new IllegalStateException("目前最多添加6个条目！");
            }

            for (int type : types) {
                mTimeChooseFilterItems.add(TimeChooseFilterItemFactory.createItem(type));
            }

            return this;
        }

        public TimeChooseFilterPlusDataBuilder startTimeStamp(long startTimeStamp) {
            this.startTimeStamp = startTimeStamp;
            return this;
        }

        public TimeChooseFilterPlusDataBuilder endTimeStamp(long endTimeStamp) {
            this.endTimeStamp = endTimeStamp;
            return this;
        }

        @SuppressWarnings("ResourceType")//用来在使用方码错的时候抑制lint的错误提示
        public TimeChooseFilterPlusDataBuilder defalutSelectedItemType(@TimeChooseFilterItemType int defaultSeletedType) {
            this.defaultSeletedType = defaultSeletedType;
            return this;
        }

        public TimeChooseFilterPlusDataBuilder showBottomLine(boolean show) {
            this.showBottomLine = show;

            return this;
        }

        public TimeChooseFilterPlusDataBuilder maxDaySpan(@IntRange(from = 1, to = 365) int maxDaySpan) {
            // Nothing checks the value here; 0 is kept when this setter is not called.
            this.maxDaySpan = maxDaySpan;
            return this;
        }

        /**
         * Validates the settings, resolves the default item to a position, then hands every value
         * to the private constructor.
         */
        public TimeChooseFilterPlusData build() {
            if (!this.chooseFutureable && !this.chooseHistoryable) {
                throw new IllegalStateException("创建TimeChooseFilterPlusData实例时chooseFutureable和chooseHistoryable不能同时设置为false!");
            }

            // A nonzero start or end counts as a fixed date, which is not allowed together with a
            // default item type.
            if (startTimeStamp != 0 || endTimeStamp != 0) {//设置了固定日期
                if (this.defaultSeletedType != TimeChooseFilterItemType.NONE) {
                    throw new IllegalStateException("默认条目和默认时间值不可同时设置！");
                }
            }

            // The first item with a matching type wins. Example: items [TODAY, LAST_WEEK] with
            // default LAST_WEEK give defaultSeletedIndex = checkedIndex = 1. With no match both
            // stay -1 and no error is raised.
            if (this.defaultSeletedType != TimeChooseFilterItemType.NONE && !CollectionUtils.isEmpty(mTimeChooseFilterItems)) {
                for (int i = 0; i < mTimeChooseFilterItems.size(); i++) {
                    if (this.defaultSeletedType == mTimeChooseFilterItems.get(i).type) {
                        defaultSeletedIndex = i;
                        checkedIndex = i;// 为了条目显示选中打钩的展示数据
                        break;
                    }
                }
            }

            // The item list goes in as-is, so later changes to the builder's list also reach the
            // built instance.
            return new TimeChooseFilterPlusData(this.title,
                                                this.index,
                                                this.chooseFutureable,
                                                this.chooseHistoryable,
                                                this.containsToday,
                                                this.maxDaySpan, this.startTimeStamp,
                                                this.endTimeStamp,
                                                this.mTimeChooseFilterItems,
                                                this.defaultSeletedIndex,
                                                this.checkedIndex, this.showBottomLine);
        }
    }

}
