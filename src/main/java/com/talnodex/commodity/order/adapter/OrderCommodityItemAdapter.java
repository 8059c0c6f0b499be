/*
 * Feeds an order's line rows to a RecyclerView: first the existing order commodities, then newly
 * added cart line items, both drawn with one item layout and one view holder. Display and edit
 * rules are read once in the constructor, from the host context when it implements OrderSettings,
 * and from OrderEditDataSource for the lock flag. The holder turns taps into
 * CommodityActionListener calls, and the adapter answers them by starting the item-edit or comment
 * screens. Delete and restore taps go to ModifyOrderActivity, guarded so that at least one row
 * stays undeleted. Confirmed special-price edits are written into the commodity, followed by an
 * order refresh.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.CommodityUnit;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.CartLineItem;
import com.talnodex.commodity.entity.ModifyCommodityEntity;
import com.talnodex.commodity.entity.SalesItem;
import com.talnodex.commodity.order.activity.AddCommodityCommentActivity;
import com.talnodex.commodity.order.activity.ModifyOrderActivity;
import com.talnodex.commodity.order.activity.ModifyOrderItemActivity;
import com.talnodex.commodity.order.activity.OrderCommodityListActivity;
import com.talnodex.commodity.order.callback.OrderEditDataSource;
import com.talnodex.commodity.order.callback.OrderSettings;
import com.talnodex.commodity.order.dialog.ChangePriceDialog;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet;
import com.talnodex.commodity.order.entity.ModifyOrderEntityFromNet.Commodity;
import com.talnodex.commodity.order.entity.OrderDetailData;
import com.talnodex.commodity.util.CommodityDetailNavigator;
import com.talnodex.log.Logs;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.widget.span.ImageCenteredSpan;
import com.talnodex.widget.dialog.AlertHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Function: 展示订单商品
 */
