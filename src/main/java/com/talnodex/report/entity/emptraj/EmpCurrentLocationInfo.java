package com.talnodex.report.entity.emptraj;

import com.talnodex.report.entity.EmpLocation;

import java.io.Serializable;
import java.util.List;

/**
 * The employees' current locations of a department, with the fences and the per-city counts that
 * the map shows.
 */
public class EmpCurrentLocationInfo implements Serializable {

    private List<EmpLocation> onlineEmployees;
    private List<EmpLocation> offlineEmployees;
    private List<EmpLocation> notWorkEmployees;

    public List<EmpLocation> getOnlineEmployees() {
        return onlineEmployees;
    }

    public List<EmpLocation> getOfflineEmployees() {
        return offlineEmployees;
    }

    public List<EmpLocation> getNotWorkEmployees() {
        return notWorkEmployees;
    }

    /**
     * A geo-fence shown around employee locations.
     */
    public static class FenceInfo implements Serializable {

        /**
         * One point of a fence, as latitude and longitude text.
         */
        public static class AreaCoordinates implements Serializable {

            private String lat;
            private String lon;

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }
        }
    }

    /**
     * How many employees are in one city, and where to put the city's badge on the map.
     */
    public static class CitySummary implements Serializable {

        private String cityCode;
        private String cityName;
        private int num;
        private String lat;
        private String lon;

        public CitySummary(String cityCode, String cityName, int num, String lat, String lon) {
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.num = num;
            this.lat = lat;
            this.lon = lon;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public int getNum() {
            return num;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
