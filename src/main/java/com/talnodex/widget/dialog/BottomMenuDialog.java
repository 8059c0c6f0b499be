/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a row of menu items with
 * the icon above the title, plus a bottom text view. The constructor inflates the layout, wires
 * the bottom text view and applies window gravity, width and animation. Callers then chain
 * setItems, setBottomText and setItemClickListener. setItems rebuilds the row through
 * populateItems, which builds one TextView per non-null item with createItemView and spaces the
 * items with equal-weight spacers from createDivider. Tapping an item or the bottom text runs the
 * matching listener, if one is set, and then dismisses the dialog.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

public class BottomMenuDialog extends Dialog {

    private final LinearLayout menuContainer;
    private final TextView bottomText;

    /**
     * Read at click time, not when the views are built, so it may be set before or after setItems.
     */
    private OnMenuItemClickListener itemClickListener;
    private View.OnClickListener clickListener;

    /**
     * Holds the title and drawable for one entry; createItemView reads both.
     */
    public static class MenuItem2 {
        private CharSequence title;
        private Drawable icon;
        private Object tag;

        public MenuItem2(CharSequence title, Drawable icon) {
            this.title = title;
            this.icon = icon;
        }

        public CharSequence getTitle() {
            return title;
        }

        public Drawable getIcon() {
            return icon;
        }

        @Override
        public String toString() {
            return "Menu{" +
                    "title=" + title +
                    ", icon=" + icon +
                    ", tag=" + tag +
                    '}';
        }
    }

    public interface OnMenuItemClickListener {
        void onItemClick(MenuItem2 item, int index);
    }

    public BottomMenuDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_horizontal_menu);

        menuContainer = (LinearLayout) findViewById(R.id.ll_menu_container);
        bottomText = (TextView) findViewById(R.id.tv_bottom);
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                // Dismisses whether or not a listener is set, and only after the listener has run.
                dismiss();
            }
        });

        // Gravity, width and animation are applied once here, so every instance slides in from the
        // bottom at full width unless a caller overrides them.
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setWindowAnimations(R.style.window_from_bottom_quickly);
    }

    public BottomMenuDialog setItems(MenuItem2[] items) {
        populateItems(menuContainer, items);
        return this;
    }

    public BottomMenuDialog setBottomText(int resId) {
        bottomText.setText(resId);
        return this;
    }

    public BottomMenuDialog setItemClickListener(OnMenuItemClickListener clickListener) {
        itemClickListener = clickListener;
        return this;
    }

    /**
     * Private and called only from the constructor; the null check skips the call when the dialog
     * has no window.
     */
    private BottomMenuDialog setWindowAnimations(int animations) {
        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(animations);
        }

        return this;
    }

    /**
     * Changes the width field of the window's existing attribute object in place; the constructor
     * passes MATCH_PARENT so the dialog stretches to the parent width.
     */
    public BottomMenuDialog setWidth(int width) {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
        }

        return this;
    }

    public BottomMenuDialog setGravity(int gravity) {
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }

        return this;
    }

    private void populateItems(LinearLayout container, MenuItem2[] items) {
        // Clearing first means a repeated setItems replaces the row instead of appending, and a
        // null or empty array leaves it empty.
        container.removeAllViews();

        if (items == null || items.length == 0) {
            return;
        }

        // A spacer goes before the first item and after every item, so n items give n+1 spacers;
        // for example, 3 items give 7 children: S I S I S I S.
        container.addView(createDivider());

        int count = items.length;
        for (int index = 0; index < count; index++) {
            final MenuItem2 item = items[index];
            // idx is the position in the input array, not the visible position: for [a, null, b],
            // the null is skipped and b still reports index 2.
            final int idx = index;
            View itemView = createItemView(item);
            if (itemView != null) {
                container.addView(itemView);
                container.addView(createDivider());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item, idx);
                        }
                        dismiss();
                    }
                });
            }
        }
    }

    private View createDivider() {
        Space space = new Space(getContext());
        // Width 0 with weight 1 makes every spacer take an equal share of the leftover width,
        // which spreads the items evenly.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, 0, 1);
        space.setLayoutParams(param);
        return space;
    }

    private View createItemView(MenuItem2 item) {
        // Returning null lets populateItems skip the entry without adding a view or a spacer.
        if (item == null) {
            return null;
        }

        CharSequence title = item.getTitle();
        Drawable icon = item.getIcon();

        TextView itemView = new TextView(getContext());
        itemView.setTextColor(ResourceHelper.getColorValue(R.color.common_content));
        itemView.setText(title);
        itemView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // setCompoundDrawables uses the drawable's current bounds, so they are set here to the
        // icon's minimum size before it is attached.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        // Placed in the top slot, so the icon sits above the bottom-aligned title.
        itemView.setCompoundDrawables(null, icon, null, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Adds a 5dp gap between icon and title, converted to pixels for this context.
        itemView.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 5.0f));
        return itemView;
    }
}
