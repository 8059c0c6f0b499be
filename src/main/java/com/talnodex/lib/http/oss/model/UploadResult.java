/*
 * Result of one part upload. isOk is true only for HTTP status 200; status and failReason are
 * transient, so Gson leaves them out.
 */
package com.talnodex.lib.http.oss.model;

import org.apache.http.HttpStatus;

public class UploadResult {
    public String name;
    public String fileName;
    public String url;
    public transient int status;
    public transient String failReason;

    public boolean isOk() {
        return HttpStatus.SC_OK == status;
    }
}
