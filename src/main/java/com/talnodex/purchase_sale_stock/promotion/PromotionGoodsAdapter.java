/*
 * Binds each CommodityInfo to an item_promotion_goods row: the picture through ImageLoader with a
 * default commodity placeholder, a name line with an optional spec, and a line with the
 * R.string.shangpinbianma label and the commodity code.
 */
package com.talnodex.purchase_sale_stock.promotion;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.talnodex.promotion.CommodityInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;

public class PromotionGoodsAdapter extends BaseQuickAdapter<CommodityInfo, BaseViewHolder> {
    public PromotionGoodsAdapter(){
        super(R.layout.item_promotion_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityInfo item) {
        ImageView imageView = helper.getView(R.id.iv_goods_icon);
        ImageLoader.with(mContext).load(item.getCommodityPicture()).placeholder(R.drawable.icon_commodity_default).into(imageView);
        // The spec is bracketed only when non-empty: name "Tea" with spec "500g" shows Tea【500g】,
        // while a null or empty spec shows just Tea.
        helper.setText(R.id.tv_name, item.getCommodityName() + (TextUtils.isEmpty(item.getSpec()) ? "" : "【" +  item.getSpec() + "】"));
        helper.setText(R.id.tv_serial_num, ResourceHelper.getString2(R.string.shangpinbianma) + ":" + item.getCommodityCode());
    }
}
