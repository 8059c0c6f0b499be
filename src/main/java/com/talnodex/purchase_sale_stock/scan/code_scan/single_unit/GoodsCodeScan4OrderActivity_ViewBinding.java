/*
 * Connects the scanner activity's fields and click handlers to views by resource id, and
 * disconnects them again. The constructor looks up each required view, assigns it to the matching
 * activity field, then attaches debouncing listeners to the back, input and right-container views.
 * Each listener forwards to the activity's single onClick. unbind clears the target, the fields
 * and the listeners.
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

public class GoodsCodeScan4OrderActivity_ViewBinding<T extends GoodsCodeScan4OrderActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View ivBackView;

  private View rightContainerView;

  private View tvInputView;

  @UiThread
  public GoodsCodeScan4OrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time if the layout lacks an id. The quoted text names the
    // field in that error.
    target.mZBarView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mZBarView'", ZBarView.class);
    target.flCapture = Utils.findRequiredViewAsType(source, R.id.fl_capture, "field 'flCapture'", FrameLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.ivScanLine = Utils.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rightRedPoint = Utils.findRequiredViewAsType(source, R.id.right_red_point, "field 'rightRedPoint'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener ignores a click that arrives too soon after a handled one, so a fast
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input, "method 'onClick'");
    tvInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_container, "method 'onClick'");
    rightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled, so any use of them after unbind fails immediately.
    target.mZBarView = null;
    target.flCapture = null;
    target.rlTitleBar = null;
    target.ivScanLine = null;
    target.tvTitle = null;
    target.rightRedPoint = null;
    target.rightText = null;
    target.rightImage = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvInputView.setOnClickListener(null);
    tvInputView = null;
    rightContainerView.setOnClickListener(null);
    rightContainerView = null;
  }
}
