/*
 * Connects ProjectInfoDetailActivity's view fields to the views in a layout and later lets go of
 * them. The constructor looks up each field's view by id in source and assigns it on the target.
 * unbind sets every field back to null and drops the target, so the views are no longer held
 * through the activity after teardown.
 */
package com.talnodex.work.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.IndexViewPager;

public class ProjectInfoDetailActivity_ViewBinding<T extends ProjectInfoDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectInfoDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from
    // source or the view has another type, so the layout must contain all twelve ids with matching
    // view types.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", IndexViewPager.class);
    target.tab_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tab_info'", TextView.class);
    target.tab_plan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'tab_plan'", TextView.class);
    target.tab_projectfiles = Utils.findRequiredViewAsType(source, R.id.tv_projectfiles, "field 'tab_projectfiles'", TextView.class);
    target.top_left_text = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'top_left_text'", TextView.class);
    target.top_right_text = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    target.contact_name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contact_name'", TextView.class);
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
    target.tv_file = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tv_file'", TextView.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'bottomLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.tab_info = null;
    target.tab_plan = null;
    target.tab_projectfiles = null;
    target.top_left_text = null;
    target.top_right_text = null;
    target.contact_name = null;
    target.tv_work = null;
    target.tv_file = null;
    target.tv_chat = null;
    target.tvCreateTime = null;
    target.bottomLayout = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
