/*
 * Shows an order's commodities as collapsed rows, one row per group: either a group of cart items
 * or a group of giveaway entries. When binding, the adapter uses the cart groups if that list is
 * non-empty and the giveaway groups otherwise. The holder takes the group's first entry for the
 * name, the picture and the tap target, and sums quantity, weight and, for cart items, money over
 * the whole group. Quantity precision, weight unit and customer code come from the context when it
 * implements OrderSettings.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderCommodityCollapse4CreateAdapter extends RecyclerView.Adapter
{

    private List<List<CartItem>> cartItemGroups = new ArrayList<>();

    private List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayGroups = new ArrayList<>();

    private Context context;

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((OrderCommodityCollapse4CreateItemViewHolder)holder,position);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return createItemViewHolder(parent,viewType);
    }

    /**
     * Keeps the caller's lists, not copies. Both are sized in getItemCount, so neither may be
     * null.
     */
    public OrderCommodityCollapse4CreateAdapter(List<List<CartItem>> cartItems, List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayBeans
    , Context context) {

        this.cartItemGroups = cartItems;

        this.giveAwayGroups= giveAwayBeans;

        this.context = context;
    }

    @NonNull public OrderCommodityCollapse4CreateItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against the parent so its layout params apply, but not attached, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_collapse, parent,false);

        return new OrderCommodityCollapse4CreateItemViewHolder(context,view);
    }

    public void bindViewHolder(@NonNull OrderCommodityCollapse4CreateItemViewHolder holder, int position) {

        // The source is chosen on every bind: a non-empty cart list always wins, so the giveaway
        // list is read only when the cart list counts as empty.
        if (!com.talnodex.util.CollectionUtils.isEmpty(cartItemGroups)){
            holder.bindCartItems(cartItemGroups.get(position));
        }else {
            holder.bindGiveAwayItems(giveAwayGroups.get(position));
        }
    }

    @Override public int getItemCount() {
        return cartItemGroups.size() + giveAwayGroups.size();
    }


    class OrderCommodityCollapse4CreateItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.goods_iv)
        ImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        TextView goodsNameTv;
        @BindView(R.id.specific)
        TextView specific;
        @BindView(R.id.number_et)
        TextView numberEt;
        @BindView(R.id.sum_money_et)
        TextView sumMoneyEt;
        @BindView(R.id.sum_money_label)
        TextView sum_money_label;
        @BindView(R.id.shenpijiaxiaoji)
        TextView shenpijiaxiaoji;
        @BindView(R.id.shenpijiaxiaoji_value)
        TextView shenpijiaxiaojiValue;
        @BindView(R.id.weight)
        TextView weight;

        private Context context;

        private View itemView;

        private int pointDigits;

        /**
         * Precision passed to the quantity formatting; it stays 0 unless the context is
         * OrderSettings.
         */
        private int quantityDigits;

        /**
         * Suffix appended to the weight subtotal; it stays empty unless the context supplies one.
         */
        private String weightUnit = "";


        public OrderCommodityCollapse4CreateItemViewHolder(Context context,View itemView) {

            super(itemView);

            this.context = context;

            this.itemView = itemView;

            ButterKnife.bind(this,itemView);

            // Settings are read once, when the holder is created; a context that is not
            // OrderSettings keeps the defaults.
            if (context instanceof OrderSettings){
                pointDigits = ((OrderSettings)context).getMode();
                quantityDigits = ((OrderSettings)context).getCount();
                weightUnit = ((OrderSettings)context).getHint();
            }
        }

        public void bindCartItems(List<CartItem> list) {

            if (!CollectionUtils.isEmpty(list)){

                // The first item stands for the whole group: its name, picture and model id are
                // shown and used for the tap target.
                final CartItem item = list.get(0);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        String from = "";
                        // The customer code is read at tap time; it stays empty for contexts that
                        // are not OrderSettings.
                        if (context instanceof OrderSettings) {
                            from = ((OrderSettings) context).getCustomerCode();
                        }

                        CommodityDetailNavigator.start(context, String.valueOf(item.getModelId()), from);
                    }
                });

                goodsNameTv.setText(item.getCommodityName());
                String pictureUrl = item.getCommodityPicUrl();
                ImageLoader.with(goodsNameTv.getContext()).load(pictureUrl).placeholder(R.drawable.icon_commodity_default).into(goodsIv);


                BigDecimal quantity = BigDecimal.ZERO;
                BigDecimal sumMoney = new BigDecimal(0);

                // Quantity adds each item's unit count, and money adds unit price times num. For
                // example, 3.50 × 2 and 1.25 × 4 give a money total of 12.00.
                for (CartItem cartItem :list) {

                    quantity = quantity.add(cartItem.getGoodsUnitCount().getCount());

                    sumMoney =  sumMoney.add(cartItem.getCurrentUnitPrice().multiply(cartItem.getNum()));

                }

                // Shows how many cart items the group holds, not their summed quantity.
                specific.setText(list.size()+"");

                numberEt.setText(FormatUtils.formatNumberRange(quantity,0,quantityDigits,false,true));

                // The weight subtotal skips null items and null weights and is formatted with 0
                // and 2 as its digit bounds, followed by the weight unit.
                weight.setText(String.format(ResourceHelper.getString(R.string.zhongliangxiaoji1), FormatUtils.formatNumberRange(totalWeight(list),0,2,false,true)+weightUnit));

                // Cart rows hide the shenpijiaxiaoji label and its value with GONE, so these take
                // no space, while the money subtotal is filled in.
                shenpijiaxiaoji.setVisibility(View.GONE);

                shenpijiaxiaojiValue.setVisibility(View.GONE);

                sumMoneyEt.setText(FormatUtils.formatRmbAmount(sumMoney,2));

            }
        }

        public void bindGiveAwayItems(List<ModifyOrderEntityFromNet.GiveAwayBean> list2) {

            if (!CollectionUtils.isEmpty(list2)){

                final ModifyOrderEntityFromNet.GiveAwayBean item = list2.get(0);

                // A null first entry returns before anything is set, so a recycled row keeps
                // whatever it last showed.
                if (item == null){
                    return;
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        String from = "";
                        if (context instanceof OrderSettings) {
                            from = ((OrderSettings) context).getCustomerCode();
                        }

                        CommodityDetailNavigator.start(context, item.getModelId()+"", from);
                    }
                });

                String goodsName = item.getCommodityName();

                goodsNameTv.setText(goodsName);

                String pictureUrl = item.getCommodityPicUrl();

                ImageLoader.with(goodsNameTv.getContext()).load(pictureUrl).placeholder(R.drawable.icon_commodity_default).into(goodsIv);


                BigDecimal quantity = BigDecimal.ZERO;

                BigDecimal sumMoney = BigDecimal.ZERO;

                for (ModifyOrderEntityFromNet.GiveAwayBean giveAwayBean : list2) {

                    // For giveaways, the quantity is the sum of each entry's minimum-unit count.
                    quantity = quantity.add(giveAwayBean.getMinUnitNum());

                    if (giveAwayBean.getWeight() != null){

                        sumMoney.add(giveAwayBean.getWeight().multiply(quantity));
                    }
                }

                specific.setText(list2.size()+"");

                numberEt.setText(FormatUtils.formatNumberRange(quantity,0,quantityDigits,false,true));

                // The weight here scales each entry's weight by its minimum-unit count before
                // summing.
                weight.setText(String.format(ResourceHelper.getString(R.string.zhongliangxiaoji1), FormatUtils.formatNumberRange(totalGiveAwayWeight(list2),0,2,false,true)+weightUnit));

                // Giveaway rows hide the money label, the money subtotal and the shenpijiaxiaoji
                // views with INVISIBLE, which keeps their layout space, unlike the GONE used for
                // cart rows.
                shenpijiaxiaoji.setVisibility(View.INVISIBLE);

                shenpijiaxiaojiValue.setVisibility(View.INVISIBLE);

                sum_money_label.setVisibility(View.INVISIBLE);

                sumMoneyEt.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Sums item weights without scaling them by quantity, skipping null items and null
         * weights; an empty list gives 0.
         */
        private BigDecimal totalWeight(List<CartItem> items)
        {
            BigDecimal weight = new BigDecimal(0);
            for (CartItem cartItem: items) {

                weight = (cartItem != null && cartItem.getWeight() != null) ? weight.add(cartItem.getWeight()) : weight;
            }
            return weight;
        }

        /**
         * Each entry adds weight × minimum-unit count, skipping null entries and null weights. For
         * example, 0.5 × 4 and 2 × 1 give 4.
         */
        private BigDecimal totalGiveAwayWeight(List<ModifyOrderEntityFromNet.GiveAwayBean> items)
        {
            BigDecimal weight = new BigDecimal(0);
            for (ModifyOrderEntityFromNet.GiveAwayBean cartItem: items) {

                weight = (cartItem != null && cartItem.getWeight() != null) ? weight.add(cartItem.getWeight().multiply(cartItem.getMinUnitNum())) : weight;
            }
            return weight;
        }
    }
}
