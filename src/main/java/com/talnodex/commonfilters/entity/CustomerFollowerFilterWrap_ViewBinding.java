/*
 * Connects a CustomerFollowerFilterWrap to its inflated layout. The constructor finds each view by
 * id in source, casts it into the target's fields, and routes clicks on the three tab containers
 * to target.onClick. The three container views are also kept here, because unbind() needs them to
 * detach the click listeners after it has nulled the target's fields. unbind() may run once; a
 * second call throws IllegalStateException.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CustomerFollowerFilterWrap_ViewBinding<T extends CustomerFollowerFilterWrap> implements Unbinder {

  protected T target;

  /**
   * Tab containers, held only so that unbind() can remove their click listeners.
   */
  private View view2131362778;

  private View view2131361929;

  private View view2131362781;

  @UiThread
  public CustomerFollowerFilterWrap_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws when the id is missing from source, so the layout must contain every
    // view looked up here.
    view = Utils.findRequiredView(source, R.id.no_limit, "field 'noLimit' and method 'onClick'");
    target.noLimit = Utils.castView(view, R.id.no_limit, "field 'noLimit'", RelativeLayout.class);
    view2131362778 = view;
    // DebouncingOnClickListener drops a click that arrives immediately after another, so rapid
    // taps on a tab reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.never, "field 'never' and method 'onClick'");
    target.never = Utils.castView(view, R.id.never, "field 'never'", RelativeLayout.class);
    view2131361929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.customize, "field 'customize' and method 'onClick'");
    target.customize = Utils.castView(view, R.id.customize, "field 'customize'", RelativeLayout.class);
    view2131362781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.minimum = Utils.findRequiredViewAsType(source, R.id.minimum, "field 'minimum'", EditText.class);
    target.maximum = Utils.findRequiredViewAsType(source, R.id.maximum, "field 'maximum'", EditText.class);
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.noLimitLabel = Utils.findRequiredViewAsType(source, R.id.no_limit_label, "field 'noLimitLabel'", TextView.class);
    target.neverLabel = Utils.findRequiredViewAsType(source, R.id.never_label, "field 'neverLabel'", TextView.class);
    target.customizeLabel = Utils.findRequiredViewAsType(source, R.id.customize_label, "field 'customizeLabel'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Bindings are cleared only once; calling unbind() again fails here instead of working on null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.noLimit = null;
    target.never = null;
    target.customize = null;
    target.minimum = null;
    target.maximum = null;
    target.bottomLine = null;
    target.noLimitLabel = null;
    target.neverLabel = null;
    target.customizeLabel = null;

    // Removing the listeners drops the views' references to target, which would otherwise survive
    // the nulling of its fields.
    view2131362778.setOnClickListener(null);
    view2131362778 = null;
    view2131361929.setOnClickListener(null);
    view2131361929 = null;
    view2131362781.setOnClickListener(null);
    view2131362781 = null;

    this.target = null;
  }
}
