/*
 * Draws one goods row: image, name, spec line, normal tags, promotion tags and price range. It
 * also forwards row clicks to an optional ItemClickListener. The number of price decimal places is
 * read once, when the holder is built. bind sets every view on each call, including visibility,
 * because holders are reused for other rows.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.PromoTag;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.commodity.entity.CommodityTag;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.Goods;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;

import java.math.BigDecimal;
import java.util.List;

public class GoodsListViewHolder extends ItemViewHolder {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.ll_normal_tag_container)
    ViewGroup llNormalTagContainer;
    @BindView(R.id.ll_tag_container)
    LinearLayout llTagContainer;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.cl_root)
    RelativeLayout clRoot;
    @BindView(R.id.divide_line)
    View dividerLine;

    /**
     * May stay null. The click handler checks for it before calling.
     */
    private ItemClickListener<Goods> itemClickListener;
    private final Context context;

    /**
     * Read from PurchaseSaleCache in the constructor, so a change to the config affects only
     * holders created later.
     */
    private int priceDecimalPlaces;

    GoodsListViewHolder(Context context, View itemView) {
        super(itemView);
        // Binding here fills the view fields before bind can use them.
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.priceDecimalPlaces = PurchaseSaleCache.getCommodityConfig().getCommodityPriceDecimal();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void bind(DataItem data, final int position) {
        // Assumes that the raw value of every item is a Goods. Any other type throws
        // ClassCastException.
        final Goods goods = (Goods) data.getRaw();
        // The first row hides its divider, and every other row shows it. Both branches are needed,
        // because a reused holder may have moved from position 0.
        if (position == 0) {
            dividerLine.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
        }

        ImageLoader.with(context)
                .load(goods.getImgUrl())
                .placeholder(R.drawable.default_image)
                .into(ivIcon);

        tvName.setText(goods.getName());
        // A goods with models but no single model shows the model count; for example, a count of 3
        // is formatted into the count string. A single model with a code shows that code. Any
        // other goods hides the line.
        if (goods.getModelCount() > 0 && goods.getModel() == null) {
            tvSpec.setVisibility(View.VISIBLE);
            tvSpec.setText(String.format(ResourceHelper.getString2(R.string.baohan__zhongshangpin), goods.getModelCount()));//包含%d种商品
        } else if (goods.getModel() != null && !TextUtils.isEmpty(goods.getModel().getCode())) {
            tvSpec.setVisibility(View.VISIBLE);
            tvSpec.setText(goods.getModel().getCode());
        } else {
            tvSpec.setVisibility(View.GONE);
        }

        if (CollectionUtils.isEmpty(goods.getTagList())) {
            llNormalTagContainer.setVisibility(View.GONE);
        } else {
            llNormalTagContainer.setVisibility(View.VISIBLE);
            // Only the tag names are passed on to be drawn.
            List<String> tags = CollectionUtils.convertAll(goods.getTagList(), new CollectionUtils.Converter<CommodityTag, String>() {
                @Override
                public String convert(int index, CommodityTag commodityTag) {
                    return commodityTag.getName();
                }
            });
            GoodsModelConverter.bindTags(llNormalTagContainer, tags);
        }

        List<PromoTag> promoTagList = goods.getPromoTagList();
        if (!CollectionUtils.isEmpty(promoTagList)) {
            llTagContainer.setVisibility(View.VISIBLE);
            GoodsModelConverter.bindPromotionTags(true, llTagContainer, promoTagList);
        } else {
            llTagContainer.setVisibility(View.GONE);
        }

        // The floats are converted through new BigDecimal, which keeps their exact binary value
        // before formatting.
        float maxPrice = goods.getMaxPrice();
        float minPrice = goods.getMinPrice();
        // The decimal part is drawn at 0.8 size. If the price is formatted as "12.50", the span
        // covers ".50", from index 2 to 5.
        RelativeSizeSpan relativeSpan = new RelativeSizeSpan(0.8f);
        if (minPrice == maxPrice) {
            String priceStr = "" + FormatUtils.formatMoney(new BigDecimal(minPrice), priceDecimalPlaces, false);
            SpannableString spanString = new SpannableString(priceStr);
            // Without a ".", for example with zero decimal places, no span is added.
            if (priceStr.contains(".")) {
                spanString.setSpan(relativeSpan, priceStr.indexOf("."), priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvPrice.setText(spanString);
        } else {
            String minPriceStr = "" + FormatUtils.formatMoney(new BigDecimal(minPrice), priceDecimalPlaces, false);
            String maxPriceStr = " - " + FormatUtils.formatMoney(new BigDecimal(maxPrice), priceDecimalPlaces, false);
            // With "12.50" and " - 20.00", the text is "12.50 - 20.00". The span of the second
            // price starts at 5 + 5 = 10, which is its ".", and ends at 5 + 8 = 13.
            SpannableString spanString = new SpannableString(minPriceStr + maxPriceStr);

            if (minPriceStr.contains(".")) {
                spanString.setSpan(relativeSpan, minPriceStr.indexOf("."), minPriceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (maxPriceStr.contains(".")) {
                // A second span object is needed, because setting the same span again would move
                // it off the minimum price.
                RelativeSizeSpan maxPriceSpan = new RelativeSizeSpan(0.8f);
                spanString.setSpan(maxPriceSpan,
                        minPriceStr.length() + maxPriceStr.indexOf("."),
                        minPriceStr.length() + maxPriceStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tvPrice.setText(spanString);
        }
        // Set again on each bind, so the click reports this row's current position and goods.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(position, goods);
            }
        });
    }

    void setItemClickListener(ItemClickListener<Goods> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
