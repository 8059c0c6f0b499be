/*
 * Hosts the expandable menu list. It inflates its layout, puts a MenuAdapter into the vertical
 * RecyclerView, and hands the list and two dim views to a MenuWindowAnimator that shows and hides
 * it. Callers load rows with setMenus, open with expand, and get picks through
 * setMenuClickListener. That listener collapses the window after the adapter has moved the
 * highlight.
 */
package com.talnodex.widget.menu_window.menu_list_extend;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.menu_window.MenuStateListener;
import com.talnodex.widget.menu_window.MenuWindowAnimator;
import com.talnodex.widget.recyclerView.decoration.DividerFilter;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;
import com.talnodex.widget.recyclerView.decoration.DrawableItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MenuListExtendWindow extends LinearLayout {

    private MenuWindowAnimator controller;
    private MenuAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration decoration;

    private boolean bottomDecorVisible = true;

    public MenuListExtendWindow(Context context) {
        this(context, null);
    }

    public MenuListExtendWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MenuListExtendWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Children of the inflated layout that use layout_weight share the height out of 3.
        setWeightSum(3);

        LayoutInflater.from(context).inflate(R.layout.view_menu_list_window, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MenuAdapter(context);
        recyclerView.setAdapter(adapter);
        // Its filter returns true for every position. It is kept apart from decoration, so
        // setBottomDecorVisible toggles only the drawable one.
        recyclerView.addItemDecoration(new DividerItemDecoration2(1,
                ResourceHelper.getColorValue(R.color.divider_line)).setFilter(new DividerFilter() {
            @Override
            public boolean accept(int parentPosition, int itemPosition, int innerItemCount, int offset) {
                return true;
            }
        }));

        // Kept in a field so setBottomDecorVisible can remove and re-add this exact instance.
        decoration = new DrawableItemDecoration(
                ResourceHelper.getDrawableById(R.drawable.work_customer_pulls),
                new Rect(0, 1, 0, 0));

        recyclerView.addItemDecoration(decoration);

        View[] dark = new View[2];
        dark[0] = findViewById(R.id.v_0);
        dark[1] = findViewById(R.id.v_1);

        controller = new MenuWindowAnimator(this, recyclerView, dark);
    }

    public void setStatusChangeListener(MenuStateListener listener) {
        this.controller.setStateListener(listener);
    }

    public void setMenuClickListener(final MenuSelectListener listener) {
        // The adapter calls this only after selectItem has updated the model. Posting defers the
        // collapse and the caller's callback until the current click handling returns.
        this.adapter.setClickListener(new MenuSelectListener() {
            @Override
            public void onItemSelected(final int itemPosition, final int subItemPosition) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        collapse();
                        if (listener != null) {
                            listener.onItemSelected(itemPosition, subItemPosition);
                        }
                    }
                });

            }
        });
    }

    /**
     * Swaps only the adapter the list shows. The adapter field, and so setMenus, selectItem, the
     * colour setters and getMenuList, still use the MenuAdapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    public void setMenuNormalColor(int color) {
        adapter.setNormalColor(color);
    }

    public void setMenuHighlightColor(int color) {
        adapter.setHighlightColor(color);
    }

    /**
     * A null or empty list keeps the current rows and selection. Otherwise the rows are copied and
     * shown, and the given positions are selected; selectedParentPosition must index the new list
     * or selectItem throws.
     */
    public MenuListExtendWindow setMenus(
            List<MenuItem2> menus,
            int selectedParentPosition,
            int selectedSubPosition) {
        if (menus == null || menus.size() == 0) {
            return this;
        }
        List<MenuItem2> newList = new ArrayList<>();
        newList.addAll(menus);

        adapter.setItems(newList);

        selectItem(selectedParentPosition, selectedSubPosition);

        return this;
    }

    public MenuListExtendWindow selectItem(int parentPos, int childPos) {
        adapter.selectItem(parentPos, childPos);
        return this;
    }

    public void expand() {
        this.controller.show();
    }

    public void collapse() {
        this.controller.hide();
    }

    /**
     * Returns the MenuAdapter's live list; the fallbacks yield a new empty list only when adapter
     * or its list is null.
     */
    public List<MenuItem2> getMenuList() {
        return adapter != null ? adapter.getItems() == null ? new ArrayList<MenuItem2>() : adapter.getItems() :
                new ArrayList<MenuItem2>();
    }

    /**
     * 设置是否显示底部的分割线
     */
    public void setBottomDecorVisible(boolean visible) {
        this.bottomDecorVisible = visible;
        // Removing first keeps repeated calls with true from adding the same decoration twice.
        recyclerView.removeItemDecoration(decoration);
        if (bottomDecorVisible) {
            recyclerView.addItemDecoration(decoration);
        }
    }
}
