package com.talnodex.widget.menu_window;

public interface MenuStateListener {
    /**
     * Called on every state assignment, including the transient OPENING and DISMISSING.
     */
    void onStateChanged(MenuState state);
}
