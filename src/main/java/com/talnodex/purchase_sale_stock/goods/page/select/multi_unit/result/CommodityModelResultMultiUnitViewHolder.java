/*
 * Draws one row of the review list from a DataItem whose raw value is a ModelMultiUnitWrapper,
 * showing the commodity name and its joined spec names. A tap on the icon reports the row's
 * position and item to the ItemClickListener set on the holder, which the review activity uses to
 * remove the row.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import cn.talnodex.commodity.model.CommodityModel;

public class CommodityModelResultMultiUnitViewHolder extends ItemViewHolder {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    private ItemClickListener itemClickListener;

    interface ItemClickListener {
        void onItemClick(int position, DataItem item);
    }

    public CommodityModelResultMultiUnitViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(final DataItem item, final int position) {

        // The cast needs every item's raw value to be a wrapper; the result presenter builds its
        // items that way.
        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) item.getRaw();
        CommodityModel model = wrapper.getModel();

        tvName.setText(model.getCommodityName());
        tvSpec.setText(GoodsModelConverter.joinSpecNames(model.getSpecList()));
        // A new listener is set on each bind so a recycled row reports its current position and
        // item; with no listener set, taps are ignored.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
