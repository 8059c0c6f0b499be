package com.talnodex.report.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the visited customers of a report, with the total count.
 */
public class ReportData implements Serializable {

    private int total;
    private List<ReportDetailItem> list;
    private List<ReportDetailItem> detailItems;

    public int getTotal() {
        return total;
    }

    public List<ReportDetailItem> getList() {
        return list;
    }

    public List<ReportDetailItem> getDetailItems() {
        return detailItems;
    }

    /**
     * Makes the rows of this page ready to show.
     */
    public void processData() {
        detailItems = list == null ? new ArrayList<ReportDetailItem>() : list;
    }

    /**
     * One visited customer: its category, department, visitor and visit count, as text.
     */
    public static class ReportDetailItem implements Serializable {

        private String customerCode;
        private String customerName;
        private String category;
        private String deptName;
        private String employeeName;
        private String visitor;
        private String visitCount;

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCategory() {
            return category;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public String getVisitor() {
            return visitor;
        }

        public String getVisitCount() {
            return visitCount;
        }
    }
}
