/*
 * Holds the table rows along with the current sort column and direction, and reorders the rows in
 * place when a column is chosen. The first record is treated as a summary row: sort takes it out,
 * orders the rest by the chosen count, and puts it back on top. Picking the same column again
 * flips the direction, and picking a new column starts descending.
 */
package com.talnodex.report.module.saleworkexecute.entity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Table 数据
 */

public class SaleWorkTable {
    /**
     * sort changes this list itself, so the caller's list reorders too. The list must be
     * modifiable and hold at least the summary row.
     */
    private List<SaleWorkRecord> records;
    /**
     * Both fields start at 0, which is not a valid sortFlag, and this decides the first sort's
     * direction (traced in sort).
     */
    private int sortIndex;// 0-新增客户 1-拜访 2-电话 3-其他
    private int sortFlag;// 1-升序 2-降序

    public SaleWorkTable(List<SaleWorkRecord> records) {
        this.records = records;
    }

    public List<SaleWorkRecord> getRecords() {
        return records;
    }

    public void setRecords(List<SaleWorkRecord> records) {
        this.records = records;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    /**
     * Example from a new table (index 0, flag 0): sort(0) matches the index and flips flag 0 to 1,
     * giving ascending order; sort(1) then switches to column 1 with flag 2, descending; a second
     * sort(1) flips it to 1, ascending.
     */
    public void sort(final int index) {
        // remove(0) throws on an empty list; the removed row stays out of the ordering whatever
        // its counts.
        final SaleWorkRecord summary = records.remove(0);

        Collections.sort(records, new Comparator<SaleWorkRecord>() {
            @Override
            public int compare(SaleWorkRecord o1, SaleWorkRecord o2) {
                int result;
                // Index 0 and any value outside 1 to 3 fall through to the customer count.
                switch (index) {
                    case 1:// 拜访
                        result = Integer.compare(o1.visitCount, o2.visitCount);
                        break;
                    case 2:// 电话
                        result = Integer.compare(o1.phoneCount, o2.phoneCount);
                        break;
                    case 3:// 其他
                        result = Integer.compare(o1.otherCount, o2.otherCount);
                        break;
                    default:
                        result = Integer.compare(o1.customerCount, o2.customerCount);
                        break;
                }
                return result;
            }
        });
        if(index == sortIndex) {
            sortFlag = sortFlag == 1 ? 2 : 1;
            if(sortFlag == 2) {
                //降序
                Collections.reverse(records);
            }
        } else {
            sortIndex = index;
            sortFlag = 2;
            //降序
            Collections.reverse(records);
        }

        // Puts the summary row back at position 0 so it stays on top in either direction.
        records.add(0, summary);
    }

    /**
     * One table row. An isDept of "y" marks a department row, which the count adapter uses to
     * choose between user and department codes.
     */
    public static class SaleWorkRecord {
        private String code;
        private int customerCount;
        private String isDept;
        private String name;
        private int otherCount;
        private int phoneCount;
        private int visitCount;


        public SaleWorkRecord(String code, int customerCount, String isDept, String name, int otherCount, int phoneCount, int visitCount) {

            this.code = code;
            this.customerCount = customerCount;
            this.isDept = isDept;
            this.name = name;
            this.otherCount = otherCount;
            this.phoneCount = phoneCount;
            this.visitCount = visitCount;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getCustomerCount() {
            return customerCount;
        }

        public void setCustomerCount(int customerCount) {
            this.customerCount = customerCount;
        }

        public String getIsDept() {
            return isDept;
        }

        public void setIsDept(String isDept) {
            this.isDept = isDept;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOtherCount() {
            return otherCount;
        }

        public void setOtherCount(int otherCount) {
            this.otherCount = otherCount;
        }

        public int getPhoneCount() {
            return phoneCount;
        }

        public void setPhoneCount(int phoneCount) {
            this.phoneCount = phoneCount;
        }

        public int getVisitCount() {
            return visitCount;
        }

        public void setVisitCount(int visitCount) {
            this.visitCount = visitCount;
        }
    }
}
