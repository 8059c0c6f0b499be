/*
 * Finds each view field of a NewNormsAdapter.ViewHolder in an inflated row and later clears them,
 * so the holder's fields are usable only between construction and unbind(). The constructor is
 * meant for the UI thread, and unbind may run once per binding.
 */
package com.talnodex.commodity.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;

public class NewNormsAdapter$ViewHolder_ViewBinding<T extends NewNormsAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public NewNormsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and checks the view type, failing with an exception
    // naming the quoted field if the view is absent or of another type. The three norms value
    // views are looked up as TextView, and the code and bar fields as ClearEditText.
    target.etNorms1 = Utils.findRequiredViewAsType(source, R.id.et_norms_1, "field 'etNorms1'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.llNorms1 = Utils.findRequiredViewAsType(source, R.id.ll_norms_1, "field 'llNorms1'", LinearLayout.class);
    target.etNorms2 = Utils.findRequiredViewAsType(source, R.id.et_norms_2, "field 'etNorms2'", TextView.class);
    target.llNorms2 = Utils.findRequiredViewAsType(source, R.id.ll_norms_2, "field 'llNorms2'", LinearLayout.class);
    target.etNorms3 = Utils.findRequiredViewAsType(source, R.id.et_norms_3, "field 'etNorms3'", TextView.class);
    target.llNorms3 = Utils.findRequiredViewAsType(source, R.id.ll_norms_3, "field 'llNorms3'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.etBar = Utils.findRequiredViewAsType(source, R.id.et_bar, "field 'etBar'", ClearEditText.class);
    target.tvNorms1 = Utils.findRequiredViewAsType(source, R.id.tv_norms_1, "field 'tvNorms1'", TextView.class);
    target.tvNorms2 = Utils.findRequiredViewAsType(source, R.id.tv_norms_2, "field 'tvNorms2'", TextView.class);
    target.tvNorms3 = Utils.findRequiredViewAsType(source, R.id.tv_norms_3, "field 'tvNorms3'", TextView.class);
    target.tvNormsAlert = Utils.findRequiredViewAsType(source, R.id.tv_norms_alert, "field 'tvNormsAlert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etNorms1 = null;
    target.ivDelete = null;
    target.llNorms1 = null;
    target.etNorms2 = null;
    target.llNorms2 = null;
    target.etNorms3 = null;
    target.llNorms3 = null;
    target.etCode = null;
    target.etBar = null;
    target.tvNorms1 = null;
    target.tvNorms2 = null;
    target.tvNorms3 = null;
    target.tvNormsAlert = null;

    this.target = null;
  }
}
