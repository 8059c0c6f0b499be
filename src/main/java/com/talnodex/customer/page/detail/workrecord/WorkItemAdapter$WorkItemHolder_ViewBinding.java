/*
 * Fills WorkItemHolder's three view fields by looking up their ids in the inflated item view, and
 * clears them again on unbind. Utils.findRequiredViewAsType fails if a view is missing or has the
 * wrong type.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class WorkItemAdapter$WorkItemHolder_ViewBinding<T extends WorkItemAdapter.WorkItemHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WorkItemAdapter$WorkItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ClickableLinksTextView.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a second call reaches this check and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.rvImages = null;

    this.target = null;
  }
}
