/*
 * Shows one RecyclerView row per commodity model, with up to three spec name and value pairs and
 * editable code and bar fields. Clicks and edits go to a NormsItemListener along with the row's
 * position. setItems shares the caller's list and redraws every row. onBindViewHolder fills the
 * spec rows, swaps in fresh code and bar watchers, and rewires the click listeners. The holder's
 * position field is the shared state that every callback except delete reads when it fires.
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

import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommodityModelSpec;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;

public class NewNormsAdapter extends RecyclerView.Adapter<NewNormsAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setItems. The caller's list is used directly, so later edits to it show on the
     * next rebind.
     */
    private ArrayList<CommodityModel> items;
    private NormsItemListener listener;

    public NewNormsAdapter(Context context) {
        this.context = context;
    }

    /**
     * No copy is made and null is accepted; getItemCount then reports zero.
     */
    public void setItems(ArrayList<CommodityModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(NormsItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching lets the row take its layout params from the
        // item layout.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_new_norms, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        final CommodityModel commodity = items.get(position);

        // At most three specs are shown, and entries past index 2 are not displayed. For example,
        // two specs fill rows 1 and 2 and hide row 3.
        ArrayList<CommodityModelSpec> specList = commodity.getSpecList();

        // This method never hides row 1; with no specs, its name and value are cleared instead.
        if(specList.size() > 0) {
            holder.tvNorms1.setText(specList.get(0).getCommoditySpecName());
            holder.etNorms1.setText(specList.get(0).getCommoditySpecValue());
        }else{
            holder.tvNorms1.setText("");
            holder.etNorms1.setText("");
        }

        if(specList.size() > 1) {
            holder.llNorms2.setVisibility(View.VISIBLE);
            holder.tvNorms2.setText(specList.get(1).getCommoditySpecName());
            holder.etNorms2.setText(specList.get(1).getCommoditySpecValue());
        }else{
            // A hidden row keeps the text of a previous bind, which stays unseen while GONE.
            holder.llNorms2.setVisibility(View.GONE);
        }

        if(specList.size() > 2){
            holder.llNorms3.setVisibility(View.VISIBLE);
            holder.tvNorms3.setText(specList.get(2).getCommoditySpecName());
            holder.etNorms3.setText(specList.get(2).getCommoditySpecValue());
        }else{
            holder.llNorms3.setVisibility(View.GONE);
        }

        // Removing first keeps the setText calls below from sending onCodeChanged and onBarChanged
        // for values that come from the model, not the user.
        holder.etCode.removeTextChangedListener(holder.codeWatcher);
        holder.etBar.removeTextChangedListener(holder.barWatcher);
        holder.etCode.setText(commodity.getCommodityCode());
        holder.etBar.setText(commodity.getCommodityBar());

        // Set after setText and before the listeners, so every callback that reads holder.position
        // sees this bind's row.
        holder.position = position;

        // The spec value views respond to taps, not typing. The index 0, 1 or 2 tells the listener
        // which spec slot was tapped.
        holder.etNorms1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onNormsClick(holder.tvNormsAlert, holder.position, 0);
            }
        });

        holder.etNorms2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onNormsClick(holder.tvNormsAlert, holder.position, 1);
            }
        });

        holder.etNorms3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onNormsClick(holder.tvNormsAlert, holder.position, 2);
            }
        });

        // Fires on every change made after this bind; the watchers of earlier binds are removed
        // before the setText calls above.
        holder.codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(listener != null)
                    listener.onCodeChanged(holder.tvNormsAlert, holder.position, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Kept on the holder so the next bind can remove exactly this instance.
        holder.etCode.addTextChangedListener(holder.codeWatcher);

        holder.barWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(listener != null)
                    listener.onBarChanged(holder.tvNormsAlert, holder.position, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.etBar.addTextChangedListener(holder.barWatcher);

        // Unlike the other callbacks, this passes the position parameter captured at this bind,
        // not holder.position.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onDelete(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero before setItems is called, or after it is given null.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_norms_1)
        TextView etNorms1;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.ll_norms_1)
        LinearLayout llNorms1;
        @BindView(R.id.et_norms_2)
        TextView etNorms2;
        @BindView(R.id.ll_norms_2)
        LinearLayout llNorms2;
        @BindView(R.id.et_norms_3)
        TextView etNorms3;
        @BindView(R.id.ll_norms_3)
        LinearLayout llNorms3;
        @BindView(R.id.et_code)
        ClearEditText etCode;
        @BindView(R.id.et_bar)
        ClearEditText etBar;
        @BindView(R.id.tv_norms_alert)
        TextView tvNormsAlert;
        @BindView(R.id.tv_norms_1)
        TextView tvNorms1;
        @BindView(R.id.tv_norms_2)
        TextView tvNorms2;
        @BindView(R.id.tv_norms_3)
        TextView tvNorms3;

        /**
         * Position of the latest bind, read by the watchers and the norms click listeners when
         * they fire.
         */
        int position;

        /**
         * Watchers of the current bind; null before the first bind.
         */
        TextWatcher codeWatcher;
        TextWatcher barWatcher;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * pos is the row position, and index in onNormsClick is the spec slot from 0 to 2. The
     * TextView argument of each method is the row's tvNormsAlert view.
     */
    public interface NormsItemListener {

        void onNormsClick(TextView et, int pos, int index);
        void onBarChanged(TextView alert, int pos, String text);
        void onCodeChanged(TextView alert, int pos, String text);
        void onDelete(int pos);
    }

}
