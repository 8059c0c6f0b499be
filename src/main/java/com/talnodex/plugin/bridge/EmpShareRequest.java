/*
 * Share request with a title and a single string of employee codes; every instance passes isValid.
 */
package com.talnodex.plugin.bridge;

import java.io.Serializable;

public class EmpShareRequest extends BaseRequest implements Serializable {
    /**
     * 标题
     */
    public String title;
    /**
     * 人员code
     */
    public String empCodes;

    @Override
    public boolean isValid() {
        return true;
    }
}
