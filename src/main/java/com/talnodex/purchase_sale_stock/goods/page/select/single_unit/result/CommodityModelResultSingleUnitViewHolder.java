/*
 * Renders one picked item as its name plus its joined spec names, and reports taps on the row's
 * icon to whatever OnIconClickListener the activity has set.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;

import cn.talnodex.commodity.model.CommodityModel;

public class CommodityModelResultSingleUnitViewHolder extends ItemViewHolder {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;

    public CommodityModelResultSingleUnitViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(final DataItem item, final int position) {
        // The cast relies on the presenter building each DataItem with the wrapper as its raw
        // object; any other raw type throws ClassCastException.
        ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();
        CommodityModel model = wrapper.getModel();
        tvName.setText(model.getCommodityName());
        tvSpec.setText(GoodsModelConverter.joinSpecNames(model.getSpecList()));
        // A fresh listener is set on every bind, so a recycled row reports its current position
        // and item, not those of an earlier bind.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (listener != null) {
                    listener.onIconClick(position, item);
                }
            }
        });
    }

    private OnIconClickListener listener;

    public void setListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    interface OnIconClickListener {
        void onIconClick(int position, DataItem item);
    }
}
