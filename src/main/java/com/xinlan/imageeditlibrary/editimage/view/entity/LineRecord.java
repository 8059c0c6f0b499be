package com.xinlan.imageeditlibrary.editimage.view.entity;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One drawn line: its path, colour and stroke width, the scale its stroke is drawn at, the matrix
 * that later image changes (crop, rotation) add up in, and the inverse display matrix it was drawn
 * under.
 */
public class LineRecord {
    private final Path path;
    private final int color;
    private final float strokeWidth;
    private float scale = 1F;
    private final Matrix matrix = new Matrix();
    private final Matrix recordMatrix = new Matrix();

    public LineRecord(Path path, int color, float strokeWidth) {
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    public Path getPath() {
        return path;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setRecordMatrix(Matrix recordMatrix) {
        this.recordMatrix.set(recordMatrix);
    }

    /** Adds an image change after the ones already applied. */
    public void transform(Matrix change) {
        matrix.postConcat(change);
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
    }
}
