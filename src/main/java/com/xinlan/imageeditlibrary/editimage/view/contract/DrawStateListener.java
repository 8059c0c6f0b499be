package com.xinlan.imageeditlibrary.editimage.view.contract;

/**
 * Told when a drawing layer's stroke changes: 1 while drawing, 0 when a stroke ends, 2 when an
 * ended stroke was too short to count.
 */
public interface DrawStateListener {
    void onStateChanged(int state);
}
