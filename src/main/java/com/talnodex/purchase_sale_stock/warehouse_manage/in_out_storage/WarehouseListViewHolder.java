/*
 * Binds one transfer record row in the transfer list: the serial number with the search keyword
 * highlighted in red, a status label picked by state, and the outgoing and incoming warehouse
 * names with fixed prefixes. ButterKnife fills the annotated views in the constructor. A row click
 * passes the bound position and record to the listener set through setItemClickListener, if one is
 * set.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.TransferRecord;
import com.talnodex.util.ViewUtils;

public class WarehouseListViewHolder extends ItemViewHolder {


    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.tv_on_sale)
    TextView tvOnSale;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_warehouse_from)
    TextView tv_warehouse_from;
    @BindView(R.id.tv_warehouse_to)
    TextView tv_warehouse_to;
    /**
     * 单击事件监听者.
     */
    private ItemClickListener<TransferRecord> itemClickListener;

    WarehouseListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns the text unchanged when the keyword is null or empty; otherwise ViewUtils marks the
     * keyword in the common red color.
     */
    private CharSequence highlightKeyword(String origin, String keyword) {
        CharSequence res;
        if (!TextUtils.isEmpty(keyword)) {
            res = ViewUtils.highlightText(origin, keyword,
                    ResourceHelper.getColorValue(R.color.common_red));
        } else {
            res = origin;
        }
        return res;
    }

    @Override
    protected void bind(DataItem item, final int position) {
        // The raw object must be a TransferRecord; the keyword extra is optional and is cast to
        // String only when present.
        TransferRecord entity = (TransferRecord) item.getRaw();
        Object object = item.getExtra("keyword");
        String keyword = object != null ? (String) object:null;
        tvName.setText(highlightKeyword(entity.getSerialNum(), keyword));
        // State is 1-based against the status array, so state 1 reads element 0 and state 2 reads
        // element 1.
        String status = SOSApplication.getAppContext().getResources()
                .getStringArray(R.array.warehouse_transfer_status)[entity.getState() - 1];

        tvStatus.setText(status);
        tv_warehouse_from.setText("调出仓库: "+entity.getFromWarehouseName());
        tv_warehouse_to.setText("调入仓库: "+entity.getToWarehouseName());
        // The listener is looked up at click time, so it may be set after bind; the position is
        // the one captured when this row was bound.
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, entity);
                }
            }
        });

    }

    public void setItemClickListener(ItemClickListener<TransferRecord> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
