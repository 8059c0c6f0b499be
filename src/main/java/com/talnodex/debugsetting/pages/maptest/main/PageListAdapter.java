/*
 * Backs the map test page list. setPages copies the given pages into the adapter's own list and
 * redraws every row. Each row shows one page name on a button. A tap reports the row's current
 * position to the listener set through setItemClickListener. The listener receives only an index,
 * so the caller resolves it against its own list of pages. Rows are inflated from
 * view_page_list_item and hold their views in PageListViewHolder.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.debugsetting.pages.maptest.extern.Page2;
import com.talnodex.debugsetting.pages.maptest.extern.OnIndexSelectedListener;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.PageListViewHolder> {
    private final LayoutInflater inflater;
    private final List<Page2> pages;
    private OnIndexSelectedListener itemClickListener;

    PageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        pages = new ArrayList<>();
    }

    /**
     * Replaces the rows rather than appending to them, and a null argument clears every row. Later
     * changes to the caller's list are not shown until setPages runs again.
     */
    void setPages(List<Page2> pages) {
        this.pages.clear();
        if (pages != null) {
            this.pages.addAll(pages);
        }
        notifyDataSetChanged();
    }

    @Override
    public PageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself. The parent is
        // still used for layout params.
        View itemView = inflater.inflate(R.layout.view_page_list_item, parent, false);
        PageListViewHolder viewHolder = new PageListViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PageListAdapter.PageListViewHolder holder, int position) {
        final Page2 page = pages.get(position);
        holder.btName.setText(page.getName());
        // The click handler is set again on every bind, replacing the one left over from the
        // holder's previous position.
        holder.btName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so it may be set after the rows are bound.
                // Taps are ignored while it is null.
                if (itemClickListener != null) {
                    // getAdapterPosition is read at tap time instead of the bind-time position, so
                    // the index matches where the row sits now.
                    itemClickListener.onIndexSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    void setItemClickListener(OnIndexSelectedListener listener) {
        this.itemClickListener = listener;
    }

    static class PageListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bt_name)
        Button btName;

        PageListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
