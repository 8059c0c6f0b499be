/*
 * Connects the seven annotated view fields of PerformaceAttributionActivity to their layout views
 * and routes clicks on the back text and both switches to the activity's single onClick. The
 * constructor fills the target's fields and also keeps the three clickable views in private
 * fields. unbind nulls the target's fields, removes those three listeners, then clears target, so
 * a second call throws IllegalStateException.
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

public class PerformaceAttributionActivity_ViewBinding<T extends PerformaceAttributionActivity> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind; the null check in unbind depends on this.
   */
  protected T target;

  /**
   * These three fields keep the clickable views reachable after the target's fields are nulled, so
   * their listeners can still be removed.
   */
  private View viewTopLeftText;

  private View viewIvSwitchPersonal;

  private View viewIvSwitchFirstContact;

  /**
   * Runs on the main thread. A missing id or a view of the wrong class throws
   * IllegalStateException naming the field, instead of leaving the field null.
   */
  @UiThread
  public PerformaceAttributionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // Extra clicks in the same frame are dropped. The view is forwarded as is, and the activity
    // dispatches it by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four header views only display content, so they are found and cast in one call and get
    // no listener.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_personal, "field 'ivSwitchPersonal' and method 'onClick'");
    target.ivSwitchPersonal = Utils.castView(view, R.id.iv_switch_personal, "field 'ivSwitchPersonal'", ImageView.class);
    viewIvSwitchPersonal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_first_contact, "field 'ivSwitchFirstContact' and method 'onClick'");
    target.ivSwitchFirstContact = Utils.castView(view, R.id.iv_switch_first_contact, "field 'ivSwitchFirstContact'", ImageView.class);
    viewIvSwitchFirstContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper means a subclass overriding unbind must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.ivSwitchPersonal = null;
    target.ivSwitchFirstContact = null;

    // Removing the listeners breaks each view's reference to the activity, which every anonymous
    // listener captured.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewIvSwitchPersonal.setOnClickListener(null);
    viewIvSwitchPersonal = null;
    viewIvSwitchFirstContact.setOnClickListener(null);
    viewIvSwitchFirstContact = null;

    // Cleared last so a repeated unbind call fails at the check at the top.
    this.target = null;
  }
}
