package com.talnodex.util.drag;

/** An adapter whose rows can be moved by dragging or removed by swiping. */
public interface ItemTouchAdapter {

    /** Moves the row; true when the move was accepted. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
