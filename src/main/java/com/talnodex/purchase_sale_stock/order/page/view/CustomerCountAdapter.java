/*
 * List adapter that shows each order summary as a customer name and an order count followed by a
 * unit string, reusing row views through a holder kept in the view tag. It can also serve as the
 * list's item click listener, passing the tapped summary to a registered callback.
 */
package com.talnodex.purchase_sale_stock.order.page.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderSummary2;

import java.util.ArrayList;

/**
 * 客户名称 订单数量列表
 */
public class CustomerCountAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Starts empty, so getCount works before data arrives; setItems replaces a null argument with
     * an empty list.
     */
    private ArrayList<OrderSummary2> items = new ArrayList<>();
    private boolean showAmount;
    private OnCustomerClickListener clickListener;

    public CustomerCountAdapter(Context context, boolean showAmount) {
        this.context = context;
        this.showAmount = showAmount;
    }

    public void setItems(ArrayList<OrderSummary2> items) {
        // The caller's list is kept as-is, so a later addItems appends into that same list.
        this.items = items;
        if (this.items == null) this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<OrderSummary2> items) {
        if (this.items == null) this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView;
        NameCountViewHolder holder;
        // Only LinearLayout views are taken as recycled rows, and their tag must be the holder set
        // when they were inflated.
        if (convertView != null && convertView instanceof LinearLayout) {
            contentView = convertView;
            holder = (NameCountViewHolder) contentView.getTag();
        } else {
            // Inflated without a parent, so the root's layout attributes are not turned into
            // layout params at inflate time.
            contentView = LayoutInflater.from(context).inflate(R.layout.list_item_csutomer_count, null);
            holder = new NameCountViewHolder(contentView);
            contentView.setTag(holder);
        }
        holder.position = position;
        holder.tvName.setText(items.get(position).getCustomerName());
        // showAmount is passed to getOrderCount unchanged, and the unit string is appended with no
        // space.
        holder.tvCount.setText(items.get(position).getOrderCount(showAmount) + ResourceHelper.getString(R.string.bi));
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs only if this adapter is set as the list's item click listener. The cast needs each
        // OrderSummary2 to be an OrderSummary.
        if (position >= 0 && getItem(position) != null && clickListener != null) {
            clickListener.onCustomerClick(position, (OrderSummary) items.get(position));
        }
    }

    static class NameCountViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        int position;

        public NameCountViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    public interface OnCustomerClickListener {
        public void onCustomerClick(int position, OrderSummary data);
    }

    public void setClickListener(OnCustomerClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
