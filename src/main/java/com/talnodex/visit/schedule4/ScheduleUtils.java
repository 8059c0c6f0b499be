/*
 * Expands calendar schedules into the times they occupy inside a query window. A non-repeating
 * entry is compared by its own start and end. A repeating entry carries a type ("1" daily with an
 * interval, "2" weekdays, "3" days of the month, "4" months of the year) and a comma-separated
 * definition, and the matching xxxOccurrences method lists candidate start times stepped in whole
 * days from the schedule's start. filterByRange keeps an entry once if any occurrence overlaps the
 * window, while groupByDay and addOccurrences clone the entry for each day it covers, keyed by
 * local midnight. TimeUtils supplies the calendar arithmetic, all in the default time zone.
 */
package com.talnodex.visit.schedule4;

import android.text.TextUtils;

import com.talnodex.db.entity.RepeatConfig;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 如果时间显示的原则：可以重复的日程展开重复时间，不能重复的只展示一次
 */
public class ScheduleUtils {

    private static final String TAG = ScheduleUtils.class.getSimpleName();

    /**
     * 过滤掉全天日程
     */
    public static List<ScheduleEntity> filterAllDay(List<ScheduleEntity> list) {
        // Null, not an empty list, is returned for null or empty input, so callers must check for
        // null.
        List<ScheduleEntity> filterList = null;
        if (list != null && list.size() > 0) {

            filterList = new ArrayList<>();

            for (ScheduleEntity scheduleEntity : list) {
                // Only entries whose flag equals "0", compared ignoring case, are kept; any other
                // value counts as all-day and is dropped.
                if (scheduleEntity.getIsAllday().equalsIgnoreCase("0")) {
                    filterList.add(scheduleEntity);
                }
            }

        }

        return filterList;
    }

    /**
     * 寻找某个时间范围内的schedule
     */
    public static List<ScheduleEntity> filterByRange(long startTime, long endTime, List<ScheduleEntity> list) {

        // Like filterAllDay, this returns null for null or empty input; otherwise it builds a new
        // list in input order with each entry at most once.
        List<ScheduleEntity> filterList = null;

        if (list != null && list.size() > 0) {

            filterList = new ArrayList<>();

            if (list != null && list.size() > 0) {

                ScheduleEntity scheduleEntity = null;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    scheduleEntity = list.get(i);

                    long tempStartTime = scheduleEntity.getStartTime();
                    long tempEndTime = scheduleEntity.getEndTime();

                    // add is cleared only when a one-off span lies wholly outside the window, so
                    // touching edges count as overlap; an entry ending exactly at startTime is
                    // kept.
                    boolean add = true;

                    //寻找重复数据
                    if (scheduleEntity.getRepeat() == null || TextUtils.isEmpty(scheduleEntity.getRepeat().getType())) {

                        //直接对比时间
                        if (tempStartTime > endTime || tempEndTime < startTime) {
                            add = false;
                        }

                        if (add) {
                            filterList.add(scheduleEntity);
                        }
                    } else {

                        String type = scheduleEntity.getRepeat().getType();
                        String endTimeStr = scheduleEntity.getRepeat().getEndTime();
                        String definition = scheduleEntity.getRepeat().getDefinition();
                        // tempEndRange starts as the window end and is narrowed below to the
                        // repeat's own end when that is earlier.
                        long tempEndRange = endTime;

                        String[] definitionArray = new String[0];
                        if (!TextUtils.isEmpty(definition)) {

                            definitionArray = definition.split(",");
                        } else {

                            //计算一下definition
                            String newDefinition = TimeUtils.buildRepeatDefinition(type, TimeUtils.startOfDay(tempStartTime), TimeUtils.startOfDay(tempEndTime));

                            // Without a stored definition, one is derived from the days the entry
                            // itself covers: a weekly entry spanning Monday to Tuesday then
                            // repeats on Calendar weekdays 2 and 3.
                            if (!TextUtils.isEmpty(newDefinition)) {
                                definitionArray = newDefinition.split(",");
                            }
                        }


                        // Empty and "0" both mean the repeat never ends, so the window end stays.
                        // If the window ends on day 10 and the repeat on day 7, occurrences are
                        // generated only up to day 7.
                        if (!TextUtils.isEmpty(endTimeStr) && !"0".equals(endTimeStr)) {

                            tempEndRange = Long.parseLong(endTimeStr);

                            if (endTime <= tempEndRange) {
                                tempEndRange = endTime;
                            }
                        }

                        //计算出来的结果时开始时间
                        List<Long> timeList = new ArrayList<>();

                        // An unknown type leaves timeList empty, so such an entry is never added.
                        if ("1".equals(type)) {

                            timeList = dailyOccurrences(startTime, tempEndRange, scheduleEntity.getStartTime(), definitionArray);

                        } else if ("2".equals(type)) {

                            timeList = weeklyOccurrences(startTime, tempEndRange, scheduleEntity.getStartTime(), definitionArray);

                        } else if ("3".equals(type)) {

                            timeList = monthlyOccurrences(startTime, tempEndRange, scheduleEntity.getStartTime(), definitionArray);

                        } else if ("4".equals(type)) {

                            timeList = yearlyOccurrences(scheduleEntity, startTime, tempEndRange, definitionArray);
                        }

                            loop:
                        for (Long aLong : timeList) {
                            long tempTime = aLong;
                            //拿到开始时间

                            long tempEndTime2 = tempTime + (scheduleEntity.getEndTime() - scheduleEntity.getStartTime());
                            // Each occurrence keeps the original duration and is tested against
                            // the full window. The labelled break stops at the first hit so the
                            // entry is added only once.
                            if (tempTime <= endTime && tempEndTime2 >= startTime) {
                                filterList.add(scheduleEntity);
                                break loop;
                            }
                        }
                    }
                }
            }
        }

