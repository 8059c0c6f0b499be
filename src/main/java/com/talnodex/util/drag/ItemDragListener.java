package com.talnodex.util.drag;

import android.support.v7.widget.RecyclerView;

/** Told when the user grabs a row's drag handle. */
public interface ItemDragListener {

    void onStartDrag(RecyclerView.ViewHolder holder);
}
