/*
 * Read-only RecyclerView adapter that shows one row per GiveAwayBean on an order-creation screen.
 * RecyclerView first calls onCreateViewHolder, which inflates the gift detail row into a
 * CommodityViewHolder. It then calls onBindViewHolder, which passes the list entry at that
 * position to the holder's bind. The constructor reads settings once from a host context that
 * implements OrderSettings, and bind formats the quantity with the decimal count it read. Tapping
 * a row opens the commodity detail screen for that gift's model id.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.order.activity.OrderCommodityList4CreateActivity;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommodityPresentItem4CreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder returns a CommodityViewHolder for every view
        // type.
        CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
        bindCommodityViewHolder(viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCommodityViewHolder(viewGroup, i);
    }

    /**
     * The constructor replaces this empty default with the caller's list. getItemCount and bind
     * both read that list directly.
     */
    private List<ModifyOrderEntityFromNet.GiveAwayBean> gifts = new ArrayList<>();
    private Context context;
    private boolean locked;
    /**
     * Number of decimals shown in the quantity text. It stays 0 when the context is not an
     * OrderSettings.
     */
    private int decimalPlaces;

    public OrderCommodityPresentItem4CreateAdapter(Context context, List<ModifyOrderEntityFromNet.GiveAwayBean> gifts) {
        this.context = context;
        this.gifts = gifts;
        // Settings are read only here, so rows bound later still use these values even if the
        // host's settings change.
        if (context instanceof OrderSettings) {
            locked = ((OrderSettings) context).isEditable();
            decimalPlaces = ((OrderSettings) context).getCount();
        }
    }

    public CommodityViewHolder createCommodityViewHolder(ViewGroup viewGroup, int viewType) {
        // Start time for the log message below, which reports the elapsed milliseconds for
        // inflating the row and building its holder.
        long x = System.currentTimeMillis();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_order_commodity_presenters_detail, viewGroup, false);
        CommodityViewHolder holder = new CommodityViewHolder(view);
        Logs.info("ModifyOrderAdapter---ModifyOrderItemAdapter", "onBindViewHolder -- lasts:" + (System.currentTimeMillis() - x));
        return holder;
    }

    public void bindCommodityViewHolder(CommodityViewHolder holder, final int position) {
        Logs.info("ModifyOrderAdapter---ModifyOrderItemAdapter-onBindViewHolder", position + "");
        // RecyclerView passes positions below getItemCount, so get stays within the list.
        holder.bind(gifts.get(position));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * This is an inner class so that bind can read the adapter's context and decimalPlaces.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_iv)
        ImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        TextView goodsNameTv;
        @BindView(R.id.goods_unit_tv)
        TextView goodsUnitTv;
        @BindView(R.id.goods_order_tv)
        TextView goodsOrderTv;
        @BindView(R.id.number_et)
        EditText numberEt;
        @BindView(R.id.unit_et)
        EditText unitEt;
        @BindView(R.id.weight)
        TextView weight;
        @BindView(R.id.commodity_layout)
        LinearLayout commodityLayout;

        public CommodityViewHolder(View view) {
            super(view);
            // ButterKnife fills the @BindView fields below through the generated
            // CommodityViewHolder_ViewBinding constructor.
            ButterKnife.bind(this, view);
        }


        public void bind(final ModifyOrderEntityFromNet.GiveAwayBean giveAway) {
            // A fresh listener is set on every bind because holders are recycled. Each click must
            // capture the bean currently shown, not one from an earlier position.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "";
                    // The detail screen gets the host's customer code as its title when the host
                    // is OrderCommodityList4CreateActivity. Otherwise it gets an empty string.
                    if(context instanceof OrderCommodityList4CreateActivity){
                        title = ((OrderCommodityList4CreateActivity)context).getCustomerCode();
                    }
                    CommodityDetailNavigator.startDetail(context, String.valueOf(giveAway.getModelId()), title);
                }
            });
            goodsNameTv.setText(giveAway.getCommodityName());
            // The placeholder drawable stands in until the picture for this bean loads, so a
            // recycled row does not keep showing the previous picture.
            ImageLoader.with(context)
                    .load(giveAway.getCommodityPicUrl())
                    .setPlaceholders(R.drawable.icon_commodity_default)
                    .into(goodsIv);
            goodsUnitTv.setText(OrderDisplayUtils.buildSpecText(giveAway.getSpecList()));
            goodsOrderTv.setText(giveAway.getModelCode());
            // The quantity text is the minimum-unit count formatted with decimalPlaces, then a
            // space and the minimum-unit name.
            numberEt.setText(FormatUtils.formatMoney(giveAway.getMinUnitNum(), decimalPlaces,false) + " " + giveAway.getMinUnitName());
            // Removing the background makes the quantity field look like plain text in this row.
            numberEt.setBackground(null);
            // This adapter hides the weight line on every row.
            weight.setVisibility(View.GONE);
        }


    }
}
