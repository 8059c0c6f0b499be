package com.talnodex.lib.image;

import android.content.Context;

/**
 * Base of the app's bitmap transformations; subclasses give transform() and getId().
 */
public abstract class BaseImageTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public BaseImageTransformation(Context context) {
        super(context);
    }
}
