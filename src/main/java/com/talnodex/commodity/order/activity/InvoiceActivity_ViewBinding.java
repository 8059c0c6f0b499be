/*
 * Connects an InvoiceActivity to the views of its already inflated layout and later disconnects
 * it. The constructor finds each required view by id in source, casts it into the matching field
 * of target, and routes click and checked-change events to target.onViewClicked and
 * target.OnCheckedChangeListener. Views that carry a listener are also kept in private fields so
 * that unbind can remove those listeners. unbind may run only once, because a second call throws.
 */
package com.talnodex.commodity.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class InvoiceActivity_ViewBinding<T extends InvoiceActivity> implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * These private references exist only so unbind can detach listeners. Each one is null after
   * unbind.
   */
  private View topRightTextView;

  private View allowCbView;

  private View collectCbView;

  private View unnormalCbView;

  private View ivFapiaoneirongView;

  private View tvFapiaoneirongView;

  private View topLeftTextView;

  @UiThread
  public InvoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The description string names the
    // field and method that needed the view, so that error can point to them.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    // The three checkboxes bound below share one handler, so target.OnCheckedChangeListener has to
    // tell them apart by the button it receives.
    view = Utils.findRequiredView(source, R.id.allow_cb, "field 'allowCb' and method 'OnCheckedChangeListener'");
    target.allowCb = Utils.castView(view, R.id.allow_cb, "field 'allowCb'", CheckBox.class);
    allowCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnCheckedChangeListener(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.unnormal_cb, "field 'unnormalCb' and method 'OnCheckedChangeListener'");
    target.unnormalCb = Utils.castView(view, R.id.unnormal_cb, "field 'unnormalCb'", CheckBox.class);
    unnormalCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnCheckedChangeListener(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_cb, "field 'collectCb' and method 'OnCheckedChangeListener'");
    target.collectCb = Utils.castView(view, R.id.collect_cb, "field 'collectCb'", CheckBox.class);
    collectCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.OnCheckedChangeListener(button, checked);
      }
    });
    // Views without a handler are found and cast in one call and need no private reference, since
    // there is no listener to remove later.
    target.normalEt = Utils.findRequiredViewAsType(source, R.id.normal_et, "field 'normalEt'", EditText.class);
    target.unnormalEt = Utils.findRequiredViewAsType(source, R.id.unnormal_et, "field 'unnormalEt'", EditText.class);
    target.invoiceLl = Utils.findRequiredViewAsType(source, R.id.invoice_ll, "field 'invoiceLl'", LinearLayout.class);
    target.pointTv = Utils.findRequiredViewAsType(source, R.id.point_tv, "field 'pointTv'", TextView.class);
    target.otherPointTv = Utils.findRequiredViewAsType(source, R.id.other_point_tv, "field 'otherPointTv'", TextView.class);
    // The image and the text that follows both route to onViewClicked, so the activity has to
    // switch on the view id to tell which one was tapped.
    view = Utils.findRequiredView(source, R.id.iv_fapiaoneirong, "field 'ivFapiaoneirong' and method 'onViewClicked'");
    target.ivFapiaoneirong = Utils.castView(view, R.id.iv_fapiaoneirong, "field 'ivFapiaoneirong'", ImageView.class);
    ivFapiaoneirongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fapiaoneirong, "field 'tvFapiaoneirong' and method 'onViewClicked'");
    target.tvFapiaoneirong = Utils.castView(view, R.id.tv_fapiaoneirong, "field 'tvFapiaoneirong'", TextView.class);
    tvFapiaoneirongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back text gets a click handler but no field in target, so this binding holds the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onViewClicked'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // If unbind already ran, target is null, and this throws before any view is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every bound field lets the activity drop its view references after unbinding.
    target.topRightText = null;
    target.topActivityName = null;
    target.allowCb = null;
    target.unnormalCb = null;
    target.collectCb = null;
    target.normalEt = null;
    target.unnormalEt = null;
    target.invoiceLl = null;
    target.pointTv = null;
    target.otherPointTv = null;
    target.ivFapiaoneirong = null;
    target.tvFapiaoneirong = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into target.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    ((CompoundButton) allowCbView).setOnCheckedChangeListener(null);
    allowCbView = null;
    ((CompoundButton) unnormalCbView).setOnCheckedChangeListener(null);
    unnormalCbView = null;
    ((CompoundButton) collectCbView).setOnCheckedChangeListener(null);
    collectCbView = null;
    ivFapiaoneirongView.setOnClickListener(null);
    ivFapiaoneirongView = null;
    tvFapiaoneirongView.setOnClickListener(null);
    tvFapiaoneirongView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    // Cleared last, which marks this binding as spent for the null check above.
    this.target = null;
  }
}
