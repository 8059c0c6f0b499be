/*
 * A single callback that sets a view's toggled state.
 */
package com.talnodex.im.view;

public interface ToggleView {

    void setToggled(boolean isToggled);
}
