/*
 * Maps integer type codes from the work-execution JSON to constants: 0 to 3 give ALL, EXECUTED,
 * IDLE and LEAVE, and any other code, negative ones included, falls back to IDLE.
 */
package com.talnodex.exreport.view.workexecute;

public enum WorkExecuteType {

    ALL, EXECUTED, IDLE, LEAVE;

    public static WorkExecuteType fromValue(int type) {
        WorkExecuteType result;

        switch (type) {
            case 0:
                result = ALL;
                break;
            case 1:
                result = EXECUTED;
                break;
            case 2:
                result = IDLE;
                break;
            case 3:
                result = LEAVE;
                break;
            default:
                result = IDLE;
        }

        return result;
    }
}
