/*
 * Lists the cart items of an order being created, one row per CartItem. Each row shows name,
 * image, spec description, model code, quantity with its unit name, unit price, an optional
 * struck-through original price and the line total. The adapter reads isEditable from the Context
 * when it implements OrderSettings, to decide on the original price; each holder reads its number
 * scales the same way. Row taps open the commodity detail. Comment taps flow from the row through
 * the OnCommentClickListener installed in onCreateViewHolder to AddCommodityCommentActivity.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.CommodityUnit;

import com.talnodex.commodity.order.activity.AddCommodityCommentActivity;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCommodityItem4CreateAdapter extends RecyclerView.Adapter<OrderCommodityItem4CreateAdapter.CommodityViewHolder> {
    private Context context;
    private List<CartItem> items = new ArrayList<>();
    /**
     * False unless the Context is an OrderSettings whose isEditable returns true.
     */
    private boolean showOriginalPrice;

    public OrderCommodityItem4CreateAdapter(Context context, List<CartItem> items) {
        this.context = context;
        this.items = items;
        if (context instanceof OrderSettings) {
            showOriginalPrice = ((OrderSettings) context).isEditable();
        }
    }

    @Override
    public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long t1 = System.currentTimeMillis();
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_commodity, parent, false);
        CommodityViewHolder commodityViewHolder = new CommodityViewHolder(context, view);
        // Each new holder gets a listener that casts the adapter's Context to Activity, so the
        // Context must be an Activity for comment taps to work. The listener passes the item's
        // comment, its model id as text, and 2.
        commodityViewHolder.setOnCommentClickListener(new OnCommentClickListener() {
            @Override
            public void onCommentClick(CartItem item) {
                AddCommodityCommentActivity.start((Activity) context, item.getComment(), item.getModelId() + "", 2);
            }
        });

        // Logs the milliseconds spent inflating the row and building the holder.
        Logs.info("ModifyOrderAdapter---ModifyOrderItemAdapter", "onBindViewHolder -- lasts:" + (System.currentTimeMillis() - t1));
        return commodityViewHolder;
    }

    @Override
    public void onBindViewHolder(CommodityViewHolder holder, int position) {
        Logs.info("ModifyOrderAdapter---ModifyOrderItemAdapter-onBindViewHolder", position + "");
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner class: bind reads the adapter's context and showOriginalPrice fields directly, while
     * the Context passed to the constructor is used only for the scale settings.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.goods_iv)
        ImageView goodsIv;
        @BindView(R.id.delete_iv)
        ImageView deleteIv;
        @BindView(R.id.goods_name_tv)
        TextView goodsNameTv;
        @BindView(R.id.goods_unit_tv)
        TextView goodsUnitTv;
        @BindView(R.id.goods_order_tv)
        TextView goodsOrderTv;
        @BindView(R.id.number_et)
        EditText numberEt;
        @BindView(R.id.price_et)
        EditText priceEt;
        @BindView(R.id.original_price_et)
        TextView original_price_et;
        @BindView(R.id.weight)
        TextView weight;
        @BindView(R.id.sum_money_et)
        EditText sumMoneyEt;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.special_account_label)
        TextView specialAccountLabel;
        @BindView(R.id.approve_price_et)
        EditText approvePriceEt;

        private int priceScale;
        private int quantityScale;

        private OnCommentClickListener listener;

        public void setOnCommentClickListener(OnCommentClickListener listener) {
            this.listener = listener;
        }

        public CommodityViewHolder(Context context, View view) {
            super(view);
            ButterKnife.bind(this, view);

            // String tags let code holding only the View tell the quantity, price and total fields
            // apart via getTag.
            numberEt.setTag("number");
            priceEt.setTag("price");
            sumMoneyEt.setTag("sumMoney");

            if (context instanceof OrderSettings) {
                priceScale = ((OrderSettings) context).getMode();
                quantityScale = ((OrderSettings) context).getCount();
            }
        }

        public void bind(final CartItem item) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchaseSaleCache.getCommodityConfig().isEnableCommodityImages();
                    String from = "";
                    if (context instanceof OrderSettings) {
                        from = ((OrderSettings) context).getCustomerCode();
                    }
                    CommodityDetailNavigator.open(context, item.getModelId() + "", from);
                }
            });

            goodsNameTv.setText(item.getCommodityName());

            String url = item.getCommodityPicUrl();
            ImageLoader.with(context)
                    .load(url)
                    .placeholder(R.drawable.icon_commodity_default)
                    .into(goodsIv);

            String modelName = OrderDisplayUtils.buildSpecDesc(item);
            if (TextUtils.isEmpty(modelName)) {
                goodsUnitTv.setVisibility(View.GONE);
            } else {
                goodsUnitTv.setVisibility(View.VISIBLE);
                goodsUnitTv.setText(modelName);
            }

            goodsOrderTv.setText(item.getModelCode());

            // The quantity is formatted with quantityScale and followed by a space and the unit
            // name, which is empty when no unit matches.
            numberEt.setText(FormatUtils.formatNumberRange(item.getNum(), 0, quantityScale, false, true) + " " + getUnitName(item));
            // Clearing the background removes the EditText's default underline, so the value looks
            // like plain text.
            numberEt.setBackground(null);

            priceEt.setText(FormatUtils.formatGroupedNumber(item.getCurrentUnitPrice(), priceScale, true, true));
            priceEt.setBackground(null);

            if (showOriginalPrice) {
                // the original price is only shown when the current price is lower
                original_price_et.setVisibility(item.getCurrentUnitPrice().compareTo(item.getOriginalPrice()) >= 0 ? View.GONE : View.VISIBLE);
                original_price_et.setText(FormatUtils.formatGroupedNumber(item.getOriginalPrice(), priceScale, true, true));
                // setFlags replaces all paint flags with strike-through plus anti-aliasing rather
                // than adding to the existing ones.
                original_price_et.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                original_price_et.setVisibility(View.GONE);
            }

            // The line total is current unit price times quantity, e.g. 2.50 × 4 = 10.00, before
            // formatting with the currency symbol.
            sumMoneyEt.setText(OrderDisplayUtils.formatMoneyWithSymbol(item.getCurrentUnitPrice().multiply(item.getNum())));
            sumMoneyEt.setBackground(null);

            // Weight, the delete icon, the special account label and approvePriceEt are hidden on
            // every bind; only the delete icon keeps its space, as INVISIBLE.
            weight.setVisibility(View.GONE);

            comment.setText(item.getComment());
            deleteIv.setVisibility(View.INVISIBLE);
            // Taps on the comment go through onCommentClicked, which does nothing until a listener
            // is set.
            comment.setOnClickListener(v -> onCommentClicked(item, v));

            specialAccountLabel.setVisibility(View.GONE);
            approvePriceEt.setVisibility(View.GONE);
        }

        final void onCommentClicked(CartItem item, View v) {
            if (listener != null) {
                listener.onCommentClick(item);
            }
        }
    }

    /**
     * Scans the item's unit list for the entry whose id equals getUnitId and returns its name, or
     * an empty string if none matches; the list must be non-null.
     */
    private String getUnitName(CartItem model) {
        long id = model.getUnitId();
        List<CommodityUnit> units = model.getUnitList();
        for (CommodityUnit unit : units) {
            if (id == unit.getUnitId()) {
                return unit.getUnitName();
            }
        }
        return "";
    }


    /**
     * Callback for comment taps on a row, receiving that row's CartItem.
     */
    interface OnCommentClickListener {
        void onCommentClick(CartItem item);
    }
}
