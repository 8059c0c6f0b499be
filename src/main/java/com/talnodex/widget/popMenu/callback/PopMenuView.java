package com.talnodex.widget.popMenu.callback;

/**
 * A filter view shown in a pop-up menu; it reports the user's choice to the listener.
 */
public interface PopMenuView {
    void setPopMenuViewOnSelectListener(SelectionListener listener);
}
