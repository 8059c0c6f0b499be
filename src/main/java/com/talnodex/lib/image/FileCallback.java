package com.talnodex.lib.image;

/**
 * Receives the downloaded file of an image.
 */
public interface FileCallback<T> {

    void onSuccess(T file);
}
