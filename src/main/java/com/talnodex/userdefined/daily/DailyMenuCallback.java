/*
 * Callback interface for receiving a chosen value or a chosen menu item.
 */
package com.talnodex.userdefined.daily;

import com.talnodex.widget.popMenu.entity.MenuItem;

public interface DailyMenuCallback {
    void onValueSelected(String value);

    void onMenuItemSelected(MenuItem item);
}
