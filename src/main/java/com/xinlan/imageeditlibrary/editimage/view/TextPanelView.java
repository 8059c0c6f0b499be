/*
 * Text layer: a View that hands drawing, touch handling and text records to a TextStageView
 * created in every constructor. The stage layout routes touches here and calls consumeTouch on a
 * second finger down. The crop task moves records through setTransform, and the record list is
 * saved and restored through a Bundle along with the view state.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.view.contract.DrawStateListener;
import com.xinlan.imageeditlibrary.editimage.view.contract.RecordPanel;
import com.xinlan.imageeditlibrary.editimage.view.drawing.TextStageView;
import com.xinlan.imageeditlibrary.editimage.view.entity.TextRecord;

import java.util.ArrayList;
import java.util.List;

public class TextPanelView extends View implements RecordPanel<TextRecord> {

    /**
     * Adds onTextEvent, taking an int event code and the text content, to the draw-state
     * callbacks.
     */
    public static interface TextActionListener extends DrawStateListener {
        public void onTextEvent(int event, String content);
    }

    private TextStageView delegate;

    public TextPanelView(Context context) {
        super(context);
        initDelegate();
    }

    public TextPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    public TextPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }

    //动作监听
    public void setDrawStateListener(DrawStateListener listener) {
        delegate.setDrawStateListener(listener);
    }

    public void addText(String text, int textColor, float rotation) {
        delegate.addRecord(text, textColor, rotation);
    }

    public void initDelegate() {
        // Every constructor calls this, and the delegate receives this view.
        delegate = new TextStageView(this);
    }

    public void setRecords(List<TextRecord> records) {
        delegate.addRecords(records);
    }

    public List<TextRecord> getRecord() {
        return delegate.getRecords();
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        delegate.setInterceptTouchEvent(interceptTouchEvent);
    }

    /**
     * CropSaveTask passes the crop bounds, its crop matrix and its rotation angle as w.
     */
    public void setTransform(RectF localRect, Matrix matrix, float w) {
        delegate.transformRecords(localRect, matrix, w);
    }

    public void updateMatrix(Matrix matrix) {
        delegate.setMatrix(matrix);
    }

    /**
     * Draws through the delegate's drawAll onto whatever canvas is passed in, separate from
     * onDraw, which calls the delegate's drawContent.
     */
    public void drawContent(Canvas canvas) {
        delegate.drawAll(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        delegate.drawContent(canvas);
    }

    public boolean consumeTouch(MotionEvent event) {
        // True when the delegate finds a touch target under the event; the stage layout then sends
        // the rest of the gesture here.
        return delegate.hasTouchTarget(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return delegate.onTouchEvent(event);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        // The records are copied into an ArrayList because putParcelableArrayList takes an
        // ArrayList.
        bundle.putParcelableArrayList("record_data", new ArrayList<TextRecord>(getRecord()));
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super_data"));
        ArrayList<TextRecord> records = bundle.getParcelableArrayList("record_data");
        // Restored records go to the delegate through addRecords.
        setRecords(records);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach are forwarded to the delegate after the superclass call.
        delegate.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        delegate.onDetached();
    }
}
