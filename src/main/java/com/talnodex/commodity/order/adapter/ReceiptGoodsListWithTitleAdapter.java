/*
 * Shows a receipt's commodities as a RecyclerView list under the base adapter's expandable header
 * row at position 0. Goods come in through addGoods and are read at position minus one. Each
 * GoodsViewHolder draws the image, a composed name, and side-by-side fahuo and shouhuo number,
 * price and total, colouring a shouhuo value red when it differs from its fahuo value. Free goods
 * get a tag image drawn from one static bitmap shared by all adapters and managed by the retainTag
 * and releaseTag reference count. Taps on a row's remark hot area reach the OnGoodsClickListener
 * set on the adapter.
 */
package com.talnodex.commodity.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.order.adapter.viewholder.ReceiptExtendViewHolder;
import com.talnodex.commodity.order.entity.CommodityEntity;
import com.talnodex.commodity.order.entity.SendOrderInfo;
import com.talnodex.commodity.order.format.AmountFormat;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.span.ImageCenteredSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 单据的商品列表RecyclerView Adapter
 */
public class ReceiptGoodsListWithTitleAdapter extends ReceiptExtendAdapter implements ReceiptExtendViewHolder.ExpandListener {

    /**
     * 单据中的商品和商品数据的对应关系
     */
    private List<CommodityEntity> goodsList = new ArrayList<>();
    /**
     * May be null; taps are then ignored.
     */
    private OnGoodsClickListener clickListener;
    /**
     * False switches each row's fahuo label to the tuihuo text.
     */
    private boolean isSendOrder;
    /**
     * Handed to each row on bind.
     */
    private SendOrderInfo receipt;
    private final Context context;
    /**
     * 被赠送的商品会显示一个"赠品"标记，这个标记是把一个TextView渲染的Bitmap贴到正常的Text上。使用了引用计数。
     */
    private static int tagRefCount;
    private static Bitmap tagBitmap;
    /**
     * Only feeds setGreyed on the header row; set through setExpanded.
     */
    private boolean expanded2;

    ReceiptGoodsListWithTitleAdapter(Context context, boolean isSendOrder) {
        this.isSendOrder = isSendOrder;
        this.context = context;
    }

