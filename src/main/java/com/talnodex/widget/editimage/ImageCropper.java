package com.talnodex.widget.editimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture file with a CropImageView: loads a reduced copy into the view, lets the user
 * place the frame (free or square), then cuts the same share out of the full picture.
 */
public class ImageCropper {

    /** Crop mode: the frame keeps a square shape. */
    public static final int MODE_SQUARE = 0;
    /** Crop mode: the frame takes any shape. */
    public static final int MODE_FREE = 1;

    private final CropImageView view;
    private final Handler handler;
    private int mode = MODE_SQUARE;

    public ImageCropper(CropImageView view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    /** Shows the picture at the path in the view, off the main thread. */
    public void loadImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = BitmapUtils.computeSampleSize(path);
                    bitmap = BitmapFactory.decodeFile(path, options);
                } catch (IOException e) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setBitmap(bitmap);
                        view.resetFrame(mode == MODE_SQUARE);
                    }
                });
            }
        }).start();
    }

    public void setCropMode(int mode) {
        this.mode = mode;
        view.resetFrame(mode == MODE_SQUARE);
    }

    /** Writes the framed part of the picture at srcPath to dstPath as a JPEG; false when that fails. */
    public boolean cropTo(String srcPath, String dstPath) {
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            return false;
        }
        RectF part = view.getFrameFraction();
        int left = Math.round(part.left * source.getWidth());
        int top = Math.round(part.top * source.getHeight());
        int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(part.width() * source.getWidth())));
        int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(part.height() * source.getHeight())));
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dstPath);
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            BitmapUtils.closeQuietly(out);
            if (cropped != source) {
                cropped.recycle();
            }
            source.recycle();
        }
    }

    /** Lets go of the picture shown in the view. */
    public void release() {
        view.clear();
    }
}
