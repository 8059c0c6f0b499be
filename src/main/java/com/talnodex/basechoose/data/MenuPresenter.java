/*
 * Loads menu items off the calling thread and hands them to a callback; the item source is always
 * an AreaMenuItemSource created in the constructor, and loadData starts each load.
 */
package com.talnodex.basechoose.data;

import com.talnodex.base.ThreadPools;
import com.talnodex.basechoose.data2.AreaMenuItemSource;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class MenuPresenter {

    private MenuItemCallback callback;
    private MenuItemProvider itemSource;

    public MenuPresenter(MenuItemCallback callback) {
        this.callback = callback;
        itemSource = new AreaMenuItemSource();
    }

    /**
     * Each call submits a new task, and the callback is invoked from inside that task with
     * whatever list the source returns.
     */
    public void loadData() {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.onItemsLoaded(itemSource.getItems());
            }
        });
    }

    public interface MenuItemProvider {
        List<MenuItem> getItems();
    }

    public interface MenuItemCallback {
        void onItemsLoaded(List<MenuItem> items);
    }
}
