/*
 * Binds the scanner activity's views for ButterKnife. The constructor fills seven view fields on
 * the target, requiring each id to be present in source, and attaches debounced click listeners to
 * the back, manual-input and confirm views, each forwarding to target.onClick. Those three views
 * are kept privately so unbind can detach their listeners before nulling the target's fields and
 * this binder's target, and a second unbind throws.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.qrcode.core.ZBarView;

import com.talnodex.mgm.jdy.R;

public class GoodsCodeScanSingleUnitActivity_ViewBinding<T extends GoodsCodeScanSingleUnitActivity> implements Unbinder {
    protected T target;

    private View viewIvBack;

    private View viewTvInput;

    private View viewTvConfirm;

    @UiThread
    public GoodsCodeScanSingleUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, so the layout set in initViews must contain all of these ids.
        target.mZBarView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mZBarView'", ZBarView.class);
        target.ivScanLine = Utils.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
        // tv_confirm is both a field and a click source, so it is looked up once, cast into
        // tvConfirm and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
        target.flCapture = Utils.findRequiredViewAsType(source, R.id.fl_capture, "field 'flCapture'", FrameLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_input, "method 'onClick'");
        viewTvInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here rather than on the
        // nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mZBarView = null;
        target.ivScanLine = null;
        target.tvConfirm = null;
        target.tvTitle = null;
        target.flFragmentContainer = null;
        target.flCapture = null;
        target.rlTitleBar = null;

        // Listeners are removed so the views stop referencing the target through the anonymous
        // listener classes.
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvInput.setOnClickListener(null);
        viewTvInput = null;

        this.target = null;
    }
}