public class OrderCommodityItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as a Context and, when starting screens, as an Activity; the comment screens cast it
     * without a check, so the host must be an Activity.
     */
    private Context context;
    /**
     * Set from OrderSettings.isEditable(). When true, rows drop edit listeners and input outlines,
     * the delete button is hidden, weight is hidden for commodities, and a lower modified price
     * shows the struck original price.
     */
    private boolean readOnly;
    /**
     * Set from isShowPrice(). Together with readOnly it decides whether the special-price row
     * appears; when not read-only it also locks price and subtotal editing.
     */
    private boolean approvalEnabled;
    /**
     * Set from isSubmitEnabled(); it is read only when approvalEnabled is false, and then true
     * hides the special-price row.
     */
    private boolean priceLocked;
    /**
     * Set from isSelectable(); it makes a commodity's comment tappable and keeps an empty comment
     * row visible.
     */
    private boolean commentEditable;
    /**
     * Set from getHint(); appended only to cart rows' total weight, while commodity rows use their
     * own weight unit.
     */
    private String weightUnit;
    /**
     * Set from getCount(); passed to FormatUtils.formatNumberRange when printing quantities.
     */
    private int quantityDecimals;
    /**
     * Set from getMode(); the decimals passed to formatRmbAmount for unit and original prices.
     */
    private int priceDecimals;
    /**
     * Set from isShowStock(); when false the special amount is shown but cannot be tapped to
     * change it.
     */
    private boolean priceChangeAllowed;
    /**
     * The constructor stores the caller's list reference, so its order fixes the first rows, and
     * changes to it need a notify call on this adapter.
     */
    private List<ModifyOrderEntityFromNet.Commodity> commodities = new ArrayList<>();
    /**
     * Rows for these follow all commodity rows; the same reference rule applies.
     */
    private List<CartLineItem> cartItems = new ArrayList<>();
    /**
     * Set from OrderEditDataSource.hasChanges() only when the host implements it, otherwise false.
     * It is passed to the edit screen, and when true it forbids deleting commodities.
     */
    private boolean modifyLocked;

    /**
     * 是否显示价格
     */
    private boolean priceVisible;

    /**
     * Reads every setting in one pass. A host that is not an OrderSettings leaves the flags false,
     * the decimals zero, and weightUnit and orderGroups null.
     */
    public OrderCommodityItemAdapter(Context context, List<ModifyOrderEntityFromNet.Commodity> commodities, List<CartLineItem> cartItemList) {
        this.context = context;
        this.commodities = commodities;
        this.cartItems = cartItemList;

        if (context instanceof OrderSettings) {
            readOnly = ((OrderSettings) context).isEditable();
            approvalEnabled = ((OrderSettings) context).isShowPrice();
            weightUnit = ((OrderSettings) context).getHint();
            priceDecimals = ((OrderSettings) context).getMode();
            quantityDecimals = ((OrderSettings) context).getCount();
            commentEditable = ((OrderSettings) context).isSelectable();
            priceLocked = ((OrderSettings) context).isSubmitEnabled();
            priceChangeAllowed = ((OrderSettings) context).isShowStock();
            orderGroups = ((OrderSettings) context).getItems();
            if (context instanceof OrderEditDataSource) {
                modifyLocked = ((OrderEditDataSource) context).hasChanges();

            }
            priceVisible = ((OrderSettings) context).isFromSend();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommodityViewHolder(parent, viewType);
    }

    /**
     * Inflates a row without attaching it (RecyclerView attaches it later), wraps it in a holder,
     * and gives the holder a listener that reads this adapter's flags. The time taken is logged.
     */
    public CommodityViewHolder createCommodityViewHolder(ViewGroup parent, int viewType) {
        long start = System.currentTimeMillis();
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_commodity, parent, false);

        CommodityViewHolder viewHolder = new CommodityViewHolder(view);


        // One listener per holder, shared by every row that holder later binds; this is why each
        // callback receives the row's data as an argument.
        viewHolder.setListener(new CommodityActionListener() {
            @Override
            public void onCommodityEdit(String type, Commodity commodity) {
                // Builds the item-edit screen's parameters from the adapter flags and, when the
                // host can look the item up, from its SalesItem.
                ModifyOrderItemActivity.ModifyOrderItemParams param = new ModifyOrderItemActivity.ModifyOrderItemParams();

                //如果是订单审批进来的
                param.setFromOrderVerfy(modifyLocked);

                //设定是否有特价需求
                param.setSpecialOrder(!readOnly && approvalEnabled);


                if (context instanceof OrderEditDataSource) {
                    // The SalesItem decides the mode. both() gives MIXED, with a giveaway entity
                    // plus a sales entity; onlyCommodity() gives COMMODITY with a sales entity;
                    // any other case leaves the mode unset.
                    SalesItem item = ((OrderEditDataSource) context).findItem(commodity.getModelId());
                    if (item.both()) {
                        param.setMode(ModifyOrderItemActivity.OrderItemMode.MIXED);
                        param.setPresentEntity(new ModifyCommodityEntity(item.getGiveAwayBean()));
                        CartLineItem cartItem = item.getCartItem();
                        // The sales entity prefers the existing order commodity over the cart
                        // item; with neither present it stays unset.
                        Commodity c = item.getCommodity();
                        if (c != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(c));
                        } else if (cartItem != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(cartItem));
                        }
                    } else if (item.onlyCommodity()) {
                        param.setMode(ModifyOrderItemActivity.OrderItemMode.COMMODITY);
                        CartLineItem cartItem = item.getCartItem();
                        Commodity c = item.getCommodity();
                        if (c != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(c));
                        } else if (cartItem != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(cartItem));
                        }
                    }
                    // The storage limit is copied in every case, including when neither branch
                    // above matched.
                    param.setStorageLimit(item.getStorageLimit());

                }
                Intent intent = new Intent();
                intent.setClass(context, ModifyOrderItemActivity.class);
                intent.putExtra("param", param);
                // Request code 1 lets the host's result handling tell item edits apart from
                // comment edits, which use 2. A host that is not an Activity starts nothing.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onCartItemEdit(String type, CartLineItem cartLineItem) {
                ModifyOrderItemActivity.ModifyOrderItemParams param = new ModifyOrderItemActivity.ModifyOrderItemParams();

                //是否是订单审批进来的
                param.setFromOrderVerfy(modifyLocked);

                //设定是否有特价需求
                param.setSpecialOrder(!readOnly && approvalEnabled);

                if (context instanceof OrderEditDataSource) {
                    // Cart rows are looked up by the wrapped CartItem's model id.
                    SalesItem item = ((OrderEditDataSource) context).findItem(cartLineItem.getCartItem().getModelId());
                    if (item.both()) {
                        param.setMode(ModifyOrderItemActivity.OrderItemMode.MIXED);
                        param.setPresentEntity(new ModifyCommodityEntity(item.getGiveAwayBean()));
                        CartLineItem cartItem = item.getCartItem();
                        Commodity c = item.getCommodity();
                        if (c != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(c));
                        } else if (cartItem != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(cartItem));
                        }
                    } else if (item.onlyCommodity()) {
                        param.setMode(ModifyOrderItemActivity.OrderItemMode.COMMODITY);
                        CartLineItem cartItem = item.getCartItem();
                        Commodity c = item.getCommodity();
                        if (c != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(c));
                        } else if (cartItem != null) {
                            param.setSalesEntity(new ModifyCommodityEntity(cartItem));
                        }
                    }
                    param.setStorageLimit(item.getStorageLimit());

                }
                Intent intent = new Intent();
                intent.setClass(context, ModifyOrderItemActivity.class);
                intent.putExtra("param", param);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onCommodityComment(Commodity commodity) {
                // The model id becomes a string by concatenation; request code 2 marks a comment
                // result.
                AddCommodityCommentActivity.start((Activity) context, commodity.getComment(), commodity.getModelId() + "", 2);
            }

            @Override
            public void onCartItemComment(CartLineItem cartLineItem) {
                // Same as onCommodityComment, but it reads the comment and model id from the
                // wrapped CartItem and passes one more argument.
                AddCommodityCommentActivity.start((Activity) context, cartLineItem.getCartItem().getComment(), cartLineItem.getCartItem().getModelId() + "", 2, "fromCartItem");
            }

        });
        // Logs the milliseconds spent inflating and wiring this holder.
        Logs.info("ModifyOrderAdapter---ModifyOrderItemAdapter", "onBindViewHolder -- lasts:" + (System.currentTimeMillis() - start));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from createCommodityViewHolder.
        bindCommodityViewHolder((CommodityViewHolder) viewHolder, position);
    }

    /**
     * Positions below commodities.size() are commodities; the rest index cartItems after
     * subtracting that size. For example, with 3 commodities and 2 cart items, position 4 binds
     * cartItems.get(1).
     */
    public void bindCommodityViewHolder(CommodityViewHolder viewHolder, int position) {
        Logs.info("ModifyOrderAdapter---ModifyOrderItemAdapter-onBindViewHolder", position + "");
        if (position < commodities.size()) {
            viewHolder.bindCommodity(commodities.get(position));
        } else {
            viewHolder.bindCartItem(cartItems.get(position - commodities.size()));
        }
    }

    @Override
    public int getItemCount() {
        // Soft-deleted rows are counted too, so they stay on screen with the grey state background
        // and a restore icon.
        return commodities.size() + cartItems.size();
    }

    /**
     * Covers every group of the order, not only this adapter's rows; it stays null unless the host
     * implements OrderSettings.
     */
    private List<OrderDetailData> orderGroups;

    /**
     * Counts rows that are not soft-deleted across each group's commodities and new cart items,
     * and answers whether at most one remains. For example, one live commodity plus one
     * soft-deleted cart item gives 1: deleting the commodity is refused, while restoring the cart
     * item is still allowed.
     */
    private boolean hasSingleActiveItem() {
        int count = 0;
        for (OrderDetailData g : orderGroups) {
            List<Commodity> commodityList = g.getCommodityList();
            for (Commodity commodity : commodityList) {
                if (!commodity.isSoftDelete()) {
                    count++;
                }
            }

            List<CartLineItem> newList = g.getNewList();
            for (CartLineItem cartLineItem : newList) {
                if (!cartLineItem.isSoftDelete()) {
                    count++;
                }
            }
        }

        return count <= 1;
    }

    /**
     * One holder type serves both commodity and cart rows. Each bind must therefore reset every
     * listener, visibility and background that the other kind may have left on a recycled view.
     */
    class CommodityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.commodity_layout)
        LinearLayout commodity_layout;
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
        @BindView(R.id.special_account_label)
        TextView specialAccountLabel;
        @BindView(R.id.approve_price_et)
        EditText approvePriceEt;
        @BindView(R.id.comment)
        TextView comment;
        @BindView(R.id.comment_label)
        TextView commentLabel;

        /**
         * The tags record which field was tapped and reach the edit callbacks as the type string;
         * an untagged view would pass an empty string.
         */
        public CommodityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            numberEt.setTag("number");
            priceEt.setTag("price");
            sumMoneyEt.setTag("sumMoney");
        }

        @BindView(R.id.new_label)
        TextView new_label;

        /**
         * Fills the row for an existing order commodity: quantity and unit, price and subtotal or
         * the no-permission text, comment, spec text, image, original and special prices, weight,
         * and delete state.
         */
        public void bindCommodity(ModifyOrderEntityFromNet.Commodity commodity) {
            // Always hidden for existing order commodities.
            new_label.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchaseSaleCache.getCommodityConfig().isEnableCommodityImages();
                    String title = "";
                    if (context instanceof OrderSettings) {
                        title = ((OrderSettings) context).getCustomerCode();
                    }
                    // The customer code becomes the detail screen's title, or stays empty when the
                    // host is not an OrderSettings.
                    CommodityDetailNavigator.startCommodityDetail(context, commodity.getModelId() + "", title);
                }
            });
            // Soft-deleted commodities keep their values visible but cannot be edited until
            // restored. Setting null is needed because a recycled holder may still carry listeners
            // from an editable row.
            if (readOnly || commodity.isSoftDelete()) {
                numberEt.setOnClickListener(null);
                priceEt.setOnClickListener(null);
                sumMoneyEt.setOnClickListener(null);
            } else {
                numberEt.setOnClickListener(v -> onNumberClick(commodity, v));
                priceEt.setOnClickListener(v -> onPriceClick(commodity, v));
                sumMoneyEt.setOnClickListener(v -> onSumMoneyClick(commodity, v));
            }
            // The quantity comes from the modified number, followed by a space and the unit name;
            // with no matching unit the name is empty.
            String number = FormatUtils.formatNumberRange(commodity.getModifiedNum(), 0, quantityDecimals,
                    false, true);
            String unitName = getCommodityUnitName(commodity);
            numberEt.setText(number + " " + unitName);
            if (readOnly) {
                numberEt.setBackground(null);
                numberEt.setTextColor(ContextCompat.getColor(context, R.color.grey));
            } else {
                // Over the storage limit, the quantity box gets a red outline and red text;
                // otherwise it gets the grey outline and grey text.
                Drawable redBackground = commodity.isBeyondStorageLimit()? context.getResources().getDrawable(R.drawable
                        .shape_rect_stroke_gray3_red): context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3);
                numberEt.setBackground(redBackground);
                int color = commodity.isBeyondStorageLimit() ?ContextCompat.getColor(context, R.color.main_red):
                        ContextCompat.getColor(context, R.color.grey);
                numberEt.setTextColor(color);
            }
            // Without price permission, both fields show the no-authority string instead of
            // amounts.
            if (priceVisible) {
                priceEt.setText(FormatUtils.formatRmbAmount(commodity.getModifiedUnitPrice(), priceDecimals));
                sumMoneyEt.setText(OrderDisplayUtils.formatMoneyWithSymbol(commodity.getModifiedSubtotal()));
            } else {
                priceEt.setText(R.string.price_un_authority);
                sumMoneyEt.setText(R.string.price_un_authority);
            }

            // Editable rows get an outlined box, while read-only rows show plain text.
            priceEt.setBackground(readOnly ? null : context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3));
            sumMoneyEt.setBackground(readOnly ? null : context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3));

            //当有特价需求时，需要禁止修改价格
            if (!readOnly && approvalEnabled) {
                // Runs after the listeners were set above and overrides them for price and
                // subtotal only; the quantity field stays tappable.
                priceEt.setBackground(null);
                sumMoneyEt.setBackground(null);
                priceEt.setOnClickListener(null);
                sumMoneyEt.setOnClickListener(null);
            }
            // The null branch clears a listener left over from an earlier binding.
            comment.setOnClickListener(commentEditable ? v -> onCommodityCommentClick(commodity, v) : null);
            comment.setText(commodity.getComment());
            //商品详情里面包含注释，就一直显示
            if (TextUtils.isEmpty(commodity.getComment())) {
                // With no comment, the row appears only when it can be edited, so there is
                // something to tap.
                commentLabel.setVisibility(commentEditable ? View.VISIBLE : View.GONE);
                comment.setVisibility(commentEditable ? View.VISIBLE : View.GONE);
            } else {
                commentLabel.setVisibility(View.VISIBLE);
                comment.setVisibility(View.VISIBLE);
            }


            String commodityName = commodity.getCommodityName();
            goodsNameTv.setText(commodityName);

            String specDesc = commodity.getSpecDesc();
            // A missing spec text is built once from the spec values joined by '-', then stored on
            // the commodity so later binds of the same object skip the rebuild. For example,
            // values Red and XL give Red-XL; a null spec list stores an empty string.
            if (specDesc == null) {
                StringBuilder specDescBuilder = new StringBuilder();
                List<ModifyOrderEntityFromNet.Commodity.SpecInfoBean> specList = commodity.getSpecList();
                if (specList != null) {
                    for (ModifyOrderEntityFromNet.Commodity.SpecInfoBean specInfoBean : specList) {
                        specDescBuilder.append(specInfoBean.getSpecVal() + "-");
                    }
                    specDesc = specDescBuilder.toString();
                    // Drops the separator left after the last value; an empty spec list yields an
                    // empty string.
                    if (specDesc != null && specDesc.endsWith("-")) {
                        specDesc = specDesc.substring(0, specDesc.length() - 1);
                    }
                    commodity.setSpecDesc(specDesc);


                } else {
                    commodity.setSpecDesc("");
                }

            }

            // The placeholder is shown while the image loads.
            ImageLoader.with(context).load(commodity.getCommodityPicUrl()).placeholder(R.drawable.icon_commodity_default)
                    .into(goodsIv);
            goodsUnitTv.setVisibility(View.VISIBLE);
            // Reads the text back from the commodity, so a spec text built above is what appears.
            goodsUnitTv.setText(commodity.getSpecDesc());
            goodsOrderTv.setText(commodity.getModelCode());

            if (readOnly) {
                // compareTo returns -1 only when the modified price is strictly lower. For
                // example, 8.00 against an original of 10.00 shows 10.00 struck through; equal or
                // higher prices hide it.
                boolean show = commodity.getModifiedUnitPrice().compareTo(commodity.getOriginalPrice()) == -1;
                original_price_et.setVisibility(show ? View.VISIBLE : View.GONE);
                original_price_et.setBackground(null);
                if (priceVisible) {
                    original_price_et.setText(FormatUtils.formatRmbAmount(commodity.getOriginalPrice(), priceDecimals));
                } else {
                    original_price_et.setText(R.string.price_un_authority);
                }
                // setFlags replaces all paint flags, leaving only strike-through and
                // anti-aliasing.
                original_price_et.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                original_price_et.setVisibility(View.GONE);
            }

            // With approval on, the special-price row appears only in read-only mode; with
            // approval off, it appears unless priceLocked is set. When shown, it can be changed
            // only if priceChangeAllowed is true.
            if (approvalEnabled) {
                if (!readOnly) {
                    approvePriceEt.setVisibility(View.GONE);
                    specialAccountLabel.setVisibility(View.GONE);


                } else {
                    approvePriceEt.setVisibility(View.VISIBLE);
                    specialAccountLabel.setVisibility(View.VISIBLE);
                    if (priceVisible) {
                        approvePriceEt.setText(OrderDisplayUtils.formatMoneyWithSymbol(commodity
                                .getSpecialAmount()));
                    } else {
                        approvePriceEt.setText(R.string.price_un_authority);
                    }
                    // When false the amount is plain text: the background and any old listener are
                    // cleared.
                    if (!priceChangeAllowed) {
                        approvePriceEt.setBackground(null);
                        approvePriceEt.setOnClickListener(null);
                    } else {
                        approvePriceEt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog starts from the current special amount at two
                                // decimals and accepts at most two decimals.
                                ChangePriceDialog dialog = new ChangePriceDialog(context);
                                String inputText = FormatUtils.formatMoney(commodity.getSpecialAmount(), 2, false);
                                dialog.setInputText(inputText).setListener(new ChangePriceDialog.PriceChangeListener() {
                                    @Override
                                    public boolean onCancel(String priceStr) {
                                        return true;
                                    }

                                    @Override
                                    public boolean onConfirm(String priceStr) {
                                        // The parsed amount is written into the commodity itself,
                                        // then an OrderCommodityListActivity host is asked to
                                        // refresh the order; other hosts get no refresh call.
                                        BigDecimal parse = FormatUtils.parseRmbAmount(priceStr);
                                        commodity.setSpecialAmount(parse);
                                        if (context instanceof OrderCommodityListActivity) {
                                            ((OrderCommodityListActivity) context).refreshOrder();
                                        }
                                        return true;
                                    }
                                }).setMaxDecimals(2);
                                dialog.show();
                            }
                        });
                    }
                }
            } else {
                if (!priceLocked) { //如果不是价格锁定 那么可以显示特价
                    approvePriceEt.setVisibility(View.VISIBLE);
                    specialAccountLabel.setVisibility(View.VISIBLE);
                    if (priceVisible) {
                        approvePriceEt.setText(OrderDisplayUtils.formatMoneyWithSymbol(commodity
                                .getSpecialAmount()));
                    } else {
                        approvePriceEt.setText(R.string.price_un_authority);
                    }
                    if (!priceChangeAllowed) {
                        approvePriceEt.setBackground(null);
                        approvePriceEt.setOnClickListener(null);
                    } else {
                        // Same dialog flow as in the approval branch above.
                        approvePriceEt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChangePriceDialog dialog = new ChangePriceDialog(context);

                                String inputText = FormatUtils.formatMoney(commodity.getSpecialAmount(), 2, false);
                                dialog.setInputText(inputText).setListener(new ChangePriceDialog.PriceChangeListener() {
                                    @Override
                                    public boolean onCancel(String priceStr) {
                                        return true;
                                    }

                                    @Override
                                    public boolean onConfirm(String priceStr) {
                                        BigDecimal parse = FormatUtils.parseRmbAmount(priceStr);
                                        commodity.setSpecialAmount(parse);
                                        if (context instanceof OrderCommodityListActivity) {
                                            ((OrderCommodityListActivity) context).refreshOrder();
                                        }
                                        return true;
                                    }
                                }).setMaxDecimals(2);
                                dialog.show();
                            }
                        });
                    }
                } else {
                    approvePriceEt.setVisibility(View.GONE);
                    specialAccountLabel.setVisibility(View.GONE);
                }
            }


            // Weight is shown only for editable rows. It is the unit weight times
            // getModifiedMinNum(); for example, 0.5 times 4 gives 2, printed with two decimals and
            // the commodity's own weight unit.
            if (readOnly) {
                weight.setVisibility(View.GONE);
            } else {
                BigDecimal totalWeight = new BigDecimal(commodity.getWeight()).multiply(commodity.getModifiedMinNum());
                weight.setText(String.format(ResourceHelper.getString2(R.string.zhongliangxiaoji1),
                        FormatUtils.formatMoney(totalWeight, 2, false) + commodity.getWeightUnit()));
            }
            // Soft-deleted rows get the grey state background to set them apart from live rows.
            commodity_layout.setBackgroundResource(commodity.isSoftDelete()?
                    R.color.bg_item_normal_state:R.color.white);
            bindDeleteButton(deleteIv, commodity);
        }

        /**
         * Called once, right after the holder is created and before any bind.
         */
        public void setListener(CommodityActionListener listener) {
            this.listener = listener;
        }

        /**
         * Null until setListener runs; each handler below checks for null and then does nothing.
         */
        private CommodityActionListener listener;

        /**
         * The three field handlers differ only in the tag of the tapped view, and each forwards to
         * onCommodityEdit.
         */
        final void onSumMoneyClick(Commodity commodity, View view) {
            if (listener != null) {
                listener.onCommodityEdit((view.getTag() == null) ? "" : view.getTag().toString(), commodity);
            }

        }

        final void onPriceClick(Commodity commodity, View view) {
            if (listener != null) {
                listener.onCommodityEdit((view.getTag() == null) ? "" : view.getTag().toString(), commodity);
            }

        }

        final void onNumberClick(Commodity commodity, View view) {
            if (listener != null) {
                listener.onCommodityEdit((view.getTag() == null) ? "" : view.getTag().toString(), commodity);
            }
        }


        /**
         * Reached only when commentEditable was true at bind time.
         */
        final void onCommodityCommentClick(Commodity commodity, View view) {
            if (listener != null) {
                listener.onCommodityComment(commodity);
            }

        }

        /**
         * Fills the row for a newly added cart line item. Unlike commodity rows, it never shows
         * the original or special price and always shows the comment row.
         */
        public void bindCartItem(CartLineItem cartLineItem) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "";
                    // The title comes from whichever of the two known hosts is present; any other
                    // host passes an empty title.
                    if (context instanceof OrderCommodityListActivity) {
                        title = ((OrderCommodityListActivity) context).getCustomerCode();
                    } else if (context instanceof ModifyOrderActivity) {
                        title = ((ModifyOrderActivity) context).getCustomerCode();
                    }
                    CommodityDetailNavigator.startCommodityDetail(context, cartLineItem.getCartItem().getModelId() + "", title);
                }
            });

            // Same rule as for commodities: soft-deleted or read-only rows lose their edit
            // listeners, which a recycled view may still hold.
            if (readOnly || cartLineItem.isSoftDelete()) {
                numberEt.setOnClickListener(null);
                priceEt.setOnClickListener(null);
                sumMoneyEt.setOnClickListener(null);
            } else {
                numberEt.setOnClickListener(v -> onCartNumberClick(cartLineItem, v));
                priceEt.setOnClickListener(v -> onCartPriceClick(cartLineItem, v));
                sumMoneyEt.setOnClickListener(v -> onCartSumMoneyClick(cartLineItem, v));
            }
            comment.setOnClickListener(v -> onCartItemCommentAction(cartLineItem, v));


            CartItem cartItem = cartLineItem.getCartItem();
            ImageCenteredSpan imageSpan = new ImageCenteredSpan(context, R.drawable.order_new_commodity);
            // Two leading spaces make room for the new-item icon. The span covers index 0 up to 1,
            // so the icon replaces the first space and the second space leaves a gap before the
            // name.
            SpannableString spanString = new SpannableString("  " + cartItem.getCommodityName());
            spanString.setSpan(imageSpan, 0, "  ".length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            goodsNameTv.setText(spanString);

            String commodityPicUrl = cartItem.getCommodityPicUrl();
            ImageLoader.with(context).load(commodityPicUrl).into(goodsIv);
            // An empty spec text hides the spec line rather than leaving a blank one.
            String specDesc = OrderDisplayUtils.buildSpecDesc(cartItem);
            if (TextUtils.isEmpty(specDesc)) {
                goodsUnitTv.setVisibility(View.GONE);
            } else {
                goodsUnitTv.setVisibility(View.VISIBLE);
                goodsUnitTv.setText(specDesc);
            }

            goodsOrderTv.setText(cartItem.getModelCode());

            // The quantity is the cart number, a space, and the unit matched by unit id, or no
            // unit when none matches.
            numberEt.setText(FormatUtils.formatNumberRange(cartLineItem.getNum(), 0, quantityDecimals, false, true) + " " + getCartUnitName(cartLineItem));
            if (readOnly) {
                numberEt.setBackground(null);
                numberEt.setTextColor(ContextCompat.getColor(context, R.color.grey));

            } else {
                Drawable redBackground = cartLineItem.isBeyondStorageLimit()? context.getResources().getDrawable(R.drawable
                        .shape_rect_stroke_gray3_red): context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3);
                numberEt.setBackground(redBackground);
                int color = cartLineItem.isBeyondStorageLimit() ?ContextCompat.getColor(context, R.color.main_red):
                        ContextCompat.getColor(context, R.color.grey);
                numberEt.setTextColor(color);
            }
            // Cart rows never show the special or original price.
            specialAccountLabel.setVisibility(View.GONE);
            approvePriceEt.setVisibility(View.GONE);
            priceEt.setText(FormatUtils.formatRmbAmount(cartLineItem.getPrice(), priceDecimals));
            priceEt.setBackground(readOnly ? null : context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3));
            original_price_et.setVisibility(View.GONE);
            sumMoneyEt.setText(OrderDisplayUtils.formatMoneyWithSymbol(cartLineItem.getTotalMoney()));
            sumMoneyEt.setBackground(readOnly ? null : context.getResources().getDrawable(R.drawable.shape_rect_stroke_gray3));
            if (!approvalEnabled) {
                approvePriceEt.setVisibility(View.GONE);
                specialAccountLabel.setVisibility(View.GONE);
            }
            // The total weight is taken as the cart line computes it, suffixed with the
            // adapter-wide weight unit.
            weight.setText(String.format(ResourceHelper.getString2(R.string.zhongliangxiaoji1),
                    cartLineItem.getTotalWeight() + weightUnit));

            comment.setText(cartLineItem.getCartItem().getComment());
            commentLabel.setVisibility(View.VISIBLE);
            comment.setVisibility(View.VISIBLE);
            commodity_layout.setBackgroundResource(cartLineItem.isSoftDelete() ?
                    R.color.bg_item_normal_state : R.color.white);
            // Unlike commodity rows, a cart row's delete button is never shown as forbidden; taps
            // go only through the last-item check.
            deleteIv.setVisibility(readOnly ? View.GONE : View.VISIBLE);
            // Soft-deleted cart rows show the restore icon, and live ones the delete icon.
            deleteIv.setImageResource(cartLineItem.isSoftDelete() ? R.drawable.recovery : R.drawable.delete_dark_gray);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting the only live row is refused with a message, while restoring a
                    // soft-deleted row always proceeds. The toggle happens only in a
                    // ModifyOrderActivity host.
                    if (hasSingleActiveItem() && !cartLineItem.isSoftDelete()) {
                        AlertHelper.showMessage(context, ResourceHelper.getString2(R.string.zhishaobaoliuyigefeizengpinshangpin));
                    } else if (context instanceof ModifyOrderActivity) {
                        ((ModifyOrderActivity) context).toggleCartItemDelete(cartLineItem);
                    }

                }
            });

            comment.setOnClickListener(v -> onCartItemCommentClick(cartLineItem, v));
        }

        /**
         * Cart counterparts of the field handlers above; each forwards the tapped view's tag to
         * onCartItemEdit.
         */
        final void onCartSumMoneyClick(CartLineItem cartLineItem, View view) {

            if (listener != null) {
                listener.onCartItemEdit((view.getTag() == null) ? "" : view.getTag().toString(), cartLineItem);
            }
        }

        final void onCartPriceClick(CartLineItem cartLineItem, View view) {

            if (listener != null) {
                listener.onCartItemEdit((view.getTag() == null) ? "" : view.getTag().toString(), cartLineItem);
            }
        }

        final void onCartNumberClick(CartLineItem cartLineItem, View view) {
            if (listener != null) {
                listener.onCartItemEdit((view.getTag() == null) ? "" : view.getTag().toString(), cartLineItem);
            }
        }

        /**
         * Both comment handlers make the same call; the one that runs is whichever listener was
         * last set on the comment view.
         */
        final void onCartItemCommentAction(CartLineItem cartLineItem, View view) {

            if (listener != null) {
                listener.onCartItemComment(cartLineItem);
            }
        }

        final void onCartItemCommentClick(CartLineItem cartLineItem, View view) {
            if (listener != null) {
                listener.onCartItemComment(cartLineItem);
            }
        }
    }

    /**
     * Chooses one of two alert messages by hasOut() and shows it.
     */
    final void showDeleteForbiddenTip(Commodity commodity, View view) {
        String tip = commodity.hasOut() ? ResourceHelper.getString2(R.string.buxushanchuyijingchukufahuodeshangpin) : ResourceHelper.getString2(R.string.buyuxushanchudingdanzhongdeshangpin);
        AlertHelper.showMessage(context, tip);
    }

    /**
     * Finds the selected unit's name by id in the commodity's unit list; the first match wins, and
     * no match gives an empty string. For example, unit id 2 with units 1 piece and 2 box returns
     * box.
     */
    private String getCommodityUnitName(Commodity commodity) {
        long unitId = commodity.getUnitId();
        String unitName = "";
        for (ModifyOrderEntityFromNet.Commodity.UnitListBean bean : commodity.getUnitList()) {
            if (bean.getUnitId() == unitId) {
                unitName = bean.getUnitName();
                break;
            }
        }
        return unitName;

    }

    /**
     * Same lookup for a cart line: its own unit id is matched against the wrapped CartItem's unit
     * list.
     */
    private String getCartUnitName(CartLineItem cartLineItem) {
        long unitId = cartLineItem.getUnitId();
        String unitName = "";
        for (CommodityUnit bean : cartLineItem.getCartItem().getUnitList()) {
            if (bean.getUnitId() == unitId) {
                unitName = bean.getUnitName();
                break;
            }
        }
        return unitName;
    }

    /**
     * Sets the delete button's state. When read-only, it is hidden. When hasOut() or modifyLocked
     * holds, it shows a forbidden icon whose tap shows an alert. Otherwise it shows a delete or
     * restore icon whose tap, past the last-item check, calls toggleCommodityDelete on a
     * ModifyOrderActivity host.
     */
    private void bindDeleteButton(ImageView deleteButton, final Commodity commodity) {

        if (readOnly) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            if (commodity.hasOut() || modifyLocked) {
                deleteButton.setImageResource(R.drawable.delete_forbidden);
                deleteButton.setOnClickListener(v -> showDeleteForbiddenTip(commodity, v));
            } else {
                deleteButton.setImageResource(commodity.isSoftDelete() ? R.drawable.recovery : R.drawable.delete_dark_gray);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (hasSingleActiveItem() && !commodity.isSoftDelete()) {
                            AlertHelper.showMessage(context, ResourceHelper.getString2(R.string.zhishaobaoliuyigefeizengpinshangpin));
                        } else if (context instanceof ModifyOrderActivity) {
                            ((ModifyOrderActivity) context).toggleCommodityDelete(commodity);
                        }
                    }
                });
            }
        }


    }

    /**
     * Carries row taps back to the adapter; implemented by the listener created in
     * createCommodityViewHolder.
     */
    interface CommodityActionListener {
        void onCommodityComment(Commodity commodity);

        void onCartItemComment(CartLineItem cartLineItem);

        void onCartItemEdit(String Type, CartLineItem cartLineItemBean);

        void onCommodityEdit(String type, Commodity commodity);
    }
}
