/*
 * Carries one result type with a getter only; toString prints it, for example
 * ClockRecord{resultType=2}.
 */
package com.talnodex.attendance.data.entity;

/**
 * 打卡前查询到的打卡结果类型。resultType为1到4时是非正常打卡，其中1到3会算作迟到。
 */
public class ClockRecord {
    private int resultType;

    public int getResultType() {
        return resultType;
    }

    @Override
    public String toString() {
        return "ClockRecord{resultType=" + resultType + '}';
    }
}
