/*
 * Connects CreateEntInputEntNameActivity to its layout. The constructor looks up the avatar, name
 * label and enterprise-name field and stores them in the activity's fields. It also wires the
 * back, complete and join buttons so that each calls the activity's single onClick. unbind
 * reverses this work exactly once.
 */
package com.talnodex.user.page.createEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * T lets a subclass of the activity reuse this binding; target is the only link to the activity
 * and is cleared by unbind.
 */
public class CreateEntInputEntNameActivity_ViewBinding<T extends CreateEntInputEntNameActivity> implements Unbinder {
  protected T target;

  private View viewTvBack;

  private View viewBtComplete;

  private View viewBtJoinExistEnterprise;

  @UiThread
  public CreateEntInputEntNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.etEntName = Utils.findRequiredViewAsType(source, R.id.et_ent_name, "field 'etEntName'", EditText.class);
    // The three clickable views are kept in fields only so that unbind can remove their listeners
    // later.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    // The debouncing listener drops rapid repeated taps, so one quick double tap cannot send two
    // create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onClick'");
    viewBtComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_join_exist_enterprise, "method 'onClick'");
    viewBtJoinExistEnterprise = view;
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
    // A second unbind fails fast because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserIcon = null;
    target.tvUserName = null;
    target.etEntName = null;

    // Removing the listeners breaks the view-to-activity reference, so the views no longer keep
    // the activity reachable.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewBtComplete.setOnClickListener(null);
    viewBtComplete = null;
    viewBtJoinExistEnterprise.setOnClickListener(null);
    viewBtJoinExistEnterprise = null;

    this.target = null;
  }
}
