/*
 * Glide target for a downloaded image file that forwards the load to whichever receiver its
 * constructor got. A FileCallback hears only of success, while an ImageLoadListener also hears of
 * the start and of failure.
 */
package com.talnodex.lib.image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talnodex.lib.image.FileCallback;
import com.talnodex.lib.image.ImageLoadListener;

import java.io.File;

/**
 * Receives the downloaded file of an image and hands it to a callback or a listener.
 */
public class FileDownloadTarget extends SimpleTarget<File> {

    /**
     * Each constructor sets just one of these two fields and leaves the other null, so every
     * callback below checks before calling.
     */
    private FileCallback<File> callback;
    private ImageLoadListener<File> listener;

    public FileDownloadTarget(FileCallback<File> callback) {
        this.callback = callback;
    }

    public FileDownloadTarget(ImageLoadListener<File> listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (listener != null) {
            listener.onLoadStart();
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadFailed(e);
        }
    }

    @Override
    public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
        // A target built with a callback ignores start and failure, so its owner gets nothing when
        // a load fails.
        if (callback != null) {
            callback.onSuccess(resource);
        }
        if (listener != null) {
            listener.onLoadSuccess(resource);
        }
    }
}
