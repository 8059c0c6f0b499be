/*
 * Binds views from an inflated layout into the target activity's fields and routes clicks on ten
 * of them to the activity's single onClick method. The constructor looks up each view by id, casts
 * it to the field's type and assigns it. For each clickable view it also attaches a debouncing
 * listener and keeps the view in a private field. unbind reverses this: it nulls every target
 * field, detaches the listeners through those private fields, and then drops the target. The
 * constructor runs on the UI thread once the layout exists; unbind may be called only once.
 */
package com.talnodex.visit.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.widget.TimeSelectView;

public class AutoVisitTimeSelectActivity_ViewBinding<T extends AutoVisitTimeSelectActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; unbind checks it for null to reject a
   * second call.
   */
  protected T target;

  /**
   * Each of these ten fields holds the same view as the matching target field. They stay reachable
   * after the target fields are nulled, so unbind can still remove their click listeners.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewTopActivityName;

  private View viewTopActivityNameDesc;

  private View viewTimeSelectLeft;

  private View viewTimeSelected;

  private View viewTimeSelectRight;

  private View viewIvZoomSmall;

  private View viewIvZoomBig;

  private View viewTopActivityNameIcon;

  /**
   * The same local view is reused for every clickable id: it is found once as a plain View, cast
   * into the typed target field, kept in a private field, and then given a listener.
   */
  @UiThread
  public AutoVisitTimeSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in the quoted text, if
    // the id is absent from source or the view has a different type. Any missing view therefore
    // stops binding partway.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled. A quick double tap therefore reaches target.onClick only once, and the
    // activity tells the ten views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_activity_name, "field 'topActivityName' and method 'onClick'");
    target.topActivityName = Utils.castView(view, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    viewTopActivityName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_activity_name_desc, "field 'topActivityNameDesc' and method 'onClick'");
    target.topActivityNameDesc = Utils.castView(view, R.id.top_activity_name_desc, "field 'topActivityNameDesc'", TextView.class);
    viewTopActivityNameDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // topContainer, viewContainer, timeRegions and timeSelectView are bound as fields only; no
    // listener is set on them, so unbind has nothing to detach for them.
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.time_select_left, "field 'timeSelectLeft' and method 'onClick'");
    target.timeSelectLeft = Utils.castView(view, R.id.time_select_left, "field 'timeSelectLeft'", ImageView.class);
    viewTimeSelectLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_selected, "field 'timeSelected' and method 'onClick'");
    target.timeSelected = Utils.castView(view, R.id.time_selected, "field 'timeSelected'", TextView.class);
    viewTimeSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_select_right, "field 'timeSelectRight' and method 'onClick'");
    target.timeSelectRight = Utils.castView(view, R.id.time_select_right, "field 'timeSelectRight'", ImageView.class);
    viewTimeSelectRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.timeRegions = Utils.findRequiredViewAsType(source, R.id.time_regions, "field 'timeRegions'", RecyclerView.class);
    target.timeSelectView = Utils.findRequiredViewAsType(source, R.id.time_select_view, "field 'timeSelectView'", TimeSelectView.class);
    view = Utils.findRequiredView(source, R.id.iv_zoom_small, "field 'ivZoomSmall' and method 'onClick'");
    target.ivZoomSmall = Utils.castView(view, R.id.iv_zoom_small, "field 'ivZoomSmall'", ImageView.class);
    viewIvZoomSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_big, "field 'ivZoomBig' and method 'onClick'");
    target.ivZoomBig = Utils.castView(view, R.id.iv_zoom_big, "field 'ivZoomBig'", ImageView.class);
    viewIvZoomBig = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_activity_name_icon, "field 'topActivityNameIcon' and method 'onClick'");
    target.topActivityNameIcon = Utils.castView(view, R.id.top_activity_name_icon, "field 'topActivityNameIcon'", ImageView.class);
    viewTopActivityNameIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field into a local lets the null check and all the clearing below work on one
    // reference, even though this.target is cleared at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's view fields stops it from holding views after unbinding; code that
    // touches these fields afterwards gets null.
    target.viewContainer = null;
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topActivityNameDesc = null;
    target.topContainer = null;
    target.timeSelectLeft = null;
    target.timeSelected = null;
    target.timeSelectRight = null;
    target.timeRegions = null;
    target.timeSelectView = null;
    target.ivZoomSmall = null;
    target.ivZoomBig = null;
    target.topActivityNameIcon = null;

    // Listeners are removed through the private copies because the target fields above are already
    // null. Each anonymous listener holds the target, so leaving one attached would keep the
    // activity reachable from its view.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopActivityName.setOnClickListener(null);
    viewTopActivityName = null;
    viewTopActivityNameDesc.setOnClickListener(null);
    viewTopActivityNameDesc = null;
    viewTimeSelectLeft.setOnClickListener(null);
    viewTimeSelectLeft = null;
    viewTimeSelected.setOnClickListener(null);
    viewTimeSelected = null;
    viewTimeSelectRight.setOnClickListener(null);
    viewTimeSelectRight = null;
    viewIvZoomSmall.setOnClickListener(null);
    viewIvZoomSmall = null;
    viewIvZoomBig.setOnClickListener(null);
    viewIvZoomBig = null;
    viewTopActivityNameIcon.setOnClickListener(null);
    viewTopActivityNameIcon = null;

    this.target = null;
  }
}
