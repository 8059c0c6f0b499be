/*
 * Binds NewChargebackActivity to its layout. The constructor finds each view by id in the source
 * view, casts it and stores it in the target's field. For the seven click-bound ids it also
 * installs a debouncing listener that passes the clicked view to target.onClick. Those seven views
 * are kept in fields of their own so unbind can later detach the listeners. unbind nulls every
 * field it set and may run only once per binding; a second call throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

/**
 * The type parameter lets the same binding serve NewChargebackActivity or a subclass, reaching the
 * fields through the T reference.
 */
public class NewChargebackActivity_ViewBinding<T extends NewChargebackActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null here to detect a second call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listeners installed on these views.
     */
    private View topLeftTextClick;
    private View topRightTextClick;
    private View tvOrderCommitClick;
    private View llChargebackSelectClick;
    private View llRemarkClick;
    private View llChargebackAttachmentClick;
    private View llChargebackCommodityListClick;

    /**
     * Every lookup is required. A missing id or a view of the wrong class stops binding with an
     * exception whose message carries the quoted field description.
     */
    @UiThread
    public NewChargebackActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found once, cast into its field,
        // remembered for unbind and then given its listener.
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        topLeftTextClick = view;
        // DebouncingOnClickListener drops further clicks until its shared enable flag is reset on
        // the main thread, so a quick double tap on a button such as submit normally reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view to the single onClick, which picks its
                // action by view id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
        target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightTextClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click binding are found and cast in one call and get no listener.
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
        target.tvChargebackTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_chargeback_total_money, "field 'tvChargebackTotalMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_order_commit, "field 'tvOrderCommit' and method 'onClick'");
        target.tvOrderCommit = Utils.castView(view, R.id.tv_order_commit, "field 'tvOrderCommit'", TextView.class);
        tvOrderCommitClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llChargebackOperLayout = Utils.findRequiredViewAsType(source, R.id.ll_chargeback_oper_layout, "field 'llChargebackOperLayout'", RelativeLayout.class);
        target.tvTotalCommodity = Utils.findRequiredViewAsType(source, R.id.tv_total_commodity, "field 'tvTotalCommodity'", TextView.class);
        target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", ClearEditText.class);
        target.tvChargebackInfo = Utils.findRequiredViewAsType(source, R.id.tv_chargeback_info, "field 'tvChargebackInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_chargeback_select, "field 'llChargebackSelect' and method 'onClick'");
        target.llChargebackSelect = Utils.castView(view, R.id.ll_chargeback_select, "field 'llChargebackSelect'", LinearLayout.class);
        llChargebackSelectClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
        target.tvAccountBank = Utils.findRequiredViewAsType(source, R.id.tv_account_bank, "field 'tvAccountBank'", TextView.class);
        target.tvAccountNumber = Utils.findRequiredViewAsType(source, R.id.tv_account_number, "field 'tvAccountNumber'", TextView.class);
        target.llChargebackDetail = Utils.findRequiredViewAsType(source, R.id.ll_chargeback_detail, "field 'llChargebackDetail'", LinearLayout.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_remark, "field 'llRemark' and method 'onClick'");
        target.llRemark = Utils.castView(view, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
        llRemarkClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_chargeback_attachment, "field 'llChargebackAttachment' and method 'onClick'");
        target.llChargebackAttachment = Utils.castView(view, R.id.ll_chargeback_attachment, "field 'llChargebackAttachment'", LinearLayout.class);
        llChargebackAttachmentClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rvChargebackAttachment = Utils.findRequiredViewAsType(source, R.id.rv_chargeback_attachment, "field 'rvChargebackAttachment'", RecyclerView.class);
        target.tvChargebackCommodityList = Utils.findRequiredViewAsType(source, R.id.tv_chargeback_commodity_list, "field 'tvChargebackCommodityList'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_chargeback_commodity_list, "field 'llChargebackCommodityList' and method 'onClick'");
        target.llChargebackCommodityList = Utils.castView(view, R.id.ll_chargeback_commodity_list, "field 'llChargebackCommodityList'", LinearLayout.class);
        llChargebackCommodityListClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvShenpijiageAlert = Utils.findRequiredViewAsType(source, R.id.tv_shenpijiage_alert, "field 'tvShenpijiageAlert'", TextView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", ScrollView.class);
        // Bound as a plain View, so no cast or type check is made.
        target.vDividerBelowAttachment = Utils.findRequiredView(source, R.id.v_divider_below_attachment, "field 'vDividerBelowAttachment'");
    }

    /**
     * Clears the target's view fields before detaching the listeners; after this, the activity
     * reads null from every bound field.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since this.target is nulled at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.topLeftText = null;
        target.topRightText = null;
        target.topActivityName = null;
        target.topContainer = null;
        target.tvChargebackTotalMoney = null;
        target.tvOrderCommit = null;
        target.llChargebackOperLayout = null;
        target.tvTotalCommodity = null;
        target.tvRefundAmount = null;
        target.tvChargebackInfo = null;
        target.llChargebackSelect = null;
        target.tvAccountName = null;
        target.tvAccountBank = null;
        target.tvAccountNumber = null;
        target.llChargebackDetail = null;
        target.tvRemark = null;
        target.llRemark = null;
        target.llChargebackAttachment = null;
        target.rvChargebackAttachment = null;
        target.tvChargebackCommodityList = null;
        target.llChargebackCommodityList = null;
        target.tvShenpijiageAlert = null;
        target.llParent = null;
        target.vDividerBelowAttachment = null;

        // Removing the listeners drops the anonymous objects that reference the target, so these
        // views no longer keep the activity reachable through them.
        topLeftTextClick.setOnClickListener(null);
        topLeftTextClick = null;
        topRightTextClick.setOnClickListener(null);
        topRightTextClick = null;
        tvOrderCommitClick.setOnClickListener(null);
        tvOrderCommitClick = null;
        llChargebackSelectClick.setOnClickListener(null);
        llChargebackSelectClick = null;
        llRemarkClick.setOnClickListener(null);
        llRemarkClick = null;
        llChargebackAttachmentClick.setOnClickListener(null);
        llChargebackAttachmentClick = null;
        llChargebackCommodityListClick.setOnClickListener(null);
        llChargebackCommodityListClick = null;

        // Nulled last so that the guard at the top fires on any later call.
        this.target = null;
    }
}
