/*
 * A BitmapDrawable that counts how many places currently show it and recycles its bitmap once it
 * has been shown at least once, is shown nowhere and has a cache count of zero or less.
 */
package com.talnodex.im.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {
    private int cacheCount;
    private int displayCount;
    private boolean hasDisplayed;

    public void setDisplayed(boolean displayed) {
        synchronized (this) {
            if (displayed) {
                this.displayCount++;
                this.hasDisplayed = true;
            } else {
                this.displayCount--;
            }
        }
        // Called outside the lock, but recycleIfUnused is synchronized on the same object, so its
        // check sees the updated count.
        recycleIfUnused();
    }

    private synchronized void recycleIfUnused() {
        // hasDisplayed keeps a bitmap that was never shown from being recycled just because both
        // counts start at zero.
        if (this.cacheCount <= 0 && this.displayCount <= 0 && this.hasDisplayed && isBitmapValid()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean isBitmapValid() {
        Bitmap bitmap;
        bitmap = getBitmap();
        // A null or already recycled bitmap is reported invalid, so recycle is never called on it
        // twice.
        return (bitmap == null || bitmap.isRecycled()) ? false : true;
    }
}
