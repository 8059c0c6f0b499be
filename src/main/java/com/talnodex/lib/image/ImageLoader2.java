/*
 * Starts image requests on a Glide RequestManager and wraps each in an ImageRequestBuilder. String
 * urls may be resolved through the runtime and sent through an Aliyun model loader; files, URIs
 * and resource ids go straight to Glide. One ImageConfig is shared by every builder this loader
 * creates.
 */
package com.talnodex.lib.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talnodex.lib.HQTCommonLibFactory;
import com.talnodex.lib.base.inject.HqtRuntime;
import com.talnodex.lib.image.aliyun.AliyunModelLoader;
import com.talnodex.lib.image.aliyun.AliyunUrlModel;
import com.talnodex.lib.image.aliyun.AliyunUrlUtils;

import java.io.File;

/**
 * 包装{@link com.bumptech.glide.RequestManager}的加载入口
 */
public class ImageLoader2 {

    ImageConfig config;
    RequestManager requestManager;

    ImageLoader2(RequestManager rm, Context context) {
        config = new ImageConfig(context, Glide.get(context));
        requestManager = rm;
    }

    public ImageRequestBuilder load(String url) {
        return load(url, true);
    }

    public ImageRequestBuilder load(String url, boolean autoAdapt) {
        // The url is recorded before resolution, so config.url keeps the caller's value.
        config.url = url;
        HqtRuntime hqtRuntime = HQTCommonLibFactory.getInstance().getRuntime();
        if (null != hqtRuntime) {
            url = hqtRuntime.resolveUrl(url);
        }

        ImageRequestBuilder builder;
        // With autoAdapt true and a resolved url that AliyunUrlUtils recognises, the request uses
        // AliyunModelLoader so thumbnails can be sized; passing false always takes the plain
        // string path.
        if (autoAdapt && !TextUtils.isEmpty(url) && AliyunUrlUtils.isAliyunUrl(url)) {
            config.useAliyun = true;
            builder = new ImageRequestBuilder<AliyunUrlModel>(requestManager
                    .using(new AliyunModelLoader(config.context))
                    .load(new AliyunUrlModel(url)),
                    config);
        } else {
            config.useAliyun = false;
            builder = new ImageRequestBuilder<String>(
                    requestManager.load(url),
                    config);
        }

        return builder;
    }

    /**
     * Leaves config.url and useAliyun as the last string load set them, since the config is
     * shared.
     */
    public ImageRequestBuilder<File> load(File file) {
        ImageRequestBuilder<File> builder = new ImageRequestBuilder<File>(
                requestManager.load(file), config);
        return builder;
    }

    public ImageRequestBuilder<Uri> load(Uri uri) {
        ImageRequestBuilder<Uri> builder = new ImageRequestBuilder<Uri>(
                requestManager.load(uri), config);
        return builder;
    }

    public ImageRequestBuilder<Integer> load(Integer id) {
        ImageRequestBuilder<Integer> builder = new ImageRequestBuilder<Integer>(
                requestManager.load(id), config);
        return builder;
    }

}
