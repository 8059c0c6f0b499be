/*
 * Shows an order's lines in collapsed form, where each row sums up one group: either a list of
 * commodities or a list of giveaways. A row takes its name, image and click target from the
 * group's first entry and shows the entry count, the summed quantity and the total weight.
 * onBindViewHolder chooses the mode on each call: while commodityGroups is non-empty every
 * position is read from it, otherwise from giveAwayGroups. Display settings come from the Context
 * when it implements OrderSettings, and the giveaway weight unit comes from the cached commodity
 * config, read once in the constructor.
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
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderCommodityCollapseAdapter extends RecyclerView.Adapter<OrderCommodityCollapseAdapter.OrderCommodityCollapseItemViewHolder> {
    /**
     * Each inner list is one row; these defaults are replaced by the constructor arguments.
     */
    private List<List<ModifyOrderEntityFromNet.Commodity>> commodityGroups = new ArrayList<>();
    private List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayGroups = new ArrayList<>();
    private Context context;
    /**
     * Unit appended to giveaway weights; commodity rows use the unit of their first entry instead.
     */
    private String weightUnit;

    /**
     * Keeps the caller's lists by reference. Both must be non-null, because getItemCount calls
     * size on each.
     */
    public OrderCommodityCollapseAdapter(List<List<ModifyOrderEntityFromNet.Commodity>> commodityGroups,
                                         List<List<ModifyOrderEntityFromNet.GiveAwayBean>> giveAwayGroups, Context context) {
        this.commodityGroups = commodityGroups;
        this.giveAwayGroups = giveAwayGroups;
        this.context = context;
        weightUnit = PurchaseSaleCache.getCommodityConfig().getWeightUnit();
    }

    @NonNull
    @Override
    public OrderCommodityCollapseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_commodity_collapse, parent, false);
        return new OrderCommodityCollapseItemViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderCommodityCollapseItemViewHolder holder, int position) {
        if (!CollectionUtils.isEmpty(commodityGroups)) {
            holder.bindCommodities(commodityGroups.get(position));
        } else {
            holder.bindGiveAways(giveAwayGroups.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Rows from both lists are counted. With one list empty this equals the other list's size,
        // which matches the indexing in onBindViewHolder.
        return commodityGroups.size() + giveAwayGroups.size();
    }

    /**
     * Inner class that binds one group into the shared row layout; it keeps its own copy of the
     * Context handed in by onCreateViewHolder.
     */
    class OrderCommodityCollapseItemViewHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.weight)
        TextView weight;
        @BindView(R.id.shenpijiaxiaoji)
        TextView shenpijiaxiaoji;
        @BindView(R.id.shenpijiaxiaoji_value)
        TextView shenpijiaxiaojiValue;

        private Context context;

        private int priceScale;
        private int quantityScale;
        /**
         * Controls whether the special-amount subtotal row is shown on commodity rows; it stays
         * false unless the Context is an OrderSettings whose isSubmitEnabled returns true.
         */
        private boolean showSubtotal;


        public OrderCommodityCollapseItemViewHolder(Context context, View view) {
            super(view);

            ButterKnife.bind(this, view);

            this.context = context;
            // Without OrderSettings the scales stay 0 and showSubtotal stays false.
            if (context instanceof OrderSettings) {
                priceScale = ((OrderSettings) context).getMode();
                quantityScale = ((OrderSettings) context).getCount();
                showSubtotal = ((OrderSettings) context).isSubmitEnabled();
            }
        }

        /**
         * An empty list or a null first entry returns before any view is touched, so a recycled
         * holder keeps the text of the row it showed before.
         */
        public void bindCommodities(List<ModifyOrderEntityFromNet.Commodity> modifyOrderEntityFromNetList) {
            if (CollectionUtils.isEmpty(modifyOrderEntityFromNetList)) return;
            final ModifyOrderEntityFromNet.Commodity first = modifyOrderEntityFromNetList.get(0);
            if (first == null) return;
            // The listener captures first, so a tap opens the detail of the group's first
            // commodity. The customer code is looked up at tap time and is empty when the Context
            // is not an OrderSettings.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String from = "";
                    if (context instanceof OrderSettings) {
                        from = ((OrderSettings) context).getCustomerCode();
                    }
                    CommodityDetailNavigator.open(context, first.getModelId() + "", from);

                }
            });


            String name = first.getCommodityName();
            goodsNameTv.setText(name);

            String url = first.getCommodityPicUrl();

            ImageLoader.with(goodsNameTv.getContext())
                    .load(url)
                    .placeholder(R.drawable.icon_commodity_default)
                    .into(goodsIv);

            // One pass adds up modifiedNum for the quantity and getSubtotal for the money; e.g.
            // subtotals 12.50 and 7.50 give 20.00.
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal subtotal = new BigDecimal(0);
            // This local shadows the weight field, which is why the label below is reached through
            // this.weight.
            int weight = 0;
            for (ModifyOrderEntityFromNet.Commodity commodity : modifyOrderEntityFromNetList) {
                sum = sum.add(commodity.getModifiedNum());
                weight += commodity.getWeight();
                subtotal = subtotal.add(commodity.getSubtotal());
            }
            // Shows how many entries the group holds, not their quantity; e.g. a group of three
            // commodities shows 3.
            specific.setText(modifyOrderEntityFromNetList.size() + "");
            numberEt.setText(FormatUtils.formatNumberRange(sum, 0, quantityScale, false, true));

            if (showSubtotal) {
                shenpijiaxiaoji.setVisibility(View.VISIBLE);
                shenpijiaxiaojiValue.setVisibility(View.VISIBLE);
                // Passes 0 and 2 as the digit range, whatever scales were read from OrderSettings.
                shenpijiaxiaojiValue.setText(FormatUtils.formatNumberRange(totalSpecialAmount(modifyOrderEntityFromNetList), 0, 2, true, true));
            } else {
                shenpijiaxiaoji.setVisibility(View.GONE);
                shenpijiaxiaojiValue.setVisibility(View.GONE);
            }

            // The weight comes from totalWeight, not from the loop above, and is followed by the
            // first entry's own unit rather than the cached weightUnit.
            this.weight.setText(String.format(ResourceHelper.getString(R.string.zhongliangxiaoji1), FormatUtils.formatNumberRange(totalWeight(modifyOrderEntityFromNetList), 0, 2, false, true) + first.getWeightUnit()));
            // The money shown is the summed subtotal, not quantity times price.
            this.sumMoneyEt.setText(OrderDisplayUtils.formatMoneyWithSymbol(subtotal));
        }

        /**
         * Adds weight times minUnitNum for each giveaway, skipping null entries and entries
         * without a weight; e.g. weights 0.5 and 2 with counts 4 and 1 give 0.5*4 + 2*1 = 4.
         */
        private BigDecimal totalGiveAwayWeight(List<ModifyOrderEntityFromNet.GiveAwayBean> giveAwayGroup) {
            BigDecimal total = new BigDecimal(0);
            for (ModifyOrderEntityFromNet.GiveAwayBean giveAway : giveAwayGroup) {
                total = (giveAway == null || giveAway.getWeight() == null) ? total : total.add(giveAway.getWeight().multiply(giveAway.getMinUnitNum()));
            }
            return total;
        }

        /**
         * Same early returns and click behavior as bindCommodities, keyed to the first giveaway.
         */
        public void bindGiveAways(List<ModifyOrderEntityFromNet.GiveAwayBean> giveAwayList) {
            if (CollectionUtils.isEmpty(giveAwayList)) return;
            final ModifyOrderEntityFromNet.GiveAwayBean first = giveAwayList.get(0);
            if (first == null) return;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String from = "";
                    if (context instanceof OrderSettings) {
                        from = ((OrderSettings) context).getCustomerCode();
                    }
                    CommodityDetailNavigator.open(context, first.getModelId() + "", from);
                }
            });


            String name = first.getCommodityName();
            goodsNameTv.setText(name);

            String url = first.getCommodityPicUrl();

            ImageLoader.with(goodsNameTv.getContext())
                    .load(url)
                    .placeholder(R.drawable.icon_commodity_default)
                    .into(goodsIv);

            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal subtotal = BigDecimal.ZERO;
            // The quantity is the sum of minUnitNum over all giveaways; a null entry here throws.
            for (ModifyOrderEntityFromNet.GiveAwayBean giveAway : giveAwayList) {
                sum = sum.add(giveAway.getMinUnitNum());
                if (giveAway.getWeight() != null) {
                    subtotal.add(giveAway.getWeight().multiply(sum));
                }
            }
            specific.setText(giveAwayList.size() + "");
            numberEt.setText(FormatUtils.formatNumberRange(sum, 0, quantityScale, false, true));

            // Uses the weightUnit read from the cached config in the adapter constructor.
            this.weight.setText(String.format(ResourceHelper.getString(R.string.zhongliangxiaoji1), FormatUtils.formatNumberRange(totalGiveAwayWeight(giveAwayList), 0, 2, false, true) + weightUnit));

            // INVISIBLE rather than GONE keeps these views' space in the layout.
            shenpijiaxiaoji.setVisibility(View.INVISIBLE);
            shenpijiaxiaojiValue.setVisibility(View.INVISIBLE);

            sum_money_label.setVisibility(View.INVISIBLE);
            sumMoneyEt.setVisibility(View.INVISIBLE);
        }

        /**
         * Sums weight times minUnitNum for each commodity, skipping null entries, with getWeight
         * wrapped in a BigDecimal first; e.g. weight 3 with minUnitNum 2.5 adds 7.5.
         */
        private BigDecimal totalWeight(List<ModifyOrderEntityFromNet.Commodity> commodityGroup) {
            BigDecimal total = new BigDecimal(0);
            for (ModifyOrderEntityFromNet.Commodity commodity : commodityGroup) {
                total = (commodity == null) ? total : total.add(new BigDecimal(commodity.getWeight()).multiply(commodity.getMinUnitNum()));
            }
            return total;
        }

        /**
         * Adds getSpecialAmount across the group, skipping null entries; an empty group yields 0.
         */
        private BigDecimal totalSpecialAmount(List<ModifyOrderEntityFromNet.Commodity> commodityGroup) {
            BigDecimal specialAmount = new BigDecimal(0);
            for (ModifyOrderEntityFromNet.Commodity commodity : commodityGroup) {
                specialAmount = (commodity == null) ? specialAmount : specialAmount.add(commodity.getSpecialAmount());
            }
            return specialAmount;
        }
    }

}
