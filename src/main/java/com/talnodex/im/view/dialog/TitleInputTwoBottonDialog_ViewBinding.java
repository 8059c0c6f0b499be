/*
 * Binds TitleInputTwoBottonDialog's title, input and two button fields to their views and clears
 * them again. The constructor looks up four required views by id and type, so the layout must
 * contain each one. unbind nulls all four fields and forgets the target, and a second unbind
 * throws IllegalStateException.
 */
package com.talnodex.im.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class TitleInputTwoBottonDialog_ViewBinding<T extends TitleInputTwoBottonDialog> implements Unbinder {
  protected T target;

  @UiThread
  public TitleInputTwoBottonDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    // This view must be an EditText, because the dialog reads its text, sets its hint and points
    // the keyboard at it.
    target.mInputEditText = Utils.findRequiredViewAsType(source, R.id.et_input_text, "field 'mInputEditText'", EditText.class);
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.tv_left_button, "field 'mLeftButton'", TextView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'mRightButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mInputEditText = null;
    target.mLeftButton = null;
    target.mRightButton = null;

    this.target = null;
  }
}
