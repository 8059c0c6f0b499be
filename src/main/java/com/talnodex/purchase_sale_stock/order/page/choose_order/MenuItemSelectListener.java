/*
 * Callback for a single menu item choice, passing the chosen MenuItem.
 */
package com.talnodex.purchase_sale_stock.order.page.choose_order;

import com.talnodex.widget.popMenu.entity.MenuItem;

interface MenuItemSelectListener {

    /**
     * 选择某一项
     */
    void onMenuItemSelected(MenuItem item);
}
