/*
 * Provides a dropdown menu. A RecyclerView lists MenuItem2 rows through MenuAdapter, and a
 * TextView serves as the empty state. Callers supply string lists or arrays with one index to
 * highlight. A row click highlights that row inside the adapter, then a wrapper listener posts a
 * task that hides the window and forwards the position to the caller's listener.
 * MenuWindowAnimator handles show, hide and toggle using the list and two anchor views, and every
 * row is rebound once the window has hidden.
 */
package com.talnodex.widget.menu_window.menu_list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.MenuWindowAnimator;
import com.talnodex.widget.menu_window.menu_button.MenuButton;
import com.talnodex.widget.recyclerView.decoration.DividerFilter;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;
import com.talnodex.widget.recyclerView.decoration.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单选择器
 */

public class MenuListWindow extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private MenuAdapter adapter;
    private MenuWindowAnimator menuHelper;
    private RecyclerView.ItemDecoration decoration;


    public MenuListWindow(Context context) {
        this(context, null);
    }

    public MenuListWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Remembers whether the drawable decoration is attached, as set through setBottomDecorVisible.
     */
    private boolean bottomDecorVisible = true;

    public MenuListWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setWeightSum(3.0f);

        LayoutInflater.from(context).inflate(R.layout.view_menu_list_window, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        emptyView = (TextView) findViewById(R.id.tv_empty_desc);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new MenuAdapter(context);

        recyclerView.setAdapter(adapter);
        // The filter accepts every child position, so this divider is applied to all rows.
        recyclerView.addItemDecoration(new DividerItemDecoration2(LinearLayoutManager.VERTICAL, ResourceHelper.getColorValue(R.color.divider_line)).
                setFilter(new DividerFilter() {
                    @Override
                    public boolean accept(int childPosition, int viewType, int firstVisibleTop, int lastVisibleBottom) {
                        return true;
                    }
                }));

        // Kept in a field so setBottomDecorVisible can later remove it and add it again.
        decoration = new DrawableItemDecoration(ResourceHelper.getDrawableById(R.drawable.work_customer_pulls), new Rect(0, 1, 0, 0));
        recyclerView.addItemDecoration(decoration);
        View[] anchorViews = new View[2];
        anchorViews[0] = findViewById(R.id.v_0);
        anchorViews[1] = findViewById(R.id.v_1);
        menuHelper = new MenuWindowAnimator(this, recyclerView, anchorViews);

        // After hiding, every row is rebound so the list shows the current item state the next
        // time it opens.
        menuHelper.setOnHidden(() -> {
            MenuListWindow.this.adapter.notifyDataSetChanged();
        });
    }

    public void setStatusChangeListener(MenuStateListener listener) {
        menuHelper.setStateListener(listener);
    }


    /**
     * The adapter calls this wrapper after it has highlighted the clicked row. The post defers
     * hiding and the caller's callback until after the click handling returns. With a null
     * listener the window still hides.
     */
    public void setMenuClickListener(final OnMenuClickListener listener) {
        adapter.setClickListener(new OnMenuClickListener() {
            @Override
            public void onMenuItemClick(final int position) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        if (listener != null) {
                            listener.onMenuItemClick(position);
                        }
                    }
                });
            }
        });
    }

    /**
     * 对外提供改变Item布局的能力
     */

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only the RecyclerView switches adapters. The menu item, colour, highlight and click
        // methods keep acting on the internal MenuAdapter, which is then no longer displayed.
        this.recyclerView.setAdapter(adapter);
    }

    public void setMenuNormalColor(int color) {
        adapter.setNormalColor(color);
    }

    public void setMenuHighlightColor(int color) {
        adapter.setHighlightColor(color);
    }

    public MenuListWindow setMenuItems(List<String> menus) {
        // Defaults to index 0, so the first entry starts highlighted.
        return setMenuItems(menus, 0);
    }

    public MenuListWindow setMenuItems(List<String> menus, int selectItemIndex) {
        // A null or empty list only shows the empty view and leaves the adapter's previous items
        // in place. Example: ["A","B","C"] with index 1 highlights only B, while -1 or 3
        // highlights nothing.
        if (menus == null || menus.size() == 0) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            List<MenuItem2> items = new ArrayList<>();
            int size = menus.size();
            for (int i = 0; i < size; i++) {
                items.add(new MenuItem2(menus.get(i), i == selectItemIndex));
            }
            adapter.replaceItems(items);
        }
        return this;

    }

    public void setEmptyViewDesc(String desc) {
        emptyView.setText(desc);
    }

    public MenuListWindow setMenuItemsFromArray(String[] menus) {
        return setMenuItemsFromArray(menus, 0);
    }


    /**
     * Same rules as the List version: empty input leaves the old items, and an index outside
     * 0..length-1 highlights nothing.
     */
    public MenuListWindow setMenuItemsFromArray(String[] menus, int selectItemIndex) {
        if (menus == null || menus.length == 0) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
            List<MenuItem2> items = new ArrayList<>();
            int size = menus.length;
            for (int i = 0; i < size; i++) {
                items.add(new MenuItem2(menus[i], i == selectItemIndex));
            }


            adapter.replaceItems(items);
        }
        return this;
    }


    public MenuListWindow selectMenuItem(int position) {
        // -1 clears any highlight. Any other value must be a valid position, or the adapter's
        // items.get throws.
        if (position == -1) {

            adapter.clearHighlight();

        } else {
            adapter.highlightItem(position);
        }
        return this;
    }


    public void show() {

        menuHelper.show();
    }

    public void hide() {


        menuHelper.hide();
    }


    public void expand() {

        menuHelper.toggle();
    }

    public void collapse() {
        // Uses dismissImmediately, whereas hide goes through the animator's hide.
        menuHelper.dismissImmediately();

    }


    /**
     * Does not touch the empty view, and a null list throws inside MenuAdapter.setItems.
     */
    public void updateMenuItems(List<MenuItem2> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    public List<MenuItem2> getMenuList() {
        // Returns the adapter's live list, not a copy.
        return adapter != null ? (adapter.getItems() == null ? new ArrayList<>() : adapter.getItems()) : new ArrayList<>();
    }

    public void setBottomDecorVisible(boolean bottomDecorVisible) {
        this.bottomDecorVisible = bottomDecorVisible;

        // Removing first means repeated calls with true never attach the same decoration twice.
        recyclerView.removeItemDecoration(decoration);
        if (this.bottomDecorVisible) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    public void setMenuButton(MenuButton menuButton) {
        menuHelper.setMenuButton(menuButton);
    }
}
