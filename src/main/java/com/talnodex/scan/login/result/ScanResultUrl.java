package com.talnodex.scan.login.result;

import com.talnodex.scan.result.ScanResultData;

import java.net.URL;

/**
 * Result of a code that holds a web address. Its type is always URL.
 */
public class ScanResultUrl extends ScanResultData {
    private final URL url;

    public ScanResultUrl(URL url) {
        super(ScanResultType.URL);
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
