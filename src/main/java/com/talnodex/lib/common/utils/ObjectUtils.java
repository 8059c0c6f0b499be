/*
 * Decides whether a value counts as empty: null, a zero-length String or array, or an empty
 * Collection, Map or Android sparse container. isNotEmpty is the exact negation of isEmpty,
 * rewritten with De Morgan's laws, so the two must be changed together.
 */
package com.talnodex.lib.common.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /**
     * 判断对象是否为空，为空返回true
     *
     * @param obj 要作判断的对象
     * @return boolean
     */
    public static boolean isEmpty(Object obj) {
        // Any other type is never empty. A String of spaces has length above zero, so " " is not
        // empty. Array.getLength also covers primitive arrays, so new int[0] is empty.
        return obj == null
                || (obj instanceof String && obj.toString().length() == 0)
                || (obj.getClass().isArray() && Array.getLength(obj) == 0)
                || (obj instanceof Collection && ((Collection<?>) obj).isEmpty())
                || (obj instanceof Map && ((Map<?, ?>) obj).isEmpty())
                || (obj instanceof SparseArray && ((SparseArray<?>) obj).size() == 0)
                || (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0)
                || (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0);
    }

    /**
     * 判断对象是否不为空，不为空返回true
     *
     * @param obj 要作判断的对象
     * @return boolean
     */
    public static boolean isNotEmpty(Object obj) {
        // Each clause passes when the type doesn't match or the container has content.
        // SparseLongArray is checked only from API 18 on, matching isEmpty.
        return obj != null
                && (!(obj instanceof String) || obj.toString().length() != 0)

                && (!obj.getClass().isArray() || Array.getLength(obj) != 0)

                && (!(obj instanceof Collection) || !((Collection<?>) obj).isEmpty())

                && (!(obj instanceof Map) || !((Map<?, ?>) obj).isEmpty())

                && (!(obj instanceof SparseArray) || ((SparseArray<?>) obj).size() != 0)

                && (!(obj instanceof SparseBooleanArray) || ((SparseBooleanArray) obj).size() != 0)

                && (!(obj instanceof SparseIntArray) || ((SparseIntArray) obj).size() != 0)

                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !(obj instanceof SparseLongArray) || ((SparseLongArray) obj).size() != 0);
    }
}
