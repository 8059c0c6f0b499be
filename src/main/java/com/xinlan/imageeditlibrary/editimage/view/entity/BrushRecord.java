package com.xinlan.imageeditlibrary.editimage.view.entity;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One brush stroke: its points in image coordinates, the stamp scale that keeps the brush the same
 * size on screen as when it was drawn, and the image changes applied since.
 */
public class BrushRecord {
    private final List<PointF> points = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final float scaleX;
    private final float scaleY;

    /** drawMatrix is the display matrix the stroke is drawn under. */
    public BrushRecord(Matrix drawMatrix) {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        float displayScaleX = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        float displayScaleY = (float) Math.hypot(values[Matrix.MSKEW_X], values[Matrix.MSCALE_Y]);
        scaleX = displayScaleX == 0 ? 1F : 1F / displayScaleX;
        scaleY = displayScaleY == 0 ? 1F : 1F / displayScaleY;
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
    }

    public List<PointF> getPoints() {
        return points;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void transform(Matrix change) {
        matrix.postConcat(change);
    }
}
