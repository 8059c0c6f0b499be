/*
 * Connects a PluginInstallActivity to its inflated layout. The constructor looks up five required
 * views in source and stores them in the target's fields, then wires the back and install views so
 * that a click on either reaches target.onClick. unbind undoes all of this: it clears the fields
 * and the listeners and then drops the target. It can therefore run only once after construction,
 * and a second call throws.
 */
package com.talnodex.ent_plugin.page.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PluginInstallActivity_ViewBinding<T extends PluginInstallActivity> implements Unbinder {
  protected T target;

  /**
   * backView and installView are kept only so that unbind can detach their click listeners; the
   * activity has no field for either view.
   */
  private View backView;

  private View installView;

  @UiThread
  public PluginInstallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDeveloper = Utils.findRequiredViewAsType(source, R.id.tv_developer, "field 'tvDeveloper'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rvClauses = Utils.findRequiredViewAsType(source, R.id.rv_clauses, "field 'rvClauses'", IRecyclerView.class);
    target.flStatus = Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both views call the same target.onClick, so onClick must tell them apart by the view it
        // is given.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_install, "method 'onClick'");
    installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a repeated call fails at once instead of
    // touching fields that were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvDeveloper = null;
    target.tvDesc = null;
    target.rvClauses = null;
    target.flStatus = null;

    backView.setOnClickListener(null);
    backView = null;
    installView.setOnClickListener(null);
    installView = null;

    this.target = null;
  }
}
