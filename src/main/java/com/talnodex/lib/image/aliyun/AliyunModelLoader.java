package com.talnodex.lib.image.aliyun;

import android.content.Context;

import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

/**
 * Has Glide load the thumbnail address that fits the target size.
 */
public class AliyunModelLoader extends BaseGlideUrlLoader<AliyunUrlModel> {

    public AliyunModelLoader(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(AliyunUrlModel model, int width, int height) {
        return model.thumbnailUrl(width, height);
    }
}
