/*
 * Butter Knife binding for WarehouseSettingActivity. The constructor looks up each bound id in the
 * source view, checks its type and assigns it to the activity's field. The ll_kucun view also gets
 * a click listener that calls clickKucun. unbind clears every field, removes that listener and
 * drops the target, so a second unbind throws.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;

public class WarehouseSettingActivity_ViewBinding<T extends WarehouseSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View viewLlKucun;

  @UiThread
  public WarehouseSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that failure.
    target.radioZongcang = Utils.findRequiredViewAsType(source, R.id.radio_zongcang, "field 'radioZongcang'", RadioButton.class);
    target.radioDuiying = Utils.findRequiredViewAsType(source, R.id.radio_duiying, "field 'radioDuiying'", RadioButton.class);
    target.rgDinghuocangku = Utils.findRequiredViewAsType(source, R.id.rg_dinghuocangku, "field 'rgDinghuocangku'", RadioGroup.class);
    target.radioBuxianshi = Utils.findRequiredViewAsType(source, R.id.radio_buxianshi, "field 'radioBuxianshi'", RadioButton.class);
    target.radioXianshiyouwu = Utils.findRequiredViewAsType(source, R.id.radio_xianshiyouwu, "field 'radioXianshiyouwu'", RadioButton.class);
    target.radioXianshishuliang = Utils.findRequiredViewAsType(source, R.id.radio_xianshishuliang, "field 'radioXianshishuliang'", RadioButton.class);
    target.dinghuoxianshi = Utils.findRequiredViewAsType(source, R.id.dinghuoxianshi, "field 'dinghuoxianshi'", RadioGroup.class);
    target.radioYunxu = Utils.findRequiredViewAsType(source, R.id.radio_yunxu, "field 'radioYunxu'", RadioButton.class);
    target.radioBuyunxu = Utils.findRequiredViewAsType(source, R.id.radio_buyunxu, "field 'radioBuyunxu'", RadioButton.class);
    target.kucunchuku = Utils.findRequiredViewAsType(source, R.id.kucunchuku, "field 'kucunchuku'", RadioGroup.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarView.class);
    target.imgKucuncheck = Utils.findRequiredViewAsType(source, R.id.img_kucuncheck, "field 'imgKucuncheck'", ImageView.class);
    // ll_kucun is fetched once as a plain View, because the same view backs both the field and the
    // clickKucun method binding.
    view = Utils.findRequiredView(source, R.id.ll_kucun, "field 'llKucun' and method 'clickKucun'");
    target.llKucun = Utils.castView(view, R.id.ll_kucun, "field 'llKucun'", LinearLayout.class);
    viewLlKucun = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickKucun();
      }
    });
    target.llSettins = Utils.findRequiredViewAsType(source, R.id.ll_settins, "field 'llSettins'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioZongcang = null;
    target.radioDuiying = null;
    target.rgDinghuocangku = null;
    target.radioBuxianshi = null;
    target.radioXianshiyouwu = null;
    target.radioXianshishuliang = null;
    target.dinghuoxianshi = null;
    target.radioYunxu = null;
    target.radioBuyunxu = null;
    target.kucunchuku = null;
    target.titleBar = null;
    target.imgKucuncheck = null;
    target.llKucun = null;
    target.llSettins = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    viewLlKucun.setOnClickListener(null);
    viewLlKucun = null;

    this.target = null;
  }
}
