package com.talnodex.plugin.bridge;

/**
 * Description : 选择人员或部门
 *
 */
public class ChooseRequest {
    public String type;
    public String mode;
    public String title;
    public boolean multiple;
    public String parentCode;
    public String empCodes;
    public String excludeEmpCodes;
    /**
     * "1" leaves the current user out of the choice.
     */
    public String hasSelf;
    public String functionCode;
    public String operationCode;
    /**
     * "1" limits the choice to the departments that the user's data rights cover.
     */
    public String dataAuth;

    public boolean hasDataAuth() {
        return "1".equals(dataAuth);
    }
}
