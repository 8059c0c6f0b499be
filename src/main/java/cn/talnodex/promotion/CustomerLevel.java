/*
 * Serializable customer-level holder; PromotionInfo.buildSmartMessage reads only custLevelName
 * from it.
 */
package cn.talnodex.promotion;

import java.io.Serializable;

public class CustomerLevel implements Serializable {

    private static final long serialVersionUID = 4940103550523423630L;
    private String custLevels;
    private String custLevelName;

    public String getCustLevelName() {
        return custLevelName;
    }
}
