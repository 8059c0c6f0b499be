/*
 * A mosaic layer view that wraps one MosaicDrawView and passes the listener, source bitmap, undo,
 * records, matrices, drawing and touches to it. EditImageActivity gives it each new bitmap through
 * setBitmap, and the photo view's matrix through updateMatrix. Unlike LinePanelView, it forwards
 * no window attach or detach. onDraw goes to the delegate's drawContent, and drawContent goes to
 * its drawLayer.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.view.contract.DrawStateListener;
import com.xinlan.imageeditlibrary.editimage.view.contract.RecordPanel;
import com.xinlan.imageeditlibrary.editimage.view.drawing.MosaicDrawView;
import com.xinlan.imageeditlibrary.editimage.view.entity.MosaicRecord;

import java.util.List;

/**
 * The mosaic layer: a view that forwards drawing, touches and records to MosaicDrawView. It draws
 * in its own software layer, because the mosaic clears pixels.
 */
public class MosaicPanelView extends View implements RecordPanel<MosaicRecord> {

    /**
     * Set in the constructor and not reassigned in this class, so every forwarding method can use
     * it.
     */
    private MosaicDrawView delegate;

    public MosaicPanelView(Context context) {
        this(context, null);
    }

    public MosaicPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor before any draw, so every frame is rendered in software into the
        // view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        delegate = new MosaicDrawView(this);
    }

    public void setDrawStateListener(DrawStateListener listener) {
        delegate.setDrawStateListener(listener);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        delegate.setInterceptTouchEvent(interceptTouchEvent);
    }

    public void setBitmap(Bitmap bitmap) {
        // Called from onBitmapReady with each image the editor sets.
        delegate.setBitmap(bitmap);
    }

    public void undo() {
        delegate.undo();
    }

    @Override
    public void setRecords(List<MosaicRecord> records) {
        delegate.addRecords(records);
    }

    @Override
    public List<MosaicRecord> getRecord() {
        return delegate.getRecords();
    }

    public void transform(RectF bounds, Matrix matrix, float rotation) {
        delegate.applyMatrix(bounds, matrix, rotation);
    }

    public void updateMatrix(Matrix matrix) {
        // Receives a fresh copy of the photo view's matrix on each change, so the mosaic follows
        // zoom and pan.
        delegate.setMatrix(matrix);
    }

    /** Draws the mosaic in image coordinates, for saving. */
    public void drawContent(Canvas canvas) {
        delegate.drawLayer(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        delegate.drawContent(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The delegate decides whether the touch is consumed. If it returns false for a down
        // event, this view gets no more events of that gesture.
        return delegate.onTouchEvent(event);
    }
}
