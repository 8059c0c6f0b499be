/*
 * Binds the views of ChargebackProcessSettingActivity's layout to that activity's fields and sends
 * clicks on five of them to its onClick. The constructor finds each required view by id inside
 * source and casts it to the field's type. The five clickable views are also kept in private
 * fields so that unbind can detach their listeners later. unbind reverses all of this: it clears
 * the eighteen bound fields, removes the listeners and drops the target, so a second call throws.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class ChargebackProcessSettingActivity_ViewBinding<T extends ChargebackProcessSettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null here to detect a repeated call.
   */
  protected T target;

  /**
   * Each view* field holds a clickable view only so unbind can remove its listener; views without
   * a click handler get no such field.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewIvSwitchShouhuoqueren;

  private View viewIvSwitchTuikuanqueren;

  private View viewIvSwitchKehushoukuanueren;

  /**
   * Lookups throw as soon as a required id is missing from source or the view has the wrong type,
   * so the layout must contain all eighteen ids.
   */
  @UiThread
  public ChargebackProcessSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message, naming the field and method that
    // needed this id.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // Each listener captures target and passes the clicked view to target.onClick, so one handler
    // serves all five views and must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one call and keep no private reference.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.ivSwitchKehutijiaotuidan = Utils.findRequiredViewAsType(source, R.id.iv_switch_kehutijiaotuidan, "field 'ivSwitchKehutijiaotuidan'", ImageView.class);
    target.ivSwitchTuidanshenhe = Utils.findRequiredViewAsType(source, R.id.iv_switch_tuidanshenhe, "field 'ivSwitchTuidanshenhe'", ImageView.class);
    // The three switch views below that react to clicks follow the same find, cast, remember and
    // listen steps as the top texts.
    view = Utils.findRequiredView(source, R.id.iv_switch_shouhuoqueren, "field 'ivSwitchShouhuoqueren' and method 'onClick'");
    target.ivSwitchShouhuoqueren = Utils.castView(view, R.id.iv_switch_shouhuoqueren, "field 'ivSwitchShouhuoqueren'", ImageView.class);
    viewIvSwitchShouhuoqueren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNameShouhuoqueren = Utils.findRequiredViewAsType(source, R.id.tv_name_shouhuoqueren, "field 'tvNameShouhuoqueren'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_tuikuanqueren, "field 'ivSwitchTuikuanqueren' and method 'onClick'");
    target.ivSwitchTuikuanqueren = Utils.castView(view, R.id.iv_switch_tuikuanqueren, "field 'ivSwitchTuikuanqueren'", ImageView.class);
    viewIvSwitchTuikuanqueren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_kehushoukuanueren, "field 'ivSwitchKehushoukuanueren' and method 'onClick'");
    target.ivSwitchKehushoukuanueren = Utils.castView(view, R.id.iv_switch_kehushoukuanueren, "field 'ivSwitchKehushoukuanueren'", ImageView.class);
    viewIvSwitchKehushoukuanueren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSwitchWancheng = Utils.findRequiredViewAsType(source, R.id.iv_switch_wancheng, "field 'ivSwitchWancheng'", ImageView.class);
    target.orderProcess1 = Utils.findRequiredViewAsType(source, R.id.order_process_1, "field 'orderProcess1'", ImageView.class);
    target.orderProcess2 = Utils.findRequiredViewAsType(source, R.id.order_process_2, "field 'orderProcess2'", ImageView.class);
    target.orderProcess6 = Utils.findRequiredViewAsType(source, R.id.order_process_6, "field 'orderProcess6'", ImageView.class);
    target.orderProcessTuikuanqueren = Utils.findRequiredViewAsType(source, R.id.order_process_tuikuanqueren, "field 'orderProcessTuikuanqueren'", ImageView.class);
    target.orderProcessKehushoukuanqueren = Utils.findRequiredViewAsType(source, R.id.order_process_kehushoukuanqueren, "field 'orderProcessKehushoukuanqueren'", ImageView.class);
    target.orderProcess7 = Utils.findRequiredViewAsType(source, R.id.order_process_7, "field 'orderProcess7'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.ivSwitchKehutijiaotuidan = null;
    target.ivSwitchTuidanshenhe = null;
    target.ivSwitchShouhuoqueren = null;
    target.tvNameShouhuoqueren = null;
    target.ivSwitchTuikuanqueren = null;
    target.ivSwitchKehushoukuanueren = null;
    target.ivSwitchWancheng = null;
    target.orderProcess1 = null;
    target.orderProcess2 = null;
    target.orderProcess6 = null;
    target.orderProcessTuikuanqueren = null;
    target.orderProcessKehushoukuanqueren = null;
    target.orderProcess7 = null;

    // Each listener holds the target, so removing it keeps the views from keeping the activity
    // reachable.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewIvSwitchShouhuoqueren.setOnClickListener(null);
    viewIvSwitchShouhuoqueren = null;
    viewIvSwitchTuikuanqueren.setOnClickListener(null);
    viewIvSwitchTuikuanqueren = null;
    viewIvSwitchKehushoukuanueren.setOnClickListener(null);
    viewIvSwitchKehushoukuanueren = null;

    // Cleared last so that the check at the top catches any later call.
    this.target = null;
  }
}
