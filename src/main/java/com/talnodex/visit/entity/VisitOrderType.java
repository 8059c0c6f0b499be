/*
 * Lists the ways range visit points on a route can be ordered. Each constant pairs a display
 * string resource with a string code and a comparator, so one lookup gives a label, a value and a
 * sorter. Each comparator is built once and shared by every user of that constant.
 */
package com.talnodex.visit.entity;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.SortLetterComparator;

import java.util.Comparator;

/**
 * 拜访线路中范围拜访点的排序方式
 */
public enum VisitOrderType {
    AUTO(R.string.wu, "3", new SortLetterComparator()),
    TIME(R.string.visit_order_time, "1", new VisitRoutePlan.VisitTimeComparator()),
    ORDER(R.string.visit_order_self, "2", new VisitRoutePlan.OrderIndexComparator());

    private int nameRes;
    private String value;
    /**
     * Raw Comparator type, so callers must pass elements the chosen comparator accepts.
     */
    private Comparator comparator;

    VisitOrderType(int nameRes, String value, Comparator comparator) {
        this.nameRes = nameRes;
        this.value = value;
        this.comparator = comparator;
    }

    public int getName() {
        return nameRes;
    }

    public String getValue() {
        return value;
    }

    public Comparator getComparator() {
        return comparator;
    }
}
