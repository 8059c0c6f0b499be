/*
 * Uploads zipped logs tagged with a device identifier: each zip is named android_, the id and a
 * millisecond timestamp, and every chunk is posted to the log endpoint with the id as a deviceId
 * query parameter.
 */
package com.talnodex.log.upload;

import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.lib.http.oss.UploadStrategyManager;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceLogUploader extends LogUploader {
    private String deviceId;

    public DeviceLogUploader(final String deviceId, String logDir, Context context) {
        super(logDir, context, new FileNameProvider() {
            @Override
            public String generateName() {
                String pre = "android_" + deviceId;
                // The pattern goes down to milliseconds, so the names zipLogs asks for in quick
                // succession for consecutive chunks usually differ.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                return pre + "_" + dateFormat.format(new Date()) + ".zip";
            }
        });
        this.deviceId = deviceId;
    }

    @Override
    protected String getUploadUrl() {
        return UploadStrategyManager.appendDirectUploadFlag(ApiUrls.getUploadLogUrl() + "?deviceId=" + this.deviceId);
    }

    @Override
    protected RequestParams buildParams(int index, int size, File file) {
        // Only the zip itself is sent; index and size are ignored here. A FileNotFoundException is
        // printed and the params go out without a file.
        RequestParams params = new RequestParams();

        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return params;
    }
}
