/*
 * Fills the view holder's image, title and content fields by id, failing if any view is missing,
 * and nulls them again on unbind. Unbind can run only once, since the target reference is cleared
 * at its end.
 */
package com.talnodex.ent_plugin.page.market;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class NoPluginAdapter$NoPluginViewHolder_ViewBinding<T extends NoPluginAdapter.NoPluginViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NoPluginAdapter$NoPluginViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has the wrong type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvTitle = null;
    target.tvContent = null;

    this.target = null;
  }
}
