/*
 * Common shape of a base-data sync response: a change time plus result and description texts.
 */
package com.talnodex.sync.model.result;

/**
 * description：基础数据接口同步返回封装类
 */

public class SyncResult {

    // 数据变更时间
    public long lastUpdateTime = -1;

    /**
     * Result code as text. Its values are not interpreted here.
     */
    public String result;

    public String desc;

}
