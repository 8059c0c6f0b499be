/*
 * Butter Knife binding that copies the title bar view from the source view into the target
 * activity's titleBarView field, and later clears that field and its own target reference on
 * unbind.
 */
package com.talnodex.duang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class DuangSendActivity_ViewBinding<T extends DuangSendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DuangSendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws here if the layout has no title_bar view or it is not a TitleBarView,
    // naming the field in the message.
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarView = null;

    this.target = null;
  }
}
