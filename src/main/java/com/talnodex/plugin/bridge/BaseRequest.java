/*
 * Abstract base for bridge parameter objects; each subclass defines its own validity check.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.util.NoProguard;

/**
 * Description : 所有请求参数
 *
 */
@NoProguard public abstract class BaseRequest {
    public abstract boolean isValid();

}
