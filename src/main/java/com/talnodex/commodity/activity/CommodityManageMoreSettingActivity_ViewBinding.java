/*
 * Binds the settings screen's views from the inflated hierarchy into the target activity's fields
 * and routes taps on ten of them to the activity's single onClick method. The constructor does all
 * lookups and listener wiring up front, and unbind reverses it. Each clickable view is also kept
 * in a private field of this class, because unbind needs those references to detach its listener.
 * The instance holds the activity until unbind runs, and unbind can run only once.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;

/**
 * Parameterised on the activity type so a subclass of the activity can reuse this binding and
 * still see its own field types through target.
 */
public class CommodityManageMoreSettingActivity_ViewBinding<T extends CommodityManageMoreSettingActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null here is what unbind uses to
   * detect a second call.
   */
  protected T target;

  /**
   * Views that carry a click listener are held here as plain View references, separate from the
   * typed fields on the target, so unbind can still clear their listeners after nulling the
   * target's fields.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewIvShowImage;

  private View viewIvShowQidingliang;

  private View viewIvShowXiangouliang;

  private View viewIvShangpinjiagexiaoweishu;

  /**
   * The value text views beside the two decimal settings are clickable too, not just their icon
   * views, so each has its own field for listener cleanup.
   */
  private View viewTvShangpinjiagexiaoweishuValue;

  private View viewIvShangpinshuliangxiaoweishu;

  private View viewTvShangpinshuliangxiaoweishuValue;

  private View viewIvEnableBarcodeCheck;

  /**
   * Must run on the main thread because it touches views and installs listeners; every lookup
   * below fails fast if an id is missing from source, so an incomplete layout aborts binding
   * partway through.
   */
  @UiThread
  public CommodityManageMoreSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names both the field and
    // the click method so that error message says what the binding needed.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    // castView checks the view is a TextView and reports the same id and field name if the layout
    // uses a different widget type.
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // The debouncing listener drops a tap that follows another too closely, then hands the view to
    // target.onClick, which must tell the views apart by id since every listener here calls the
    // same method.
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
    // Views with no click handler are fetched and type-checked in one call and get no private
    // field, because nothing needs to be detached from them later.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.tvShowImage = Utils.findRequiredViewAsType(source, R.id.tv_show_image, "field 'tvShowImage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_image, "field 'ivShowImage' and method 'onClick'");
    target.ivShowImage = Utils.castView(view, R.id.iv_show_image, "field 'ivShowImage'", ImageView.class);
    viewIvShowImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShowImageDes = Utils.findRequiredViewAsType(source, R.id.tv_show_image_des, "field 'tvShowImageDes'", TextView.class);
    target.tvShowQidingliang = Utils.findRequiredViewAsType(source, R.id.tv_show_qidingliang, "field 'tvShowQidingliang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_qidingliang, "field 'ivShowQidingliang' and method 'onClick'");
    target.ivShowQidingliang = Utils.castView(view, R.id.iv_show_qidingliang, "field 'ivShowQidingliang'", ImageView.class);
    viewIvShowQidingliang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShowQidingliangDes = Utils.findRequiredViewAsType(source, R.id.tv_show_qidingliang_des, "field 'tvShowQidingliangDes'", TextView.class);
    target.tvShowXiangouliang = Utils.findRequiredViewAsType(source, R.id.tv_show_xiangouliang, "field 'tvShowXiangouliang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_xiangouliang, "field 'ivShowXiangouliang' and method 'onClick'");
    target.ivShowXiangouliang = Utils.castView(view, R.id.iv_show_xiangouliang, "field 'ivShowXiangouliang'", ImageView.class);
    viewIvShowXiangouliang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShowXiangouliangDes = Utils.findRequiredViewAsType(source, R.id.tv_show_xiangouliang_des, "field 'tvShowXiangouliangDes'", TextView.class);
    target.tvShangpinjiagexiaoweishu = Utils.findRequiredViewAsType(source, R.id.tv_shangpinjiagexiaoweishu, "field 'tvShangpinjiagexiaoweishu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shangpinjiagexiaoweishu, "field 'ivShangpinjiagexiaoweishu' and method 'onClick'");
    target.ivShangpinjiagexiaoweishu = Utils.castView(view, R.id.iv_shangpinjiagexiaoweishu, "field 'ivShangpinjiagexiaoweishu'", ImageView.class);
    viewIvShangpinjiagexiaoweishu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This text view gets the same lookup, cast and listener treatment as the icon before it, so
    // tapping either one reaches onClick.
    view = Utils.findRequiredView(source, R.id.tv_shangpinjiagexiaoweishu_value, "field 'tvShangpinjiagexiaoweishuValue' and method 'onClick'");
    target.tvShangpinjiagexiaoweishuValue = Utils.castView(view, R.id.tv_shangpinjiagexiaoweishu_value, "field 'tvShangpinjiagexiaoweishuValue'", TextView.class);
    viewTvShangpinjiagexiaoweishuValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvShangpinshuliangxiaoweishu = Utils.findRequiredViewAsType(source, R.id.tv_shangpinshuliangxiaoweishu, "field 'tvShangpinshuliangxiaoweishu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_shangpinshuliangxiaoweishu, "field 'ivShangpinshuliangxiaoweishu' and method 'onClick'");
    target.ivShangpinshuliangxiaoweishu = Utils.castView(view, R.id.iv_shangpinshuliangxiaoweishu, "field 'ivShangpinshuliangxiaoweishu'", ImageView.class);
    viewIvShangpinshuliangxiaoweishu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shangpinshuliangxiaoweishu_value, "field 'tvShangpinshuliangxiaoweishuValue' and method 'onClick'");
    target.tvShangpinshuliangxiaoweishuValue = Utils.castView(view, R.id.tv_shangpinshuliangxiaoweishu_value, "field 'tvShangpinshuliangxiaoweishuValue'", TextView.class);
    viewTvShangpinshuliangxiaoweishuValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last clickable view bound; unbind clears the listeners in the same order they were set up
    // here.
    view = Utils.findRequiredView(source, R.id.iv_enable_barcode_check, "field 'ivEnableBarcodeCheck' and method 'onClick'");
    target.ivEnableBarcodeCheck = Utils.castView(view, R.id.iv_enable_barcode_check, "field 'ivEnableBarcodeCheck'", ImageView.class);
    viewIvEnableBarcodeCheck = view;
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
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of dereferencing
    // the already nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields stops it from touching views that are no longer attached.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.tvShowImage = null;
    target.ivShowImage = null;
    target.tvShowImageDes = null;
    target.tvShowQidingliang = null;
    target.ivShowQidingliang = null;
    target.tvShowQidingliangDes = null;
    target.tvShowXiangouliang = null;
    target.ivShowXiangouliang = null;
    target.tvShowXiangouliangDes = null;
    target.tvShangpinjiagexiaoweishu = null;
    target.ivShangpinjiagexiaoweishu = null;
    target.tvShangpinjiagexiaoweishuValue = null;
    target.tvShangpinshuliangxiaoweishu = null;
    target.ivShangpinshuliangxiaoweishu = null;
    target.tvShangpinshuliangxiaoweishuValue = null;
    target.ivEnableBarcodeCheck = null;

    // Each listener is an anonymous class that captured target, so detaching it breaks the path
    // from the view back to the activity; the private field is then dropped as well.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewIvShowImage.setOnClickListener(null);
    viewIvShowImage = null;
    viewIvShowQidingliang.setOnClickListener(null);
    viewIvShowQidingliang = null;
    viewIvShowXiangouliang.setOnClickListener(null);
    viewIvShowXiangouliang = null;
    viewIvShangpinjiagexiaoweishu.setOnClickListener(null);
    viewIvShangpinjiagexiaoweishu = null;
    viewTvShangpinjiagexiaoweishuValue.setOnClickListener(null);
    viewTvShangpinjiagexiaoweishuValue = null;
    viewIvShangpinshuliangxiaoweishu.setOnClickListener(null);
    viewIvShangpinshuliangxiaoweishu = null;
    viewTvShangpinshuliangxiaoweishuValue.setOnClickListener(null);
    viewTvShangpinshuliangxiaoweishuValue = null;
    viewIvEnableBarcodeCheck.setOnClickListener(null);
    viewIvEnableBarcodeCheck = null;

    // Cleared last, so the null check above trips on any later call.
    this.target = null;
  }
}
