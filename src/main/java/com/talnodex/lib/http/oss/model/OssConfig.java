package com.talnodex.lib.http.oss.model;

import android.text.TextUtils;

public class OssConfig {

    public String bucketName = "test-j2ee";
    public String endPoint = "http://oss-cn-beijing.aliyuncs.com";
    public String imgEndPoint = "http://testimg.example";
    public String callbackUrl = "";
    public String callbackHost = "";
    public String fileEndPoint = "http://test-j2ee.oss-cn-beijing.aliyuncs.com";
    public String authFileEndPoint = "http://hq-attachment.oss-cn-beijing.aliyuncs.com";
    public String fileBucketName = "hq-attachment";

    public boolean isCallbackValid() {
        return !TextUtils.isEmpty(callbackUrl) && !TextUtils.isEmpty(callbackHost) && !callbackUrl.startsWith("http://https://");
    }
}
