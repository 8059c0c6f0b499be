package com.talnodex.lib.image;

/**
 * Told when an image load starts, fails, or delivers its resource.
 */
public interface ImageLoadListener<T> {

    void onLoadStart();

    void onLoadFailed(Exception e);

    void onLoadSuccess(T resource);
}
