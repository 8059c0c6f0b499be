package com.talnodex.lib.http.oss.model;

/**
 * The temporary upload credentials that the server issues for one file, with the object key that
 * the file is stored under.
 */
public class StsCredentials {

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String objectKey;
}
