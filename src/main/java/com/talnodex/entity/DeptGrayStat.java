/*
 * Holds one department's code and name with a list of per-day entries, each pairing a day string
 * with a percentage kept as a String.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.List;

public class DeptGrayStat implements Serializable {
    private static final long serialVersionUID = -2953133565861320902L;
    private String deptCode;
    private String deptName;
    private List<DayGrayPercent> data;

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<DayGrayPercent> getData() {
        return data;
    }

    public void setData(List<DayGrayPercent> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so every instance is bound to an enclosing DeptGrayStat,
     * and code outside must create it as outer.new DayGrayPercent().
     */
    public class DayGrayPercent implements Serializable {
        private static final long serialVersionUID = -5596331621684783277L;
        private String day;
        private String grayPercent;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getGrayPercent() {
            return grayPercent;
        }

        public void setGrayPercent(String grayPercent) {
            this.grayPercent = grayPercent;
        }
    }
}
