package com.talnodex.lib.common.utils;

public class ExceptionUtils {

    /**
     * 打印异常到日志中
     * @param e 异常对象
     */
    public static void printException(Exception e) {
        e.printStackTrace();
    }
}