    /**
     * Must run before any GoodsViewHolder is created, since the holder builds its span from
     * tagBitmap; the bitmap is built only on a retain that finds it null.
     */
    public static void retainTag(Context context) {
        tagRefCount++;
        if (tagBitmap == null) {
            TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.commodity_promotion_tag, null);
            tag.setText(ResourceHelper.getString2(R.string.zengpin));
            tag.setBackgroundResource(R.drawable.shape_rectangle_green);
            tag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tag.setPadding(0, 0, 0, 0);
            // UNSPECIFIED lets the tag take its natural size; measure and layout must both run
            // before draw so the view has a size to paint into.
            tag.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int width = tag.getMeasuredWidth();
            int height = tag.getMeasuredHeight();
            tag.layout(0, 0, width, height);
            // ARGB_8888 keeps the alpha channel, so areas the tag does not paint stay transparent.
            Bitmap b = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            tag.draw(c);
            tagBitmap = b;
        }
    }

    /**
     * Pairs with retainTag; once the count drops to zero or below, the shared bitmap is recycled
     * and cleared, so the next retain rebuilds it.
     */
    public static void releaseTag() {
        tagRefCount--;

        // The isRecycled check skips a bitmap that has already been recycled.
        if (tagRefCount <= 0 && tagBitmap != null && !tagBitmap.isRecycled()) {
            tagBitmap.recycle();
            tagBitmap = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, all others are goods rows.
        return position == 0 ? 0 : 1;
    }

    @Override
    protected boolean hasExtraItems() {
        return goodsList.size() != 0;
    }

    @Override
    protected int getExtraCount() {
        return goodsList.size();
    }

    /**
     * Appends without notifying, so callers must refresh the adapter; duplicates are kept.
     */
    public void addGoods(List<CommodityEntity> goodsList) {
        this.goodsList.addAll(goodsList);
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 takes the header holder from the base adapter.
        if (viewType == 0) {
            viewHolder = this.createExtendViewHolder(inflater, parent);
        } else {
            View view = inflater.inflate(
                    R.layout.item_receipt_goods, parent, false);
            viewHolder = new GoodsViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReceiptExtendViewHolder) {
            ReceiptExtendViewHolder extendViewHolder = (ReceiptExtendViewHolder) holder;
            extendViewHolder.bind(ResourceHelper.getString2(R.string.shangpinqingdan),
                    null, this, this.isExpanded());
            // The greyed state follows expanded2, not isExpanded.
            extendViewHolder.setGreyed(expanded2);
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            // Position minus one skips the header row.
            goodsHolder.bind(goodsList.get(position - 1));
            // The receipt is set on every bind, so a recycled holder gets the current one.
            goodsHolder.setReceipt(receipt);
        }
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CommodityEntity goods;
        private SendOrderInfo receiptInfo;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;

        @BindView(R.id.img_goods)
        ImageView imgGoods;

        @BindView(R.id.tv_num_lable)
        TextView tvNumLable;
        @BindView(R.id.tv_price_lable)
        TextView tvPriceLable;
        @BindView(R.id.tv_total_lable)
        TextView tvTotalLable;

        @BindView(R.id.tv_fahuo_lable)
        TextView tvFahuoLable;
        @BindView(R.id.tv_fahuo_num)
        TextView tvFahuoNum;
        @BindView(R.id.tv_fahuo_price)
        TextView tvFahuoPrice;
        @BindView(R.id.tv_fahuo_total)
        TextView tvFahuoTotal;

        @BindView(R.id.tv_shouhuo_lable)
        TextView tvShouhuoLable;
        @BindView(R.id.tv_shouhuo_num)
        TextView tvShouhuoNum;
        @BindView(R.id.tv_shouhuo_price)
        TextView tvShouhuoPrice;
        @BindView(R.id.tv_shouhuo_total)
        TextView tvShouhuoTotal;

        @BindView(R.id.tv_beizhu_lable)
        TextView tvBeizhuLable;
        @BindView(R.id.tv_beizhu)
        TextView tvBeizhu;
        @BindView(R.id.space_hotarea_beizhu)
        Space spaceHotareaBeizhu;
        private final ImageSpan freeSpan;

        GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // isSendOrder is set only in the constructor, so the label is changed once per holder
            // and never reverted.
            if (!isSendOrder) {
                tvFahuoLable.setText(R.string.tuihuo);
            }
            spaceHotareaBeizhu.setOnClickListener(new GoodsClickListener(this));
            spaceHotareaBeizhu.setVisibility(View.VISIBLE);
            // One span per holder, wrapping the shared tag bitmap.
            freeSpan = new ImageCenteredSpan(context, tagBitmap);
        }

        /**
         * Forwards this holder, from which the listener can read getGoods and getReceipt; does
         * nothing without a listener.
         */
        final void onSpaceClick(View spaceHotareaBeizhu) {
            if (clickListener != null) {
                clickListener.onItemClick(this);
            }
        }

        public void bind(final CommodityEntity goods) {
            this.goods = goods;
            ImageLoader.with(imgGoods.getContext())
                      .load(goods.getImageUrl())
                      .placeholder(R.drawable.icon_commodity_default)
                      .into(imgGoods);
            List<CommodityEntity.CommoditySpec> specList = goods.getSpecList();
            SpannableStringBuilder commodityName = new SpannableStringBuilder();
            // For a free item the text starts with "img " and the image span covers its first
            // three characters, leaving the space as a gap before the name.
            if (goods.isFree()) {
                commodityName.append("img ");
                commodityName.setSpan(freeSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            commodityName.append(goods.getCommodityName());
            // Example: name Tea, specs Red, null and L, and code C1 give Tea【Red-L】(C1); null spec
            // values are skipped.
            if (ObjectUtils.isNotEmpty(specList)) {
                commodityName.append('【');
                for (CommodityEntity.CommoditySpec spec : specList) {
                    if (spec.getValue() != null) {
                        commodityName.append(spec.getValue());
                        commodityName.append('-');
                    }
                }
                // Drops the trailing separator; if every spec value is null the last char is 【 and
                // the result is an empty pair 【】.
                if (commodityName.charAt(commodityName.length() - 1) == '-') {
                    commodityName.delete(commodityName.length() - 1, commodityName.length());
                }
                commodityName.append('】');
            }
            commodityName.append('(').append(goods.getCommodityCode()).append(')');
            tvGoodsName.setText(commodityName);
            String unitName = goods.getUnitName();
            // The number column header carries the unit in parentheses.
            tvNumLable.setText(ResourceHelper.getString2(R.string.shuliang0) + "(" + unitName + ")");

            // Each pair is compared with compareTo, so only value differences count; both branches
            // set a colour so a recycled holder never keeps red from another item.
            if (goods.getSendNum().compareTo(goods.getReceiveNum()) != 0) {
                tvShouhuoNum.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            } else {
                tvShouhuoNum.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
            }
            if (goods.getSendUnitPrice().compareTo(goods.getReceiveUnitPrice()) != 0) {
                tvShouhuoPrice.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            } else {
                tvShouhuoPrice.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
            }
            if (goods.getSendAmount().compareTo(goods.getReceiveAmount()) != 0) {
                tvShouhuoTotal.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
            } else {
                tvShouhuoTotal.setTextColor(ResourceHelper.getColorValue(R.color.light_black));
            }

            // Formatting goes through AmountFormat by column kind: number, unit price and amount.
            tvFahuoNum.setText(AmountFormat.formatNum(goods.getSendNum()));
            tvShouhuoNum.setText(AmountFormat.formatNum(goods.getReceiveNum()));
            tvFahuoPrice.setText(AmountFormat.formatPrice(goods.getSendUnitPrice()));
            tvShouhuoPrice.setText(AmountFormat.formatPrice(goods.getReceiveUnitPrice()));
            tvFahuoTotal.setText(AmountFormat.formatAmount(goods.getSendAmount()));
            tvShouhuoTotal.setText(AmountFormat.formatAmount(goods.getReceiveAmount()));
            tvBeizhu.setText(goods.getRemark());
        }

        public CommodityEntity getGoods() {
            return goods;
        }

        /**
         * Returns the receipt given by setReceipt, which onBindViewHolder calls on every bind.
         */
        public SendOrderInfo getReceipt() {
            return receiptInfo;
        }

        public void setReceipt(SendOrderInfo receipt) {
            this.receiptInfo = receipt;
        }
    }

    private RecyclerView.OnScrollListener scrollListener2 = new RecyclerView.OnScrollListener() {
        int anchorPosition = RecyclerView.NO_POSITION;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = manager.findFirstCompletelyVisibleItemPosition();
            if (first > anchorPosition) {
                recyclerView.stopScroll();
                recyclerView.scrollToPosition(anchorPosition);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.d("state", "" + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(scrollListener2);
            } else {
                anchorPosition = unwrapViewType(0);
            }
        }
    };

    /**
     * Read at tap time, so it can be set or replaced after rows exist.
     */
    public void setClickListener(OnGoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only affects the header's greyed look on its next bind; no notify is made here.
     */
    public void setExpanded(boolean expanded) {
        this.expanded2 = expanded;
    }

    /**
     * Takes effect on rows as they are next bound.
     */
    public void setReceipt(SendOrderInfo receipt) {
        this.receipt = receipt;
    }

    /**
     * Receives the tapped holder rather than a position.
     */
    public interface OnGoodsClickListener {
        void onItemClick(GoodsViewHolder viewHolder);
    }

}
