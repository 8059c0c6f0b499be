/*
 * Holds the data behind three attendance table views and turns each view into parallel lists a
 * grid can draw: header cells, a left column of names, and rows of cell strings. EmpReport gives
 * fifteen fixed summary columns per employee, DeptReport gives one rate per date per department,
 * and EmpPerReport gives one class name per date per employee. Left items and content rows are
 * built from a report's records in their current order and return their record through getRawObj.
 * sort reorders records in place and updates a stored direction flag, so the name and row lists
 * must be fetched again afterwards to stay aligned.
 */
package com.talnodex.report.module.attendance6point6.model;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.chart.NumberFormatUtil;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Top-level container filled through its setters. Each report field is independent, and no method
 * here reads one report from another.
 */
public class AttendanceReport {
    /**
     * String constants kept for callers. No method in this class reads HASDEPT, NODEPT or
     * DIRECT_DEPTCODE.
     */
    public static final String HASDEPT = "1";
    public static final String NODEPT = "0";
    public static final String DIRECT_DEPTCODE = "directEmp";

    /**
     * Entry for the left column of a table. getName supplies the shown text, and getRawObj hands
     * back the record the entry was built from. That record is typed as Object, so callers cast it
     * to EmpRecord, DeptRecord or EmpPerRecord depending on which report produced it.
     */
    public interface LeftItem {
        String getName();

        Object getRawObj();
    }

    /**
     * One table row. getStrList returns the cell texts in column order, and getRawObj returns the
     * backing record as LeftItem does. In every implementation here, getStrList builds a fresh
     * list from the record on each call, so it reflects the record's values at call time.
     */
    public interface ContentRow {
        Object getRawObj();

        List<String> getStrList();
    }

    private String includeDept;
    private EmpReport multiEmpVO;
    private DeptReport multiDeptVO;
    private EmpPerReport empPerVO;
    /**
     * Per-date figures for the whole report. No method in this class reads this list.
     */
    private List<AttendDateVo> attendDateVos;

    public AttendanceReport() {
    }

    public EmpPerReport getEmpPerVO() {
        return empPerVO;
    }

    public void setEmpPerVO(EmpPerReport empPerVO) {
        this.empPerVO = empPerVO;
    }

    public String getIncludeDept() {
        return includeDept;
    }

    public void setIncludeDept(String includeDept) {
        this.includeDept = includeDept;
    }

    public EmpReport getMultiEmpVO() {
        return multiEmpVO;
    }

    public void setMultiEmpVO(EmpReport multiEmpVO) {
        this.multiEmpVO = multiEmpVO;
    }

    public DeptReport getMultiDeptVO() {
        return multiDeptVO;
    }

    public void setMultiDeptVO(DeptReport multiDeptVO) {
        this.multiDeptVO = multiDeptVO;
    }

    public List<AttendDateVo> getAttendDateVos() {
        return attendDateVos;
    }

    public void setAttendDateVos(List<AttendDateVo> attendDateVos) {
        this.attendDateVos = attendDateVos;
    }

    /*
     * 多人
     */
    public static class EmpReport {
        /**
         * Paging fields are stored as given. sort and the list builders work only on the records
         * currently loaded and never consult these fields.
         */
        private int pageCount;
        private int pageNo;
        private int pageSize;
        private int recordCount;
        /**
         * Sorted in place by sort, so the list must be mutable. getLeftEntity, getContentList and
         * sort all iterate it directly and need it non-null.
         */
        private List<EmpRecord> records;

        /**
         * Direction of the last sort, either SORT_UP or SORT_DOWN from DeptReport. It starts at 0,
         * which is neither, until sort runs.
         */
        private int sortFlag;

        public int getSortFlag() {
            return sortFlag;
        }

        public void setSortFlag(int sortFlag) {
            this.sortFlag = sortFlag;
        }

