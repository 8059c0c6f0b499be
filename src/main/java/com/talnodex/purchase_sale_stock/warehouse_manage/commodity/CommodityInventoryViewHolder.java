/*
 * Shows one stock row in a list: the commodity name with its spec values, the model code (prefixed
 * by the warehouse name when limits are shown), and the pre-order, storage and available amounts,
 * plus the transmit amount and upper and lower limits when showLimits is true. The constructor
 * binds the views, stores two listeners and, without limits, swaps view references so the
 * available amount fills another slot. Each bind() first resets every amount's style through
 * updateTextStyles and bolds the column named by the item's orderColmn, then turns storage and
 * limit texts red when the storage amount crosses a limit. Row taps and settings-icon taps both
 * report currentItem.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.commodity;

import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.commodity.entity.StockItem;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.CommoditySpec;
import com.talnodex.util.StringUtils;

import java.util.List;

public class CommodityInventoryViewHolder extends ItemViewHolder {
    @BindView(R.id.commodity_item_name)
    TextView commodityItemName;
    @BindView(R.id.commodity_item_settings)
    ImageView commodityItemSettings;
    @BindView(R.id.commodity_item_warehouse)
    TextView commodityItemWarehouse;
    @BindView(R.id.commodity_item_ztl)
    TextView commodityItemZtl;
    @BindView(R.id.commodity_item_ygl)
    TextView commodityItemYgl;
    @BindView(R.id.commodity_item_kcl)
    TextView commodityItemKcl;
    @BindView(R.id.commodity_item_kykcl)
    TextView commodityItemKykcl;
    @BindView(R.id.commodity_item_down_limit)
    TextView commodityItemDownLimit;
    @BindView(R.id.commodity_item_up_limit)
    TextView commodityItemUpLimit;

    @BindView(R.id.group_all)
    Group groupAll;
    @BindView(R.id.img_alert_down)
    ImageView imgAlertDown;
    @BindView(R.id.img_alert_up)
    ImageView imgAlertUp;
    @BindView(R.id.commodity_item_kcl_lable)
    TextView commodityItemKclLable;
    @BindView(R.id.commodity_item_ygl_lable)
    TextView commodityItemYglLable;
    @BindView(R.id.commodity_item_kykcl_lable)
    TextView commodityItemKykclLable;
    @BindView(R.id.commodity_item_ztl_lable)
    TextView commodityItemZtlLable;
    @BindView(R.id.commodity_item_down_limit_lable)
    TextView commodityItemDownLimitLable;
    @BindView(R.id.commodity_item_up_limit_lable)
    TextView commodityItemUpLimitLable;

    /**
     * Fixed per holder: it decides in the constructor whether views are swapped and in bind()
     * which branch fills the row, so a holder cannot switch modes after creation.
     */
    private final boolean showLimits;
    private final ItemClickListener<StockItem> clickListener;
    private final CommodityItemSettingsListener settingsListener;
    /**
     * Replaced by every bind(); both click paths read it at tap time, so they report the item
     * currently shown, not the one shown when the listener was set.
     */
    private StockItem currentItem;

    public CommodityInventoryViewHolder(View itemView, boolean showLimits, ItemClickListener<StockItem> clickListener, CommodityItemSettingsListener settingsListener) {
        super(itemView);
        this.showLimits = showLimits;
        this.clickListener = clickListener;
        this.settingsListener = settingsListener;
        // A null clickListener makes row taps do nothing; the position passed is whatever
        // getAdapterPosition() returns at tap time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(getAdapterPosition(), currentItem);
                }
            }
        });

        // The bound fields are null until this call, so the swap below must come after it.
        ButterKnife.bind(this, itemView);

        if (!showLimits) {
            // Swap the in-transit and available views so the available amount takes the in-transit position
            TextView temp = commodityItemZtlLable;
            commodityItemZtlLable = commodityItemKykclLable;
            commodityItemKykclLable = temp;
            temp = commodityItemZtl;
            commodityItemZtl = commodityItemKykcl;
            commodityItemKykcl = temp;
            // After the swap commodityItemKykclLable points at the label in the in-transit slot;
            // it takes the text of the label now held in commodityItemZtlLable, the label of the
            // slot the available amount moved from.
            commodityItemKykclLable.setText(commodityItemZtlLable.getText());
        }
    }

    @Override
    protected void bind(DataItem di, int position) {
        // The raw object must be a StockItem; any other type fails this cast.
        StockItem item = (StockItem) di.getRaw();
        currentItem = item;
        // Styles are reset before the limit checks below so their red colours override the reset
        // grey, and so a recycled holder loses the highlights of its previous item.
        updateTextStyles(item);

        List<CommoditySpec> commoditySpecs = item.getSpec();
        // Example: name "Shirt" with spec values "Red" and "L" gives "Shirt【Red-L】"; the loop
        // leaves a trailing '-' after the last value, which deleteCharAt removes, and a non-empty
        // list guarantees at least one '-' to delete.
        if (ObjectUtils.isNotEmpty(commoditySpecs)) {
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(item.getCommodityName());
            nameBuilder.append('【');
            for (CommoditySpec spec : commoditySpecs) {
                nameBuilder.append(spec.getSpecVal().getVal());
                nameBuilder.append('-');
            }
            nameBuilder.deleteCharAt(nameBuilder.length() - 1);
            nameBuilder.append('】');
            commodityItemName.setText(nameBuilder.toString());
        } else {
            // With an empty spec list the plain name is shown without brackets.
            commodityItemName.setText(item.getCommodityName());
        }

        if (showLimits) {
            commodityItemWarehouse.setText(item.getWarehouseName() + "_" + item.getModelCode());
            commodityItemSettings.setVisibility(View.VISIBLE);
            // Both alert icons are hidden first and shown again only when a limit is crossed,
            // which keeps a recycled row from showing a stale alert.
            imgAlertUp.setVisibility(View.GONE);
            imgAlertDown.setVisibility(View.GONE);

            String upLimitStr = item.getUpperLimit();
            String downLimitStr = item.getLowerLimit();
            // A limit shows "-" unless its raw string is non-empty, in which case its formatted
            // display string replaces it.
            String upLimitShow = "-";
            String downLimitShow = "-";
            // The storage amount is parsed only when at least one limit exists, and it is compared
            // with strict inequalities, so a value equal to a limit is not flagged.
            if (!TextUtils.isEmpty(upLimitStr) || !TextUtils.isEmpty(downLimitStr)) {
                double kykcl = StringUtils.parseDouble(item.getStorageAmount());
                if (!TextUtils.isEmpty(upLimitStr)) {
                    double upLimit = StringUtils.parseDouble(upLimitStr);
                    upLimitShow = item.getUpperLimitShow();
                    // Example: upper limit "100" and storage amount "120" give 120 > 100, so the
                    // storage and upper-limit texts and labels turn red and the upper alert icon
                    // appears.
                    if (kykcl > upLimit) {
                        commodityItemKcl.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                        commodityItemKclLable.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                        commodityItemUpLimit.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                        imgAlertUp.setVisibility(View.VISIBLE);
                        commodityItemUpLimitLable.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                    }
                }
                if (!TextUtils.isEmpty(downLimitStr)) {
                    double downLimit = StringUtils.parseDouble(downLimitStr);
                    downLimitShow = item.getLowerLimitShow();
                    // Example: lower limit "10" and storage amount "4" give 4 < 10, so the storage
                    // and lower-limit texts and labels turn red and the lower alert icon appears.
                    if (kykcl < downLimit) {
                        commodityItemKcl.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                        commodityItemKclLable.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                        commodityItemDownLimit.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                        imgAlertDown.setVisibility(View.VISIBLE);
                        commodityItemDownLimitLable.setTextColor(ResourceHelper.getColorValue(R.color.main_red));
                    }
                }
            }
            commodityItemUpLimit.setText(upLimitShow);
            commodityItemDownLimit.setText(downLimitShow);
            commodityItemZtl.setText(item.getTransmitAmountShow());
        } else {
            // Without limits only the model code is shown, and groupAll is hidden together with
            // whatever views the layout assigns to that Group.
            commodityItemWarehouse.setText(item.getModelCode());
            groupAll.setVisibility(View.GONE);
        }
        // These three run in both modes; without limits commodityItemKykcl refers to the view
        // swapped in the constructor, so the available amount lands in the other slot.
        commodityItemYgl.setText(item.getPreOrderAmountShow());
        commodityItemKcl.setText(item.getStorageAmountShow());
        commodityItemKykcl.setText(item.getAvailableAmountShow());
    }


    /**
     * Resets all six amount and limit text pairs to normal weight and grey, then emphasises the
     * pair named by orderColmn in bold black; an unknown or null orderColmn leaves every pair
     * plain.
     */
    private void updateTextStyles(StockItem item) {
        commodityItemKcl.getPaint().setFakeBoldText(false);
        commodityItemKclLable.getPaint().setFakeBoldText(false);
        commodityItemKykcl.getPaint().setFakeBoldText(false);
        commodityItemKykclLable.getPaint().setFakeBoldText(false);
        commodityItemYgl.getPaint().setFakeBoldText(false);
        commodityItemYglLable.getPaint().setFakeBoldText(false);
        commodityItemZtl.getPaint().setFakeBoldText(false);
        commodityItemZtlLable.getPaint().setFakeBoldText(false);
        commodityItemUpLimit.getPaint().setFakeBoldText(false);
        commodityItemUpLimitLable.getPaint().setFakeBoldText(false);
        commodityItemDownLimit.getPaint().setFakeBoldText(false);
        commodityItemDownLimitLable.getPaint().setFakeBoldText(false);
        commodityItemKcl.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemKykcl.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemYgl.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemZtl.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemUpLimit.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemDownLimit.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemKclLable.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemKykclLable.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemYglLable.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemZtlLable.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemUpLimitLable.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));
        commodityItemDownLimitLable.setTextColor(ResourceHelper.getColorValue(R.color.grey_6));

        // Example: orderColmn "availableAmount" bolds commodityItemKykcl and its label; after the
        // constructor swap that pair is the views in the other slot, so the highlight follows the
        // available amount.
        String orderColmn = item.getOrderColmn();
        if ("storageAmount".equals(orderColmn)) {
            commodityItemKcl.getPaint().setFakeBoldText(true);
            commodityItemKclLable.getPaint().setFakeBoldText(true);
            commodityItemKcl.setTextColor(ResourceHelper.getColorValue(R.color.black));
            commodityItemKclLable.setTextColor(ResourceHelper.getColorValue(R.color.black));
        } else if ("availableAmount".equals(orderColmn)) {
            commodityItemKykcl.getPaint().setFakeBoldText(true);
            commodityItemKykclLable.getPaint().setFakeBoldText(true);
            commodityItemKykcl.setTextColor(ResourceHelper.getColorValue(R.color.black));
            commodityItemKykclLable.setTextColor(ResourceHelper.getColorValue(R.color.black));
        } else if ("upperLimit".equals(orderColmn)) {
            commodityItemUpLimit.getPaint().setFakeBoldText(true);
            commodityItemUpLimitLable.getPaint().setFakeBoldText(true);
            commodityItemUpLimit.setTextColor(ResourceHelper.getColorValue(R.color.black));
            commodityItemUpLimitLable.setTextColor(ResourceHelper.getColorValue(R.color.black));
        } else if ("lowerLimit".equals(orderColmn)) {
            commodityItemDownLimit.getPaint().setFakeBoldText(true);
            commodityItemDownLimitLable.getPaint().setFakeBoldText(true);
            commodityItemDownLimit.setTextColor(ResourceHelper.getColorValue(R.color.black));
            commodityItemDownLimitLable.setTextColor(ResourceHelper.getColorValue(R.color.black));
        } else if ("preOrderAmount".equals(orderColmn)) {
            commodityItemYgl.getPaint().setFakeBoldText(true);
            commodityItemYglLable.getPaint().setFakeBoldText(true);
            commodityItemYgl.setTextColor(ResourceHelper.getColorValue(R.color.black));
            commodityItemYglLable.setTextColor(ResourceHelper.getColorValue(R.color.black));
        } else if ("transmitAmount".equals(orderColmn)) {
            commodityItemZtl.getPaint().setFakeBoldText(true);
            commodityItemZtlLable.getPaint().setFakeBoldText(true);
            commodityItemZtl.setTextColor(ResourceHelper.getColorValue(R.color.black));
            commodityItemZtlLable.setTextColor(ResourceHelper.getColorValue(R.color.black));
        }
    }

    /**
     * Forwards a tap on the settings icon to settingsListener with the item from the latest bind()
     * and the adapter position at tap time.
     */
    @OnClick(R.id.commodity_item_settings)
    public void onViewClicked() {
        settingsListener.onSettingsClick(currentItem, getAdapterPosition());
    }

    /**
     * Callback for the settings icon; implementers receive the StockItem shown in the row and its
     * adapter position.
     */
    public interface CommodityItemSettingsListener {
        void onSettingsClick(StockItem item, int position);
    }
}
