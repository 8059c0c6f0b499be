/*
 * Orders ReportEmployee objects by their getNormal value, ascending or descending as chosen in the
 * constructor.
 */
package com.talnodex.report.module.project;

import com.talnodex.report.entity.ReportEmployee;

import java.util.Comparator;

public class EmployeeNormalComparator implements Comparator {
    private boolean descending;

    /**
     * Both arguments must be ReportEmployee, since any other type makes the cast throw
     * ClassCastException.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        final ReportEmployee ItemOne = (ReportEmployee) lhs;  //先把它们各自转换一下类型
        final ReportEmployee ItemTwo = (ReportEmployee) rhs;
        return compareNormal(ItemOne, ItemTwo);
    }

    public EmployeeNormalComparator(boolean isDescending) {
        this.descending = isDescending;
    }

    /**
     * Subtracts the getNormal values in the chosen order. With normal 3 and 5, ascending returns
     * -2 so 3 sorts first, and descending returns 2 so 5 sorts first.
     */
    public int compareNormal(ReportEmployee ItemOne, ReportEmployee ItemTwo) {
        if (descending) {
            return ItemTwo.getNormal() - ItemOne.getNormal();
        }
        return ItemOne.getNormal() - ItemTwo.getNormal();
    }
}
