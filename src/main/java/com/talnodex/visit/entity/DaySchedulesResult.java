/*
 * Read-only model of one day's schedules: route stops grouped in one inner list per route,
 * ordinary schedules in one flat list, each nested class Serializable as well. No setters exist,
 * so fields stay null unless filled from outside the class. Both item types keep every value,
 * coordinates and times included, as strings that callers must parse.
 */
package com.talnodex.visit.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The schedules of one day: route schedules, one list per route, and ordinary schedules.
 */
public class DaySchedulesResult implements Serializable {

    /**
     * Outer index is the route, inner index the stop; either list may be null, as nothing here
     * defaults it.
     */
    private List<List<RouteScheduleItem>> routeSchedule;
    private List<OrdinaryScheduleItem> ordinarySchedule;

    public List<List<RouteScheduleItem>> getRouteSchedule() {
        return routeSchedule;
    }

    public List<OrdinaryScheduleItem> getOrdinarySchedule() {
        return ordinarySchedule;
    }

    /** A customer stop of a route, with its place in the route's order. */
    public static class RouteScheduleItem implements Serializable {
        /**
         * Kept as text, so ordering stops needs a numeric parse: compared as strings, "10" sorts
         * before "9".
         */
        private String orderNo;
        private String custCode;
        private String name;
        private String address;
        /**
         * Coordinates are strings; a caller must parse them and handle null or empty values
         * itself.
         */
        private String latitude;
        private String longitude;
        private String startTime;
        private String endTime;
        /**
         * Returned as received; no conversion to a boolean happens here.
         */
        private String isExcute;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCustCode() {
            return custCode;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIsExcute() {
            return isExcute;
        }
    }

    /** A schedule that belongs to no route. */
    public static class OrdinaryScheduleItem implements Serializable {
        /**
         * Same fields as a route stop except orderNo, since an ordinary schedule has no place in a
         * route order.
         */
        private String custCode;
        private String name;
        private String address;
        private String latitude;
        private String longitude;
        private String startTime;
        private String endTime;
        private String isExcute;

        public String getCustCode() {
            return custCode;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIsExcute() {
            return isExcute;
        }
    }
}
