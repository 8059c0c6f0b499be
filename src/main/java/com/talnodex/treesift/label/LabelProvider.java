/*
 * Turns a MenuItem into the text label shown for it.
 */
package com.talnodex.treesift.label;

import com.talnodex.widget.popMenu.entity.MenuItem;

public interface LabelProvider {
    String getLabel(MenuItem item);
}
