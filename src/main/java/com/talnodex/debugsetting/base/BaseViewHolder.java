/*
 * Abstract list-row holder that inflates a subclass's layout, lets the subclass find its views in
 * initItem, and stores itself as the row view's tag so an adapter can get it back when the row is
 * reused.
 */
package com.talnodex.debugsetting.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<Group> {

  private final View itemView;

  private Context context;

  public BaseViewHolder(Context context, ViewGroup parent, Group group) {
    this.context = context;
    // getLayoutId and initItem are called from this constructor, before subclass field
    // initializers run, so overrides must not rely on subclass instance fields.
    itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
    initItem(group);
    itemView.setTag(this);
  }


  protected abstract void initItem(Group group);

  public abstract int getLayoutId();

  public abstract void bindData(Group group);

  public <V extends View> V findView(int viewId) {
    return itemView == null ? null : (V) itemView.findViewById(viewId);
  }

  public View getView() {
    return itemView;
  }
}
