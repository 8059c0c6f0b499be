/*
 * Connects each view field of OrderSettingManagementActivity to its view in the layout and sends
 * clicks back to the activity. The constructor finds each id under source, casts the view to the
 * field's declared type and stores it on the target. Clickable views are also kept in private
 * fields and get a debouncing listener. Every listener calls the one target.onClick(View), which
 * has to tell the views apart by id. unbind undoes this in three steps: it nulls the target's
 * fields, removes each listener through the private fields, then drops the target, so a second
 * call fails.
 */
package com.talnodex.commodity.activity;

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

/**
 * Holds the activity as target until unbind runs. The type parameter lets the same binding fill
 * the fields of any subclass of OrderSettingManagementActivity.
 */
public class OrderSettingManagementActivity_ViewBinding<T extends OrderSettingManagementActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null here is how unbind detects
   * that it has already run.
   */
  protected T target;

  /**
   * This field and the other private view fields each hold one clickable view. unbind nulls the
   * target's fields first, so these separate references are what it uses to remove each listener
   * afterwards.
   */
  private View viewTopLeftText;

  private View viewLlFlowOrder;

  private View viewLlFlowRefound;

  private View viewIvSwitchTejiadan;

  private View viewTvCommentTejiadan;

  private View viewIvSwitchDingdanhezhun;

  private View viewTvCommentDingdanhezhun;

  private View viewTvCommentWuliugenzong;

  private View viewRlWuliugenzong;

  private View viewTvCommentFapiao;

  private View viewRlFapiao;

  private View viewTvCommentYunfei;

  private View viewRlYunfei;

  private View viewIvSwitchJiaohuoriqibitian;

  private View viewIvSwitchMinOrderMoney;

  private View viewIvEditZuidixiadanjine;

  private View viewLlKehusuoxiadingdan;

  private View viewIvSwitchYunxukehutuihuo;

  /**
   * Must run on the main thread. Every lookup is required: a missing id or a view of another class
   * throws IllegalStateException, and the message names the field from the description string, so
   * no field is left null.
   */
  @UiThread
  public OrderSettingManagementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that have both a field and a click handler use two steps, findRequiredView and then
    // castView, so the raw View is also available to keep for unbinding.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // DebouncingOnClickListener drops further clicks delivered in the same frame, so a double tap
    // reaches onClick only once. The clicked view is passed on unchanged for the activity to
    // dispatch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one call. No
    // separate reference is kept because there is no listener to remove later.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_flow_order, "field 'llFlowOrder' and method 'onClick'");
    target.llFlowOrder = Utils.castView(view, R.id.ll_flow_order, "field 'llFlowOrder'", LinearLayout.class);
    viewLlFlowOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flow_refound, "field 'llFlowRefound' and method 'onClick'");
    target.llFlowRefound = Utils.castView(view, R.id.ll_flow_refound, "field 'llFlowRefound'", LinearLayout.class);
    viewLlFlowRefound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_tejiadan, "field 'ivSwitchTejiadan' and method 'onClick'");
    target.ivSwitchTejiadan = Utils.castView(view, R.id.iv_switch_tejiadan, "field 'ivSwitchTejiadan'", ImageView.class);
    viewIvSwitchTejiadan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNameTejiadan = Utils.findRequiredViewAsType(source, R.id.tv_name_tejiadan, "field 'tvNameTejiadan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_tejiadan, "field 'tvCommentTejiadan' and method 'onClick'");
    target.tvCommentTejiadan = Utils.castView(view, R.id.tv_comment_tejiadan, "field 'tvCommentTejiadan'", TextView.class);
    viewTvCommentTejiadan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_dingdanhezhun, "field 'ivSwitchDingdanhezhun' and method 'onClick'");
    target.ivSwitchDingdanhezhun = Utils.castView(view, R.id.iv_switch_dingdanhezhun, "field 'ivSwitchDingdanhezhun'", ImageView.class);
    viewIvSwitchDingdanhezhun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNameDingdanhezhun = Utils.findRequiredViewAsType(source, R.id.tv_name_dingdanhezhun, "field 'tvNameDingdanhezhun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_dingdanhezhun, "field 'tvCommentDingdanhezhun' and method 'onClick'");
    target.tvCommentDingdanhezhun = Utils.castView(view, R.id.tv_comment_dingdanhezhun, "field 'tvCommentDingdanhezhun'", TextView.class);
    viewTvCommentDingdanhezhun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This switch image gets no listener of its own; only the comment text and the row below
    // forward clicks. The Fapiao, Yunfei and Kehusuoxiadingdan switches are bound the same way.
    target.ivSwitchWuliugenzong = Utils.findRequiredViewAsType(source, R.id.iv_switch_wuliugenzong, "field 'ivSwitchWuliugenzong'", ImageView.class);
    target.tvNameWuliugenzong = Utils.findRequiredViewAsType(source, R.id.tv_name_wuliugenzong, "field 'tvNameWuliugenzong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_wuliugenzong, "field 'tvCommentWuliugenzong' and method 'onClick'");
    target.tvCommentWuliugenzong = Utils.castView(view, R.id.tv_comment_wuliugenzong, "field 'tvCommentWuliugenzong'", TextView.class);
    viewTvCommentWuliugenzong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wuliugenzong, "field 'rlWuliugenzong' and method 'onClick'");
    target.rlWuliugenzong = Utils.castView(view, R.id.rl_wuliugenzong, "field 'rlWuliugenzong'", RelativeLayout.class);
    viewRlWuliugenzong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSwitchFapiao = Utils.findRequiredViewAsType(source, R.id.iv_switch_fapiao, "field 'ivSwitchFapiao'", ImageView.class);
    target.tvNameFapiao = Utils.findRequiredViewAsType(source, R.id.tv_name_fapiao, "field 'tvNameFapiao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_fapiao, "field 'tvCommentFapiao' and method 'onClick'");
    target.tvCommentFapiao = Utils.castView(view, R.id.tv_comment_fapiao, "field 'tvCommentFapiao'", TextView.class);
    viewTvCommentFapiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fapiao, "field 'rlFapiao' and method 'onClick'");
    target.rlFapiao = Utils.castView(view, R.id.rl_fapiao, "field 'rlFapiao'", RelativeLayout.class);
    viewRlFapiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSwitchYunfei = Utils.findRequiredViewAsType(source, R.id.iv_switch_yunfei, "field 'ivSwitchYunfei'", ImageView.class);
    target.tvNameYunfei = Utils.findRequiredViewAsType(source, R.id.tv_name_yunfei, "field 'tvNameYunfei'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_yunfei, "field 'tvCommentYunfei' and method 'onClick'");
    target.tvCommentYunfei = Utils.castView(view, R.id.tv_comment_yunfei, "field 'tvCommentYunfei'", TextView.class);
    viewTvCommentYunfei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yunfei, "field 'rlYunfei' and method 'onClick'");
    target.rlYunfei = Utils.castView(view, R.id.rl_yunfei, "field 'rlYunfei'", RelativeLayout.class);
    viewRlYunfei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_jiaohuoriqibitian, "field 'ivSwitchJiaohuoriqibitian' and method 'onClick'");
    target.ivSwitchJiaohuoriqibitian = Utils.castView(view, R.id.iv_switch_jiaohuoriqibitian, "field 'ivSwitchJiaohuoriqibitian'", ImageView.class);
    viewIvSwitchJiaohuoriqibitian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_min_order_money, "field 'ivSwitchMinOrderMoney' and method 'onClick'");
    target.ivSwitchMinOrderMoney = Utils.castView(view, R.id.iv_switch_min_order_money, "field 'ivSwitchMinOrderMoney'", ImageView.class);
    viewIvSwitchMinOrderMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNameMinOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_name_min_order_money, "field 'tvNameMinOrderMoney'", TextView.class);
    // Bound as a plain View without a cast, so any View subclass in the layout is accepted for
    // this id.
    target.vLineMinOrderMoney = Utils.findRequiredView(source, R.id.v_line_min_order_money, "field 'vLineMinOrderMoney'");
    target.tvMinOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_min_order_money, "field 'tvMinOrderMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_zuidixiadanjine, "field 'ivEditZuidixiadanjine' and method 'onClick'");
    target.ivEditZuidixiadanjine = Utils.castView(view, R.id.iv_edit_zuidixiadanjine, "field 'ivEditZuidixiadanjine'", ImageView.class);
    viewIvEditZuidixiadanjine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llMinOrderMoney = Utils.findRequiredViewAsType(source, R.id.ll_min_order_money, "field 'llMinOrderMoney'", LinearLayout.class);
    target.ivSwitchKehusuoxiadingdan = Utils.findRequiredViewAsType(source, R.id.iv_switch_kehusuoxiadingdan, "field 'ivSwitchKehusuoxiadingdan'", ImageView.class);
    target.tvNameKehusuoxiadingdan = Utils.findRequiredViewAsType(source, R.id.tv_name_kehusuoxiadingdan, "field 'tvNameKehusuoxiadingdan'", TextView.class);
    target.tvValueKehusuoxiadingdan = Utils.findRequiredViewAsType(source, R.id.tv_value_kehusuoxiadingdan, "field 'tvValueKehusuoxiadingdan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_kehusuoxiadingdan, "field 'llKehusuoxiadingdan' and method 'onClick'");
    // Cast to RelativeLayout, so the layout element with this id must be a RelativeLayout,
    // otherwise castView throws.
    target.llKehusuoxiadingdan = Utils.castView(view, R.id.ll_kehusuoxiadingdan, "field 'llKehusuoxiadingdan'", RelativeLayout.class);
    viewLlKehusuoxiadingdan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_yunxukehutuihuo, "field 'ivSwitchYunxukehutuihuo' and method 'onClick'");
    target.ivSwitchYunxukehutuihuo = Utils.castView(view, R.id.iv_switch_yunxukehutuihuo, "field 'ivSwitchYunxukehutuihuo'", ImageView.class);
    viewIvSwitchYunxukehutuihuo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNameYunxukehutuihuo = Utils.findRequiredViewAsType(source, R.id.tv_name_yunxukehutuihuo, "field 'tvNameYunxukehutuihuo'", TextView.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind must still call this version so the fields
   * and listeners are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets the view tree be garbage-collected even if the activity
    // object lives on. Any use of these fields after unbind throws NullPointerException.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.llFlowOrder = null;
    target.llFlowRefound = null;
    target.ivSwitchTejiadan = null;
    target.tvNameTejiadan = null;
    target.tvCommentTejiadan = null;
    target.ivSwitchDingdanhezhun = null;
    target.tvNameDingdanhezhun = null;
    target.tvCommentDingdanhezhun = null;
    target.ivSwitchWuliugenzong = null;
    target.tvNameWuliugenzong = null;
    target.tvCommentWuliugenzong = null;
    target.rlWuliugenzong = null;
    target.ivSwitchFapiao = null;
    target.tvNameFapiao = null;
    target.tvCommentFapiao = null;
    target.rlFapiao = null;
    target.ivSwitchYunfei = null;
    target.tvNameYunfei = null;
    target.tvCommentYunfei = null;
    target.rlYunfei = null;
    target.ivSwitchJiaohuoriqibitian = null;
    target.ivSwitchMinOrderMoney = null;
    target.tvNameMinOrderMoney = null;
    target.vLineMinOrderMoney = null;
    target.tvMinOrderMoney = null;
    target.ivEditZuidixiadanjine = null;
    target.llMinOrderMoney = null;
    target.ivSwitchKehusuoxiadingdan = null;
    target.tvNameKehusuoxiadingdan = null;
    target.tvValueKehusuoxiadingdan = null;
    target.llKehusuoxiadingdan = null;
    target.ivSwitchYunxukehutuihuo = null;
    target.tvNameYunxukehutuihuo = null;

    // Each anonymous listener captures target, so a listener left in place would keep the activity
    // reachable from its view. The saved view fields are used here because the target's fields
    // were just nulled.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewLlFlowOrder.setOnClickListener(null);
    viewLlFlowOrder = null;
    viewLlFlowRefound.setOnClickListener(null);
    viewLlFlowRefound = null;
    viewIvSwitchTejiadan.setOnClickListener(null);
    viewIvSwitchTejiadan = null;
    viewTvCommentTejiadan.setOnClickListener(null);
    viewTvCommentTejiadan = null;
    viewIvSwitchDingdanhezhun.setOnClickListener(null);
    viewIvSwitchDingdanhezhun = null;
    viewTvCommentDingdanhezhun.setOnClickListener(null);
    viewTvCommentDingdanhezhun = null;
    viewTvCommentWuliugenzong.setOnClickListener(null);
    viewTvCommentWuliugenzong = null;
    viewRlWuliugenzong.setOnClickListener(null);
    viewRlWuliugenzong = null;
    viewTvCommentFapiao.setOnClickListener(null);
    viewTvCommentFapiao = null;
    viewRlFapiao.setOnClickListener(null);
    viewRlFapiao = null;
    viewTvCommentYunfei.setOnClickListener(null);
    viewTvCommentYunfei = null;
    viewRlYunfei.setOnClickListener(null);
    viewRlYunfei = null;
    viewIvSwitchJiaohuoriqibitian.setOnClickListener(null);
    viewIvSwitchJiaohuoriqibitian = null;
    viewIvSwitchMinOrderMoney.setOnClickListener(null);
    viewIvSwitchMinOrderMoney = null;
    viewIvEditZuidixiadanjine.setOnClickListener(null);
    viewIvEditZuidixiadanjine = null;
    viewLlKehusuoxiadingdan.setOnClickListener(null);
    viewLlKehusuoxiadingdan = null;
    viewIvSwitchYunxukehutuihuo.setOnClickListener(null);
    viewIvSwitchYunxukehutuihuo = null;

    // Cleared last so that the check at the top of unbind rejects any repeated call.
    this.target = null;
  }
}
