/*
 * ButterKnife binding for CommonFunctionTestActivity: the constructor finds tvResult and the three
 * clickable views in the source view and routes their clicks to target.onClick; unbind reverses
 * this. It must be built after the layout is set, and unbind may be called only once.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommonFunctionTestActivity_ViewBinding<T extends CommonFunctionTestActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View downloadView;
  private View uploadView;

  @UiThread
  public CommonFunctionTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, so a
    // layout without tv_result fails at bind time.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one just handled, so a double
    // tap does not start two pickers or two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvResult = null;

    // Removing the listeners drops their references to the target activity once it is unbound.
    backView.setOnClickListener(null);
    backView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
