/*
 * Connects a PrintContentActivity to the views of its inflated layout and sends clicks on ten of
 * those views to the activity's single onClick method. The constructor looks up each view under
 * source by its resource id, casts it to the field's type and stores it on the target. For each
 * clickable view it also keeps a private reference, so that unbind can later remove the listener.
 * Build one binding per layout, then call unbind once when the views are torn down; a second
 * unbind throws because target is already null.
 */
package com.talnodex.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PrintContentActivity_ViewBinding<T extends PrintContentActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is the check
   * that stops a second unbind.
   */
  protected T target;

  /**
   * One private reference like this is kept for each view that got a listener. unbind uses it only
   * to detach that listener.
   */
  private View topLeftTextView;

  private View llBluetoothPrintView;

  private View llSystemPrintView;

  private View llThirdPrintView;

  private View tvPrintView;

  private View tvTemplateView;

  private View ivTemplateView;

  private View llTemplateView;

  private View tvBluetoothNameView;

  private View ivBluetoothView;

  /**
   * Lookups go by R.id, not by field name. The quoted description only labels the exception that
   * is thrown when an id is missing from source or the view has the wrong type. A layout without
   * any one of these ids therefore fails here, before the activity can use any field.
   */
  @UiThread
  public PrintContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener, so the same lookup
    // result can be cast, stored and wired up.
    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // DebouncingOnClickListener is ButterKnife's listener that drops extra taps arriving in quick
    // succession. A double tap on a print or template control therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same target.onClick(v). The activity has to tell the
        // sources apart by v.getId().
        target.onClick(v);
      }
    });
    // Views that only need a field and no listener are looked up and cast in one call.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.ivBluetoothPrint = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth_print, "field 'ivBluetoothPrint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bluetooth_print, "field 'llBluetoothPrint' and method 'onClick'");
    target.llBluetoothPrint = Utils.castView(view, R.id.ll_bluetooth_print, "field 'llBluetoothPrint'", LinearLayout.class);
    llBluetoothPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSystemPrint = Utils.findRequiredViewAsType(source, R.id.iv_system_print, "field 'ivSystemPrint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_system_print, "field 'llSystemPrint' and method 'onClick'");
    target.llSystemPrint = Utils.castView(view, R.id.ll_system_print, "field 'llSystemPrint'", LinearLayout.class);
    llSystemPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivThirdPrint = Utils.findRequiredViewAsType(source, R.id.iv_third_print, "field 'ivThirdPrint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_third_print, "field 'llThirdPrint' and method 'onClick'");
    target.llThirdPrint = Utils.castView(view, R.id.ll_third_print, "field 'llThirdPrint'", LinearLayout.class);
    llThirdPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_print, "field 'tvPrint' and method 'onClick'");
    target.tvPrint = Utils.castView(view, R.id.tv_print, "field 'tvPrint'", TextView.class);
    tvPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.dividerBlue = Utils.findRequiredView(source, R.id.divider_blue, "field 'dividerBlue'");
    view = Utils.findRequiredView(source, R.id.tv_template, "field 'tvTemplate' and method 'onClick'");
    target.tvTemplate = Utils.castView(view, R.id.tv_template, "field 'tvTemplate'", TextView.class);
    tvTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_template, "field 'ivTemplate' and method 'onClick'");
    target.ivTemplate = Utils.castView(view, R.id.iv_template, "field 'ivTemplate'", ImageView.class);
    ivTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_template, "field 'llTemplate' and method 'onClick'");
    target.llTemplate = Utils.castView(view, R.id.ll_template, "field 'llTemplate'", LinearLayout.class);
    llTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bluetooth_name, "field 'tvBluetoothName' and method 'onClick'");
    target.tvBluetoothName = Utils.castView(view, R.id.tv_bluetooth_name, "field 'tvBluetoothName'", TextView.class);
    tvBluetoothNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth' and method 'onClick'");
    target.ivBluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    ivBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name and the id spelling differ. Only the id has to match the layout.
    target.llTemplateContener = Utils.findRequiredViewAsType(source, R.id.ll_template_contenter, "field 'llTemplateContener'", LinearLayout.class);
    target.llContentContener = Utils.findRequiredViewAsType(source, R.id.ll_content_contener, "field 'llContentContener'", LinearLayout.class);
    target.nsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsvContent'", NestedScrollView.class);
    target.tvHeadFocuse = Utils.findRequiredViewAsType(source, R.id.tv_head_focuse, "field 'tvHeadFocuse'", TextView.class);
  }

  /**
   * Call this once per binding, on the UI thread, after the views are no longer used.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call ends here, because the first call finished by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field stops the activity from holding on to views after teardown. Any
    // later access to one of these fields gets null.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.ivBluetoothPrint = null;
    target.llBluetoothPrint = null;
    target.ivSystemPrint = null;
    target.llSystemPrint = null;
    target.ivThirdPrint = null;
    target.llThirdPrint = null;
    target.rvTags = null;
    target.tvPrint = null;
    target.dividerBlue = null;
    target.tvTemplate = null;
    target.ivTemplate = null;
    target.llTemplate = null;
    target.tvContent = null;
    target.tvBluetoothName = null;
    target.ivBluetooth = null;
    target.llTemplateContener = null;
    target.llContentContener = null;
    target.nsvContent = null;
    target.tvHeadFocuse = null;

    // The anonymous listeners capture target. Removing them from the views drops the
    // view-to-activity references, and nulling the private copies drops the binding's references
    // to the views.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    llBluetoothPrintView.setOnClickListener(null);
    llBluetoothPrintView = null;
    llSystemPrintView.setOnClickListener(null);
    llSystemPrintView = null;
    llThirdPrintView.setOnClickListener(null);
    llThirdPrintView = null;
    tvPrintView.setOnClickListener(null);
    tvPrintView = null;
    tvTemplateView.setOnClickListener(null);
    tvTemplateView = null;
    ivTemplateView.setOnClickListener(null);
    ivTemplateView = null;
    llTemplateView.setOnClickListener(null);
    llTemplateView = null;
    tvBluetoothNameView.setOnClickListener(null);
    tvBluetoothNameView = null;
    ivBluetoothView.setOnClickListener(null);
    ivBluetoothView = null;

    // This runs last, so target is only marked cleared after all fields and listeners have been
    // reset.
    this.target = null;
  }
}
