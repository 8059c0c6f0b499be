/*
 * Connects ContactReinviteActivity's annotated fields to views found under a source view. Clicks
 * on the top-left text, the top-right text and the department button are routed to the activity's
 * onClick, and unbind undoes all of it.
 */
package com.talnodex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ContactReinviteActivity_ViewBinding<T extends ContactReinviteActivity> implements Unbinder {
  protected T target;

  private View topRightTextView;

  private View btnSelectDeptView;

  private View topLeftTextView;

  @UiThread
  public ContactReinviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each view is required: if the id is missing, the lookup throws with the quoted description
    // naming the field or method that needs it.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on the confirm
    // text is treated as a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_dept, "field 'btnSelectDept' and method 'onClick'");
    target.btnSelectDept = Utils.castView(view, R.id.btn_select_dept, "field 'btnSelectDept'", Button.class);
    btnSelectDeptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPos = Utils.findRequiredViewAsType(source, R.id.et_pos, "field 'etPos'", EditText.class);
    // The top-left text gets a click listener but no field, since the activity only uses it to
    // finish.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    topLeftTextView = view;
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.etName = null;
    target.tvTel = null;
    target.btnSelectDept = null;
    target.etPos = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the activity.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    btnSelectDeptView.setOnClickListener(null);
    btnSelectDeptView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
