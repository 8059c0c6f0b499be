/*
 * Butter Knife view binding for AttendanceActivity. The constructor looks up the title bar, the
 * content frame and the bottom navigation view by id and assigns them to the target's fields,
 * failing if a view is missing or of another type. unbind clears those fields and the target
 * reference, and a second call throws IllegalStateException.
 */
package com.talnodex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class AttendanceActivity_ViewBinding<T extends AttendanceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AttendanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.flContent = null;
    target.bottomNavigationView = null;

    this.target = null;
  }
}
