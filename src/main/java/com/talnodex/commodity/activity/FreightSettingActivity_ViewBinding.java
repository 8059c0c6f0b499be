/*
 * Connects a FreightSettingActivity's view fields to an inflated layout and routes clicks on four
 * of those views to its onClick method. The constructor looks each view up by id, casts it to the
 * field's type and assigns it into the target. For clickable views it also keeps the View
 * privately, so unbind can detach the listener later. unbind reverses this work and may run only
 * once.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FreightSettingActivity_ViewBinding<T extends FreightSettingActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as meaning the bindings are already cleared.
   */
  protected T target;

  /**
   * This and the next three fields exist only so unbind can remove the click listeners set in the
   * constructor.
   */
  private View topLeftView;

  private View topRightView;

  private View switchFreightView;

  private View addRuleView;

  @UiThread
  public FreightSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException quoting this text if the layout has no such id, so a wrong
    // layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    // Lookup and cast are split because the untyped view is also needed for the listener; castView
    // throws if the view is not a TextView.
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftView = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled. All four views pass themselves to the same onClick, so the view argument is what
    // tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_qidongyunfei, "field 'ivSwitchQidongyunfei' and method 'onClick'");
    target.ivSwitchQidongyunfei = Utils.castView(view, R.id.iv_switch_qidongyunfei, "field 'ivSwitchQidongyunfei'", ImageView.class);
    switchFreightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivFreeFreightMoney = Utils.findRequiredViewAsType(source, R.id.iv_free_freight_money, "field 'ivFreeFreightMoney'", CheckBox.class);
    target.cetFreeFreightMoney = Utils.findRequiredViewAsType(source, R.id.cet_free_freight_money, "field 'cetFreeFreightMoney'", EditText.class);
    target.rvYunfei = Utils.findRequiredViewAsType(source, R.id.rv_yunfei, "field 'rvYunfei'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvtianjiajifenyiju, "field 'tvtianjiajifenyiju' and method 'onClick'");
    target.tvtianjiajifenyiju = Utils.castView(view, R.id.tvtianjiajifenyiju, "field 'tvtianjiajifenyiju'", TextView.class);
    addRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llFreight = Utils.findRequiredViewAsType(source, R.id.ll_freight, "field 'llFreight'", LinearLayout.class);
    target.cbAmount = Utils.findRequiredViewAsType(source, R.id.cb_amount, "field 'cbAmount'", CheckBox.class);
    target.cbWeight = Utils.findRequiredViewAsType(source, R.id.cb_weight, "field 'cbWeight'", CheckBox.class);
    target.llFather = Utils.findRequiredViewAsType(source, R.id.ll_father, "field 'llFather'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.ivSwitchQidongyunfei = null;
    target.ivFreeFreightMoney = null;
    target.cetFreeFreightMoney = null;
    target.rvYunfei = null;
    target.tvtianjiajifenyiju = null;
    target.llFreight = null;
    target.cbAmount = null;
    target.cbWeight = null;
    target.llFather = null;

    // Listeners are removed through the stored views because the target fields were nulled above;
    // without this each view would keep a listener that holds the target.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    switchFreightView.setOnClickListener(null);
    switchFreightView = null;
    addRuleView.setOnClickListener(null);
    addRuleView = null;

    // Cleared last so the check at the top rejects any later call.
    this.target = null;
  }
}
