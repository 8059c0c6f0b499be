package com.xinlan.imageeditlibrary.editimage;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the image being edited and tells the editing layers when it changes.
 */
public class EditImageManager {

    /** A layer that works on the current image. */
    public interface StageListener {
        void setBaseBitmap(RectF bounds, Bitmap bitmap);
    }

    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private static final EditImageManager INSTANCE = new EditImageManager();

    private final List<StageListener> stageListeners = new CopyOnWriteArrayList<>();
    private Bitmap currentBitmap;

    private EditImageManager() {
    }

    public static EditImageManager getInstance() {
        return INSTANCE;
    }

    /** A listener added while an image is set is told of it at once. */
    public void addStageListener(StageListener listener) {
        if (!stageListeners.contains(listener)) {
            stageListeners.add(listener);
        }
        if (currentBitmap != null) {
            listener.setBaseBitmap(getImageBounds(), currentBitmap);
        }
    }

    public void removeStageListener(StageListener listener) {
        stageListeners.remove(listener);
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        if (bitmap != null) {
            for (StageListener listener : stageListeners) {
                listener.setBaseBitmap(getImageBounds(), bitmap);
            }
        }
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /** The current image's rect in image coordinates; empty without an image. */
    public RectF getImageBounds() {
        if (currentBitmap == null) {
            return new RectF();
        }
        return new RectF(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
    }

    /** Hands the current image to callback on the stage's UI thread. */
    public void loadBitmap(View stage, final BitmapLoadCallback callback) {
        final Bitmap bitmap = currentBitmap;
        if (bitmap == null) {
            return;
        }
        stage.post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapLoaded(bitmap);
            }
        });
    }
}
