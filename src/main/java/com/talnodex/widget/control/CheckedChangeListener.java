/*
 * Callback that receives a switch's new checked state after it changes.
 */
package com.talnodex.widget.control;

public interface CheckedChangeListener {
	void onCheckedChanged(boolean checked);
}
