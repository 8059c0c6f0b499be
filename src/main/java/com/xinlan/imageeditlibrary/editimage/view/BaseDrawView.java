package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.view.contract.DrawStateListener;

/**
 * The drawing logic of one editing layer. It draws into and is shown by the panel view that owns
 * it, and works with records of type T in image coordinates, shown through drawMatrix.
 */
public abstract class BaseDrawView<T> {

    private final View parentView;
    protected DrawStateListener stateListener;
    protected DrawStateListener listener;
    protected Matrix drawMatrix = new Matrix();
    protected boolean touchDisabled;

    public BaseDrawView(View parentView) {
        this.parentView = parentView;
    }

    public void setDrawStateListener(DrawStateListener listener) {
        this.stateListener = listener;
        this.listener = listener;
    }

    /** While intercepted, the layer takes no touches. */
    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        setLocked(interceptTouchEvent);
    }

    public void setLocked(boolean locked) {
        this.touchDisabled = locked;
    }

    /** Whether the event falls on one of the layer's records. */
    public boolean hasTouchTarget(MotionEvent event) {
        return hitTest(event);
    }

    public boolean hitTest(MotionEvent event) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** The image the layer works on; bounds is its rect in image coordinates. */
    public void setBaseBitmap(RectF bounds, Bitmap bitmap) {
        setImageBounds(bounds, bitmap);
    }

    public void setImageBounds(RectF bounds, Bitmap bitmap) {
    }

    public void setBitmap(Bitmap bitmap) {
    }

    /** Called when the panel is attached to its window. */
    public void onAttached() {
        attachListener();
    }

    public void onDetached() {
        detachListener();
    }

    public void attachListener() {
    }

    public void detachListener() {
    }

    public void invalidateView() {
        parentView.invalidate();
    }

    public void postInvalidateView() {
        parentView.postInvalidate();
    }

    /** Redraws from any thread. */
    public void refresh() {
        postInvalidateView();
    }

    public Matrix invertMatrix(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        return inverse;
    }

    public Matrix getInverse(Matrix matrix) {
        return invertMatrix(matrix);
    }

    /** The scale a matrix applies along its x axis. */
    public float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public Context getViewContext() {
        return parentView.getContext();
    }

    public Resources getViewResources() {
        return parentView.getResources();
    }

    public Context getContext() {
        return parentView.getContext();
    }

    public Resources getResources() {
        return parentView.getResources();
    }

    public int getWidth() {
        return parentView.getWidth();
    }

    public int getHeight() {
        return parentView.getHeight();
    }

    public void invalidate() {
        parentView.invalidate();
    }

    public boolean post(Runnable action) {
        return parentView.post(action);
    }
}
