/*
 * Fills each view field of a FreightAdapter.ViewHolder from an inflated row and clears them again
 * on unbind, so the holder's fields are usable only between construction and unbind(). The
 * constructor is meant for the UI thread, and unbind may run only once per binding.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class FreightAdapter$ViewHolder_ViewBinding<T extends FreightAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public FreightAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and checks the view's type. A missing or mistyped
    // view fails with an exception whose message uses the quoted field description.
    target.tvJifeidiqu = Utils.findRequiredViewAsType(source, R.id.tv_jifeidiqu, "field 'tvJifeidiqu'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.cetQisuolian = Utils.findRequiredViewAsType(source, R.id.cet_qisuolian, "field 'cetQisuolian'", EditText.class);
    target.cetYunfei = Utils.findRequiredViewAsType(source, R.id.cet_yunfei, "field 'cetYunfei'", EditText.class);
    target.cetXujian = Utils.findRequiredViewAsType(source, R.id.cet_xujian, "field 'cetXujian'", EditText.class);
    target.cetXuyunfei = Utils.findRequiredViewAsType(source, R.id.cet_xuyunfei, "field 'cetXuyunfei'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvJifeidiqu = null;
    target.ivSelect = null;
    target.ivDelete = null;
    target.cetQisuolian = null;
    target.cetYunfei = null;
    target.cetXujian = null;
    target.cetXuyunfei = null;
    target.tvTitle = null;
    target.tvAlert = null;

    this.target = null;
  }
}
