/*
 * Binds the views of one employee card to an EmpMapFragment.ViewHolder and sends its button clicks
 * to that holder. The constructor looks up each required view in the card layout, stores five
 * TextViews and the contact-info button on the holder, and attaches a debounced listener to three
 * buttons that all call target.onClick. It keeps its own references to those three buttons so that
 * unbind can detach their listeners. unbind clears everything and works once: a second call throws
 * IllegalStateException.
 */
package com.talnodex.report.empmap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class EmpMapFragment$ViewHolder_ViewBinding<T extends EmpMapFragment.ViewHolder> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept here because unbind must remove this listener after the holder's btnContactInfo field has
   * been cleared.
   */
  private View contactInfoView;

  private View contactHimView;

  private View showPathView;

  @UiThread
  public EmpMapFragment$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tvDept'", TextView.class);
    target.tvLostTime = Utils.findRequiredViewAsType(source, R.id.tv_lost_time, "field 'tvLostTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvNoLocation = Utils.findRequiredViewAsType(source, R.id.tv_no_location, "field 'tvNoLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_contact_info, "field 'btnContactInfo' and method 'onClick'");
    target.btnContactInfo = view;
    contactInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The contact-him and show-path buttons have no holder field; they are found only to receive
    // clicks.
    view = Utils.findRequiredView(source, R.id.btn_contact_him, "method 'onClick'");
    contactHimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_path, "method 'onClick'");
    showPathView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvDept = null;
    target.tvLostTime = null;
    target.tvState = null;
    target.tvNoLocation = null;
    target.btnContactInfo = null;

    contactInfoView.setOnClickListener(null);
    contactInfoView = null;
    contactHimView.setOnClickListener(null);
    contactHimView = null;
    showPathView.setOnClickListener(null);
    showPathView = null;

    this.target = null;
  }
}
