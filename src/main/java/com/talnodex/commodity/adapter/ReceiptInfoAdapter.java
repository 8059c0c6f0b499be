/*
 * Lists receipt addresses in a RecyclerView and forwards row actions to an
 * OnReceiptActionListener. setItems stores the list and redraws. onBindViewHolder fills a row's
 * text, default checkbox and selection mark and hooks up its clicks. A tap on the telephone dials
 * directly through PhoneDialer when the context is an Activity. Set-default, edit, delete and row
 * clicks only report a position, and the adapter never changes items itself.
 */
package com.talnodex.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.ReceiptInfo;
import com.talnodex.commodity.entity.ReceiptInfo2;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PhoneDialer;

import java.util.ArrayList;

public class ReceiptInfoAdapter extends RecyclerView.Adapter<ReceiptInfoAdapter.ViewHolder> {
    private Context context;
    /**
     * This stays null until setItems is called, and getItems returns this same list object.
     */
    private ArrayList<ReceiptInfo2> items;
    private OnReceiptActionListener listener;

    public ReceiptInfoAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnReceiptActionListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<ReceiptInfo2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<ReceiptInfo2> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        // RecyclerView only binds positions below this count, so onBindViewHolder indexes items
        // without its own check.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_receiptinfo, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // ReceiptInfo2 entries are read through their ReceiptInfo supertype.
        ReceiptInfo info = items.get(position);

        holder.tvCustomerName.setText(info.getReceiptInfoCustomerName());

        // Shows the contact name followed by a comma, or empty text when there is no name, so a
        // reused holder never keeps the previous row's name.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(info.getReceiptInfoContactName())) {
            builder.append(info.getReceiptInfoContactName());
            builder.append(",");
        }
        holder.tvReceiptPeople.setText(builder.toString());

        // Prefer the mobile number, fall back to the fixed line
        String tel = "";
        if (!TextUtils.isEmpty(info.getReceiptInfoContactPhone())) {
            tel = info.getReceiptInfoContactPhone();
        } else if (!TextUtils.isEmpty(info.getReceiptInfoContactFixLine())) {
            tel = info.getReceiptInfoContactFixLine();
        }

        holder.tvTelephone.setText(tel);

        // Copied into a final local so the click listener captures the number chosen for this
        // bind. An empty number is still handed to the dialer.
        final String phone = tel;
        holder.tvTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing needs an Activity; with any other context the click does nothing.
                if (context instanceof Activity) {
                    PhoneDialer.dialPhone((Activity) context, phone);
                }
            }
        });

        holder.tvReceiptArea.setText(info.getReceiptInfoArea());
        holder.tvReceiptStreet.setText(info.getReceiptInfoStreet());
        holder.tvReceiptLoc.setText(info.getReceiptInfoLocDesc());
        // Both are set on every bind, so recycled rows do not keep a previous address's state.
        holder.cbDefault.setChecked(info.isDefaultReceiptInfo());
        holder.ivReceiptSelected.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);

        // These listeners capture the bind-time position, so a row reports the index it had when
        // last bound.
        holder.cbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDefaultChecked(position);
                }
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit(position);
                }
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContainerClick(position);
                }
            }
        });

        // The default address cannot be deleted: the button is disabled and made INVISIBLE, which
        // keeps its space so the row layout does not shift.
        holder.tvDelete.setEnabled(!info.isDefaultReceiptInfo());
        holder.tvDelete.setVisibility(info.isDefaultReceiptInfo() ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Each callback receives the adapter position the tapped row had when it was bound.
     */
    public interface OnReceiptActionListener {
        void onDefaultChecked(int position);

        void onEdit(int position);

        void onDelete(int position);

        void onContainerClick(int position);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.iv_receipt_selected)
        ImageView ivReceiptSelected;
        @BindView(R.id.tv_receipt_people)
        TextView tvReceiptPeople;
        @BindView(R.id.tv_telephone)
        TextView tvTelephone;
        @BindView(R.id.tv_receipt_area)
        TextView tvReceiptArea;
        @BindView(R.id.tv_receipt_street)
        TextView tvReceiptStreet;
        @BindView(R.id.tv_receipt_loc)
        TextView tvReceiptLoc;
        @BindView(R.id.cb_default)
        CheckBox cbDefault;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.v_default)
        View vDefault;
        @BindView(R.id.ll_container)
        LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
