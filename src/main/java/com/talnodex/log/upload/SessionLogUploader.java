/*
 * Uploads zips for a collection session. The target URL and the session id come from setters, and
 * each request carries the session, a 1-based part number and the part count along with the zip.
 * Both setters must be called before upload, because getUploadUrl and buildParams read them when
 * each chunk is posted.
 */
package com.talnodex.log.upload;

import android.content.Context;

import com.talnodex.lib.http.oss.UploadStrategyManager;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SessionLogUploader extends LogUploader {
    private String session;
    private String sendTo;

    public void setSession(String session) {
        this.session = session;
    }

    public void setSendTo(String sendTo) {
        // The direct-upload flag is appended once here, so getUploadUrl returns the stored value
        // unchanged.
        this.sendTo = UploadStrategyManager.appendDirectUploadFlag(sendTo);
    }

    public SessionLogUploader(String logDir, Context context) {
        super(logDir, context, new FileNameProvider() {
            @Override
            public String generateName() {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                return "android_" + dateFormat.format(new Date()) + ".zip";
            }
        });
    }

    @Override
    protected String getUploadUrl() {
        return this.sendTo;
    }

    @Override
    protected RequestParams buildParams(int index, int size, File file) {
        RequestParams params = new RequestParams();
        params.put("session", this.session);
        // The task's index starts at 0, so the first of 3 parts is sent as currentFile 1 with
        // totalFile 3.
        params.put("currentFile", index + 1);
        params.put("totalFile", size);

        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return params;
    }
}
