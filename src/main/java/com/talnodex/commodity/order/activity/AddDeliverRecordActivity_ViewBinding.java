/*
 * Looks up each view of AddDeliverRecordActivity by its layout id, stores it in the activity's
 * matching field, and attaches debounced click listeners. Those listeners forward to the
 * activity's onViewClicked(View) or onCompayClick(). The constructor does every lookup against the
 * given root view, so it must run after the activity's layout is in place. unbind() then clears
 * those fields, detaches every listener attached here, and can run only once per binding.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class AddDeliverRecordActivity_ViewBinding<T extends AddDeliverRecordActivity> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is kept here only so unbind() can remove its listener; views that merely
     * fill a field are not held.
     */
    private View companyEtView;
    private View rlCompanyView;
    private View topLeftTextView;
    private View timeRlView;
    private View scanIvView;
    private View topRightTextView;
    private View tvBtnFreightView;

    @UiThread
    public AddDeliverRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the quoted field and method when the id
        // is absent from the source layout, so every id below must exist in that layout.
        view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
        target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
        topRightTextView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. The clicked view is forwarded so
        // that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        // The company field is both a stored EditText and a click target; it and the rl_company
        // row both call onCompayClick().
        view = Utils.findRequiredView(source, R.id.company_et, "field 'companyEt' and method 'onCompayClick'");
        target.companyEt = Utils.castView(view, R.id.company_et, "field 'companyEt'", EditText.class);
        companyEtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCompayClick();
            }
        });
        target.orderNumEt = Utils.findRequiredViewAsType(source, R.id.order_num_et, "field 'orderNumEt'", EditText.class);
        target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
        target.addDelverRecordRl = Utils.findRequiredViewAsType(source, R.id.add_delver_record_rl, "field 'addDelverRecordRl'", RelativeLayout.class);
        target.ivCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'ivCompany'", ImageView.class);
        target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
        target.etFreight = Utils.findRequiredViewAsType(source, R.id.et_freight, "field 'etFreight'", EditText.class);
        target.tvFreightDesc = Utils.findRequiredViewAsType(source, R.id.tv_freight_desc, "field 'tvFreightDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_freight, "field 'tvBtnFreight' and method 'onViewClicked'");
        target.tvBtnFreight = Utils.castView(view, R.id.tv_btn_freight, "field 'tvBtnFreight'", TextView.class);
        tvBtnFreightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two roots are stored as plain View, so no typed cast is checked for them.
        target.clFreightEditRoot = Utils.findRequiredView(source, R.id.cl_freight_edit_root, "field 'clFreightEditRoot'");
        target.clFreightDescRoot = Utils.findRequiredView(source, R.id.cl_freight_desc_root, "field 'clFreightDescRoot'");
        view = Utils.findRequiredView(source, R.id.rl_company, "method 'onCompayClick'");
        rlCompanyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCompayClick();
            }
        });
        // top_left_text, time_rl and scan_iv fill no field; they are looked up only to share the
        // onViewClicked(View) dispatcher, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
        topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.time_rl, "method 'onViewClicked'");
        timeRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.scan_iv, "method 'onViewClicked'");
        scanIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call throws rather than reaching
        // the nulled listener views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topRightText = null;
        target.topActivityName = null;
        target.timeTv = null;
        target.companyEt = null;
        target.orderNumEt = null;
        target.commentEt = null;
        target.addDelverRecordRl = null;
        target.ivCompany = null;
        target.rightIv = null;
        target.etFreight = null;
        target.tvFreightDesc = null;
        target.tvBtnFreight = null;
        target.clFreightEditRoot = null;
        target.clFreightDescRoot = null;

        // Removing each listener drops that anonymous listener's reference to the activity before
        // the view reference itself is released.
        topRightTextView.setOnClickListener(null);
        topRightTextView = null;
        companyEtView.setOnClickListener(null);
        companyEtView = null;
        tvBtnFreightView.setOnClickListener(null);
        tvBtnFreightView = null;
        rlCompanyView.setOnClickListener(null);
        rlCompanyView = null;
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;
        timeRlView.setOnClickListener(null);
        timeRlView = null;
        scanIvView.setOnClickListener(null);
        scanIvView = null;

        // Clearing target last is what makes any later unbind() call fail the check above.
        this.target = null;
    }
}
