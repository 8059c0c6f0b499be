/*
 * Per-request image settings shared by a loader and its builders: context, Glide instance, the
 * requested url and whether the Aliyun model was chosen.
 */
package com.talnodex.lib.image;

import android.content.Context;

import com.bumptech.glide.Glide;

class ImageConfig implements Cloneable {

    Context context;
    Glide glide;
    boolean useAliyun;
    String url;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    ImageConfig(Context context, Glide glide) {
        this.context = context;
        this.glide = glide;
        this.useAliyun = false;
        this.url = null;
    }

    /**
     * Shallow Object.clone copy: context and Glide stay shared; url and flag become independent.
     */
    protected ImageConfig copy() {
        ImageConfig copy = null;
        try {
            copy = (ImageConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }
}
