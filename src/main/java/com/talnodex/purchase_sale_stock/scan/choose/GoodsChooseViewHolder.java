/*
 * Renders one commodity model as a row in the chooser list and reports taps on it. bind reads the
 * CommodityModel from the DataItem's raw object. It loads the main picture and fills the name,
 * joined spec names and commodity id. It then attaches a click handler to the row root that calls
 * whatever listener was set through setItemClickListener, passing the row position and model.
 */
package com.talnodex.purchase_sale_stock.scan.choose;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;

public class GoodsChooseViewHolder extends ItemViewHolder {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    /**
     * Context used only to start image loading for the icon.
     */
    private final Context context;
    /**
     * Set by the activity's holder factory right after construction; while null, taps on the row
     * do nothing.
     */
    private ItemClickListener<CommodityModel> itemClickListener;

    public GoodsChooseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bind(DataItem data, int position) {
        // The raw object must be a CommodityModel, as the chooser's bindData puts there; any other
        // type throws ClassCastException.
        final CommodityModel model = (CommodityModel) data.getRaw();
        // The default commodity icon shows while the picture loads.
        ImageLoader.with(context)
                .load(model.getMainPicture())
                .placeholder(R.drawable.icon_commodity_default)
                .into(ivIcon);
        tvName.setText(model.getCommodityName());
        tvSpec.setText(GoodsModelConverter.joinSpecNames(model.getSpecList()));
        // Shows getCommodityId, which is a different getter from the getId used as the row key.
        tvCode.setText(String.valueOf(model.getCommodityId()));
        // The handler is replaced on every bind, so a recycled view reports the position and model
        // of the row it now shows, not an earlier one.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, model);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener<CommodityModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
