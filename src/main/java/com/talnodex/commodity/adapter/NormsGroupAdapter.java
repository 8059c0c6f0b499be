/*
 * Shows editable spec groups in a RecyclerView and reports every edit, add and delete to an
 * OnNormsActionListener without changing items itself. Each row holds a group name and a variable
 * number of value rows. setItems replaces the list and onBindViewHolder fills a holder. The holder
 * keeps its inflated value rows in two parallel lists, so a rebind only adds or removes rows to
 * match the spec's value count. The click and text callbacks read holder.position and each row's
 * Integer tag when they fire, so they report the indices set by the latest bind.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CommoditySpec;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;

public class NormsGroupAdapter extends RecyclerView.Adapter<NormsGroupAdapter.ViewHolder> {
    Context context;
    /**
     * The caller's list is stored as is, so changes made to it show only after the next notify.
     */
    ArrayList<CommoditySpec> items;
    OnNormsActionListener listener;

    public NormsGroupAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<CommoditySpec> items) {
        this.items = items;
        // A null list becomes empty, so onBindViewHolder never indexes a null list.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setListener(OnNormsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because no parent is passed, the row root's layout params from XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_commodity_group, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommoditySpec spec = items.get(position);
        holder.item = spec;
        // The callbacks below read this when they fire, so it must be refreshed on every bind.
        holder.position = position;
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceHelper.getString2(R.string.guige));
        // Labels the group by position. Position 0 gets num_yi, 1 gets num_er, and every later
        // index reuses num_san, so positions 2 and 5 show the same label.
        if (position == 0) {
            builder.append(ResourceHelper.getString2(R.string.num_yi));
        } else if (1 == position) {
            builder.append(ResourceHelper.getString2(R.string.num_er));
        } else {
            builder.append(ResourceHelper.getString2(R.string.num_san));
        }
        holder.tvGroupName.setText(builder.toString());
        // Removing the old watcher keeps one group-name watcher per EditText. Otherwise each
        // rebind would stack another, and one keystroke would report the name several times.
        if (holder.groupNameWatcher != null) {
            holder.etGroupName.removeTextChangedListener(holder.groupNameWatcher);
        }
        holder.etGroupName.addTextChangedListener(holder.groupNameWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onGroupNameChanged(holder.tvAlert, holder.position, s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        holder.ivDeleteGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(holder.position);
                }
            }
        });

        holder.tvAddItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddItem(holder.position);
                }
            }
        });

        // This runs after the watcher is attached, so setting the text here fires
        // onGroupNameChanged with the stored name on every bind.
        holder.etGroupName.setText(spec.getCommoditySpecName());

        // Refresh the index tags of the item rows that are reused
        for (int i = 0; i < holder.itemViews.size() && i < spec.getCommoditySpecValCount(); i++) {
            View layout = holder.itemViews.get(i);
            // Callbacks made when a row was inflated read this tag, not a captured loop index.
            layout.setTag(new Integer(i));
        }

        // Keeps itemViews, itemEditTexts and the leading children of llGroupContainer in step, row
        // for row. Trimming always removes at index count: with 5 rows and 3 values, index 3 is
        // removed twice, leaving rows 0 to 2.
        if (holder.itemViews.size() > spec.getCommoditySpecValCount()) {
            while (holder.itemViews.size() > spec.getCommoditySpecValCount()) {
                holder.itemViews.remove(spec.getCommoditySpecValCount());
                holder.itemEditTexts.remove(spec.getCommoditySpecValCount());
                holder.llGroupContainer.removeViewAt(spec.getCommoditySpecValCount());
            }
        } else if (holder.itemViews.size() < spec.getCommoditySpecValCount()) {
            // New rows are tagged with their index and get their own delete and text listeners.
            // These listeners stay attached because the row is reused on later binds rather than
            // rebuilt.
            for (int i = holder.itemViews.size(); i < spec.getCommoditySpecValCount(); i++) {
                final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_commodity_group_item, null);
                layout.setTag(new Integer(i));
                ImageView ivDeleteItem = (ImageView) layout.findViewById(R.id.iv_delete_item);
                ivDeleteItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer i = (Integer) layout.getTag();
                        if (listener != null) {
                            listener.onDeleteItem(holder.position, i.intValue());
                        }
                    }
                });

                ClearEditText etItem = (ClearEditText) layout.findViewById(R.id.et_item_name);

                etItem.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Integer i = (Integer) layout.getTag();
                        if (listener != null) {
                            listener.onItemNameChanged(holder.tvAlert, holder.position, i.intValue(), s.toString());
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                holder.itemEditTexts.add(etItem);
                holder.itemViews.add(layout);
                holder.llGroupContainer.addView(layout);
            }
        }

        // Every value row is refilled. Its watcher is already attached, so setText also fires
        // onItemNameChanged for each value. Labels are 1-based, so index 0 shows guigezhi(1).
        for (int i = 0; i < spec.getCommoditySpecValCount(); i++) {
            ClearEditText clearEditText = holder.itemEditTexts.get(i);
            clearEditText.setText(spec.getCommoditySpecValAsString(i));
            View v = holder.itemViews.get(i);
            TextView textView = (TextView) v.findViewById(R.id.tv_index);
            textView.setText(ResourceHelper.getString2(R.string.guigezhi) + "(" + (i + 1) + ")");
        }
    }

    /**
     * Keeps the spec and position from the last bind, the single group-name watcher, and the value
     * rows built so far, across rebinds of different specs.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CommoditySpec item;
        int position;
        TextWatcher groupNameWatcher;

        @BindView(R.id.iv_delete_group)
        ImageView ivDeleteGroup;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.et_group_name)
        ClearEditText etGroupName;
        @BindView(R.id.ll_group_container)
        LinearLayout llGroupContainer;
        @BindView(R.id.tv_add_item)
        TextView tvAddItem;
        @BindView(R.id.tv_alert)
        TextView tvAlert;
        /**
         * Entry i is the row layout whose et_item_name field is itemEditTexts entry i.
         */
        ArrayList<View> itemViews;
        ArrayList<ClearEditText> itemEditTexts;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemViews = new ArrayList<View>();
            itemEditTexts = new ArrayList<ClearEditText>();
        }
    }

    /**
     * Callbacks carry the group position and, for value rows, the value index. Name changes also
     * pass along the edited group's tvAlert.
     */
    public interface OnNormsActionListener {
        void onDelete(int position);

        void onAddItem(int position);

        void onDeleteItem(int position, int index);

        void onGroupNameChanged(TextView tvAlert, int position, String name);

        void onItemNameChanged(TextView tvAlert, int position, int index, String name);
    }

}
