/*
 * Holds an upload policy whose flag fields count as true only for the string "1". getTTL turns ttl
 * seconds into milliseconds, so "30" gives 30000 and an empty ttl gives 0; non-numeric text throws
 * NumberFormatException. getStrategy holds raw JSON that callers parse into OssConfig.
 */
package com.talnodex.lib.http.oss.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;

/**
 * Aliyun OSS upload policy
 */
public class UploadPolicy {
    private String name;
    private String fileStream;
    private String fileNameFormat;
    private String snapshot;
    private String ttl;
    private JsonElement strategy;

    public long getTTL() {
        return (TextUtils.isEmpty(ttl) ? 0 : Long.valueOf(ttl)) * 1000;
    }

    public JsonElement getStrategy() {
        return strategy;
    }

    private boolean isTrue(String value) {
        return value != null && value.equalsIgnoreCase("1");
    }

    private boolean isFileStream() {
        return isTrue(fileStream);
    }

    public boolean isFileNameFormatted() {
        return isTrue(fileNameFormat);
    }

    public String getName() {
        return name;
    }

    public String getSnapshot() {
        return snapshot;
    }
}
