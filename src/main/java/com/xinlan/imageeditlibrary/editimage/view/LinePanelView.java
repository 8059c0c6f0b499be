/*
 * A doodle layer view that holds one LineDrawView built with itself as parent. It passes the
 * listener, colour, undo, records, matrices, drawing, touches, and window attach and detach to
 * that delegate. onDraw asks the delegate for the on-screen layer, while drawContent serves
 * EditImageActivity's save path.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.view.contract.DrawStateListener;
import com.xinlan.imageeditlibrary.editimage.view.contract.RecordPanel;
import com.xinlan.imageeditlibrary.editimage.view.drawing.LineDrawView;
import com.xinlan.imageeditlibrary.editimage.view.entity.LineRecord;

import java.util.List;

/**
 * The doodle layer: a view that forwards drawing, touches and records to LineDrawView.
 */
public class LinePanelView extends View implements RecordPanel<LineRecord> {

    /**
     * Set in the constructor and not reassigned in this class, so every forwarding method can use
     * it.
     */
    private LineDrawView delegate;

    public LinePanelView(Context context) {
        // For panels created in code; both constructors build the same delegate.
        this(context, null);
    }

    public LinePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new LineDrawView(this);
    }

    public void setDrawStateListener(DrawStateListener listener) {
        delegate.setDrawStateListener(listener);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        delegate.setInterceptTouchEvent(interceptTouchEvent);
    }

    public void setColor(int color) {
        delegate.setColor(color);
    }

    public void undo() {
        delegate.undo();
    }

    @Override
    public void setRecords(List<LineRecord> records) {
        delegate.addRecords(records);
    }

    @Override
    public List<LineRecord> getRecord() {
        return delegate.getRecords();
    }

    /** Applies a crop: bounds is the new image rect, matrix maps old image points to new ones. */
    public void transform(RectF bounds, Matrix matrix, float rotation) {
        delegate.applyMatrix(bounds, matrix, rotation);
    }

    /**
     * EditImageActivity passes a fresh copy of the photo view's matrix here whenever that matrix
     * changes, so the lines follow zoom and pan.
     */
    public void updateMatrix(Matrix matrix) {
        delegate.setMatrix(matrix);
    }

    /** Draws the lines in image coordinates, for saving. */
    public void drawContent(Canvas canvas) {
        delegate.drawContent(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        delegate.drawLayer(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The delegate decides whether the touch is consumed. If it returns false for a down
        // event, this view gets no more events of that gesture.
        return delegate.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate hears of attach and detach after the View's own handling.
        delegate.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onDetached();
    }
}
