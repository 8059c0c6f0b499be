/*
 * Image model whose thumbnail url asks AliyunUrlUtils for a resized copy of the original url.
 */
package com.talnodex.lib.image.aliyun;

import com.talnodex.log.Logs;

/**
 * 自定义的图片信息，按宽高生成缩略图地址
 */
public class AliyunUrlModel extends ImageModel {

    public AliyunUrlModel(String url) {
        super(url);
    }

    @Override
    public String thumbnailUrl(int width, int height) {
        String url = null;
        // Both sizes must be positive; thumbnailUrl(200, 0) returns the original url unchanged.
        if (width > 0 && height > 0) {
            url = AliyunUrlUtils.newBuilder(originalUrl).resize(width, height).build();
            Logs.debug("AliyunUrlModel", "thumbnailUrl=" + url);
        } else {
            url = originalUrl;
        }
        return url;
    }

}
