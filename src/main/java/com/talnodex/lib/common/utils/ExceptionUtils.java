package com.talnodex.lib.common.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ExceptionUtils {

    /**
     * 打印异常到日志中
     * @param e 异常对象
     */
    public static void printException(Exception e) {
        ThrowableExtension.printStackTrace(e);
    }
}
