/*
 * Lists four operations with fixed integer codes 0 to 3; fromCode maps a code back.
 */
package com.talnodex.base;

/**
 * 什么操作
 */

public enum Operation {
    CREATE(0),  //新建
    DELETE(1),  //删除
    UPDATE(2),  //更新
    QUERY(3);

    private int type;

    private Operation(int type) {
        this.type = type;
    }

    public int getCode() {
        return type;
    }

    public static Operation fromCode(int code) {
        switch (code) {
            case 0:
                return CREATE;
            case 1:
                return DELETE;
            case 2:
                return UPDATE;
            case 3:
                return QUERY;
            default:
                // Unknown codes are not rejected: fromCode(7) or fromCode(-1) returns CREATE.
                return CREATE;
        }
    }
}
