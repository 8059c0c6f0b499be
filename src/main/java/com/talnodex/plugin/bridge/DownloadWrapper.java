/*
 * Holds one DownloadEntity under params, with accessors and no validity check.
 */
package com.talnodex.plugin.bridge;

/**
 * Description : js bridge download params 包装类
 *
 */

public class DownloadWrapper {
    private DownloadEntity params;

    public DownloadEntity getParams() {
        return params;
    }

    public void setParams(DownloadEntity params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // The printed label differs from the class name.
        return "DownLoadEntityWrapper{" +
                "params=" + params +
                '}';
    }
}
