/*
 * Connects OrderProcessSettingActivity's annotated fields and its onClick method to the views of
 * its inflated layout, and later undoes that connection. The constructor, run on the UI thread
 * when ButterKnife.bind is called, looks up each required view in the source view, checks its type
 * and stores it on the target. The six clickable views also get a listener that forwards to
 * target.onClick, and they are kept in private fields. unbind reverses all of this once: it clears
 * the target's fields, detaches the listeners and drops the target.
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

public class OrderProcessSettingActivity_ViewBinding<T extends OrderProcessSettingActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was set on, after
   * the target's own field has been cleared. The five fields below do the same for the other
   * clickable views.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewIvSwitchCaiwushenhe;

  private View viewIvSwitchChukushenhe;

  private View viewIvSwitchFahuoqueren;

  private View viewIvSwitchKehushouhuoqueren;

  /**
   * Every lookup is required: if a view is missing from the layout, the lookup fails here with the
   * quoted field and method description in its error, rather than leaving a null field for later.
   */
  @UiThread
  public OrderProcessSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are first fetched as plain Views, so the same object can be cast into the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
    // reaches onClick once. It captures target, which is why unbind must detach it.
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
    // Views without a click handler are found and cast in one step and need no stored reference.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.ivSwitchKehutijiaodingdan = Utils.findRequiredViewAsType(source, R.id.iv_switch_kehutijiaodingdan, "field 'ivSwitchKehutijiaodingdan'", ImageView.class);
    target.ivSwitchDingdanshenhe = Utils.findRequiredViewAsType(source, R.id.iv_switch_dingdanshenhe, "field 'ivSwitchDingdanshenhe'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_caiwushenhe, "field 'ivSwitchCaiwushenhe' and method 'onClick'");
    target.ivSwitchCaiwushenhe = Utils.castView(view, R.id.iv_switch_caiwushenhe, "field 'ivSwitchCaiwushenhe'", ImageView.class);
    viewIvSwitchCaiwushenhe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_chukushenhe, "field 'ivSwitchChukushenhe' and method 'onClick'");
    target.ivSwitchChukushenhe = Utils.castView(view, R.id.iv_switch_chukushenhe, "field 'ivSwitchChukushenhe'", ImageView.class);
    viewIvSwitchChukushenhe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNameChukushenhe = Utils.findRequiredViewAsType(source, R.id.tv_name_chukushenhe, "field 'tvNameChukushenhe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_fahuoqueren, "field 'ivSwitchFahuoqueren' and method 'onClick'");
    target.ivSwitchFahuoqueren = Utils.castView(view, R.id.iv_switch_fahuoqueren, "field 'ivSwitchFahuoqueren'", ImageView.class);
    viewIvSwitchFahuoqueren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNameFahuoqueren = Utils.findRequiredViewAsType(source, R.id.tv_name_fahuoqueren, "field 'tvNameFahuoqueren'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_kehushouhuoqueren, "field 'ivSwitchKehushouhuoqueren' and method 'onClick'");
    target.ivSwitchKehushouhuoqueren = Utils.castView(view, R.id.iv_switch_kehushouhuoqueren, "field 'ivSwitchKehushouhuoqueren'", ImageView.class);
    viewIvSwitchKehushouhuoqueren = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSwitchWancheng = Utils.findRequiredViewAsType(source, R.id.iv_switch_wancheng, "field 'ivSwitchWancheng'", ImageView.class);
    target.orderProcess1 = Utils.findRequiredViewAsType(source, R.id.order_process_1, "field 'orderProcess1'", ImageView.class);
    target.orderProcess2 = Utils.findRequiredViewAsType(source, R.id.order_process_2, "field 'orderProcess2'", ImageView.class);
    target.orderProcess3 = Utils.findRequiredViewAsType(source, R.id.order_process_3, "field 'orderProcess3'", ImageView.class);
    target.orderProcess4 = Utils.findRequiredViewAsType(source, R.id.order_process_4, "field 'orderProcess4'", ImageView.class);
    target.orderProcess5 = Utils.findRequiredViewAsType(source, R.id.order_process_5, "field 'orderProcess5'", ImageView.class);
    target.orderProcess6 = Utils.findRequiredViewAsType(source, R.id.order_process_6, "field 'orderProcess6'", ImageView.class);
    target.orderProcess7 = Utils.findRequiredViewAsType(source, R.id.order_process_7, "field 'orderProcess7'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast here instead of writing to a cleared binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to every bound view, including the ones that have no
    // listener.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.ivSwitchKehutijiaodingdan = null;
    target.ivSwitchDingdanshenhe = null;
    target.ivSwitchCaiwushenhe = null;
    target.ivSwitchChukushenhe = null;
    target.tvNameChukushenhe = null;
    target.ivSwitchFahuoqueren = null;
    target.tvNameFahuoqueren = null;
    target.ivSwitchKehushouhuoqueren = null;
    target.ivSwitchWancheng = null;
    target.orderProcess1 = null;
    target.orderProcess2 = null;
    target.orderProcess3 = null;
    target.orderProcess4 = null;
    target.orderProcess5 = null;
    target.orderProcess6 = null;
    target.orderProcess7 = null;

    // Listeners come off before the stored views are dropped. Each listener holds the target, so
    // leaving them in place would keep the activity reachable through its views.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewIvSwitchCaiwushenhe.setOnClickListener(null);
    viewIvSwitchCaiwushenhe = null;
    viewIvSwitchChukushenhe.setOnClickListener(null);
    viewIvSwitchChukushenhe = null;
    viewIvSwitchFahuoqueren.setOnClickListener(null);
    viewIvSwitchFahuoqueren = null;
    viewIvSwitchKehushouhuoqueren.setOnClickListener(null);
    viewIvSwitchKehushouhuoqueren = null;

    // Cleared last, which marks this binder as used up for the check at the top.
    this.target = null;
  }
}
