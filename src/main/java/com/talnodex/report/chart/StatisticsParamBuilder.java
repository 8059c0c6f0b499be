/*
 * Turns dotted date text, either one day or two days joined by "~", into a DateRange spanning
 * whole days. It also builds the request parameter map for order statistics from an
 * OrderAndBackStatisticsParams object.
 */
package com.talnodex.report.chart;

import com.talnodex.entity.DateRange;
import com.talnodex.report.entity.OrderAndBackStatisticsParams;
import com.talnodex.util.DateUtils4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class StatisticsParamBuilder {
    /**
     *  转DateRange
     */
    public static DateRange parseTimeRange(String timeString) {
        if (timeString == null) {
            return null;
        }
        if (timeString.contains("~")) {
            // Line breaks are removed before splitting. The range runs from the start of the first
            // day to the end of the second.
            String[] split = timeString.replace("\n", "").split("~");
            DateRange startRange = parseDayRange(split[0]);
            DateRange endRange = parseDayRange(split[1]);
            // A missing half leaves 0 in its place.
            long startTime = startRange == null ? 0 : startRange.startTime;
            long endTime = endRange == null ? 0 : endRange.endTime;
            return new DateRange(startTime, endTime);
        } else {
            return parseDayRange(timeString);
        }
    }

    private static DateRange parseDayRange(String year_month_day) {
        if (year_month_day == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date value;
        try {
            value = sdf.parse(year_month_day);
        } catch (ParseException e) {
            e.printStackTrace();
            value = new Date();
        }
        long startTime = DateUtils4.getDayStartTime(value);
        long endTime = DateUtils4.getDayEndTime(value);
        return new DateRange(startTime, endTime);
    }


    /**
     * orderType and a descending sortRule are always present. The time range, pisOrderType and
     * penetrate are added only when params is non-null, and deptCode only when it is set.
     */
    public static HashMap<String,Object> buildOrderParams(OrderAndBackStatisticsParams params,int orderType){
        HashMap<String, Object> orderParams = new HashMap<>();
        orderParams.put("orderType",orderType);
        orderParams.put("sortRule","desc");
        if(params != null) {
            orderParams.put("startTime", params.getStartTime());
            orderParams.put("endTime", params.getEndTime());
            orderParams.put("pisOrderType",1);
            String deptCode = params.getDeptCode();
            if(deptCode != null){
                orderParams.put("deptCode",deptCode);
            }
            orderParams.put("penetrate",toPenetrateFlag(params.getDeptType()));
        }
        return orderParams;
    }

    private static String toPenetrateFlag(String deptType) {
        // Only a deptType of "directly" gives "0"; anything else, null included, gives "1".
        return "directly".equals(deptType) ? "0" : "1";
    }
}
