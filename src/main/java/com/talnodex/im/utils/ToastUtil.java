package com.talnodex.im.utils;

/**
 * The IM screens' name for {@link com.talnodex.util.ToastUtil}, whose static methods it shares.
 */
public class ToastUtil extends com.talnodex.util.ToastUtil {
}
