/*
 * Fills one customer list row from a CustomerPageResult.CustomerRecord: the name, a level label
 * looked up in the shared CustomerTypeCache, an address with a location icon, and a line that
 * shows either creator, time and an "added" label or the followers' names, depending on the action
 * string. ButterKnife binds the views in the constructor. setAction and setOnItemClickListener
 * should be called before bind, because bind reads both fields when it runs.
 */
package com.talnodex.customer.data.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.customer.data.cache.CustomerTypeCache;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.customer.data.entity.CustomerPageResult;
import com.talnodex.im.utils.ImMessageUtil;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.DateUtils2;

import java.util.List;

public class CustomerDetailListItemHolder extends ItemViewHolder {

    /**
     * Compared with "CUSTOMER_ADD" in bind. Any other value, including null, shows the followers
     * text instead.
     */
    String action;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.tv_levels)
    TextView tvLevels;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;
    @BindView(R.id.tv_customer_follo)
    TextView tvCustomerFollo;
    /**
     * Read when bind runs. If it is null at that point, no click handler is attached to the row.
     */
    ItemClickListener<CustomerPageResult.CustomerRecord> onItemClickListener;

    public CustomerDetailListItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    protected void bind(DataItem item, final int position) {
        // The cast assumes every DataItem given to this holder wraps a
        // CustomerPageResult.CustomerRecord. Any other raw type throws ClassCastException here.
        final CustomerPageResult.CustomerRecord record = (CustomerPageResult.CustomerRecord) item.getRaw();
        tvCustomerName.setText(record.getCustomerName());
        if (!TextUtils.isEmpty(record.getCustLevel())) {
            List<CustomerType> types = CustomerTypeCache.getInstance().getAllTypes();
            // Clears the label left by a record this recycled holder showed earlier, so a level
            // code with no matching type shows blank rather than the old text.
            tvLevels.setText("");
            // The loop scans every cached type without stopping, so the last match wins. Example:
            // level "A" with types [A→Gold, B→Silver] ends with "Gold".
            for (CustomerType type : types) {
                if (record.getCustLevel().equals(type.getCode())) {
                    tvLevels.setText(type.getName());
                }
            }
        } else {
            tvLevels.setText(ResourceHelper.getString(R.string.weifenlei));
        }

        Drawable drawable = ResourceHelper.getDrawableById(R.drawable.work_icon_location);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvCustomerAddress.setCompoundDrawables(drawable, null, null, null);
        if (TextUtils.isEmpty(record.getAddress())) {
            tvCustomerAddress.setText(ResourceHelper.getString(R.string.weitianxiedizhi));
        } else {
            tvCustomerAddress.setText(record.getAddress());
        }
        // The constant comes first in equals so that a null action takes the else branch instead
        // of throwing.
        if ("CUSTOMER_ADD".equals(action)) {
            tvCustomerFollo.setText(ImMessageUtil.getUserDisplayName(record.getCreatorCode()) + " " + DateUtils2.formatDateTime(record.getCreateOn())+" "+ResourceHelper.getString(R.string.xinzeng));
        } else {
            tvCustomerFollo.setText(record.getFollowersNameText());
        }

        // The handler is attached only when a listener is already set at bind time. The position
        // captured is the one passed to this bind call.
        if (onItemClickListener != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time because setOnItemClickListener can change or
                    // clear the field after binding.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, record);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(ItemClickListener<CustomerPageResult.CustomerRecord> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
