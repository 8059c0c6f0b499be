/*
 * Describes one slice of a chart: a name, code, count, percentage with optional preformatted text,
 * colour and selection flag. NumDescComparator orders slices by count, largest first.
 */
package com.talnodex.deprecated._customer.bean;

import java.util.Comparator;

public class ChartSlice {

    /**
     * 名称
     */
    private String name;

    private String code;


    /**
     * 数量
     */
    private float num;

    /**
     * 百分比
     */
    private float percent;

    private String percentStr;

    private int color;

    private boolean isSelected;

    /**
     * Leaves code, percentStr and isSelected unset. percentStr stays null until setPercentStr is
     * called.
     */
    public ChartSlice(String name, float num, float percent, int color) {
        this.name = name;
        this.num = num;
        this.percent = percent;
        this.color = color;
    }


    public String getPercentStr() {
        return percentStr;
    }

    public void setPercentStr(String percentStr) {
        this.percentStr = percentStr;
    }

    public ChartSlice() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A raw Comparator that casts both arguments to ChartSlice, so sorting a list that holds
     * anything else throws ClassCastException.
     */
    public static class NumDescComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			ChartSlice c1 = (ChartSlice) obj1;
			ChartSlice c2 = (ChartSlice) obj2;
			return compareByNum(c1, c2);
		}

		/**
		 * Returns -1 when c1 has the larger count, which puts it first. Counts 3, 7 and 5 sort to
		 * 7, 5, 3, and equal counts compare as 0.
		 */
		public int compareByNum(ChartSlice c1, ChartSlice c2) {
			return c1.getNum() > c2.getNum() ? -1
					: c1.getNum() < c2.getNum() ? 1 : 0;
		}
	}

}
