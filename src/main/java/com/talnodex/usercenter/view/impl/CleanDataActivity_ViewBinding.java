/*
 * Looks up CleanDataActivity's views inside a source view, stores them in the activity's fields
 * and wires two click listeners; unbind undoes all of it. The constructor needs a source that
 * already holds every bound id. unbind may run only once, after which the target's view fields are
 * null again. The two clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners.
 */
package com.talnodex.usercenter.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.PieChartView;

/**
 * Binds CleanDataActivity's scan views, usage rows and buttons. The back text and the clear button
 * both go to onClick, which tells them apart by id.
 */
public class CleanDataActivity_ViewBinding<T extends CleanDataActivity> implements Unbinder {
  /**
   * Becomes null in unbind, and unbind uses that to reject a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the activity holds its own typed reference
   * as well.
   */
  private View viewBtClearData;

  /**
   * The back text has no field on the activity; this reference exists only so unbind can clear its
   * listener.
   */
  private View viewTvBack;

  @UiThread
  public CleanDataActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is missing or the view is not of the given class. A layout change therefore fails
    // here rather than later.
    target.llStorageItemsBar = Utils.findRequiredViewAsType(source, R.id.ll_storage_items_bar, "field 'llStorageItemsBar'", LinearLayout.class);
    target.llStorageScanResultBar = Utils.findRequiredViewAsType(source, R.id.ll_storage_scan_result_bar, "field 'llStorageScanResultBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_clear_data, "field 'btClearData' and method 'onClick'");
    target.btClearData = Utils.castView(view, R.id.bt_clear_data, "field 'btClearData'", Button.class);
    viewBtClearData = view;
    // DebouncingOnClickListener drops a second click that follows the first too closely, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivScanStorageProgressImg = Utils.findRequiredViewAsType(source, R.id.iv_scan_storage_progress_img, "field 'ivScanStorageProgressImg'", ImageView.class);
    target.tvScanStorageProgressText = Utils.findRequiredViewAsType(source, R.id.tv_scan_storage_progress_text, "field 'tvScanStorageProgressText'", TextView.class);
    target.pcvScanStorageResult = Utils.findRequiredViewAsType(source, R.id.pcv_scan_storage_result, "field 'pcvScanStorageResult'", PieChartView.class);
    target.tvScanResult = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'tvScanResult'", TextView.class);
    target.tvOtherSpace = Utils.findRequiredViewAsType(source, R.id.tv_other_space, "field 'tvOtherSpace'", TextView.class);
    // The three icon views are bound as plain View, so no type check is made for them.
    target.vOtherIcon = Utils.findRequiredView(source, R.id.v_other_icon, "field 'vOtherIcon'");
    target.tvOtherText = Utils.findRequiredViewAsType(source, R.id.tv_other_text, "field 'tvOtherText'", TextView.class);
    target.tvMgmSpace = Utils.findRequiredViewAsType(source, R.id.tv_mgm_space, "field 'tvMgmSpace'", TextView.class);
    target.vMgmIcon = Utils.findRequiredView(source, R.id.v_mgm_icon, "field 'vMgmIcon'");
    target.tvMgmText = Utils.findRequiredViewAsType(source, R.id.tv_mgm_text, "field 'tvMgmText'", TextView.class);
    target.tvUsableSpace = Utils.findRequiredViewAsType(source, R.id.tv_usable_space, "field 'tvUsableSpace'", TextView.class);
    target.vUsableIcon = Utils.findRequiredView(source, R.id.v_usable_icon, "field 'vUsableIcon'");
    target.tvUsableText = Utils.findRequiredViewAsType(source, R.id.tv_usable_text, "field 'tvUsableText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llStorageItemsBar = null;
    target.llStorageScanResultBar = null;
    target.btClearData = null;
    target.ivScanStorageProgressImg = null;
    target.tvScanStorageProgressText = null;
    target.pcvScanStorageResult = null;
    target.tvScanResult = null;
    target.tvOtherSpace = null;
    target.vOtherIcon = null;
    target.tvOtherText = null;
    target.tvMgmSpace = null;
    target.vMgmIcon = null;
    target.tvMgmText = null;
    target.tvUsableSpace = null;
    target.vUsableIcon = null;
    target.tvUsableText = null;

    // The listeners are removed before the references are dropped, so the views stop calling into
    // the activity.
    viewBtClearData.setOnClickListener(null);
    viewBtClearData = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;

    this.target = null;
  }
}
