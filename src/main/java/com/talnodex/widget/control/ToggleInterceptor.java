package com.talnodex.widget.control;

/**
 * Gets the state a toggle would set; returning false cancels the toggle.
 */
public interface ToggleInterceptor {
	boolean onToggle(boolean checked);
}
