/*
 * Serializable description of one chart. It holds text for the title, color, two subtitles, and a
 * right-hand number with its label, plus a list of x/y points stored as strings. It exposes
 * getters only, and nothing shown here sets its fields.
 */
package com.talnodex.report.module.model;

import com.talnodex.util.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class ReportChart implements Serializable {
    /**
     * A fixed value keeps serialized charts readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 7922932085411265154L;
    private String title;            //标题
    private String color;            //颜色
    private String subTitle1;        //子标题
    private String subTitle2;        //子标题
    private String rightNumber;      //右侧数字
    private String rightDesc;        //右侧名称
    private List<ChartPoint> data;   //数据

    public static final String DIR_CACHE = "ReportPlugin_";

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getSubTitle1() {
        return subTitle1;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public String getRightNumber() {
        return rightNumber;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public List<ChartPoint> getData() {
        return data;
    }

    /**
     * ChartPoint is a non-static inner class, so each point holds a hidden reference to its
     * enclosing ReportChart. That chart is serialized along with the point, and a point cannot be
     * created without one.
     */
    public class ChartPoint implements Serializable {
        private static final long serialVersionUID = -1582201790030661265L;

        private String x;
        private String y;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }
    }
}
