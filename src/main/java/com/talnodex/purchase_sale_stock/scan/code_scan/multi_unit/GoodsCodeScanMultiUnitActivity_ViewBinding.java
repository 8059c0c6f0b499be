/*
 * Connects the scan activity's fields to views found in the source view. It sends clicks on
 * tv_confirm, iv_back and tv_input to the target's single onClick(View), which tells them apart by
 * id. tv_confirm is both a field and a click source, so it is looked up once and cast. unbind
 * clears the fields, removes the three listeners and drops the target, and it may run only once.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit;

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

/**
 * Provide views binding with ButterKnife
 */
public class GoodsCodeScanMultiUnitActivity_ViewBinding<T extends GoodsCodeScanMultiUnitActivity> implements Unbinder {
    protected T target;

    private View confirmView;
    private View backView;
    private View inputView;

    @UiThread
    public GoodsCodeScanMultiUnitActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mZBarView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mZBarView'", ZBarView.class);
        target.ivScanLine = Utils.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
        // The confirm view is found as a plain View and then cast, so one instance serves as both
        // the tvConfirm field and the click source. If it is not a TextView, the constructor
        // throws.
        View tmp_confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(tmp_confirmView, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = tmp_confirmView;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled. Without it, a quick double tap on confirm would call presenter.onDataReady
        // twice.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
        // These views have no click handler; the activity uses them for layout, the scan rect and
        // visibility.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.flFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_fragment_container, "field 'flFragmentContainer'", FrameLayout.class);
        target.flCapture = Utils.findRequiredViewAsType(source, R.id.fl_capture, "field 'flCapture'", FrameLayout.class);
        target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
        View tmp_backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = tmp_backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
        View tmp_inputView = Utils.findRequiredView(source, R.id.tv_input, "method 'onClick'");
        inputView = tmp_inputView;
        inputView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.onClick(view);
          }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind, target is null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mZBarView = null;
        target.ivScanLine = null;
        target.tvConfirm = null;
        target.tvTitle = null;
        target.flFragmentContainer = null;
        target.flCapture = null;
        target.rlTitleBar = null;

        // Each listener is removed before its reference is dropped, so the view can no longer call
        // onClick on a target whose fields are now null.
        confirmView.setOnClickListener(null);
        confirmView = null;

        backView.setOnClickListener(null);
        backView = null;

        inputView.setOnClickListener(null);
        inputView = null;

        this.target = null;
    }
}
