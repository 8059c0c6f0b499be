/*
 * Connects the views of one duang_list_item row to the fields of a
 * DuangListAdapter.ItemViewHolder, and later releases them. ButterKnife.bind in the ItemViewHolder
 * constructor finds this binding by the holder's class name. The constructor then fills each of
 * the sixteen fields by view id. unbind clears them all and drops the target, so binding must come
 * before unbinding, and unbinding may happen only once.
 */
package com.talnodex.duang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.groupview.IMGroupHeadView;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;

public class DuangListAdapter$ItemViewHolder_ViewBinding<T extends DuangListAdapter.ItemViewHolder> implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public DuangListAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
    // from the row or its view is not of the given class. A layout change that drops or retypes
    // any of these views therefore breaks creation of every row holder.
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.iv_head_portrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'iv_head_portrait'", ImageView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", ClickableLinksTextView.class);
    target.iv_attachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'iv_attachment'", ImageView.class);
    target.rl_biz_layout = Utils.findRequiredViewAsType(source, R.id.rl_biz_layout, "field 'rl_biz_layout'", RelativeLayout.class);
    target.tv_biz_type = Utils.findRequiredViewAsType(source, R.id.tv_biz_type, "field 'tv_biz_type'", TextView.class);
    target.tv_biz_content = Utils.findRequiredViewAsType(source, R.id.tv_biz_content, "field 'tv_biz_content'", TextView.class);
    target.iv_biz_icon = Utils.findRequiredViewAsType(source, R.id.iv_biz_icon, "field 'iv_biz_icon'", ImageView.class);
    target.iv_biz_group_avatar = Utils.findRequiredViewAsType(source, R.id.iv_biz_group_avatar, "field 'iv_biz_group_avatar'", IMGroupHeadView.class);
    target.ll_buttons = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'll_buttons'", LinearLayout.class);
    target.tv_replay_num = Utils.findRequiredViewAsType(source, R.id.tv_replay_num, "field 'tv_replay_num'", TextView.class);
    target.tv_confirm_num = Utils.findRequiredViewAsType(source, R.id.tv_confirm_num, "field 'tv_confirm_num'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_settime = Utils.findRequiredViewAsType(source, R.id.tv_settime, "field 'tv_settime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against double unbinding: after the first call target is null, so a second call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so the holder no longer keeps the row's views reachable.
    target.rl_top = null;
    target.iv_head_portrait = null;
    target.tv_time = null;
    target.tv_name = null;
    target.tv_content = null;
    target.iv_attachment = null;
    target.rl_biz_layout = null;
    target.tv_biz_type = null;
    target.tv_biz_content = null;
    target.iv_biz_icon = null;
    target.iv_biz_group_avatar = null;
    target.ll_buttons = null;
    target.tv_replay_num = null;
    target.tv_confirm_num = null;
    target.tv_confirm = null;
    target.tv_settime = null;

    this.target = null;
  }
}
