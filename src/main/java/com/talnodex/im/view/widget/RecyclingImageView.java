package com.talnodex.im.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talnodex.im.utils.RecyclingBitmapDrawable;

/**
 * An ImageView that sets internal RecyclingBitmapDrawables as its ImageDrawable, and appropriately
 * tracks when the current ImageDrawable is being displayed so that the image memory cache can be
 * reused.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);

        // Cleared before super, so the drawable is marked as not displayed on detach. After
        // reattaching nothing is shown until an image is set again.
        super.onDetachedFromWindow();
    }

    /**
     * @see android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // The previous drawable has to be read before super replaces it.
        super.setImageDrawable(drawable);

        // We're showing the Drawable now
        updateDrawableInUse(drawable, true);
        // The new drawable is marked first. If it is the same object as the previous one, it
        // receives true and then false, in that order.
        updateDrawableInUse(previousDrawable, false);
    }

    /**
     * Null and other drawable types are ignored. Layer drawables are walked recursively, so nested
     * layers are marked too.
     */
    private static void updateDrawableInUse(Drawable drawable, boolean inUse) {
        // First notify the drawable using the inuse property
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).setDisplayed(inUse);

        } else if (drawable instanceof LayerDrawable) {
            // We'll add support for LayerDrawable too
            final LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int layerCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < layerCount; i++) {
                updateDrawableInUse(layerDrawable.getDrawable(i), inUse);
            }
        }
    }
}
