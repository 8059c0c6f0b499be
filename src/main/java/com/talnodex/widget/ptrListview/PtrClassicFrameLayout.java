/*
 * Builds the pull-to-refresh header through createHeaderView in every constructor and forwards
 * each header position change, with the refresh status, to an optional listener.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh layout whose header comes from createHeaderView, built once when the layout is
 * constructed. Position changes are also reported to an OnUIPositionChangeListener.
 */
public abstract class PtrClassicFrameLayout extends PtrFrameLayout {

    public interface OnUIPositionChangeListener {
        void onUIPositionChange(int position, int lastPosition, int moveStatus);
    }

    private OnUIPositionChangeListener uiPositionChangeListener;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        setHeaderView(createHeaderView());
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHeaderView(createHeaderView());
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHeaderView(createHeaderView());
    }

    /**
     * Called during construction, before a subclass's own field initializers run, so an
     * implementation must not rely on its fields.
     */
    public abstract View createHeaderView();

    public void setOnUIPositionChangeListener(OnUIPositionChangeListener listener) {
        uiPositionChangeListener = listener;
    }

    @Override
    public void onPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshPosition position) {
        // movePos calls this hook after every move; the byte status arrives as moveStatus and is
        // one of the STATUS_ constants.
        if (uiPositionChangeListener != null) {
            uiPositionChangeListener.onUIPositionChange(position.getCurrentPos(), position.getLastPos(), status);
        }
    }
}
