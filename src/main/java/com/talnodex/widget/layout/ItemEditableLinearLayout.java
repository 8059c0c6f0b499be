/*
 * Vertical layout that keeps a list of items, shows one subclass-built row per non-null item, and
 * ends with a subclass-provided constant view whose clicks go to onConstantViewClicked. Every
 * change rebuilds all rows: addItem, removeItem and addItems first copy edits from the current
 * rows back into the list with syncItemsFromViews, then rebuildViews recreates everything.
 * getItems reads fresh values from the rows. getConstantView is called from this constructor,
 * before any subclass field initializers have run.
 */
package com.talnodex.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ItemEditableLinearLayout<Item>
        extends LinearLayout
        implements View.OnClickListener {

    private EditItemListener<Item> editItemListener;
    private View constantView;
    /**
     * Held by reference: setItems stores the caller's list, and addItem, removeItem and addItems
     * then change that same list.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Parallel to viewItems: index i holds the row built for viewItems.get(i).
     */
    private List<View> itemViews = new ArrayList<>();
    private List<Item> viewItems = new ArrayList<>();

    public ItemEditableLinearLayout(Context context) {
        this(context, null);
    }

    public ItemEditableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemEditableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        initConstantView();
    }

    private void initConstantView() {
        constantView = getConstantView();
        if (constantView != null) {
            addView(constantView);
            constantView.setTag(this);
            constantView.setOnClickListener(this);
        }
    }

    /**
     * Each call asks getItemFromView for every row, so the result reflects current edits; the
     * returned list cannot be modified.
     */
    public List<Item> getItems() {
        List<Item> list = new ArrayList<>();
        for (View contactView : itemViews) {
            if (contactView != null) {
                list.add(getItemFromView(contactView));
            }
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * A null list is accepted and produces only the constant view.
     */
    public void setItems(List<Item> items) {
        this.items = items;
        rebuildViews();
    }

    public void addItem(Item item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.add(item)) {
            syncItemsFromViews();
            rebuildViews();
        }
    }

    public void removeItem(Item item) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Removal uses equals and happens before the sync, so the removed item is no longer found
        // there and its row's edits are dropped.
        if (items.remove(item)) {
            syncItemsFromViews();
            rebuildViews();
        }
    }

    public void addItems(List<Item> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Only rebuilds when something was added; an empty list leaves rows and unsaved edits
        // untouched.
        if (this.items.addAll(items)) {
            syncItemsFromViews();
            rebuildViews();
        }
    }

    /**
     * Matches rows to list entries by identity, not equals, and replaces each entry with what its
     * row yields. Example: items [a, b] with rows for both; after addItem(c) the list is [a, b,
     * c], a and b are overwritten from their rows, and c gets its first row in rebuildViews.
     */
    private void syncItemsFromViews() {
        for (int i = 0; i < itemViews.size(); i++) {
            Item source = viewItems.get(i);
            for (int j = 0; j < items.size(); j++) {
                if (items.get(j) == source) {
                    items.set(j, getItemFromView(itemViews.get(i)));
                    break;
                }
            }
        }
    }

    public void setEditItemListener(EditItemListener<Item> listener) {
        this.editItemListener = listener;
    }

    /**
     * Null items and rows for which createItemView returns null are skipped, so itemViews can be
     * shorter than items. The delete button is tagged with its item so onClick can tell it apart
     * from the constant view, which is tagged with this layout.
     */
    public void rebuildViews() {
        removeAllViews();
        itemViews.clear();
        viewItems.clear();
        if (items != null && items.size() > 0) {
            for (Item contact : items) {
                if (contact != null) {
                    View contactView = createItemView(contact);
                    if (contactView != null) {
                        itemViews.add(contactView);
                        viewItems.add(contact);
                        addView(contactView);

                        View deleteBtn = getDeleteButton(contactView);
                        if (deleteBtn != null) {
                            deleteBtn.setTag(contact);
                            deleteBtn.setOnClickListener(this);
                        }
                    }
                }
            }
        }
        // Creates and appends a fresh constant view each time, keeping it as the last child.
        initConstantView();
    }

    protected abstract View getDeleteButton(View itemView);

    protected abstract View createItemView(Item item);

    protected abstract Item getItemFromView(View itemView);

    protected abstract View getConstantView();

    /**
     * Clicks are ignored entirely while no listener is set, delete taps included; a delete tap
     * removes the item and then reports it to the listener.
     */
    @Override
    public void onClick(View v) {
        if (editItemListener != null && v != null) {
            //点击的是常驻视图
            Object obj = v.getTag();
            if (obj == this) {
                editItemListener.onConstantViewClicked();
            } else if (obj != null) { //删除了一个
                removeItem((Item) obj);
                editItemListener.onItemClicked((Item) obj);
            }
        }
    }

    public interface EditItemListener<Item> {
        void onConstantViewClicked();

        void onItemClicked(Item item);
    }


}
