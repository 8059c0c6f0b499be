/*
 * Carries counts of red, blue and gray points, today's average gray rate, and a ranking list of
 * employees with their gray rates. Every figure is kept as a String, so any numeric use needs
 * parsing where it is read. Entries in the ranking list can be sorted by gray rate through their
 * compareTo.
 */
package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import com.talnodex.util.NoProguard;

import java.util.List;

/**
 * 位置轨迹主页数据(含红点，蓝点，灰点个数)
 */

@NoProguard
public class LocationHomeData extends ServerStateBean {

    private String redCount;
    private String blueCount;
    private String grayCount;
    private String todayAvgGrayRate;
    private List<GrayRateRankBean> grayRateRank;

    public LocationHomeData() {
    }

    /**
     * Passes the error message to the ServerStateBean constructor and leaves every field declared
     * here null.
     */
    public LocationHomeData(String errorMsg) {
        super(errorMsg);
    }

    public String getRedCount() {
        return redCount;
    }

    public void setRedCount(String redCount) {
        this.redCount = redCount;
    }

    public String getBlueCount() {
        return blueCount;
    }

    public void setBlueCount(String blueCount) {
        this.blueCount = blueCount;
    }

    public String getGrayCount() {
        return grayCount;
    }

    public void setGrayCount(String grayCount) {
        this.grayCount = grayCount;
    }

    public String getTodayAvgGrayRate() {
        return todayAvgGrayRate;
    }

    public void setTodayAvgGrayRate(String todayAvgGrayRate) {
        this.todayAvgGrayRate = todayAvgGrayRate;
    }

    public List<GrayRateRankBean> getGrayRateRank() {
        return grayRateRank;
    }

    public void setGrayRateRank(List<GrayRateRankBean> grayRateRank) {
        this.grayRateRank = grayRateRank;
    }


    /**
     * Uses the raw Comparable type, so compareTo receives an Object and checks the type itself.
     */
    public static class GrayRateRankBean implements Comparable {

        private String employeeCode;
        private String employeeName;
        private String grayRate;

        public String getEmployeeCode() {
            return employeeCode;
        }

        public void setEmployeeCode(String employeeCode) {
            this.employeeCode = employeeCode;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getGrayRate() {
            return grayRate;
        }

        public void setGrayRate(String grayRate) {
            this.grayRate = grayRate;
        }

        /**
         * Orders entries by gray rate parsed as a whole number, smallest first. Comparing "7" with
         * "12" gives 7 - 12 = -5, so "7" sorts first. A rate that is null or not a plain integer,
         * such as "12.5", counts as 0. A null argument yields -1. An argument of another type
         * leaves both sides at 0 and yields 0.
         */
        @Override
        public int compareTo(Object o) {
            if (o == null) {
                return -1;
            }
            int one = 0;
            int other = 0;
            if (o instanceof GrayRateRankBean) {
                GrayRateRankBean grayRateRankBean = (GrayRateRankBean) o;
                try {
                    one = Integer.parseInt(getGrayRate());
                } catch (Exception e) {
                    one = 0;
                }
                try {
                    other = Integer.parseInt(grayRateRankBean.getGrayRate());
                } catch (Exception e) {
                    other = 0;
                }
            }
            return one - other;
        }
    }
}
