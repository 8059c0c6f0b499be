/*
 * Connects the activity's title texts, status layout and bottom bar to their views and routes taps
 * on iv_back to the activity's onClick, which finishes it. ButterKnife.bind(this) in setupViews
 * leads here after setContentView. unbind undoes all of this and may run only once.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class CustomerListByLevelWithOrderActivity_ViewBinding<T extends CustomerListByLevelWithOrderActivity>
  implements Unbinder
{
  protected T target;
  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View backView;
  
  @UiThread
  public CustomerListByLevelWithOrderActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.tvTitle = ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class));
    target.tvSubTitle = ((TextView)Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class));
    target.flStatus = ((HLayerFrameLayout)Utils.findRequiredViewAsType(source, R.id.fl_status, "field 'flStatus'", HLayerFrameLayout.class));
    target.rlBottomBar = ((RelativeLayout)Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class));
    source = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    this.backView = source;
    // DebouncingOnClickListener drops a tap that arrives right after one it just handled, so a
    // double tap calls onClick once.
    source.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick();
      }
    });
  }
  
  @CallSuper
  public void unbind()
  {
    CustomerListByLevelWithOrderActivity target = (CustomerListByLevelWithOrderActivity)this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.flStatus = null;
    target.rlBottomBar = null;
    // Detaching the listener drops its hold on the activity, which it keeps through the final
    // target parameter.
    this.backView.setOnClickListener(null);
    this.backView = null;
    this.target = null;
  }
}
