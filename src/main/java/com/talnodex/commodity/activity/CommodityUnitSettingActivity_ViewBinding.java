/*
 * Binds the views of a CommodityUnitSettingActivity to its fields through ButterKnife's Utils
 * helpers and sends clicks on eleven of those views to the activity's single onClick method. The
 * constructor looks up each view by id in the source view, casts it to the field's type and stores
 * it on the target. For each clickable view it also keeps a private reference here, so unbind can
 * detach the listener later. unbind must come after the constructor and may run only once: it
 * nulls the target's view fields, removes the listeners through the kept references and then drops
 * the target.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

public class CommodityUnitSettingActivity_ViewBinding<T extends CommodityUnitSettingActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; set to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Each private view field below holds a clickable view so unbind can clear its listener after
   * the matching target field has already been set to null.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewIvMultiUnitEnable;

  private View viewIvMinUnitSelect;

  private View viewTvMinUnitSelect;

  private View viewTvSub1;

  private View viewTvSub2;

  private View viewIvSingleUnitSelect;

  private View viewTvSingleUnitSelect;

  private View viewIvUsableUnitEnable;

  private View viewTvSub2Clear;

  /**
   * Must run on the UI thread; findRequiredView and castView fail with the quoted field
   * description if an id is missing from the layout or its view has an unexpected type, so the
   * layout and the activity's field types must stay in step.
   */
  @UiThread
  public CommodityUnitSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view; views without a listener are bound in a single
    // findRequiredViewAsType call instead.
    View view;
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap on bound views reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onClick, so the activity must tell them apart by the
        // id of v.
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
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_multi_unit_enable, "field 'ivMultiUnitEnable' and method 'onClick'");
    target.ivMultiUnitEnable = Utils.castView(view, R.id.iv_multi_unit_enable, "field 'ivMultiUnitEnable'", ImageView.class);
    viewIvMultiUnitEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_min_unit_select, "field 'ivMinUnitSelect' and method 'onClick'");
    target.ivMinUnitSelect = Utils.castView(view, R.id.iv_min_unit_select, "field 'ivMinUnitSelect'", ImageView.class);
    viewIvMinUnitSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_min_unit_select, "field 'tvMinUnitSelect' and method 'onClick'");
    target.tvMinUnitSelect = Utils.castView(view, R.id.tv_min_unit_select, "field 'tvMinUnitSelect'", TextView.class);
    viewTvMinUnitSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_1, "field 'tvSub1' and method 'onClick'");
    target.tvSub1 = Utils.castView(view, R.id.tv_sub_1, "field 'tvSub1'", TextView.class);
    viewTvSub1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two edit fields are bound for reading and writing text only; no click or text listener
    // is attached here.
    target.cetSub1 = Utils.findRequiredViewAsType(source, R.id.cet_sub_1, "field 'cetSub1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sub_2, "field 'tvSub2' and method 'onClick'");
    target.tvSub2 = Utils.castView(view, R.id.tv_sub_2, "field 'tvSub2'", TextView.class);
    viewTvSub2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cetSub2 = Utils.findRequiredViewAsType(source, R.id.cet_sub_2, "field 'cetSub2'", EditText.class);
    target.llMultiUnit = Utils.findRequiredViewAsType(source, R.id.ll_multi_unit, "field 'llMultiUnit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_single_unit_select, "field 'ivSingleUnitSelect' and method 'onClick'");
    target.ivSingleUnitSelect = Utils.castView(view, R.id.iv_single_unit_select, "field 'ivSingleUnitSelect'", ImageView.class);
    viewIvSingleUnitSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_single_unit_select, "field 'tvSingleUnitSelect' and method 'onClick'");
    target.tvSingleUnitSelect = Utils.castView(view, R.id.tv_single_unit_select, "field 'tvSingleUnitSelect'", TextView.class);
    viewTvSingleUnitSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlSingleUnit = Utils.findRequiredViewAsType(source, R.id.rl_single_unit, "field 'rlSingleUnit'", RelativeLayout.class);
    // The unit list RecyclerView is only bound here; its adapter and layout manager have to be set
    // by the activity.
    target.rvUsefulUnits = Utils.findRequiredViewAsType(source, R.id.rv_useful_units, "field 'rvUsefulUnits'", RecyclerView.class);
    target.tvSubMin1 = Utils.findRequiredViewAsType(source, R.id.tv_sub_min_1, "field 'tvSubMin1'", TextView.class);
    target.tvSubMin2 = Utils.findRequiredViewAsType(source, R.id.tv_sub_min_2, "field 'tvSubMin2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_usable_unit_enable, "field 'ivUsableUnitEnable' and method 'onClick'");
    target.ivUsableUnitEnable = Utils.castView(view, R.id.iv_usable_unit_enable, "field 'ivUsableUnitEnable'", ImageView.class);
    viewIvUsableUnitEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_2_clear, "field 'tvSub2Clear' and method 'onClick'");
    target.tvSub2Clear = Utils.castView(view, R.id.tv_sub_2_clear, "field 'tvSub2Clear'", TextView.class);
    viewTvSub2Clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Callers must still chain to this method when overriding (CallSuper), or the target keeps its
   * views and listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Nulling every bound field lets the activity release its views once the binding is undone.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.ivMultiUnitEnable = null;
    target.ivMinUnitSelect = null;
    target.tvMinUnitSelect = null;
    target.tvSub1 = null;
    target.cetSub1 = null;
    target.tvSub2 = null;
    target.cetSub2 = null;
    target.llMultiUnit = null;
    target.ivSingleUnitSelect = null;
    target.tvSingleUnitSelect = null;
    target.rlSingleUnit = null;
    target.rvUsefulUnits = null;
    target.tvSubMin1 = null;
    target.tvSubMin2 = null;
    target.ivUsableUnitEnable = null;
    target.tvSub2Clear = null;

    // Listeners are removed through the stored views because the target's fields no longer point
    // to them at this step.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewIvMultiUnitEnable.setOnClickListener(null);
    viewIvMultiUnitEnable = null;
    viewIvMinUnitSelect.setOnClickListener(null);
    viewIvMinUnitSelect = null;
    viewTvMinUnitSelect.setOnClickListener(null);
    viewTvMinUnitSelect = null;
    viewTvSub1.setOnClickListener(null);
    viewTvSub1 = null;
    viewTvSub2.setOnClickListener(null);
    viewTvSub2 = null;
    viewIvSingleUnitSelect.setOnClickListener(null);
    viewIvSingleUnitSelect = null;
    viewTvSingleUnitSelect.setOnClickListener(null);
    viewTvSingleUnitSelect = null;
    viewIvUsableUnitEnable.setOnClickListener(null);
    viewIvUsableUnitEnable = null;
    viewTvSub2Clear.setOnClickListener(null);
    viewTvSub2Clear = null;

    // Marks the binding as cleared for the null check above.
    this.target = null;
  }
}
