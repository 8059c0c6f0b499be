package com.talnodex.lib.common.utils;

public final class ObjectCompareUtils {

    /**
     * 判断两个对象各自的值是否相同
     *
     * @param obj1 对象1
     * @param obj2 对象2
     * @return 如果相同返回 true 否则 false
     */
    public static boolean areEqual(Object obj1, Object obj2) {
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }
}
