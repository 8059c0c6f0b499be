/*
 * Carries the criteria for a plugin list. The constructor sets a sort order, while the industry
 * code and department codes stay null until set. SortType pairs each order with a request code and
 * a display label.
 */
package com.talnodex.ent_plugin.data.entity;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class PluginFilter {
    private SortType sort;
    private String industryCode;
    private List<String> deptCodes;

    public PluginFilter(SortType sort) {
        this.sort = sort;
    }

    public SortType getSort() {
        return sort;
    }

    public void setSort(SortType sort) {
        this.sort = sort;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public List<String> getDeptCodes() {
        return deptCodes;
    }

    public void setDeptCodes(List<String> deptCodes) {
        this.deptCodes = deptCodes;
    }

    @Override
    public String toString() {
        // Prints industryCode and deptCodes under the labels industry and departments.
        return "PluginFilter{" +
                "sort='" + sort + '\'' +
                ", industry='" + industryCode + '\'' +
                ", departments=" + deptCodes +
                '}';
    }

    /**
     * INSTALL sends code "1" and MODIFY sends "2". Each label is read from resources once, when
     * the enum is first initialized, and kept in its field.
     */
    public enum SortType {
        INSTALL("1", ResourceHelper.getString(R.string.anzhuangshijian)),
        MODIFY("2", ResourceHelper.getString(R.string.xiugaishijian));

        SortType(String paramCode, String text) {
            this.paramCode = paramCode;
            this.text = text;
        }

        String paramCode;
        String text;

        public String getParamCode() {
            return paramCode;
        }

        public String getText() {
            return text;
        }
    }
}