        return filterList;
    }

    /**
     * 如果时间显示的原则：可以重复的日程展开重复时间，不能重复的只展示一次
     * 根据时间段  分组在每一天之下
     */
    public static HashMap<Long, List<ScheduleEntity>> groupByDay(long startTime, long endTime, List<ScheduleEntity> list) {

        // Keys are the local midnight of each day and values are per-day clones, so the input
        // entities are not modified here.
        HashMap<Long, List<ScheduleEntity>> groupMap = new HashMap<>();

        if (list != null && list.size() > 0) {

            ScheduleEntity scheduleEntity = null;
            ScheduleEntity scheduleEntity2 = null;
            int size = list.size();
            // One day in milliseconds (86,400,000 fits in an int). Steps are fixed lengths, not
            // calendar days.
            long longTime = 1000 * 60 * 60 * 24;

            for (int i = 0; i < size; i++) {
                scheduleEntity = list.get(i);

                long tempStartTime = TimeUtils.startOfDay(scheduleEntity.getStartTime());
                long tempEndTime = TimeUtils.startOfDay(scheduleEntity.getEndTime());

                if (scheduleEntity.getRepeat() == null || TextUtils.isEmpty(scheduleEntity.getRepeat().getType())) {
                    //直接对比时间

                    for (long i1 = tempStartTime; i1 <= tempEndTime; i1 = i1 + longTime) {

                        // A one-off entry visits every midnight from its start day through its end
                        // day, and a day is kept only if that midnight lies within [startTime,
                        // endTime]. An entry from Mon 10:00 to Wed 09:00 yields Mon, Tue and Wed
                        // when the window covers them.
                        if (i1 >= startTime && i1 <= endTime) {

                            long basicTime = TimeUtils.startOfDay(i1);
                            List<ScheduleEntity> dayList = groupMap.get(basicTime);

                            if (dayList == null) {
                                dayList = new ArrayList<ScheduleEntity>();
                                groupMap.put(basicTime, dayList);
                            }

                            // Each day gets its own clone so it can carry its own showTime while
                            // start and end stay as the originals.
                            scheduleEntity2 = scheduleEntity.simpleClone();
                            scheduleEntity2.setShowTime(basicTime);
                            dayList.add(scheduleEntity2);
                        }
                    }
                } else {

                    String type = scheduleEntity.getRepeat().getType();
                    String endTimeStr = scheduleEntity.getRepeat().getEndTime();
                    String definition = scheduleEntity.getRepeat().getDefinition();
                    // tempEndTime2 plays the same role as tempEndRange in filterByRange: the
                    // window end, cut back to the repeat end when that is earlier.
                    long tempEndTime2 = endTime;

                    String[] definitionArray = new String[0];

                    if (!TextUtils.isEmpty(definition)) {
                        definitionArray = definition.split(",");
                    } else {

                        //计算一下definition
                        String newDefinition = TimeUtils.buildRepeatDefinition(type, tempStartTime, tempEndTime);

                        // Here the definition is derived from the day starts already computed
                        // above, not from the raw times.
                        if (!TextUtils.isEmpty(newDefinition)) {
                            definitionArray = newDefinition.split(",");
                        }
                    }


                    if (!TextUtils.isEmpty(endTimeStr) && !"0".equals(endTimeStr)) {

                        tempEndTime2 = Long.parseLong(endTimeStr);

                        if (endTime <= tempEndTime2) {
                            tempEndTime2 = endTime;
                        }

                    }

                    //原始时间列表
                    List<Long> originList = dayRange(scheduleEntity.getStartTime(), scheduleEntity.getEndTime());
                    //结果时间列表
                    List<Long> resultList;

                    // originList is the schedule's own start stepped by whole days up to but not
                    // including its end. Occurrence lists are intersected with it before
                    // addOccurrences expands them into day entries.
                    if ("1".equals(type)) {
                        //每天（有间隔天数Interval）

                        //获取所有重复时间
                        resultList = dailyOccurrences(startTime, tempEndTime2, scheduleEntity.getStartTime(), definitionArray);
                        //求两个列表的交集
                        resultList = CollectionUtils.intersect(originList, resultList);

                        addOccurrences(groupMap, scheduleEntity, resultList, startTime, tempEndTime2);

                    } else if ("2".equals(type)) {
                        //(星期几重复)

                        //获取所有重复时间
                        resultList = weeklyOccurrences(startTime, tempEndTime2, scheduleEntity.getStartTime(), definitionArray);
                        //求两个列表的交集
                        resultList = CollectionUtils.intersect(originList, resultList);

                        addOccurrences(groupMap, scheduleEntity, resultList, startTime, tempEndTime2);

                    } else if ("3".equals(type)) {
                        //(每个月的某天)

                        resultList = monthlyOccurrences(startTime, tempEndTime2, scheduleEntity.getStartTime(), definitionArray);
                        //求两个列表的交集
                        resultList = CollectionUtils.intersect(originList, resultList);

                        addOccurrences(groupMap, scheduleEntity, resultList, startTime, tempEndTime2);

                    } else if ("4".equals(type)) {
                        //(每年的几月)

                        //获取所有重复时间
                        resultList = yearlyOccurrences(scheduleEntity, startTime, endTime, definitionArray);

                        //求两个列表的交集
                        resultList = CollectionUtils.intersect(originList, resultList);

                        addOccurrences(groupMap, scheduleEntity, resultList, startTime, tempEndTime2);

                    }

                }
            }

        }

        // For null or empty input this is an empty map, unlike the two filters, which return null.
        return groupMap;
    }

    /**
     * 添加重复的日程
     */
    public static void addOccurrences(Map<Long, List<ScheduleEntity>> groupMap, ScheduleEntity scheduleEntity,
                                      List<Long> resultList, long startTime, long endTime) {

        List<ScheduleEntity> list = null;

        long scheduleStart = scheduleEntity.getStartTime();
        long scheduleEnd = scheduleEntity.getEndTime();

        //一共几天
        ScheduleEntity scheduleEntity2 = null;
        // count is how many extra calendar days the original entry spans; Mon 22:00 to Tue 02:00
        // gives 1.
        int count = TimeUtils.countDaysBetween(scheduleStart, scheduleEnd);

        //把所有标头的时间转为真实日程开始时间
        for (Long aLong : resultList) {
            long currentstartTime = aLong;

            //同一天当日日程开始时间
            long sameDayStartTime = TimeUtils.sameDayTime(currentstartTime, scheduleStart);


            // An occurrence whose same-day start falls before the original start is skipped
            // entirely.
            if (sameDayStartTime >= scheduleStart) {

                // With the Mon 22:00 to Tue 02:00 entry and an occurrence on Thursday,
                // sameDayStartTime is Thu 22:00, cellStartTime is Fri 22:00 and cellEndTime is Sat
                // 22:00. The loop therefore visits Thu 22:00 and Fri 22:00, count + 1 days.
                long cellStartTime = sameDayStartTime + (count * 1000L * 60L * 60L * 24L);
                long cellEndTime = cellStartTime + 1000L * 60L * 60L * 24L;

                //真实日程的结束时间
                long sameDayEndTime = TimeUtils.sameDayTime(cellStartTime, scheduleEnd);

                // sameDayEndTime puts the original end clock time on the last covered day, Fri
                // 02:00 in the example, and every clone of this occurrence shares that start and
                // end.
                for (long j = sameDayStartTime; j < cellEndTime; j = j + 1000L * 60L * 60L * 24L) {

                    long showTime = TimeUtils.startOfDay(j);

                    // The test uses j, the start clock time on that day rather than its midnight,
                    // against the original start and the window.
                    if (j >= scheduleStart && j >= startTime && j <= endTime) {

                        list = groupMap.get(showTime);

                        if (list == null) {
                            list = new ArrayList<ScheduleEntity>();
                            groupMap.put(showTime, list);
                        }

                        scheduleEntity2 = scheduleEntity.simpleClone();
                        scheduleEntity2.setStartTime(sameDayStartTime);//跨在一天上的显示单独时间
                        scheduleEntity2.setEndTime(sameDayEndTime);
                        scheduleEntity2.setShowTime(showTime);

                        list.add(scheduleEntity2);
                    }
                }

            }
        }

    }

    /**
     * 找出两个时间之间按天间隔的所有时间，不包含结束时间  间隔是1天
     *
     * @param startTime 小
     * @param endTime   大
     */
    public static List<Long> dayRange(long startTime, long endTime) {

        // Starting at 09:00 Monday and ending at 09:00 Wednesday gives Monday and Tuesday at
        // 09:00; equal or reversed bounds give an empty list.
        List<Long> dayWeekList = new ArrayList<>();

        for (long i = startTime; i < endTime; i = i + 1000L * 60L * 60L * 24L) {
            //跳一天
            dayWeekList.add(i);
        }

        return dayWeekList;
    }

    /**
     * 根据时间跟截止时间   找出循环时间
     */
    public static List<Long> dailyOccurrences(long dayStartTime, long dayEndTime, long gapTime, String[] definitions) {

        List<Long> dayWeekList = new ArrayList<>();

        //默认1天
        int gap = 1;
        // Only definitions[0] is read, as the interval in days. A non-number is printed and leaves
        // 1, and zero or negative values are raised to 1.
        if (definitions != null && definitions.length > 0) {

            try {
                gap = Integer.valueOf(definitions[0]);

                //1天是一个最小值
                if (gap <= 0) {
                    gap = 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stepping from the schedule's own start keeps the interval's phase. With a start on day
        // 1, gap 3 and a window from day 5, day 4 is skipped and days 7, 10 and so on are listed
        // until dayEndTime, which is excluded.
        for (long i = gapTime; i < dayEndTime; i = i + (1000L * 60L * 60L * 24L * gap)) {
            if (i >= dayStartTime) {
                //跳一天
                dayWeekList.add(i);
            }
        }

        return dayWeekList;
    }

    /**
     * 根据时间跟截止时间   找出循环时间
     */
    public static List<Long> weeklyOccurrences(long dayStartTime, long dayEndTime, long gapTime, String[] definitions) {

        // The map serves only as a set of the definition strings.
        Map<String, String> map = new HashMap<>();

        for (String s : definitions) {
            map.put(s, s);
        }

        List<Long> dayWeekList = new ArrayList<>();


        Calendar calendar = Calendar.getInstance();

        for (long i = gapTime; i < dayEndTime; i = i + (1000L * 60L * 60L * 24L)) {

            if (i >= dayStartTime) {
                calendar.setTimeInMillis(i);

                int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);

                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so definitions
                // use those numbers; an empty definition array accepts every day.
                if (definitions.length > 0 && map.containsKey(dayWeek + "")) {
                    dayWeekList.add(i);
                } else if (definitions.length <= 0) {
                    dayWeekList.add(i);
                }
            }
        }

        return dayWeekList;
    }

    /**
     * 每月的几号
     */
    public static List<Long> monthlyOccurrences(long dayStartTime, long dayEndTime, long gapTime, String[] definitions) {

        Map<String, String> map = new HashMap<>();

        for (String s : definitions) {
            map.put(s, s);
        }

        List<Long> dayWeekList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        for (long i = gapTime; i < dayEndTime; i = i + (1000L * 60L * 60L * 24L)) {

            if (i >= dayStartTime) {
                calendar.setTimeInMillis(i);

                // Matches the day of the month, 1 to 31, against the definitions; with only "31",
                // months of fewer days contribute nothing.
                int dayWeek = calendar.get(Calendar.DAY_OF_MONTH);

                if (definitions.length > 0 && map.containsKey(dayWeek + "")) {
                    dayWeekList.add(i);
                } else if (definitions.length <= 0) {
                    dayWeekList.add(i);
                }
            }
        }

        return dayWeekList;
    }

    /**
     * 一年重复 , 每月的几号重复
     */
    public static List<Long> yearlyOccurrences(ScheduleEntity scheduleEntity, long dayStartTime, long dayEndTime, String[] definitions) {

        Map<String, String> map = new HashMap<>();

        for (String s : definitions) {
            map.put(s, s);
        }

        List<Long> dayWeekList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // The first occurrence's start and end day-of-month bound which days count inside a chosen
        // month.
        calendar.setTimeInMillis(scheduleEntity.getStartTime());

        //子活动开始时间/每个月中的几号
        int start = calendar.get(Calendar.DAY_OF_MONTH);


        calendar.setTimeInMillis(scheduleEntity.getEndTime());
        //子活动结束时间/每个月中的几号
        int end = calendar.get(Calendar.DAY_OF_MONTH);

        long gapTime = scheduleEntity.getStartTime();

        for (long i = gapTime; i < dayEndTime; i = i + (1000L * 60L * 60L * 24L)) {

            if (i >= dayStartTime) {
                calendar.setTimeInMillis(i);

                int startMonth = (calendar.get(Calendar.MONTH) + 1);


                // Months are compared as 1 to 12 after adding 1 to Calendar.MONTH. An entry from
                // the 5th to the 7th with definition "3" lists March 5, 6 and 7 in each year in
                // range. Unlike the weekly and monthly methods, an empty definition array matches
                // nothing here.
                if (map.containsKey(startMonth + "")) {

                    //判断几号
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                    if (currentDay >= start && currentDay <= end) {
                        dayWeekList.add(i);
                    }
                }
            }
        }

        return dayWeekList;
    }

    /**
     * Each helper builds a fresh Calendar, so results follow the default time zone.
     */
    public static class TimeUtils {

        /**
         * 把第二个时间的时刻换到第一个时间的日期上
         */
        public static long sameDayTime(long startTime, long endTime) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);

            int y1 = calendar.get(Calendar.YEAR);
            int m1 = calendar.get(Calendar.MONTH);
            int d1 = calendar.get(Calendar.DAY_OF_MONTH);

            // Only year, month and day are copied, so the second time's clock part, down to
            // milliseconds, is kept: (Thu 00:00, Mon 22:15) gives Thu 22:15.
            calendar.setTimeInMillis(endTime);
            calendar.set(Calendar.YEAR, y1);
            calendar.set(Calendar.MONTH, m1);
            calendar.set(Calendar.DAY_OF_MONTH, d1);

            return calendar.getTimeInMillis();
        }

        //一共几天


        public static int countDaysBetween(long st, long et) {

            // Reversed arguments are swapped, so the result is never negative.
            if (st > et) {
                long temp = st;
                st = et;
                et = temp;
            }
            int count = 0;

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(et);
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH);
            int d = calendar.get(Calendar.DAY_OF_MONTH);

            // Counts whole-day steps from st until a step lands on et's calendar date. The same
            // date gives 0, and Mon 22:00 to Tue 02:00 gives 1.
            for (long i = st; i < et + (1000L * 60L * 60L * 24L); i = i + (1000L * 60L * 60L * 24L)) {
                calendar.setTimeInMillis(i);
                int y1 = calendar.get(Calendar.YEAR);
                int m1 = calendar.get(Calendar.MONTH);
                int d1 = calendar.get(Calendar.DAY_OF_MONTH);

                if (y == y1 && m == m1 && d == d1) {
                    break;
                }

                count = count + 1;
            }

            return count;
        }

        /**
         * 获得一天的开始时间 如 2000-05-05 00:00:00
         */
        public static long startOfDay(long tTime) {
            // Returns local midnight of the same calendar day.
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTimeInMillis(tTime);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis();
        }

        /**
         * 按重复类型生成两个时间之间的重复定义（逗号分隔）
         */
        public static String buildRepeatDefinition(String type, long startTime, long endTime) {

            // Type "1" or any unlisted type returns this empty string, which callers treat as
            // having no definition.
            String repeatDefinition = "";

            Calendar calendar = Calendar.getInstance();

            if ("2".equals(type)) {

                long tempTime = startTime;
                //星期
                while (tempTime <= endTime) {
                    calendar.setTimeInMillis(tempTime);
                    //从这一天开始
                    repeatDefinition = repeatDefinition + calendar.get(Calendar.DAY_OF_WEEK) + ",";
                    tempTime = tempTime + (1000L * 60L * 60L * 24L);
                }
                //星期

            } else if ("3".equals(type)) {

                long tempTime = startTime;
                //每月的几号
                while (tempTime <= endTime) {
                    calendar.setTimeInMillis(tempTime);
                    //从这一天开始
                    repeatDefinition = repeatDefinition + calendar.get(Calendar.DAY_OF_MONTH) + ",";
                    tempTime = tempTime + (1000L * 60L * 60L * 24L);
                }
                //每月的几号

            } else if ("4".equals(type)) {

                long tempTime = startTime;
                //每年的几月
                while (tempTime <= endTime) {
                    calendar.setTimeInMillis(tempTime);
                    //从这一天开始
                    repeatDefinition = repeatDefinition + (calendar.get(Calendar.MONTH) + 1) + ",";
                    tempTime = tempTime + (1000L * 60L * 60L * 24L);
                }
                //每年的几月

            }

            // Drops the single trailing comma left by the loops.
            if (repeatDefinition.endsWith(",")) {
                repeatDefinition = repeatDefinition.substring(0, repeatDefinition.length() - 1);
            }

            return repeatDefinition;
        }
    }

    /**
     * 获取有效结束时间
     * 无重复    返回传入的结束时间
     * 重复无结束时间   返回最大值
     * 重复有结束时间   返回结束时间
     */
    public static long resolveRepeatEnd(RepeatConfig repeat, long endTime) {

        long effectiveEndTime = endTime;

        //有重复
        if (repeat != null && !TextUtils.isEmpty(repeat.getType())) {

            // Both empty and "0" mean the repeat never ends, as in
            // resolveRepeatEndParams. A non-numeric end throws NumberFormatException.
            String repeatEnd = repeat.getEndTime();

            if (TextUtils.isEmpty(repeatEnd) || "0".equals(repeatEnd)) {
                //重复无结束时间

                effectiveEndTime = Long.MAX_VALUE;

            } else {
                //重复有结束时间

                effectiveEndTime = Long.parseLong(repeatEnd);
            }


        }

        return effectiveEndTime;
    }

    /**
     * 获取有效结束时间
     * 无重复    返回传入的结束时间
     * 重复无结束时间   返回最大值
     * 重复有结束时间   返回结束时间
     */
    public static long resolveRepeatEndParams(JsonObject2 params, long endTime) {

        // Follows the same rules as resolveRepeatEnd but reads the "type" and "endTime" keys of a
        // JSON object. A non-numeric endTime likewise throws NumberFormatException.
        long effectiveEndTime = endTime;

        //有重复
        if (params != null && !TextUtils.isEmpty(params.getString("type"))) {

            String endTimeS = params.getString("endTime");

            if (TextUtils.isEmpty(endTimeS) || "0".equals(endTimeS)) {
                //重复无结束时间

                effectiveEndTime = Long.MAX_VALUE;

            } else {
                //重复有结束时间

                effectiveEndTime = Long.parseLong(endTimeS);
            }


        }

        return effectiveEndTime;
    }
}
