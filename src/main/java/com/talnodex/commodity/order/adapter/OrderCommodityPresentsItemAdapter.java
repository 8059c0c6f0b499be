/*
 * RecyclerView adapter for the gift lines of an existing or modified order, showing one row per
 * GiveAwayBean with the shared gift detail layout. The constructor takes a snapshot of flags from
 * the host context, and every bind reads them. The locked flag decides whether the quantity field
 * is enabled and whether the weight subtotal and edit icon appear. Tapping the quantity asks the
 * host, as an OrderEditDataSource, for the SalesItem matching the gift's model id, then starts
 * ModifyOrderItemActivity for a result. The edit icon either shows a blocking message or asks
 * ModifyOrderActivity to replace the gift.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.commodity.entity.ModifyCommodityEntity;
import com.talnodex.commodity.entity.SalesItem;
import com.talnodex.commodity.order.activity.ModifyOrderActivity;
import com.talnodex.commodity.order.activity.ModifyOrderItemActivity;
import com.talnodex.commodity.order.activity.OrderCommodityListActivity;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.callback.OrderEditDataSource;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.dialog.AlertHelper;
import com.talnodex.widget.span.ImageCenteredSpan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderCommodityPresentsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // onCreateViewHolder only ever returns CommodityGiftViewHolder, so this cast holds.
        CommodityGiftViewHolder viewHolder = (CommodityGiftViewHolder) holder;
        bindGiftViewHolder(viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGiftViewHolder(viewGroup, i);
    }

    /**
     * The constructor's list replaces this default, and rows are bound straight from it.
     */
    private List<ModifyOrderEntityFromNet.GiveAwayBean> gifts = new ArrayList<>();
    private Context context;
    /**
     * When true, the quantity field is disabled and grey, and the weight line and edit icon are
     * hidden. When false, the row can be edited.
     */
    private boolean locked;
    private int scale;
    /**
     * Number of decimals used in the quantity text.
     */
    private int decimalPlaces;
    /**
     * Text appended after the weight subtotal.
     */
    private String weightUnit;
    /**
     * Comes from ModifyOrderActivity.hasChanges. When true, gifts that are not new get the blocked
     * edit icon, and the flag is passed to the item screen.
     */
    private boolean modifyingOrder;
    /**
     * Comes from ModifyOrderActivity.isSubmitEnabled. It sets the item screen's special-order flag
     * only while locked is false.
     */
    private boolean allowPresentEdit;

    public OrderCommodityPresentsItemAdapter(Context context, List<ModifyOrderEntityFromNet.GiveAwayBean> gifts) {
        this.context = context;
        this.gifts = gifts;
        // Settings are read once here. An OrderSettings host that is not a ModifyOrderActivity
        // leaves modifyingOrder and allowPresentEdit false.
        if (context instanceof OrderSettings) {
            locked = ((OrderSettings) context).isEditable();
            scale = ((OrderSettings) context).getMode();
            decimalPlaces = ((OrderSettings) context).getCount();
            weightUnit = ((OrderSettings) context).getHint();
            if (context instanceof ModifyOrderActivity) {
                modifyingOrder = ((ModifyOrderActivity) context).hasChanges();
                allowPresentEdit = ((ModifyOrderActivity) context).isSubmitEnabled();
            }
        }
    }

    public CommodityGiftViewHolder createGiftViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_order_commodity_presenters_detail, viewGroup, false);
        CommodityGiftViewHolder holder = new CommodityGiftViewHolder(view);
        return holder;
    }

    public void bindGiftViewHolder(CommodityGiftViewHolder holder, final int position) {
        Logs.info("OrderCommodityPresentsItemAdapter", "onBindViewHolder holder: " + holder.getClass().getName());
        // The log records the holder's class name. The position always stays below getItemCount.
        holder.bind(gifts.get(position));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class CommodityGiftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_iv)
        ImageView goodsIv;
        @BindView(R.id.goods_name_tv)
        TextView goodsNameTv;
        @BindView(R.id.goods_unit_tv)
        TextView goodsUnitTv;
        @BindView(R.id.goods_order_tv)
        TextView goodsOrderTv;
        @BindView(R.id.weight)
        TextView weight;
        @BindView(R.id.number_et)
        EditText numberEt;
        @BindView(R.id.unit_et)
        EditText unitEt;
        @BindView(R.id.edit)
        ImageView edit;
        @BindView(R.id.commodity_layout)
        LinearLayout commodityLayout;

        public CommodityGiftViewHolder(View v) {
            super(v);
            // ButterKnife fills the @BindView fields through the generated
            // CommodityGiftViewHolder_ViewBinding.
            ButterKnife.bind(this, v);
        }


        public void bind(final ModifyOrderEntityFromNet.GiveAwayBean giveAway) {

            // Only commodityLayout opens the detail screen. Its title is the customer code from
            // either list host or modify host, and empty for any other context.
            commodityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "";
                    if(context instanceof OrderCommodityListActivity){
                        title = ((OrderCommodityListActivity)context).getCustomerCode();
                    } else if (context instanceof ModifyOrderActivity) {
                        title = ((ModifyOrderActivity)context).getCustomerCode();
                    }
                    CommodityDetailNavigator.startDetail(context, String.valueOf(giveAway.getModelId()), title);
                }
            });
            // A new gift gets a marker picture. The text starts with two spaces, the span covers
            // only the first one (0 to 1), and the second space remains as a gap before the name.
            if (giveAway.isNew()) {
                ImageCenteredSpan imageCenteredSpan = new ImageCenteredSpan(context, R.drawable.order_new_commodity);
                SpannableString spannableString = new SpannableString("  " + giveAway.getCommodityName());
                spannableString.setSpan(imageCenteredSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsNameTv.setText(spannableString);
            } else {
                goodsNameTv.setText(giveAway.getCommodityName());
            }

            ImageLoader.with(context)
                    .load(giveAway.getCommodityPicUrl())
                    .setPlaceholders(R.drawable.icon_commodity_default)
                    .into(goodsIv);

            goodsOrderTv.setText(giveAway.getModelCode());
            numberEt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModifyOrderItemActivity.ModifyOrderItemParams params = new ModifyOrderItemActivity.ModifyOrderItemParams();
                    // The special-order flag is true only when the row is not locked and the host
                    // allows submitting.
                    params.setSpecialOrder(!locked && allowPresentEdit);
                    params.setFromOrderVerfy(modifyingOrder);
                    // If the host is not an OrderEditDataSource, this tap does nothing.
                    if (context instanceof OrderEditDataSource) {
                        // The result is used directly, so the host must return a SalesItem for the
                        // model id of every gift it shows.
                        final SalesItem salesItem = ((OrderEditDataSource) context).findItem(giveAway.getModelId());
                        // When both() is true the item screen opens in MIXED mode; otherwise it
                        // opens in PRESENT mode.
                        if (salesItem.both()) {
                            params.setMode(ModifyOrderItemActivity.OrderItemMode.MIXED);
                        } else {
                            params.setMode(ModifyOrderItemActivity.OrderItemMode.PRESENT);
                        }

                        // The present entity is built from the SalesItem's own bean, not from the
                        // bean bound to this row.
                        params.setPresentEntity(new ModifyCommodityEntity(salesItem.getGiveAwayBean()));

                        CartLineItem cartItem = salesItem.getCartItem();
                        ModifyOrderEntityFromNet.Commodity commodity = salesItem.getCommodity();

                        // The sales entity comes from the order commodity when there is one,
                        // otherwise from the cart item. If neither exists, no sales entity is set.
                        if(commodity != null){
                            params.setSalesEntity(new ModifyCommodityEntity(commodity));
                        } else if(cartItem != null){
                            params.setSalesEntity(new ModifyCommodityEntity(cartItem));
                        }

                        params.setStorageLimit(salesItem.getStorageLimit());

                        Intent intent = new Intent();
                        intent.setClass(context, ModifyOrderItemActivity.class);
                        intent.putExtra("param", params);
                        // Request code 1 tags this launch for the host's onActivityResult. A
                        // context that is not an Activity starts nothing.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    }
                }
            });
            // A locked row is grey with no box. An unlocked row has a red-stroked box and red text
            // when the gift exceeds its storage limit, and a grey box otherwise.
            if (locked) {
                numberEt.setBackground(null);
                numberEt.setTextColor(ContextCompat.getColor(context, R.color.grey));
            } else {
                numberEt.setBackground(giveAway.isBeyondStorageLimit() ? context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3_red) : context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3));
                numberEt.setTextColor(giveAway.isBeyondStorageLimit() ? ContextCompat.getColor(context, R.color.main_red): ContextCompat.getColor(context, R.color.grey));
            }
            numberEt.setEnabled(!locked);
            // The quantity text comes from FormatUtils.formatNumberRange using decimalPlaces,
            // followed by a space and the minimum-unit name.
            numberEt.setText(FormatUtils.formatNumberRange(giveAway.getMinUnitNum(), 0, decimalPlaces,false, true) + " " + giveAway.getMinUnitName());
            goodsUnitTv.setText(OrderDisplayUtils.buildSpecText(giveAway.getSpecList()));
            if (!locked) {
                weight.setVisibility(View.VISIBLE);
                // The subtotal is unit weight times the minimum-unit count, shown with 2 decimals.
                // For example, weight 0.5 and count 4 give 2. If either value is null, zero is
                // shown instead.
                if (giveAway.getWeight() != null && giveAway.getMinUnitNum() != null) {
                    weight.setText(String.format(ResourceHelper.getString2(R.string.zhongliangxiaoji1), FormatUtils.formatMoney(giveAway.getWeight().multiply(giveAway.getMinUnitNum()), 2, false) + weightUnit));
                } else {
                    weight.setText(String.format(ResourceHelper.getString2(R.string.zhongliangxiaoji1), FormatUtils.formatMoney(BigDecimal.ZERO, 2, false) + weightUnit));
                }
            } else {
                weight.setVisibility(View.GONE);
            }
            // The edit icon is set up last because it depends on both locked and this bean's
            // state.
            bindEditButton(giveAway);
        }

        /**
         * Unlocked rows have three cases, checked in order: stock already out, then an existing
         * order being modified, then free editing.
         */
        private void bindEditButton(ModifyOrderEntityFromNet.GiveAwayBean bean) {
            if (locked) {
                edit.setVisibility(View.GONE);
            } else {
                edit.setVisibility(View.VISIBLE);
                // hasOut is checked first, so a gift whose stock is out stays blocked even if it
                // is new.
                if (bean.hasOut()) {
                    edit.setImageResource(R.drawable.edit_forbidden);
                    // This method reference fits OnClickListener because showStockLockDialog takes
                    // the clicked View.
                    edit.setOnClickListener(this::showStockLockDialog);
                } else {
                    if (modifyingOrder
                            && !bean.isNew()) { // 当前item不是新增的。
                        edit.setImageResource(R.drawable.edit_forbidden);
                        edit.setOnClickListener(this::showOrderLockDialog);
                    } else { // 其他状态的订单可以编辑。
                        edit.setImageResource(R.drawable.edit_item);
                        edit.setOnClickListener(v -> bindEditListener(bean, v));
                    }
                }
            }
        }

        /**
         * The View parameter is unused; it is there so the method fits OnClickListener as a
         * reference.
         */
        final void showStockLockDialog(View v) {
            AlertHelper.showMessage(context, ResourceHelper.getString2(R.string.buyunyugenghuanyijingchukudeshangpin));
        }

        final void showOrderLockDialog(View v) {
            AlertHelper.showMessage(context, ResourceHelper.getString2(R.string.buyunxugenghuanyuandingdanzhongdeshsangpin));
        }

        /**
         * Called on a tap of the edit button, it opens replacement for this gift's model. It
         * does nothing unless the host is a ModifyOrderActivity.
         */
        final void bindEditListener(final ModifyOrderEntityFromNet.GiveAwayBean giveAway, View v) {

            if (context instanceof ModifyOrderActivity) {
                ((ModifyOrderActivity) context).openReplaceGiveAway(giveAway.getModelId());
            }
        }
    }
}
