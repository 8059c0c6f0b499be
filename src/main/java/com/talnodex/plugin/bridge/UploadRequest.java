package com.talnodex.plugin.bridge;

/**
 * Description : 上传多张图片: how many, whether to watermark (1) and whether to crop square.
 *
 */
public class UploadRequest {
    public int size;
    public int isMark;
    public boolean isProportionOne;
}
