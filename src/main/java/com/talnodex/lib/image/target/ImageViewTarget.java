/*
 * Shows a loaded image in an ImageView through Glide's drawable target and reports each load stage
 * to an ImageLoadListener after the superclass has updated the view.
 */
package com.talnodex.lib.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.talnodex.lib.image.ImageLoadListener;

/**
 * Shows the image in the view and reports the load to the listener.
 */
public class ImageViewTarget extends GlideDrawableImageViewTarget {

    /**
     * Must not be null: every callback below calls it without a check.
     */
    private final ImageLoadListener<Drawable> listener;

    public ImageViewTarget(ImageView view, ImageLoadListener<Drawable> listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The superclass runs first, so the view already shows the placeholder, error drawable or
        // image when the listener is told.
        super.onLoadStarted(placeholder);
        listener.onLoadStart();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        listener.onLoadFailed(e);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        super.onResourceReady(resource, animation);
        listener.onLoadSuccess(resource);
    }
}