        public EmpReport() {
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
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

        public List<EmpRecord> getRecords() {
            return records;
        }

        public void setRecords(List<EmpRecord> records) {
            this.records = records;
        }

        /**
         * Builds the fifteen column headers. Each is a resource string, in most cases followed by
         * a unit resource in parentheses, as label + "(" + unit + ")". Position i here matches
         * position i in getContentList's rows and sort index i, so adding or moving a column means
         * changing all three together. A new list is built on each call.
         */
        public List<NamedItem> getTopEntity() {
            List<NamedItem> list = new ArrayList<>();

            list.add(new TextItem(ResourceHelper.getString2(R.string.yingchuqin) + "(" + ResourceHelper.getString2(R.string.tian) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.chuqin) + "(" + ResourceHelper.getString2(R.string.tian) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.xiuxi) + "(" + ResourceHelper.getString2(R.string.tian) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.pingjungongshi)));
            list.add(new TextItem(ResourceHelper.getString2(R.string.zhengchangchuqin) + "(" + ResourceHelper.getString2(R.string.tian) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.chidao) + "(" + ResourceHelper.getString2(R.string.ci) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.zaotui) + "(" + ResourceHelper.getString2(R.string.ci) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.waiqin) + "(" + ResourceHelper.getString2(R.string.ci) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.baifang) + "(" + ResourceHelper.getString2(R.string.ci) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.shichangbuzu_day)));
            list.add(new TextItem(ResourceHelper.getString2(R.string.queka) + "(" + ResourceHelper.getString2(R.string.ci) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.kuanggong) + "(" + ResourceHelper.getString2(R.string.tian) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.qingjia) + "(" + ResourceHelper.getString2(R.string.shichang) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.chuchai) + "(" + ResourceHelper.getString2(R.string.shichang) + ")"));
            list.add(new TextItem(ResourceHelper.getString2(R.string.waichu) + "(" + ResourceHelper.getString2(R.string.shichang) + ")"));
            return list;
        }

        /**
         * Sorts records ascending by the column at index: -1 means the employee name pinyin, and 0
         * to 14 are the header columns. Any other index makes every pair compare equal, and since
         * Collections.sort is stable, the order is left as it was. Numeric columns use
         * Double.compare, while the four text columns (3, 12, 13, 14) use String.compareTo on the
         * stored text. Returns the new sortFlag.
         */
        public int sort(final int index) {
            Collections.sort(records, new Comparator<EmpRecord>() {
                @Override
                public int compare(EmpRecord lhs, EmpRecord rhs) {
                    // The nested conditional is a lookup by column. Each branch compares the same
                    // field that getContentList puts at that position; for example, index 5
                    // compares getLateNumber, the sixth cell.
                    return index == -1 ? lhs.getEmplNamePinYin().compareTo(rhs.getEmplNamePinYin()) :
                            index == 0 ? Double.compare(lhs.getCalanderDays(), rhs.getCalanderDays()) :
                                    index == 1 ? Double.compare(lhs.getAttendDays(), rhs.getAttendDays()) :
                                            index == 2 ? Double.compare(lhs.getRestDays(), rhs.getRestDays()) :
                                                    index == 3 ? lhs.getAverageDuration().compareTo(rhs.getAverageDuration()) :
                                                            index == 4 ? Double.compare(lhs.getAttendNormalDays(), rhs.getAttendNormalDays()) :
                                                                    index == 5 ? Double.compare(lhs.getLateNumber(), rhs.getLateNumber()) :
                                                                            index == 6 ? Double.compare(lhs.getEarlyNumber(), rhs.getEarlyNumber()) :
                                                                                    index == 7 ? Double.compare(lhs.getOutNumber(), rhs.getOutNumber()) :
                                                                                            index == 8 ? Double.compare(lhs.getVisitNumber(), rhs.getVisitNumber()) :
                                                                                                    index == 9 ? Double.compare(lhs.getNotEnoughNumber(), rhs.getNotEnoughNumber()) :
                                                                                                            index == 10 ? Double.compare(lhs.getMissNumber(), rhs.getMissNumber()) :
                                                                                                                    index == 11 ? Double.compare(lhs.getNeglectDays(), rhs.getNeglectDays()) :
                                                                                                                            index == 12 ? lhs.getLeave().compareTo(rhs.getLeave()) :
                                                                                                                                    index == 13 ? lhs.getBusinessTravel().compareTo(rhs.getBusinessTravel()) :
                                                                                                                                            index == 14 ? lhs.getBusinessOut().compareTo(rhs.getBusinessOut()) :
                                                                                                                                                    0;
                }
            });

            // Choosing the same column as last time flips the direction. The ascending sort is
            // already done above, so SORT_DOWN is reached by reversing it. Trace: the first
            // sort(5) sets sortIndex to 5 and SORT_UP (ascending), a second sort(5) gives
            // SORT_DOWN and reverses, and a third gives SORT_UP and stays ascending. Each call
            // re-sorts from scratch before reversing, so the result does not depend on the
            // previous order.
            if (index == sortIndex) {
                if (sortFlag == DeptReport.SORT_UP) {
                    sortFlag = DeptReport.SORT_DOWN;
                } else {
                    sortFlag = DeptReport.SORT_UP;
                }
                if (sortFlag == DeptReport.SORT_DOWN)
                    Collections.reverse(records);
            } else {
                // A new column always starts ascending, whatever direction the previous column
                // had.
                sortIndex = index;
                sortFlag = DeptReport.SORT_UP;
            }

            return sortFlag;
        }

        /**
         * Integer.MIN_VALUE matches no valid column, including -1, so the first sort call always
         * takes the new-column branch and starts ascending.
         */
        private int sortIndex = Integer.MIN_VALUE;

        public int getSortIndex() {
            return sortIndex;
        }

        /**
         * Changing this changes which column sort treats as current. A later sort with the same
         * index will then flip direction instead of starting ascending.
         */
        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }


        /**
         * Builds one left-column item per record, in the current records order. The returned list
         * is a snapshot of that order and does not follow later sorts; getName reads the record's
         * name at call time.
         */
        public List<LeftItem> getLeftEntity() {

            List<LeftItem> list = new ArrayList<>();

            for (final EmpRecord record : records) {

                list.add(new LeftItem() {
                    @Override
                    public String getName() {
                        return record.getEmplName();
                    }

                    @Override
                    public Object getRawObj() {
                        return record;
                    }
                });
            }

            return list;
        }

        /**
         * Builds one row per record in the same order as getLeftEntity. The two lists line up by
         * position as long as both are fetched after the same sort.
         */
        public List<ContentRow> getContentList() {

            List<ContentRow> list = new ArrayList<>();

            for (final EmpRecord record : records) {

                list.add(new ContentRow() {
                    @Override
                    public List<String> getStrList() {
                        // Cells follow the header order from getTopEntity. Numeric fields go
                        // through NumberFormatUtil.formatChinese, while the average duration and
                        // the last three text fields are shown as stored.
                        List<String> strings = new ArrayList<>();
                        strings.add(NumberFormatUtil.formatChinese(record.getCalanderDays()));
                        strings.add(NumberFormatUtil.formatChinese(record.getAttendDays()));
                        strings.add(NumberFormatUtil.formatChinese(record.getRestDays()));
                        strings.add(record.getAverageDuration());
                        strings.add(NumberFormatUtil.formatChinese(record.getAttendNormalDays()));
                        strings.add(NumberFormatUtil.formatChinese(record.getLateNumber()));
                        strings.add(NumberFormatUtil.formatChinese(record.getEarlyNumber()));
                        strings.add(NumberFormatUtil.formatChinese(record.getOutNumber()));
                        strings.add(NumberFormatUtil.formatChinese(record.getVisitNumber()));
                        strings.add(NumberFormatUtil.formatChinese(record.getNotEnoughNumber()));
                        strings.add(NumberFormatUtil.formatChinese(record.getMissNumber()));
                        strings.add(NumberFormatUtil.formatChinese(record.getNeglectDays()));
                        strings.add(record.getLeave());
                        strings.add(record.getBusinessTravel());
                        strings.add(record.getBusinessOut());
                        return strings;
                    }

                    @Override
                    public Object getRawObj() {
                        return record;
                    }
                });
            }

            return list;
        }

        /**
         * One employee's totals. Counts such as late or early are ints, and day totals are
         * doubles. The four text fields default to an empty string, so an unset one shows an empty
         * cell and can be compared in sort without a NullPointerException.
         */
        public static class EmpRecord {
            private double attendDays;
            private double attendNormalDays;
            private String averageDuration = "";
            private String businessOut = "";
            private String businessTravel = "";
            private double calanderDays;
            private int earlyNumber;
            private String emplCode;
            private String emplName;
            private int lateNumber;
            private String leave = "";
            private int missNumber;
            private double neglectDays;
            private double notEnoughNumber;
            private int outNumber;
            private double restDays;
            private int visitNumber;
            /**
             * Sort key for index -1. It has no default, so it must be set on every record before
             * sort(-1) is called, because String.compareTo cannot take a null on either side.
             */
            private String emplNamePinYin;

            public double getNotEnoughNumber() {
                return notEnoughNumber;
            }

            public void setNotEnoughNumber(double notEnoughNumber) {
                this.notEnoughNumber = notEnoughNumber;
            }

            public double getAttendDays() {
                return attendDays;
            }

            public void setAttendDays(double attendDays) {
                this.attendDays = attendDays;
            }

            public double getAttendNormalDays() {
                return attendNormalDays;
            }

            public void setAttendNormalDays(double attendNormalDays) {
                this.attendNormalDays = attendNormalDays;
            }

            public String getAverageDuration() {
                return averageDuration;
            }

            public void setAverageDuration(String averageDuration) {
                this.averageDuration = averageDuration;
            }

            public String getBusinessOut() {
                return businessOut;
            }

            public void setBusinessOut(String businessOut) {
                this.businessOut = businessOut;
            }

            public String getBusinessTravel() {
                return businessTravel;
            }

            public void setBusinessTravel(String businessTravel) {
                this.businessTravel = businessTravel;
            }

            public double getCalanderDays() {
                return calanderDays;
            }

            public void setCalanderDays(double calanderDays) {
                this.calanderDays = calanderDays;
            }

            public int getEarlyNumber() {
                return earlyNumber;
            }

            public void setEarlyNumber(int earlyNumber) {
                this.earlyNumber = earlyNumber;
            }

            public String getEmplCode() {
                return emplCode;
            }

            public void setEmplCode(String emplCode) {
                this.emplCode = emplCode;
            }

            public String getEmplName() {
                return emplName;
            }

            public void setEmplName(String emplName) {
                this.emplName = emplName;
            }

            public int getLateNumber() {
                return lateNumber;
            }

            public void setLateNumber(int lateNumber) {
                this.lateNumber = lateNumber;
            }

            public String getLeave() {
                return leave;
            }

            public void setLeave(String leave) {
                this.leave = leave;
            }

            public int getMissNumber() {
                return missNumber;
            }

            public void setMissNumber(int missNumber) {
                this.missNumber = missNumber;
            }

            public double getNeglectDays() {
                return neglectDays;
            }

            public void setNeglectDays(double neglectDays) {
                this.neglectDays = neglectDays;
            }

            public int getOutNumber() {
                return outNumber;
            }

            public void setOutNumber(int outNumber) {
                this.outNumber = outNumber;
            }

            public double getRestDays() {
                return restDays;
            }

            public void setRestDays(double restDays) {
                this.restDays = restDays;
            }

            public int getVisitNumber() {
                return visitNumber;
            }

            public void setVisitNumber(int visitNumber) {
                this.visitNumber = visitNumber;
            }

            public String getEmplNamePinYin() {
                return emplNamePinYin;
            }

            public void setEmplNamePinYin(String emplNamePinYin) {
                this.emplNamePinYin = emplNamePinYin;
            }
        }
    }

    /*
    部门
     */
    public static class DeptReport {
        /**
         * Direction values shared by all three reports. EmpReport and EmpPerReport read these
         * constants from DeptReport.
         */
        public static final int SORT_UP = 1;
        public static final int SORT_DOWN = 2;
        private int pageCount;
        private int pageNo;
        private int pageSize;
        private int recordCount;
        /**
         * Sorted in place by sort. getLeftList and getContentList iterate it directly and need it
         * non-null.
         */
        private List<DeptRecord> records;
        private int sortFlag;

        public int getSortFlag() {
            return sortFlag;
        }

        public void setSortFlag(int sortFlag) {
            this.sortFlag = sortFlag;
        }

        public DeptReport() {
        }

        /**
         * Builds one left-column item per department in the current records order. Each item is
         * named by deptName, read directly from the record's private field, which the enclosing
         * class may access.
         */
        public List<LeftItem> getLeftList() {

            List<LeftItem> list = new ArrayList<>();
            for (final DeptRecord record : records) {

                list.add(new LeftItem() {
                    @Override
                    public String getName() {
                        return record.deptName;
                    }

                    @Override
                    public Object getRawObj() {
                        return record;
                    }
                });
            }
            return list;
        }

        /**
         * Each row lists the department's attendRate strings, one cell per date, unformatted and
         * in the order of its own deptDateVoList. Cells align across departments only by position
         * in each list, so a department with a shorter list yields a shorter row.
         */
        public List<ContentRow> getContentList() {

            List<ContentRow> list = new ArrayList<>();

            for (final DeptRecord record : records) {

                list.add(new ContentRow() {
                    @Override
                    public List<String> getStrList() {
                        List<String> strings = new ArrayList<>();
                        for (DeptRecord.DeptDateVo dvo : record.getDeptDateVoList()) {
                            strings.add(dvo.attendRate);

                        }
                        return strings;
                    }

                    @Override
                    public Object getRawObj() {
                        return record;
                    }
                });

            }
            return list;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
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

        public List<DeptRecord> getRecords() {
            return records;
        }

        public void setRecords(List<DeptRecord> records) {
            this.records = records;
        }

        /**
         * Sorts departments ascending by pinyin name for index -1, or otherwise by the attendance
         * rate at list position index. Direction handling matches EmpReport.sort: a repeat of the
         * same index flips to SORT_DOWN by reversing, and a new index resets to SORT_UP. Returns
         * the new flag.
         */
        public int sort(final int index) {
            Collections.sort(records, new Comparator<DeptRecord>() {
                @Override
                public int compare(DeptRecord lhs, DeptRecord rhs) {
                    int rst = 0;
                    if (index == -1) {
                        rst = lhs.getDeptNamePinYin().compareTo(rhs.getDeptNamePinYin());
                    } else {
                        // A department with no entry at this position sorts before one that has
                        // it, and two such departments compare equal, so no
                        // IndexOutOfBoundsException is raised and the order stays consistent.
                        boolean lHas = lhs.getDeptDateVoList().size() > index;
                        boolean rHas = rhs.getDeptDateVoList().size() > index;
                        if (lHas && rHas) {
                            // The rate text is cut at the first percent sign before parsing. So
                            // "85.5%" becomes 85.5 and "100%" becomes 100, giving 85.5 < 100
                            // rather than the string order, in which "100%" comes first. Text
                            // without a percent sign, such as INVALID_RATE, goes to
                            // StringUtils.parseDouble unchanged.
                            String s1 = lhs.getDeptDateVoList().get(index).attendRate;
                            if (s1.contains("%")) {
                                s1 = s1.substring(0, s1.indexOf("%"));
                            }
                            String s2 = rhs.getDeptDateVoList().get(index).attendRate;
                            if (s2.contains("%")) {
                                s2 = s2.substring(0, s2.indexOf("%"));
                            }
                            rst = Double.compare(StringUtils.parseDouble(s1), StringUtils.parseDouble(s2));
                        } else {
                            rst = lHas == rHas ? 0 : (lHas ? 1 : -1);
                        }
                    }
                    return rst;
                }
            });

            if (index == sortIndex) {
                if (sortFlag == SORT_UP) {
                    sortFlag = SORT_DOWN;
                } else {
                    sortFlag = SORT_UP;
                }
                if (sortFlag == SORT_DOWN)
                    Collections.reverse(records);
            } else {
                sortIndex = index;
                sortFlag = SORT_UP;
            }

            return sortFlag;
        }

        /**
         * As in EmpReport, Integer.MIN_VALUE matches no index, so the first sort starts ascending.
         */
        private int sortIndex = Integer.MIN_VALUE;

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        /**
         * One department with one DeptDateVo per date. enable is stored but not read in this
         * class.
         */
        public static class DeptRecord {
            private String deptCode;
            private String deptName;
            private List<DeptDateVo> deptDateVoList;
            private String enable;
            private String deptNamePinYin;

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

            public List<DeptDateVo> getDeptDateVoList() {
                return deptDateVoList;
            }

            public void setDeptDateVoList(List<DeptDateVo> deptDateVoList) {
                this.deptDateVoList = deptDateVoList;
            }

            /**
             * Builds one header per DeptDateVo in this department's list, formatting attendDate
             * with DateUtils2.formatDate on each getName call. The headers come in the same order
             * as this record's cells from DeptReport.getContentList.
             */
            public List<NamedItem> getTopList() {
                List<NamedItem> list = new ArrayList<>();
                for (final DeptDateVo dvo : deptDateVoList) {
                    list.add(new NamedItem() {
                        @Override
                        public String getName() {
                            return DateUtils2.formatDate(dvo.attendDate);
                        }
                    });
                }
                return list;
            }

            public String getEnable() {
                return enable;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            public String getDeptNamePinYin() {
                return deptNamePinYin;
            }

            public void setDeptNamePinYin(String deptNamePinYin) {
                this.deptNamePinYin = deptNamePinYin;
            }

            public static class DeptDateVo {
                /**
                 * Placeholder rate text. No method here assigns it, and since it has no percent
                 * sign, the sort comparator parses it whole.
                 */
                public static final String INVALID_RATE = "--";
                private long attendDate;
                private double attendDays;
                /**
                 * Shown as-is in the table, and parsed as a number when sorting after dropping any
                 * percent sign and what follows it. It must be non-null for sort, which calls
                 * contains on it.
                 */
                private String attendRate;
                private double calanderDays;

                public long getAttendDate() {
                    return attendDate;
                }

                public void setAttendDate(long attendDate) {
                    this.attendDate = attendDate;
                }

                public double getAttendDays() {
                    return attendDays;
                }

                public void setAttendDays(double attendDays) {
                    this.attendDays = attendDays;
                }

                public String getAttendRate() {
                    return attendRate;
                }

                public void setAttendRate(String attendRate) {
                    this.attendRate = attendRate;
                }

                public double getCalanderDays() {
                    return calanderDays;
                }

                public void setCalanderDays(double calanderDays) {
                    this.calanderDays = calanderDays;
                }
            }
        }
    }

    /**
     * Anything with a display name, used for header cells. TextItem gives a fixed name, while the
     * date headers compute theirs on each call.
     */
    public static interface NamedItem {
        String getName();
    }

    /**
     * Header whose name is fixed at construction; it has no setter.
     */
    public static class TextItem implements NamedItem {

        public TextItem(String name) {
            this.name = name;
        }

        private String name;

        @Override
        public String getName() {
            return name;
        }
    }

    /*
     * 个人
     */
    public static class EmpPerReport {
        /**
         * Paging values are stored as given and are not used by sort or the builders.
         */
        private int pageCount;
        private int pageNo;
        private int pageSize;
        private int recordCount;
        private List<EmpPerRecord> records;

        /**
         * Starts at 0, so the first sort call finds it is not SORT_UP, sets SORT_UP and leaves the
         * list ascending.
         */
        private int sortFlag;

        public int getSortFlag() {
            return sortFlag;
        }

        public void setSortFlag(int sortFlag) {
            this.sortFlag = sortFlag;
        }

        public EmpPerReport() {
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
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

        public List<EmpPerRecord> getRecords() {
            return records;
        }

        public void setRecords(List<EmpPerRecord> records) {
            this.records = records;
        }

        /**
         * Always sorts by employee pinyin name. With no column argument, it flips direction on
         * every call: the first call gives ascending, the second reverses to descending, and the
         * third is ascending again. sortIndex plays no part here.
         */
        public int sort() {
            Collections.sort(records, new Comparator<EmpPerRecord>() {
                @Override
                public int compare(EmpPerRecord lhs, EmpPerRecord rhs) {
                    return lhs.getEmplNamePinYin().compareTo(rhs.getEmplNamePinYin());
                }
            });

            // Each call sorts ascending first and then reverses for SORT_DOWN, so the outcome
            // depends only on the flag, not on the previous order.
            if (sortFlag == DeptReport.SORT_UP) {
                sortFlag = DeptReport.SORT_DOWN;
            } else {
                sortFlag = DeptReport.SORT_UP;
            }
            if (sortFlag == DeptReport.SORT_DOWN)
                Collections.reverse(records);

            return sortFlag;
        }

        /**
         * One employee with one EmpDateVo per date.
         */
        public static class EmpPerRecord {
            private String emplCode;
            private String emplName;
            private List<EmpDateVo> empDateVoList;
            private String emplNamePinYin;

            public String getEmplCode() {
                return emplCode;
            }

            public void setEmplCode(String emplCode) {
                this.emplCode = emplCode;
            }

            public String getEmplName() {
                return emplName;
            }

            public void setEmplName(String emplName) {
                this.emplName = emplName;
            }

            public List<EmpDateVo> getEmpDateVoList() {
                return empDateVoList;
            }

            public void setEmpDateVoList(List<EmpDateVo> empDateVoList) {
                this.empDateVoList = empDateVoList;
            }

            /**
             * Per-record date headers, one per EmpDateVo, each formatted with
             * DateUtils2.formatDate when getName is called.
             */
            public List<NamedItem> getTopEntity() {
                List<NamedItem> list = new ArrayList<>();
                for (final EmpDateVo edvo : empDateVoList) {
                    list.add(new NamedItem() {
                        @Override
                        public String getName() {
                            return DateUtils2.formatDate(edvo.attendDate);
                        }
                    });
                }
                return list;
            }

            public String getEmplNamePinYin() {
                return emplNamePinYin;
            }

            public void setEmplNamePinYin(String emplNamePinYin) {
                this.emplNamePinYin = emplNamePinYin;
            }


            /**
             * One day's entry. getContentList shows className, while classNameList is stored but
             * not read in this class.
             */
            public static class EmpDateVo {
                private long attendDate;
                private String className;
                private List<String> classNameList;

                public List<String> getClassNameList() {
                    return classNameList;
                }

                public void setClassNameList(List<String> classNameList) {
                    this.classNameList = classNameList;
                }

                public long getAttendDate() {
                    return attendDate;
                }

                public void setAttendDate(long attendDate) {
                    this.attendDate = attendDate;
                }

                public String getClassName() {
                    return className;
                }

                public void setClassName(String className) {
                    this.className = className;
                }
            }
        }

        /**
         * Starts at -1, unlike the other reports, but no method here reads it apart from its
         * getter.
         */
        private int sortIndex = -1;

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        /**
         * Headers come from the first record's date list only. They match the other rows only
         * where each record's list has the same dates in the same order. A null or empty records
         * list gives an empty header list here, whereas getLeftEntity and getContentList iterate
         * records directly.
         */
        public List<NamedItem> getTopEntity() {
            List<NamedItem> list = new ArrayList<>();
            if (records != null && records.size() > 0) {
                for (final EmpPerRecord.EmpDateVo edvo : records.get(0).empDateVoList) {
                    list.add(new NamedItem() {
                        @Override
                        public String getName() {
                            return DateUtils2.formatDate(edvo.attendDate);
                        }
                    });
                }
            }
            return list;
        }

        /**
         * Builds one left item per employee in the current records order. Fetch it again after
         * sort, since this list keeps the order it was built with.
         */
        public List<LeftItem> getLeftEntity() {
            List<LeftItem> list = new ArrayList<>();
            for (final EmpPerRecord record : records) {

                list.add(new LeftItem() {
                    @Override
                    public String getName() {
                        return record.getEmplName();
                    }

                    @Override
                    public Object getRawObj() {
                        return record;
                    }
                });
            }
            return list;
        }

        /**
         * Each row holds the className of every EmpDateVo in that employee's own list, in list
         * order, read fresh on each getStrList call.
         */
        public List<ContentRow> getContentList() {

            List<ContentRow> list = new ArrayList<>();
            for (final EmpPerRecord record : records) {

                list.add(new ContentRow() {
                    @Override
                    public List<String> getStrList() {
                        List<String> strings = new ArrayList<>();
                        for (EmpPerRecord.EmpDateVo dvo : record.getEmpDateVoList()) {
                            strings.add(dvo.className);
                        }
                        return strings;
                    }

                    @Override
                    public Object getRawObj() {
                        return record;
                    }
                });

            }
            return list;
        }
    }

    /**
     * Per-date figures: a count, a rate kept as text as in DeptDateVo, and a date stored as a
     * long.
     */
    public static class AttendDateVo {
        private long attendDate;
        private int attendNums;
        private String attendRate;

        public long getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(long attendDate) {
            this.attendDate = attendDate;
        }

        public int getAttendNums() {
            return attendNums;
        }

        public void setAttendNums(int attendNums) {
            this.attendNums = attendNums;
        }

        public String getAttendRate() {
            return attendRate;
        }

        public void setAttendRate(String attendRate) {
            this.attendRate = attendRate;
        }
    }
}
