package com.talnodex.visit.widget.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when it is swiped open, in order from left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
