/*
 * Shows one editable row per commodity, where the user enters a commodity code and a bar code,
 * ticks a checkbox or taps a scan icon. setItems keeps the caller's list and redraws.
 * onBindViewHolder fills a row from its model and routes checkbox clicks and every edit of either
 * field to the single BarCodeListener, with the row position and that field's alert TextView. The
 * adapter never writes the typed text back into the model; that is left to the listener. A tap on
 * the scan icon starts the scan activity with a request code built from the row position.
 */
package com.talnodex.commodity.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.mgm.jdy.R;
import com.talnodex.scan.view.impl.ScanLoginInfoActivity;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;

/**
 * 填写商品条码
 */

public class BarCodeAdapter extends RecyclerView.Adapter<BarCodeAdapter.BarCodeViewHolder> {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, and stays null until setItems is called.
     */
    private ArrayList<CommodityModel> items;
    private BarCodeListener listener;

    public BarCodeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<CommodityModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public BarCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the layout width and height set on the row's root are not applied
        // as layout params.
        View convertView = View.inflate(context, R.layout.list_item_bar_code, null);
        BarCodeViewHolder holder = new BarCodeViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BarCodeViewHolder holder, final int position) {
        final BarCodeViewHolder holder1 = holder;
        CommodityModel item = items.get(position);

        // The position is stored on the holder so that the listeners below read the holder's
        // current binding through holder1.
        holder.item = item;
        holder.position = position;

        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(holder1.position);
                }
            }
        });

        // Holders are recycled, so the watcher from an earlier bind is removed first. Without
        // this, watchers would pile up and one edit would report to every row the holder had
        // shown.
        if (holder.codeWatcher != null) {
            holder.etCode.removeTextChangedListener(holder.codeWatcher);
        }
        holder.codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onCodeChanged(holder1.tvAlertViewCode, holder1.position, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is attached before setText on the etCode line at the end of this method.
        // Every bind therefore also calls onCodeChanged with the model's stored code.
        holder.etCode.addTextChangedListener(holder.codeWatcher);

        // The same remove-then-add step keeps a single bar watcher on the holder. Because it is
        // attached before etBar.setText, each bind also reports the stored bar code.
        if (holder.barWatcher != null) {
            holder.etBar.removeTextChangedListener(holder.barWatcher);
        }
        holder.barWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onBarChanged(holder1.tvAlertViewBar, holder1.position, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.etBar.addTextChangedListener(holder.barWatcher);

        holder.ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing unless the adapter was built with an Activity context.
                if (context instanceof Activity) {
                    // The request code is the position captured at bind time plus 12321. For
                    // example, row 3 gives 12324, so the result handler can get the row back by
                    // subtracting 12321.
                    ScanLoginInfoActivity.startForResult((Activity) context, position + 12321, 1111);
                }
            }
        });


        // Setting the check state in code does not go through the click listener, so
        // onItemSelected fires only on a user tap.
        holder.cbSelect.setChecked(item.isSelected());
        holder.tvName.setText(item.getCommoditySpecFormedString());
        holder.etCode.setText(item.getCommodityCode());
        holder.etBar.setText(item.getCommodityBar());
    }

    @Override
    public int getItemCount() {
        // Before setItems is called, the list is empty.
        return items != null ? items.size() : 0;
    }


    static class BarCodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_select)
        CheckBox cbSelect;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.et_code)
        ClearEditText etCode;
        @BindView(R.id.et_bar)
        ClearEditText etBar;
        @BindView(R.id.tv_alert_view_code)
        TextView tvAlertViewCode;
        @BindView(R.id.tv_alert_view_bar)
        TextView tvAlertViewBar;
        @BindView(R.id.scan_iv)
        ImageView ivScan;

        CommodityModel item;
        int position;
        /**
         * Both watchers are kept on the holder so the next bind can remove them.
         */
        TextWatcher codeWatcher;
        TextWatcher barWatcher;

        public BarCodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(BarCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Change callbacks get the full current text and the row's alert TextView, so the listener can
     * show a message for that field.
     */
    public interface BarCodeListener {
        void onItemSelected(int position);

        void onCodeChanged(TextView tv, int position, String s);

        void onBarChanged(TextView tv, int position, String s);
    }
}
