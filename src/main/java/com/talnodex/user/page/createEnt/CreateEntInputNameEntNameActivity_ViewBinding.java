/*
 * Connects CreateEntInputNameEntNameActivity to its layout. The constructor stores the name and
 * enterprise-name fields in the activity. It also wires the cancel, complete and join buttons to
 * the activity's single onClick. unbind clears the fields and listeners and can run only once.
 */
package com.talnodex.user.page.createEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * target is held until unbind, and the three view fields exist only so unbind can detach their
 * listeners.
 */
public class CreateEntInputNameEntNameActivity_ViewBinding<T extends CreateEntInputNameEntNameActivity> implements Unbinder {
  protected T target;

  private View viewTvCancel;

  private View viewBtComplete;

  private View viewBtJoinExistEnterprise;

  @UiThread
  public CreateEntInputNameEntNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws, and the quoted text names the field in that
    // error.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etEntName = Utils.findRequiredViewAsType(source, R.id.et_ent_name, "field 'etEntName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    // The debouncing listener ignores repeat taps that come in quick succession, so complete
    // cannot fire twice from one double tap.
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
    // Calling unbind again throws, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.etEntName = null;

    // Detaching each listener drops the views' references to the activity before the view fields
    // are cleared.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewBtComplete.setOnClickListener(null);
    viewBtComplete = null;
    viewBtJoinExistEnterprise.setOnClickListener(null);
    viewBtJoinExistEnterprise = null;

    this.target = null;
  }
}
