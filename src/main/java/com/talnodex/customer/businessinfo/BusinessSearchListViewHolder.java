/*
 * Renders one company search row from a DataItem built by BusinessInfoListActivity: the name with
 * the search keyword highlighted in common_red, the legal name and the registered capital. Clicks
 * on tv_fill report the row's company name to the listener given through setListener.
 */
package com.talnodex.customer.businessinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.customer.businessinfo.entity.BusinessInfoResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

public class BusinessSearchListViewHolder extends ItemViewHolder {
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_fill)
    TextView tvFill;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnNameClickListener listener;

    public BusinessSearchListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setListener(OnNameClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bind(DataItem dataItem, int position) {
        // The raw value must be a BusinessInfoItem, as the activity's data source stores it; any
        // other type fails this cast.
        final BusinessInfoResponse.BusinessInfoItem item = (BusinessInfoResponse.BusinessInfoItem) dataItem.getRaw();
        // The keyword recorded when the page was loaded, so the highlight matches the search that
        // produced this row.
        String keyword = (String) dataItem.getExtra("keyword");
        int highlightColor = ResourceHelper.getColorValue(R.color.common_red);
        tvCustomerName.setText(ViewUtils.highlightText(item.getName(), keyword, highlightColor));
        tvPerson.setText(item.getLegalName());
        tvMoney.setText(item.getRegCapital());
        // A new listener is set on each bind and captures this row's item, so a recycled holder
        // reports the name of the row it now shows.
        tvFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNameClick(item.getName());
                }
            }
        });
    }

    public interface OnNameClickListener {
        void onNameClick(String name);
    }
}
