/*
 * Models one page of customer records: a total record count plus the records, each with customer,
 * level and department names, its follow-up users and a days-without-follow-up label. Every type
 * here is Serializable, so a page can be passed along as a whole.
 */
package com.talnodex.report.model;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.io.Serializable;
import java.util.List;

public class CustomerRecordPage implements Serializable {

    private int recordCount;
    private List<CustomerRecord> records;

    public int getRecordCount() {
        return recordCount;
    }

    public List<CustomerRecord> getRecords() {
        return records;
    }

    public static class FollowUser implements Serializable {
        public String code;
        public String name;
    }

    public static class CustomerRecord implements Serializable {

        private String customerCode;
        private String customerName;
        /**
         * Starts as a localized placeholder label, so a record whose level is never set still
         * shows text instead of null.
         */
        private String levelName = ResourceHelper.getString2(R.string.weifenlei);
        private String customerDeptName;
        private List<FollowUser> follows;
        private String noFollowDays = ResourceHelper.getString2(R.string.congweigenjin);

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getCustomerDeptName() {
            return customerDeptName;
        }

        public String getNoFollowDays() {
            return noFollowDays;
        }

        /**
         * Joins follower names with commas: for followers named A and B the builder holds "A,B,"
         * and the trailing comma is cut off to give "A,B".
         */
        public String getFollowNames() {
            // The early return matters, because on an empty list the later substring(0, -1) would
            // throw.
            if (follows == null || follows.isEmpty()) {
                return "";
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (FollowUser follow : follows) {
                stringBuilder.append(follow.name).append(",");
            }
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
    }
}
