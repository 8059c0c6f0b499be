package com.talnodex.plugin.bridge;

/**
 * 空的js bridge数据
 */

public class EmptyData {
}
