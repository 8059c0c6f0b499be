/*
 * Shows the units of one commodity as checkbox rows and reports row taps by adapter position. The
 * adapter keeps the caller's unit list, the context, the click listener and the smallest unit's
 * name. onCreateViewHolder inflates a row and gives it the listener held at that moment.
 * onBindViewHolder passes the unit at the position to the holder, which sets the checkbox from the
 * unit's checked flag and builds its label. The listener must be set before rows are created,
 * because each holder keeps its own reference to it.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class ModifyOrderUnitAdapter extends RecyclerView.Adapter
{
    private List<ModifyOrderEntityFromNet.Commodity.UnitListBean> unitList;

    private Context context;

    private OnUnitClickListener listener;

    /**
     * Smallest unit's name, appended after the exchange rate in labels of the other units. When it
     * is empty the rate is left out.
     */
    private String minUnitName;

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindUnitViewHolder((UnitViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createUnitViewHolder(parent,viewType);
    }

    public void setOnUnitClickListener(OnUnitClickListener listener){
        this.listener = listener;
    }

    public ModifyOrderUnitAdapter(Context context, List<ModifyOrderEntityFromNet.Commodity.UnitListBean> unitList,String minUnitName)
    {
        this.context = context;
        // The caller's list is stored as is, so later changes to it show up here only after the
        // adapter is notified.
        this.unitList = unitList;
        this.minUnitName = minUnitName;
    }

    public UnitViewHolder createUnitViewHolder(ViewGroup parent, int viewType)
    {
        View view = View.inflate(context, R.layout.item_modify_unit, null);
        return new UnitViewHolder(view,listener);
    }

    public void bindUnitViewHolder(final UnitViewHolder holder,final int position)
    {
        holder.bind(unitList.get(position),position);
    }

    @Override public int getItemCount()
    {
        return unitList.size();
    }


    class UnitViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.unit_info)
        TextView unitInfo;
        @BindView(R.id.cb_sift_select)
        CheckBox cbSiftSelect;

        private OnUnitClickListener listener;
        private View itemView;

        public UnitViewHolder(View itemView,OnUnitClickListener listener)
        {
            super(itemView);

            this.itemView = itemView;

            this.listener = listener;

            ButterKnife.bind(this, itemView);
        }

        public void bind(final ModifyOrderEntityFromNet.Commodity.UnitListBean unitBean,final int position)
        {

            // The click handler is replaced on every bind, so a recycled row reports the position
            // it currently shows, through the listener captured when the holder was created.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    listener.onClick(position);
                }
            });

            cbSiftSelect.setChecked(unitBean.isChecked());

            // A unit flagged "y" shows only its name. For other units, name "box", rate 12 and
            // smallest unit "pcs" give "box（12pcs）", with full-width brackets.
            if ("y".equals(unitBean.getIsMinUnit())){

                unitInfo.setText(unitBean.getUnitName());

            }else {

                if (TextUtils.isEmpty(minUnitName)){
                    unitInfo.setText(unitBean.getUnitName());
                }else {

                    unitInfo.setText(unitBean.getUnitName() + "（" + unitBean.getExchangeRate() + minUnitName + "）");
                }

            }
        }
    }

    /**
     * Receives the adapter position of the tapped unit row.
     */
    public interface OnUnitClickListener{

        void onClick(int position);
    }
}
