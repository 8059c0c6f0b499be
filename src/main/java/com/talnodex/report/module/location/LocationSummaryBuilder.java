/*
 * Turns per-employee blue, red and gray point values into report table rows for either one
 * employee or the direct sub-departments and employees of a department, with a combined row on
 * top. The constructor rewrites the filter first. It points the filter at the current employee
 * code or, for owners, at the department getParentDepartment returns for that code, in department
 * mode. buildSummaries then picks the branch from that flag. Department rows are aggregated
 * recursively through computeDeptTotal, and computeTotal averages rows weighted by their
 * denominator counts, skipping any row whose points read "---", the marker used throughout for
 * missing data. Rows are ordered by gray point before the total is inserted.
 */
package com.talnodex.report.module.location;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.SummaryTable;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Department;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.entity.PointStatus;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.database.AppPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocationSummaryBuilder {

    /**
     * Mutated in place by initialize, so the caller's filter object also ends up with the
     * rewritten code and flags.
     */
    private ReportFilter condition;
    private String employeeCode;

    public LocationSummaryBuilder(ReportFilter condition) {
        this.condition = condition;
        initialize();
    }

    /**
     * Must load the employee code first, since the filter code is overwritten with it. Owners
     * switch to department mode on their parent department, keeping the employee code if no parent
     * is found; everyone else is forced into employee mode. A null filter is replaced by a new
     * default one without these fields being set.
     */
    private void initialize() {

        loadEmployeeCode();

        if (condition != null) {

            condition.code = employeeCode;
            if (condition.isOwner) {
                Department dept = DepartmentProviderFactory.createDepartmentRepository().getParentDepartment(condition.code);
                if (dept != null) {
                    condition.code = dept.getCode();
                }
                condition.isDept = true;
                condition.isOwner = true;
            } else {
                condition.isDept = false;
                condition.isOwner = false;
            }

        } else {
            condition = new ReportFilter();
        }
    }

    public ReportFilter getCondition() {
        return condition;
    }

    private void loadEmployeeCode() {
        // The stored preference wins. The logged-in user's code is used only when that preference
        // is an empty string.
        employeeCode = AppPreferences.getInstance(SOSApplication.getAppContext())
                .getString("employeeCode");
        if ("".equals(employeeCode)) {
            employeeCode = UserInfo.getUserInfo().getEmpCode();
        }
    }

    /**
     * Department mode aggregates the sub-units of condition.code; employee mode starts from the
     * employee with that code.
     */
    public ArrayList<SummaryTable> buildSummaries(HashMap<String, PointStatus> pointStatusMap) {
        return condition.isDept ? buildDeptSummaries(pointStatusMap, condition.code) : buildEmployeeSummaries(pointStatusMap, condition.code);
    }

    private ArrayList<SummaryTable> buildDeptSummaries(HashMap<String, PointStatus> pointStatusMap, String deptCode) {
        return addTotalRow(buildChildSummaries(deptCode, pointStatusMap));
    }

    private ArrayList<SummaryTable> buildEmployeeSummaries(HashMap<String, PointStatus> pointStatusMap, String empCode) {
        return addTotalRow(buildOwnerSummaries(pointStatusMap, empCode));
    }

    /**
     * An owner expands into the sub-units of their own department, and a non-owner becomes a
     * single row weighted as one employee. An unknown code gives an empty list, which later yields
     * a total row of "---" with zero counts.
     */
    private ArrayList<SummaryTable> buildOwnerSummaries(HashMap<String, PointStatus> pointStatusMap, String empCode) {
        ArrayList<SummaryTable> results = new ArrayList<SummaryTable>();
        Employee owner = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode);
        if (owner != null) {
            if (owner.isOwner()) {
                results = buildChildSummaries(owner.getDeptCode(), pointStatusMap);
            } else {
                SummaryTable summary = new SummaryTable();
                summary.setCode(empCode);
                summary.setName(owner.getName());
                summary.setType("1");
                summary.setEmployeeCount(1);
                summary.setDenominatorCount(1);

                SummaryTable info = findSummary(summary.getCode(), pointStatusMap);
                if (info != null) {
                    summary.setRedPoint(info.getRedPoint());
                    summary.setBluePoint(info.getBluePoint());
                    summary.setGrayPoint(info.getGrayPoint());
                } else {
                    summary.setRedPoint("---");
                    summary.setBluePoint("---");
                    summary.setGrayPoint("---");
                }
                results.add(summary);
            }
        }
        return results;
    }

    /**
     * Sorts the rows in place first, so the total row inserted at index 0 stays on top whatever
     * its gray point. The total row gets a name but no code.
     */
    private ArrayList<SummaryTable> addTotalRow(ArrayList<SummaryTable> summaries) {
        Collections.sort(summaries, new GrayPointComparator());
        SummaryTable totalTable = computeTotal(summaries);
        SummaryTable t = new SummaryTable();
        t.setType("1");
        t.setEmployeeCount(totalTable.getEmployeeCount());
        t.setDenominatorCount(totalTable.getDenominatorCount());
        t.setBluePoint(totalTable.getBluePoint());
        t.setRedPoint(totalTable.getRedPoint());
        t.setGrayPoint(totalTable.getGrayPoint());
        t.setName(ResourceHelper.getString2(R.string.heji));
        summaries.add(0, t);
        return summaries;
    }

    //累计表格
    private SummaryTable computeTotal(ArrayList<SummaryTable> summaries) {
        SummaryTable total = new SummaryTable();
        // A null or empty list gives "---" points and zero counts.
        if (summaries == null || summaries.size() == 0) {
            total.setBluePoint("---");
            total.setGrayPoint("---");
            total.setRedPoint("---");
            total.setEmployeeCount(0);
            total.setDenominatorCount(0);
        } else {
            // Employee counts are summed over every row. The denominator and point sums take only
            // rows with all three points present, each point weighted by the row's denominator,
            // and blank points count as 0. Gray is derived as 100 minus the averaged blue and red,
            // not averaged itself. For example, blue 40 and red 10 with denominator 2, plus blue
            // 70 and red 20 with denominator 1, give blue 150/3 = 50.00, red 40/3 = 13.33 and gray
            // 100 - 50 - 13.33 = 36.67.
            int employeeTotal = 0;
            int denominatorTotal = 0;
            Float grayPoint = new Float(0);
            Float bluePoint = new Float(0);
            Float redPoint = new Float(0);
            for (SummaryTable summary : summaries) {
                employeeTotal += summary.getEmployeeCount();
                if (!summary.getGrayPoint().equals("---")
                        && !summary.getBluePoint().equals("---")
                        && !summary.getRedPoint().equals("---")) {
                    denominatorTotal += summary.getDenominatorCount();
                    grayPoint += FormatUtils.parseFloatSafe((summary.getGrayPoint().equals("") ? "0" : summary.getGrayPoint())) * summary.getDenominatorCount();
                    bluePoint += FormatUtils.parseFloatSafe((summary.getBluePoint().equals("") ? "0" : summary.getBluePoint())) * summary.getDenominatorCount();
                    redPoint += FormatUtils.parseFloatSafe((summary.getRedPoint().equals("") ? "0" : summary.getRedPoint())) * summary.getDenominatorCount();
                }
            }
            total.setEmployeeCount(employeeTotal);
            total.setDenominatorCount(denominatorTotal);
            // If no row had full data the denominator is 0, so "---" is written instead of
            // dividing by zero.
            if (denominatorTotal > 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                total.setBluePoint(df.format(1.0f * bluePoint / denominatorTotal));
                total.setGrayPoint(df.format(100f - 1.0f * bluePoint / denominatorTotal - 1.0f * redPoint / denominatorTotal));
                total.setRedPoint(df.format(1.0f * redPoint / denominatorTotal));
            } else {
                total.setBluePoint("---");
                total.setGrayPoint("---");
                total.setRedPoint("---");
            }
        }
        return total;
    }

    //子集
    private ArrayList<SummaryTable> buildChildSummaries(String deptCode, HashMap<String, PointStatus> pointStatusMap) {
        ArrayList<SummaryTable> summaries = new ArrayList<SummaryTable>();
        // Only direct child departments and directly assigned employees become rows; deeper levels
        // are folded into each child department's row.
        List<Department> childDepts = DepartmentProviderFactory.createDepartmentRepository().getChildren(deptCode);
        List<Employee> childEmps = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(deptCode);
        for (Department dept : childDepts) {
            SummaryTable summary = new SummaryTable();
            SummaryTable info = computeDeptTotal(dept.getCode(), pointStatusMap);
            if (info != null) {
                summary.setBluePoint(info.getBluePoint());
                summary.setRedPoint(info.getRedPoint());
                summary.setGrayPoint(info.getGrayPoint());
            } else {
                info = new SummaryTable();
                summary.setBluePoint("---");
                summary.setRedPoint("---");
                summary.setGrayPoint("---");
            }
            summary.setCode(dept.getCode());
            summary.setName(dept.getName());
            summary.setType("0");
            // The employee count comes from the department repository, while the denominator is
            // the weighted count of employees with data found by computeDeptTotal, so the two can
            // differ.
            summary.setEmployeeCount(countEmployees(dept.getCode()));
            summary.setDenominatorCount(info.getDenominatorCount());
            summaries.add(summary);
        }
        for (Employee emp : childEmps) {
            SummaryTable summary = new SummaryTable();
            SummaryTable info = findSummary(emp.getCode(), pointStatusMap);
            if (info != null) {
                summary.setBluePoint(info.getBluePoint());
                summary.setRedPoint(info.getRedPoint());
                summary.setGrayPoint(info.getGrayPoint());
            } else {
                summary.setBluePoint("---");
                summary.setRedPoint("---");
                summary.setGrayPoint("---");
            }
            summary.setCode(emp.getCode());
            summary.setName(emp.getName());
            summary.setType("1");
            // Each direct employee counts as one employee and weighs one in the total.
            summary.setEmployeeCount(1);
            summary.setDenominatorCount(1);
            summaries.add(summary);
        }
        return summaries;
    }

    //部门汇总（递归统计下级部门和员工）
    private SummaryTable computeDeptTotal(String deptCode, HashMap<String, PointStatus> pointStatusMap) {
        // Recurses through every sub-department down the tree. Each child department's row carries
        // its own computed denominator, so the parent's average stays weighted by employees, not
        // by departments. A department whose subtree has no data returns "---" with denominator 0,
        // and the parent's computeTotal then skips it.
        SummaryTable total = new SummaryTable();
        ArrayList<SummaryTable> summaries = new ArrayList<SummaryTable>();
        List<Department> childDepts = DepartmentProviderFactory.createDepartmentRepository().getChildren(deptCode);
        List<Employee> childEmps = DepartmentProviderFactory.createEmployeeRepository().listByDepartment(deptCode);
        for (Department dept : childDepts) {
            SummaryTable summary = computeDeptTotal(dept.getCode(), pointStatusMap);
            summary.setEmployeeCount(countEmployees(dept.getCode()));
            summary.setCode(dept.getCode());
            summary.setName(dept.getName());
            summaries.add(summary);
        }
        for (Employee emp : childEmps) {
            SummaryTable summary = findSummary(emp.getCode(), pointStatusMap);
            summary.setEmployeeCount(1);
            summary.setDenominatorCount(1);
            summary.setCode(emp.getCode());
            summary.setName(emp.getName());
            summaries.add(summary);
        }
        // A department with no sub-departments and no employees gets "---" and zero counts without
        // calling computeTotal.
        if (!summaries.isEmpty()) {
            total = computeTotal(summaries);
        } else {
            total.setBluePoint("---");
            total.setGrayPoint("---");
            total.setRedPoint("---");
            total.setEmployeeCount(0);
            total.setDenominatorCount(0);
        }
        return total;
    }

    private int countEmployees(String deptCode) {
        return DepartmentProviderFactory.createDepartmentRepository().countEmployees(deptCode);
    }

    /**
     * Builds a new table on every call. An employee code missing from the map gets "---" for all
     * three points.
     */
    private SummaryTable findSummary(String empCode, HashMap<String, PointStatus> pointStatusMap) {
        SummaryTable summary = new SummaryTable();
        PointStatus pointStatus = pointStatusMap.get(empCode);
        if (pointStatus != null) {
            summary.setBluePoint(pointStatus.getBluePoint());
            summary.setGrayPoint(pointStatus.getGrayPoint());
            summary.setRedPoint(pointStatus.getRedPoint());
        } else {
            summary.setBluePoint("---");
            summary.setGrayPoint("---");
            summary.setRedPoint("---");
        }
        return summary;
    }

    /**
     * Orders rows by gray point from high to low, with "---" rows after all numeric ones, and
     * equal strings compare as 0. Values are parsed with FormatUtils.parseFloatSafe before
     * comparing.
     */
    class GrayPointComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            SummaryTable table1 = (SummaryTable) obj1;
            SummaryTable table2 = (SummaryTable) obj2;
            int flag = 0;
            if (!table1.getGrayPoint().equals(table2.getGrayPoint())) {
                if (table1.getGrayPoint().equals("---") && (!table2.getGrayPoint().equals("---"))) {
                    flag = 1;
                } else if (table2.getGrayPoint().equals("---") && (!table1.getGrayPoint().equals("---"))) {
                    flag = -1;
                } else if (FormatUtils.parseFloatSafe(table1.getGrayPoint()) < FormatUtils.parseFloatSafe(table2.getGrayPoint())) {
                    flag = 1;
                } else if (FormatUtils.parseFloatSafe(table1.getGrayPoint()) == FormatUtils.parseFloatSafe(table2.getGrayPoint())) {
                    flag = 0;
                } else {
                    flag = -1;
                }
            }
            return flag;
        }
    }
}
