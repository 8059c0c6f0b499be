/*
 * Binds ApplyJoinEntActivity's nine view fields from the source view and gives tv_back and
 * bt_apply_to_join debounced listeners that both call the activity's onClick, which switches on
 * the view id. A missing or wrongly typed view throws an exception naming the field as soon as
 * binding runs. unbind nulls the fields, removes both listeners and clears target, and throws if
 * it is called again.
 */
package com.talnodex.user.page.joinEnt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ApplyJoinEntActivity_ViewBinding<T extends ApplyJoinEntActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the same view instance that received it.
   */
  private View viewTvBack;

  private View viewBtApplyToJoin;

  @UiThread
  public ApplyJoinEntActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_back is found once and cast, so the field and the listener share one view instance.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivEntIcon = Utils.findRequiredViewAsType(source, R.id.iv_ent_icon, "field 'ivEntIcon'", ImageView.class);
    target.tvEntName = Utils.findRequiredViewAsType(source, R.id.tv_ent_name, "field 'tvEntName'", TextView.class);
    target.tvManagerName = Utils.findRequiredViewAsType(source, R.id.tv_manager_name, "field 'tvManagerName'", TextView.class);
    target.tvEmployeeCount = Utils.findRequiredViewAsType(source, R.id.tv_employee_count, "field 'tvEmployeeCount'", TextView.class);
    target.tvEstablishDate = Utils.findRequiredViewAsType(source, R.id.tv_establish_date, "field 'tvEstablishDate'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etUserRemark = Utils.findRequiredViewAsType(source, R.id.et_user_remark, "field 'etUserRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_apply_to_join, "field 'btApplyToJoin' and method 'onClick'");
    target.btApplyToJoin = Utils.castView(view, R.id.bt_apply_to_join, "field 'btApplyToJoin'", Button.class);
    viewBtApplyToJoin = view;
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
    // A null target marks bindings already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBack = null;
    target.ivEntIcon = null;
    target.tvEntName = null;
    target.tvManagerName = null;
    target.tvEmployeeCount = null;
    target.tvEstablishDate = null;
    target.etName = null;
    target.etUserRemark = null;
    target.btApplyToJoin = null;

    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewBtApplyToJoin.setOnClickListener(null);
    viewBtApplyToJoin = null;

    // Cleared last, after the listeners are removed, so the check above rejects any later call.
    this.target = null;
  }
}
