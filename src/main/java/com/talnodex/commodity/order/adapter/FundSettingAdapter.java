/*
 * Binds AccountItem rows into item_fund_setting views, each with an enable check box, a payment
 * check box and an edit link. bindViewHolder sets every control from the item and then attaches
 * small listener classes that call back into this adapter. onEnableChanged updates the item's
 * enable flag and the row's controls, onPaymentChanged updates the payment flag, and
 * onSettingClick reports the edit link to the listener given to setClickListener. Unchecking any
 * account other than prepaidAccount also opens a confirm dialog whose cancel button checks the box
 * again.
 */
package com.talnodex.commodity.order.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.entity.Account.AccountItem;
import com.talnodex.commodity.order.callback.OrderItemClickListener;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class FundSettingAdapter extends BaseListAdapter<AccountItem> {

    /**
     * Caches the five child views of one row, so binds and listeners reach them without repeated
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox enableCheck;

        private TextView nameText;

        private TextView descText;

        private CheckBox confirmCheck;

        private TextView editText;

        public ViewHolder(View itemView) {
            super(itemView);
            enableCheck = (CheckBox) itemView.findViewById(R.id.check);
            nameText = (TextView) itemView.findViewById(R.id.name);
            descText = (TextView) itemView.findViewById(R.id.desc);
            confirmCheck = (CheckBox) itemView.findViewById(R.id.confirm_cb);
            editText = (TextView) itemView.findViewById(R.id.edit);
        }
    }

    private OrderItemClickListener clickListener;

    /**
     * Used to build the close-account ConfirmDialog.
     */
    private Activity activity;

    public FundSettingAdapter(Activity activity, List<AccountItem> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_fund_setting;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        final AccountItem item = getItems().get(position);
        final boolean isEnable = item.isEnable();
        String value = item.getValue();
        final String key = item.getKey();
        final ViewHolder vh = (ViewHolder) holder;
        vh.nameText.setText(item.getCode() + " | " + value);
        vh.descText.setText(item.getDesc());
        // Enabled rows show the edit link and allow the payment box. Disabled rows keep the edit
        // link's space but hide it, and grey the name.
        if (isEnable) {
            vh.editText.setVisibility(View.VISIBLE);
            vh.editText.setEnabled(true);
            vh.nameText.setTextColor(Color.parseColor("#333333"));
            vh.confirmCheck.setEnabled(true);
        } else {
            vh.editText.setVisibility(View.INVISIBLE);
            vh.editText.setEnabled(false);
            vh.nameText.setTextColor(Color.parseColor("#999999"));
            vh.confirmCheck.setEnabled(false);
        }

        // Listeners are removed before setChecked so that restoring a recycled row's state does
        // not fire the previous item's listener and rewrite that item's data.
        vh.confirmCheck.setOnCheckedChangeListener(null);
        // Payment 0 shows the box checked, 1 shows it unchecked, and any other value hides it.
        if (item.getPayment() == 0) {
            vh.confirmCheck.setChecked(true);
            vh.confirmCheck.setVisibility(View.VISIBLE);
            vh.confirmCheck.setTextColor(Color.parseColor("#333333"));
        } else if (item.getPayment() == 1) {
            vh.confirmCheck.setChecked(false);
            vh.confirmCheck.setVisibility(View.VISIBLE);
            vh.confirmCheck.setTextColor(Color.parseColor("#999999"));
        } else {
            vh.confirmCheck.setVisibility(View.GONE);
        }

        vh.enableCheck.setOnCheckedChangeListener(null);
        // prepaidAccount is shown checked, with its payment and edit controls enabled, whatever
        // its enable flag says. Its check background is drawn half transparent.
        if (TextUtils.equals(key, "prepaidAccount")) {
            vh.enableCheck.setChecked(true);
            vh.enableCheck.setEnabled(true);
            vh.enableCheck.getBackground().setAlpha(128);
            vh.confirmCheck.setEnabled(true);
            vh.editText.setVisibility(View.VISIBLE);
            vh.editText.setEnabled(true);
        } else {
            vh.enableCheck.setChecked(isEnable);
            vh.enableCheck.setEnabled(true);
            vh.enableCheck.getBackground().setAlpha(255);
        }

        vh.editText.setOnClickListener(new SettingClickListener(this, vh, position, item));


        vh.confirmCheck.setOnCheckedChangeListener(new PaymentCheckListener(item));

        vh.enableCheck.setOnCheckedChangeListener(new EnableCheckListener(this, vh, item, value));

        // This block runs after the listeners are attached because setOnClickListener makes a view
        // clickable again, which would undo setClickable(false). When ApiUrls.isNotSysAdmin()
        // returns false, all three controls are disabled and dimmed.
        if (!ApiUrls.isNotSysAdmin()) {
            vh.enableCheck.setEnabled(false);
            vh.enableCheck.setAlpha(0.6f);
            vh.confirmCheck.setEnabled(false);
            vh.confirmCheck.setAlpha(0.6f);
            vh.editText.setClickable(false);
            vh.editText.setAlpha(0.6f);
        }
    }

    /**
     * Reports the holder's edit view rather than the clicked view v, together with the position
     * captured at bind time.
     */
    final void onSettingClick(ViewHolder vh, int position, AccountItem item, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(vh.editText, position, item);
        }
    }

    /**
     * Checked maps to payment 0 and unchecked maps to 1, the same mapping that bindViewHolder
     * reads.
     */
    static final void onPaymentChanged(AccountItem item, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            item.setPayment(0);
        } else {
            item.setPayment(1);
        }
    }

    /**
     * Checked maps to enable 0 and unchecked maps to 1. For prepaidAccount, unchecking shows a
     * toast and checks the box again, which re-enters this method with isChecked true and keeps
     * the item enabled.
     */
    final void onEnableChanged(FundSettingAdapter.ViewHolder vh, AccountItem item, String value, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            vh.editText.setVisibility(View.VISIBLE);
            vh.editText.setEnabled(true);
            vh.confirmCheck.setEnabled(true);

            item.setEnable(0);
        } else {
            if (TextUtils.equals(item.getKey(), "prepaidAccount")) {
                ToastUtil.showToast(context, item.getValue() + ResourceHelper.getString2(R.string.bukeguanbi));
                buttonView.setChecked(true);
            } else {
                vh.editText.setVisibility(View.INVISIBLE);
                vh.editText.setEnabled(false);
                vh.confirmCheck.setEnabled(false);

                item.setEnable(1);
                // The item is already marked disabled here. Only the dialog's left button reverts
                // it, by checking the box and so re-entering onEnableChanged.
                showCloseAccountDialog(value, vh.enableCheck);
            }
        }
    }


    public void showCloseAccountDialog(String s, final CheckBox checkBox) {
        // The account's value is formatted into the guanbitishi string.
        String content = String.format(ResourceHelper.getString2(R.string.guanbitishi), s);
        new ConfirmDialog(activity)
                .setTitleText(R.string.guanbizhanghu)
                .setContentText(content)
                .setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.qingkongzhanghubingguanbi)
                .setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkBox.setChecked(true);
                    }
                }).show();
    }

    public void setClickListener(OrderItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
