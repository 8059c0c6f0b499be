/*
 * Mirrors Glide's DiskCacheStrategy values one to one under the same names; getStrategy hands the
 * matching Glide value to a request.
 */
package com.talnodex.lib.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * What the image requests keep in the disk cache.
 */
public enum DiskCacheStrategy2 {
    ALL(DiskCacheStrategy.ALL),
    NONE(DiskCacheStrategy.NONE),
    SOURCE(DiskCacheStrategy.SOURCE),
    RESULT(DiskCacheStrategy.RESULT);

    private final DiskCacheStrategy strategy;

    DiskCacheStrategy2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }

    public DiskCacheStrategy getStrategy() {
        return strategy;
    }
}
