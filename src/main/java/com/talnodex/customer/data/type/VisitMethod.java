/*
 * Three visit kinds, each pairing a string code from "1" to "3" with a display label looked up
 * from string resources.
 */
package com.talnodex.customer.data.type;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public enum VisitMethod {
    /**
     * Labels are resolved once, when the enum class is first initialized, so later resource or
     * locale changes do not update them.
     */
    VISIT("1", ResourceHelper.getString(R.string.baifang)),
    PHONE("2", ResourceHelper.getString(R.string.dianhua)),
    OTHER("3", ResourceHelper.getString(R.string.qita));
    private String param;
    private String name;
    VisitMethod(String param, String name) {
        this.param = param;
        this.name = name;
    }
    public String getCode() {
        return param;
    }
    public String getLabel() {
        return name;
    }
}
