/*
 * Shows one customer visit row in the search list. bind takes the SaleWorkCustomer from the item's
 * raw value and fills in name, employees, location, level and time. A click on the row opens that
 * customer's detail screen. The item's name decides the time line, while the record's address type
 * decides which address and icon appear. Each holder keeps the last bound record for its click
 * handler and caches its two icons after first use.
 */
package com.talnodex.report.saleworkexecute;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.ItemViewHolder;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.saleworkexecute.entity.SaleWorkCustomer;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

public class WorkExecuteRecordVisitViewHolder extends ItemViewHolder {

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_employee)
    TextView tvEmployee;

    @BindView(R.id.tv_loc)
    TextView tvLoc;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_class)
    TextView tvClass;


    /**
     * Last bound record; the click handler reads it, so a click before the first bind does
     * nothing.
     */
    private SaleWorkCustomer visitRecord;
    private Activity activity;
    /**
     * Both icons are loaded lazily and reused across binds of this holder, with their bounds set
     * once.
     */
    private Drawable locationIcon;
    private Drawable addressIcon;


    public WorkExecuteRecordVisitViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitRecord != null) {
                    CustomerDetailActivity.startForResult(WorkExecuteRecordVisitViewHolder.this.activity,visitRecord.getCustomerCode());
                }

            }
        });

    }

    @Override
    protected void bind(DataItem dataItem, int position) {
        // The item's name, not its code, selects the time line at the end: "0", "5" or anything
        // else.
        String type = dataItem.getName();
        visitRecord = (SaleWorkCustomer) dataItem.getRaw();

        tvName.setText(visitRecord.getCustomerName());

        // 跟进员工
        StringBuilder names = new StringBuilder();
        ArrayList<Customer.Follower> followerList = visitRecord.getFollowupList();
        if (!CollectionUtils.isEmpty(followerList)) {
            // Every name gets a leading comma and the first comma is then cut. For example,
            // followers A and B build ",A,B", which becomes "A,B".
            for (Customer.Follower follower : followerList) {
                names.append(",").append(follower.getEmployeeName());
            }
            if (followerList.size() > 0) {
                names.replace(0, 1, "");
            }
            tvEmployee.setText(names.toString());
        } else {
            // Without followers, the latest dynamic author is shown, falling back to the creator
            // name when that is empty.
            if (!TextUtils.isEmpty(visitRecord.getLatestDynamicAuthor())) {
                tvEmployee.setText(visitRecord.getLatestDynamicAuthor());
            } else {
                tvEmployee.setText(visitRecord.getCreatorName());
            }

        }

        // 签到位置
        if (!TextUtils.isEmpty(visitRecord.getLocAddress()) && "1".equals(visitRecord.getAddressType())) {

            // Address type "1" with a location address uses the location icon.
            // setCompoundDrawables needs bounds already set on the drawable, so they are set to
            // its intrinsic size on first load.
            if (null == locationIcon) {
                locationIcon = ResourceHelper.getDrawableById(R.drawable.icon_location);
                locationIcon.setBounds(0, 0, locationIcon.getIntrinsicWidth(), locationIcon.getIntrinsicHeight());
            }
            tvLoc.setCompoundDrawables(locationIcon, null, null, null);
            tvLoc.setText(visitRecord.getLocAddress());

        } else if (!TextUtils.isEmpty(visitRecord.getInputAddress()) && "0".equals(visitRecord.getAddressType())) {

            // Address type "0" with an input address shows it beside the address icon, which the
            // later branches share.
            if (null == addressIcon) {
                addressIcon = ResourceHelper.getDrawableById(R.drawable.photo_information_photo_name);
                addressIcon.setBounds(0, 0, addressIcon.getIntrinsicWidth(), addressIcon.getIntrinsicHeight());
            }
            tvLoc.setCompoundDrawables(addressIcon, null, null, null);
            tvLoc.setText(visitRecord.getInputAddress());

        } else if (TextUtils.isEmpty(visitRecord.getAddress())) {

            // Neither typed address applies and the general address is empty, so a placeholder
            // string resource is shown.
            if (null == addressIcon) {
                addressIcon = ResourceHelper.getDrawableById(R.drawable.photo_information_photo_name);
                addressIcon.setBounds(0, 0, addressIcon.getIntrinsicWidth(), addressIcon.getIntrinsicHeight());
            }
            tvLoc.setCompoundDrawables(addressIcon, null, null, null);
            tvLoc.setText(R.string.weitianxiedizhi);
        } else {

            // Otherwise the general address is shown. For example, type "1" with an empty location
            // address but a filled address lands here.
            if (null == addressIcon) {
                addressIcon = ResourceHelper.getDrawableById(R.drawable.photo_information_photo_name);
                addressIcon.setBounds(0, 0, addressIcon.getIntrinsicWidth(), addressIcon.getIntrinsicHeight());
            }
            tvLoc.setCompoundDrawables(addressIcon, null, null, null);
            tvLoc.setText(visitRecord.getAddress());
        }

        // 等级
        tvClass.setText(visitRecord.getCustomerLevel());

        // Name "0" hides the time. "5" shows creation time, creator name and a string resource.
        // Any other value shows the last dynamic text.
        if ("0".equals(type)) {
            tvTime.setVisibility(View.GONE);
        } else if ("5".equals(type)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(visitRecord.getCreateTimeText() + " " + visitRecord.getCreatorName() + " " + ResourceHelper.getString(R.string.chuangjian));
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(visitRecord.getLastDynamicText());
        }
    }


}
