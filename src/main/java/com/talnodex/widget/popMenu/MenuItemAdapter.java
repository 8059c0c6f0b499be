/*
 * Shows a list of MenuItem names. Every entry but the last is drawn in main_red with an arrow and
 * forwards taps to an OnItemClickListener. The last entry is drawn in the normal tab color, has no
 * arrow and ignores taps. addItem and removeItem change the held list and rebind all rows, so the
 * styling follows whichever item is now last.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    private Context context;
    /**
     * The caller's list is held directly, so outside edits show up on the next bind.
     */
    private List<MenuItem> items;


    public MenuItemAdapter(Context context, List<MenuItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MenuItemViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sift_org_title, parent, false);
        return new MenuItemViewHolder(view);
    }

    public void bindItem(MenuItemViewHolder holder, int position){
        holder.titleText.setText(items.get(position).getName());
        // With items A, B and C, only C is grey with no arrow; after addItem(D), C is rebound red
        // with its arrow and D takes the last style.
        if (position == this.getItemCount() - 1) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.tab_bar_text_normal));
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.main_red));
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The holder's current position is read at tap time rather than the bound one,
                    // so a tap after a removal still maps to the right item.
                    int position = holder.getPosition();
                    if (position != MenuItemAdapter.this.getItemCount() - 1) {
                        listener.onItemClick(holder.itemView, position,items.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(MenuItem item) {
        items.add(item);
        // A full refresh is used because adding or removing changes which row is last, and the
        // previous last row must be restyled.
        MenuItemAdapter.this.notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        MenuItemAdapter.this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView arrowView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tv_sift_org_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_sift_org_arrow);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view,int position, MenuItem item);
    }
}
