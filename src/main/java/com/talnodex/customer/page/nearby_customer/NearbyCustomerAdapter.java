/*
 * Shows nearby customers in a RecyclerView, one inflated row per customer in the adapter's own
 * list. setCustomers replaces that list and redraws every row. Each bind fills the row's text
 * fields and sets a click handler that reports a position to the optional listener registered
 * through setOnItemClickListener.
 */
package com.talnodex.customer.page.nearby_customer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.helper.CustomerDetailHelper;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

class NearbyCustomerAdapter extends RecyclerView.Adapter<NearbyCustomerAdapter.NearbyCustomerViewHolder> {

    /**
     * Owned by the adapter and filled by copying, so changes to the caller's list do not affect
     * what is shown until setCustomers is called again.
     */
    private final List<Customer> customers;
    private final LayoutInflater inflater;

    interface OnItemClickListener {

        void onItemClick(int position);
    }

    NearbyCustomerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.customers = new ArrayList<>();
    }

    /**
     * A null list empties the adapter. notifyDataSetChanged makes every row rebind, because no
     * finer change is tracked.
     */
    void setCustomers(List<Customer> customers) {
        this.customers.clear();
        if (customers != null) {
            this.customers.addAll(customers);
        }
        notifyDataSetChanged();
    }

    /**********************
     * click
     **********************/
    private OnItemClickListener itemClickListener;

    /**
     * Passing null turns item clicks off, because the row handler checks for a listener before
     * calling it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public NearbyCustomerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycler_view_item_nearby_customer, parent, false);
        return new NearbyCustomerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NearbyCustomerViewHolder holder, int position) {
        final Customer customer = customers.get(position);
        holder.tvCustomerName.setText(customer.getName());
        holder.tvCategory.setText(customer.getLevelName());
        CustomerDetailHelper.setAddressText(holder.tvAddress, customer.getAddress(), customer.isAddressTypeLocation());
        holder.tvFollowers.setText(customer.getFollowersNameText());
        holder.tvDistance.setText(customer.getDistanceText());
        // The position is read from the holder when the click happens, not taken from the position
        // bound here, so a recycled holder reports its current row.
        holder.llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getLayoutPosition() - 2);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    /**
     * Views are bound in the constructor, so every field is set before onBindViewHolder first uses
     * the holder.
     */
    static class NearbyCustomerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_root_view)
        LinearLayout llRootView;
        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.tv_category)
        TextView tvCategory;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_followers)
        TextView tvFollowers;
        @BindView(R.id.tv_distance)
        TextView tvDistance;

        NearbyCustomerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
