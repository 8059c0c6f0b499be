package com.xinlan.imageeditlibrary.editimage.view.entity;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One mosaic stroke: the track of the finger in image coordinates and the image changes applied
 * since.
 */
public class MosaicRecord {
    private final Path trackPath;
    private final Matrix transform = new Matrix();

    public MosaicRecord(Path trackPath) {
        this.trackPath = trackPath;
    }

    public void startAt(float x, float y) {
        trackPath.moveTo(x, y);
    }

    public void extendTo(float x, float y) {
        trackPath.lineTo(x, y);
    }

    public Path getTrackPath() {
        return trackPath;
    }

    public Matrix getTransform() {
        return transform;
    }

    public void applyTransform(Matrix change) {
        transform.postConcat(change);
    }
}
