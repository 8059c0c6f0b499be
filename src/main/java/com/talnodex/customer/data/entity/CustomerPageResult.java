/*
 * Holds one page of the customer follow-up list: the paging counters together with the customer
 * records on that page. Each CustomerRecord carries basic customer fields and the list of people
 * who follow the customer up. getFollowersNameText turns that list into one display line. It looks
 * each shown person up through EmployeeManager so that a departed employee is marked, and it takes
 * its fixed words from string resources through ResourceHelper.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * 客户跟进列表
 *
 */

public class CustomerPageResult {

    /**
     * The four paging counters are stored as received; nothing here checks them against each other
     * or against the size of records.
     */
    private int pageCount;

    private int pageIndex;

    private int pageSize;

    private int recordCount;

    private List<CustomerRecord> records;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<CustomerRecord> getRecords() {
        return records;
    }

    public void setRecords(List<CustomerRecord> records) {
        this.records = records;
    }

    /**
     * One customer on the page; the followUps list drives getFollowersNameText.
     */
    public static class CustomerRecord {

        private long createOn;
        private String custLevel;
        private String customerCode;
        private String customerName;
        private String address;
        private String creatorCode;
        private List<FollowUpRecord> followUps;

        public long getCreateOn() {
            return createOn;
        }

        public void setCreateOn(long createOn) {
            this.createOn = createOn;
        }

        public String getCustLevel() {
            return custLevel;
        }

        public void setCustLevel(String custLevel) {
            this.custLevel = custLevel;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<FollowUpRecord> getFollowUps() {
            return followUps;
        }

        public void setFollowUps(List<FollowUpRecord> followUps) {
            this.followUps = followUps;
        }

        /**
         * With five follow-ups A to E the result is "A, B, C", then the "deng" string, then 5,
         * then the "ren" string.
         */
        public String getFollowersNameText() {
            StringBuilder sb = new StringBuilder();
            // An empty follow-up list gives only the "meiyougenjinren" resource string.
            if (CollectionUtils.isEmpty(followUps)) {
                return sb.append(ResourceHelper.getString2(R.string.meiyougenjinren)).toString();
            }
            // No more than three names are shown; any further follow-ups count only toward the
            // total.
            int visibleCount = 3;
            for (int i  = 0; i < visibleCount && i < followUps.size(); i++) {
                FollowUpRecord record = followUps.get(i);
                // Looks up each shown follow-up by its user code.
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, record.getFollowUpCode());
                String name;
                // The stored follow-up name is used when no employee is found or the employee is
                // not deleted; only a found, deleted employee gets the employee's own name with
                // the "yilizhi" string in parentheses.
                if (employee == null || !employee.isDeleted()) {
                    name = record.getFollowUpName();
                } else {
                    name = employee.getName() + "(" + ResourceHelper.getString2(R.string.yilizhi) + ")";
                }
                sb.append(name);
                // Puts a comma only between shown names: two follow-ups get one after the first
                // name, and five get one after the first and second but none after the third.
                if (i < followUps.size() - 1 && i < visibleCount - 1) {
                    sb.append(", ");
                }
            }
            // Adds the full list size, not the three names shown, and only when there are more
            // than three; with exactly three nothing is added.
            if (followUps.size() > visibleCount) {
                sb.append(ResourceHelper.getString2(R.string.deng)).append(followUps.size()).append(ResourceHelper.getString2(R.string.ren));
            }
            return sb.toString();
        }

        public String getCreatorCode() {
            return creatorCode;
        }

        public void setCreatorCode(String creatorCode) {
            this.creatorCode = creatorCode;
        }

        /**
         * Pairs the code used for the employee lookup with the name shown when that lookup finds
         * no employee or an employee who is not deleted.
         */
        public static class FollowUpRecord {

            private String followUpCode;
            private String followUpName;

            public String getFollowUpCode() {
                return followUpCode;
            }

            public void setFollowUpCode(String followUpCode) {
                this.followUpCode = followUpCode;
            }

            public String getFollowUpName() {
                return followUpName;
            }

            public void setFollowUpName(String followUpName) {
                this.followUpName = followUpName;
            }
        }
    }
}
