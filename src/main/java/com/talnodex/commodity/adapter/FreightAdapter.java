/*
 * Shows freight rule entries in a RecyclerView, one editable row per entry, and forwards every
 * edit and click to one FreightItemListener with the row's position and its alert view. setItems
 * copies entries into a list the adapter owns and redraws all rows. onBindViewHolder fills a row's
 * area text, four amount fields and numbered title, then wires its listeners. Each ViewHolder
 * stores the entry and position of its latest bind, and every callback reads them when it fires,
 * so a recycled row reports its current position. The listener may be replaced at any time and is
 * skipped while null.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class FreightAdapter extends RecyclerView.Adapter<FreightAdapter.ViewHolder> {

    private Context context;
    /**
     * Created in the constructor and never reassigned, so it is never null; setItems replaces its
     * contents, not the reference.
     */
    private List<FreightSetting.FreightSettingBasis> items;
    /**
     * Null until setListener; every callback checks it before use.
     */
    private FreightItemListener listener;

    public FreightAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_item_freight_setting, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Copies the entries, so later changes to the caller's list don't reach the adapter. Passing
     * null fails in addAll after the old entries are already cleared.
     */
    public void setItems(List<FreightSetting.FreightSettingBasis> items) {
        this.items.clear();
        this.items.addAll(items);

        // Redraws every row, since no finer change notice is given.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final FreightSetting.FreightSettingBasis freightSetting = items.get(position);
        // Stored before the listeners below are wired, so callbacks use this bind's position and
        // entry.
        holder.setItemPosition(position);
        holder.setFreightSetting(freightSetting);

        holder.tvJifeidiqu.setText(freightSetting.getFreightSettingBasisAreasAsString());
        // Currency-basis entries hide the select and delete icons. The else branch must make them
        // visible again because a recycled holder may still carry GONE from a currency row.
        if (freightSetting.isCurrencyFreightBasis()) {
            holder.ivSelect.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        // On a reused holder, the watchers added by its first bind are still attached. These setText
        // calls can reach the listener as change events, not only typing.
        holder.cetQisuolian.setText(freightSetting.getFreightSettingInitialAmount()+"");
        holder.cetYunfei.setText(freightSetting.getFreightSettingInitialFreight()+"");
        holder.cetXujian.setText(freightSetting.getFreightSettingContinueAmount()+"");
        holder.cetXuyunfei.setText(freightSetting.getFreightSettingContinueFreight()+"");
        // The title is numbered from one: position 0 passes 1 to the format string.
        holder.tvTitle.setText(ResourceHelper.getStringWithArgs(R.string.jifenguize,position + 1));

        // Click listeners are replaced on every bind. They read the holder's stored entry and
        // position at click time, not values captured here.
        holder.tvJifeidiqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onBasisAreaClick(holder.tvJifeidiqu, holder.getItemPosition(), holder.getFreightSetting().getFreightSettingBasisAreas(), holder.tvAlert);
            }
        });


        // Sends the same onBasisAreaClick as tapping the area text.
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onBasisAreaClick(holder.tvJifeidiqu, holder.getItemPosition(), holder.getFreightSetting().getFreightSettingBasisAreas(), holder.tvAlert);
            }
        });


        // Passes only the stored position; the adapter does not change its own list here.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onDelete(holder.getItemPosition());
            }
        });

        // TextWatchers accumulate rather than replace one another, so they are added only on a
        // holder's first bind. Because they read holder.getItemPosition() when they fire, that one
        // set serves every later bind of the holder.
        if (!holder.watchersAdded) {
        holder.watchersAdded = true;
        holder.cetQisuolian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is passed unparsed; a cleared field arrives as an empty string.
                if(listener != null)
                    listener.onInitialAmountChanged(holder.getItemPosition(), s.toString(), holder.tvAlert);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        holder.cetYunfei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(listener != null)
                    listener.onInitialFreightChanged(holder.getItemPosition(), s.toString(), holder.tvAlert);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.cetXujian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(listener != null)
                    listener.onContinueAmountChanged(holder.getItemPosition(), s.toString(), holder.tvAlert);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.cetXuyunfei.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(listener != null)
                    listener.onContinueFreightChanged(holder.getItemPosition(), s.toString(), holder.tvAlert);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        }
    }



    @Override
    public int getItemCount() {
        // Safe on an empty list, since items is never null.
        return items.size();
    }


    public void setListener(FreightItemListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the row's views plus the entry and position of its latest bind; the callbacks read
     * these so they follow recycling.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_jifeidiqu)
        TextView tvJifeidiqu;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.cet_qisuolian)
        EditText cetQisuolian;
        @BindView(R.id.cet_yunfei)
        EditText cetYunfei;
        @BindView(R.id.cet_xujian)
        EditText cetXujian;
        @BindView(R.id.cet_xuyunfei)
        EditText cetXuyunfei;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_alert)
        TextView tvAlert;

        private FreightSetting.FreightSettingBasis freightSetting;
        private int position;
        /**
         * Set on the first bind so the four TextWatchers are attached to this holder only once.
         */
        private boolean watchersAdded;

        public FreightSetting.FreightSettingBasis getFreightSetting() {
            return freightSetting;
        }

        public void setFreightSetting(FreightSetting.FreightSettingBasis freightSetting) {
            this.freightSetting = freightSetting;
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * pos is the row's position at its latest bind, and alert is that row's tvAlert view.
     */
    public interface FreightItemListener {

        void onBasisAreaClick(TextView textView, int pos, List<FreightSetting.FreightSettingBasis.FreightSettingArea> areas, TextView alert);

        void onInitialAmountChanged(int pos, String text, TextView alert);

        void onInitialFreightChanged(int pos, String text, TextView alert);

        void onContinueAmountChanged(int pos, String text, TextView alert);

        void onContinueFreightChanged(int pos, String text, TextView alert);

        void onDelete(int pos);
    }

}
