/*
 * Connects a PrintTemplateSelectActivity to the views of its layout and routes clicks on five of
 * them to the activity's onClick. The constructor finds each view under source by resource id,
 * casts it to the field type and assigns it to the target. It attaches a debouncing listener to
 * the back text and to the four template rows, and remembers those five views. unbind nulls every
 * field, detaches the five listeners and clears target, and it may run only once per binding.
 */
package com.talnodex.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class PrintTemplateSelectActivity_ViewBinding<T extends PrintTemplateSelectActivity> implements Unbinder {
  /**
   * The bound activity. Nulling it in unbind marks the binding as cleared.
   */
  protected T target;

  /**
   * These five private references exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View topLeftTextView;

  private View tvDefaultNormalView;

  private View tvDefault58View;

  private View tvDefault88View;

  private View tvDefinationView;

  /**
   * source must contain every id used below. A missing id or a view of the wrong type throws, with
   * the quoted description naming the field, before the activity reads any of these fields.
   */
  @UiThread
  public PrintTemplateSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back text is both stored and made clickable, so it goes through a separate lookup and
    // cast instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on a row cannot call
    // onClick twice. That second call would run setResult and finish again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    // The four template rows are wired identically, and all of them forward to onClick, which
    // tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_default_normal, "field 'tvDefaultNormal' and method 'onClick'");
    target.tvDefaultNormal = Utils.castView(view, R.id.tv_default_normal, "field 'tvDefaultNormal'", TextView.class);
    tvDefaultNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_default_58, "field 'tvDefault58' and method 'onClick'");
    target.tvDefault58 = Utils.castView(view, R.id.tv_default_58, "field 'tvDefault58'", TextView.class);
    tvDefault58View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_default_88, "field 'tvDefault88' and method 'onClick'");
    target.tvDefault88 = Utils.castView(view, R.id.tv_default_88, "field 'tvDefault88'", TextView.class);
    tvDefault88View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_defination, "field 'tvDefination' and method 'onClick'");
    target.tvDefination = Utils.castView(view, R.id.tv_defination, "field 'tvDefination'", TextView.class);
    tvDefinationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The marker images and row containers only receive fields, with no listeners. initListeners
    // toggles their visibility instead.
    target.ivDefaultNormal = Utils.findRequiredViewAsType(source, R.id.iv_default_normal, "field 'ivDefaultNormal'", ImageView.class);
    target.ivDefault58 = Utils.findRequiredViewAsType(source, R.id.iv_default_58, "field 'ivDefault58'", ImageView.class);
    target.ivDefault88 = Utils.findRequiredViewAsType(source, R.id.iv_default_88, "field 'ivDefault88'", ImageView.class);
    target.ivDefination = Utils.findRequiredViewAsType(source, R.id.iv_defination, "field 'ivDefination'", ImageView.class);
    target.llNormal = Utils.findRequiredViewAsType(source, R.id.ll_normal, "field 'llNormal'", LinearLayout.class);
    target.ll88 = Utils.findRequiredViewAsType(source, R.id.ll_88, "field 'll88'", LinearLayout.class);
    target.ll58 = Utils.findRequiredViewAsType(source, R.id.ll_58, "field 'll58'", LinearLayout.class);
  }

  /**
   * Call this once, on the UI thread, after the activity's views are done with.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All sixteen bound fields are cleared so the activity no longer refers to its views.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.tvDefaultNormal = null;
    target.tvDefault58 = null;
    target.tvDefault88 = null;
    target.tvDefination = null;
    target.ivDefaultNormal = null;
    target.ivDefault58 = null;
    target.ivDefault88 = null;
    target.ivDefination = null;
    target.llNormal = null;
    target.ll88 = null;
    target.ll58 = null;

    // The anonymous listeners hold target. Removing them breaks the path from each view back to
    // the activity.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    tvDefaultNormalView.setOnClickListener(null);
    tvDefaultNormalView = null;
    tvDefault58View.setOnClickListener(null);
    tvDefault58View = null;
    tvDefault88View.setOnClickListener(null);
    tvDefault88View = null;
    tvDefinationView.setOnClickListener(null);
    tvDefinationView = null;

    // Cleared last, so the already-cleared check only takes effect once everything above has been
    // reset.
    this.target = null;
  }
}
