/*
 * Shows a horizontal, scrollable trail of navigation items and reports navigation to a single
 * NavigationListener. NavigationBar owns a NavigationAdapter that holds the item list. Tapping an
 * item drops every item after it, and back() drops only the last one; both then pass the new
 * current item, the last one left, to the listener. The adapter styles its last item differently
 * from the others, so each change to the list rebinds every row. setNavigationListener must be
 * called before the first tap or back(), because both call the listener without checking it.
 */
package com.talnodex.widget.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class NavigationBar extends FrameLayout {

    private RecyclerView recyclerView;
    private NavigationAdapter adapter;

    private NavigationListener listener;

    public NavigationBar(@NonNull Context context) {
        this(context, null);
    }

    public NavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout without attaching it and then adds it, so this FrameLayout is its
     * parent. It then sets up a horizontal, non-reversed list and connects item taps to the
     * truncate-and-notify path.
     */
    public NavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_navigation_bar, this, false);
        addView(contentView);

        // init recycler view
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_navigation_bar_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new NavigationAdapter(context);
        recyclerView.setAdapter(adapter);
        // A tap keeps the tapped item and all items before it. Example: with A, B, C and D,
        // tapping B (position 1) leaves A and B, and the listener gets (1, B).
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                selectItem(position, (NavigationItem) item);
            }

            public void selectItem(int position, NavigationItem item) {
                adapter.removeItemsAfter(position);
                listener.onNavigate(position, item);
            }
        });
    }

    /**
     * 设置导航栏item列表
     */
    public void setItems(List<NavigationItem> items) {
        // Replaces the whole list with a copy of the given items; a null list clears it.
        adapter.setItemList(items);
    }

    /**
     * 添加一个导航item
     */
    public void addItem(NavigationItem item) {
        // Appends the item, which becomes the last one and is drawn as the current item.
        adapter.addItem(item);
    }

    /**
     * 回退
     *
     * @return 是否成功回退
     */
    public boolean back() {
        // Needs at least two items. Example: with A, B and C, this removes C and reports (1, B).
        if (!canGoBack()) {
            return false;
        }

        adapter.removeItem(adapter.getItemCount() - 1);

        int position = adapter.getItemCount() - 1;
        NavigationItem item = adapter.getItem(position);
        listener.onNavigate(position, item);

        return true;
    }

    /**
     * 是否可以回退
     */
    public boolean canGoBack() {
        // Requiring more than one item means back() can never empty the list.
        return adapter.getItemCount() > 1;
    }

    public void setNavigationListener(NavigationListener listener) {
        this.listener = listener;
    }

    public interface NavigationListener {
        public void onNavigate(int position, NavigationItem item);
    }

    /**
     * The title is the only field shown in a row. The code appears only in toString, and the tag
     * carries any data the caller attaches.
     */
    public static class NavigationItem {
        /**
         * 名称
         */
        private String title;
        /**
         * 对应的编码
         */
        private String code;

        private Object tag;

        public NavigationItem(String title, String code) {
            this(title, code, null);
        }

        public NavigationItem(String title, String code, Object tag) {
            this.title = title;
            this.code = code;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "title='" + title + '\'' +
                    ", code='" + code + '\'' +
                    ", tag=" + tag +
                    '}';
        }
    }

    static class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ItemViewHolder> {

        /**
         * The adapter's own list. setItemList copies into it, so later changes to the caller's
         * list do not reach the bar.
         */
        private final List<NavigationItem> items = new ArrayList<>();

        private final LayoutInflater inflater;

        private ItemClickListener<NavigationItem> itemClickListener;

        NavigationAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        void setItemList(List<NavigationItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        void addItem(NavigationItem item) {
            final int position = items.size();
            items.add(item);
            // Also rebinds the old last row, which now needs its arrow and the non-current color.
            notifyDataSetChanged();
        }

        void removeItem(int position) {
            if (position >= 0 && position < items.size()) {
                items.remove(position);
                notifyDataSetChanged();
            }
        }

        void removeItemsAfter(int position) {
            ListIterator<NavigationItem> iter = items.listIterator(items.size());
            // Walks back from the end and removes the last item while its index is above position.
            // Example: with five items and position 1, indices 4, 3 and 2 go, and two remain. A
            // negative position removes all of them.
            for (int index = items.size() - 1; iter.hasPrevious() && index > position; index--) {
                iter.previous();
                iter.remove();
            }
            notifyDataSetChanged();
        }

        public NavigationItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = inflater.inflate(R.layout.view_navigation_bar_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            final NavigationItem item = items.get(position);
            // Only the last row hides its arrow and uses the content color; every earlier row
            // shows an arrow and uses the red color.
            if (position == getItemCount() - 1) { // last item
                holder.nameView.setTextColor(ResourceHelper.getColorValue(R.color.common_content));
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(ResourceHelper.getColorValue(R.color.common_red));
            }

            holder.nameView.setText(item.getTitle());

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the tap happens rather than when the row was bound,
                    // because rows shift as items are removed. NO_POSITION, which occurs while an
                    // update is pending, drops the tap.
                    if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), item);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void setItemClickListener(ItemClickListener<NavigationItem> listener) {
            this.itemClickListener = listener;
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout container;
            private final TextView nameView;
            private final ImageView arrowView;

            ItemViewHolder(View itemView) {
                super(itemView);

                // The item layout must contain a LinearLayout with this id; it is the view that
                // receives taps.
                container = (LinearLayout) itemView.findViewById(R.id.ll_root);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            }
        }
    }
}
