/*
 * Builds the see-all label shown for an opened, non-root item.
 */
package com.talnodex.common.page.data.menu.tree;

import com.talnodex.common.page.data.DataItem;

public interface ItemTitleFormatter {
    CharSequence format(DataItem item);
}
