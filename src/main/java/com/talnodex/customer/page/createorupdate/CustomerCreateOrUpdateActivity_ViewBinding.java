/*
 * ButterKnife view binding for CustomerCreateOrUpdateActivity. The constructor finds each required
 * view in source, stores it in a target field, and installs click listeners on four views that
 * call target methods. Those four views are also kept here so unbind can remove their listeners.
 * unbind then nulls every field it set, and calling it a second time throws.
 */
package com.talnodex.customer.page.createorupdate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.talnodex.widget.ClearEditText;

public class CustomerCreateOrUpdateActivity_ViewBinding<T extends CustomerCreateOrUpdateActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated call is detected.
   */
  protected T target;

  /**
   * The four click views are kept apart from the target's fields so unbind can reach each one,
   * including rl_choose_default_warehouse, which has no target field.
   */
  private View saleAreaView;

  private View billTypeView;

  private View promptView;

  private View defaultWarehouseView;

  @UiThread
  public CustomerCreateOrUpdateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener.
    View view;
    // Each lookup throws when the id is missing from source or the view is not of the given class;
    // the quoted text names the field or method in that error message.
    target.tvSaleArea = Utils.findRequiredViewAsType(source, R.id.tv_sale_area, "field 'tvSaleArea'", TextView.class);
    target.tvDefaultWarehouse = Utils.findRequiredViewAsType(source, R.id.tv_default_warehouse, "field 'tvDefaultWarehouse'", TextView.class);
    target.cetSmsNotifyPhone = Utils.findRequiredViewAsType(source, R.id.cet_sms_notify_phone, "field 'cetSmsNotifyPhone'", ClearEditText.class);
    target.cetFapiaotaitou = Utils.findRequiredViewAsType(source, R.id.cet_fapiaotaitou, "field 'cetFapiaotaitou'", ClearEditText.class);
    target.cetNashuirenshibiehao = Utils.findRequiredViewAsType(source, R.id.cet_nashuirenshibiehao, "field 'cetNashuirenshibiehao'", ClearEditText.class);
    target.cetDizhi = Utils.findRequiredViewAsType(source, R.id.cet_dizhi, "field 'cetDizhi'", ClearEditText.class);
    target.cetDianhua = Utils.findRequiredViewAsType(source, R.id.cet_dianhua, "field 'cetDianhua'", ClearEditText.class);
    target.cetKaihumingcheng = Utils.findRequiredViewAsType(source, R.id.cet_kaihumingcheng, "field 'cetKaihumingcheng'", ClearEditText.class);
    target.cetKaihuyinhang = Utils.findRequiredViewAsType(source, R.id.cet_kaihuyinhang, "field 'cetKaihuyinhang'", ClearEditText.class);
    target.cetYinhangzhanghao = Utils.findRequiredViewAsType(source, R.id.cet_yinhangzhanghao, "field 'cetYinhangzhanghao'", ClearEditText.class);
    target.llPsiItems = Utils.findRequiredViewAsType(source, R.id.ll_psi_items, "field 'llPsiItems'", LinearLayout.class);
    target.tvSaleAreaMark = Utils.findRequiredViewAsType(source, R.id.tv_sale_area_mark, "field 'tvSaleAreaMark'", TextView.class);
    target.tvDefaultWarehouseMark = Utils.findRequiredViewAsType(source, R.id.tv_default_warehouse_mark, "field 'tvDefaultWarehouseMark'", TextView.class);
    target.tvSmsNotifyPhoneMark = Utils.findRequiredViewAsType(source, R.id.tv_sms_notify_phone_mark, "field 'tvSmsNotifyPhoneMark'", TextView.class);
    target.tvFapiaotaitouMark = Utils.findRequiredViewAsType(source, R.id.tv_fapiaotaitou_mark, "field 'tvFapiaotaitouMark'", TextView.class);
    target.tvNashuirenshibiehaoMark = Utils.findRequiredViewAsType(source, R.id.tv_nashuirenshibiehao_mark, "field 'tvNashuirenshibiehaoMark'", TextView.class);
    target.tvDizhiMark = Utils.findRequiredViewAsType(source, R.id.tv_dizhi_mark, "field 'tvDizhiMark'", TextView.class);
    target.tvDianhuaMark = Utils.findRequiredViewAsType(source, R.id.tv_dianhua_mark, "field 'tvDianhuaMark'", TextView.class);
    target.tvKaihumingchengMark = Utils.findRequiredViewAsType(source, R.id.tv_kaihumingcheng_mark, "field 'tvKaihumingchengMark'", TextView.class);
    target.tvKaihuyinhangMark = Utils.findRequiredViewAsType(source, R.id.tv_kaihuyinhang_mark, "field 'tvKaihuyinhangMark'", TextView.class);
    target.tvYinhangzhanghaoMark = Utils.findRequiredViewAsType(source, R.id.tv_yinhangzhanghao_mark, "field 'tvYinhangzhanghaoMark'", TextView.class);
    target.tvBillType = Utils.findRequiredViewAsType(source, R.id.tv_bill_type, "field 'tvBillType'", TextView.class);
    target.llCategoryRoot = Utils.findRequiredViewAsType(source, R.id.ll_category_root, "field 'llCategoryRoot'", LinearLayout.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line_has_other, "field 'v_line'");
    target.ll_customer_classify = Utils.findRequiredViewAsType(source, R.id.ll_customer_classify, "field 'll_customer_classify'", LinearLayout.class);
    target.rl_customer_industry = Utils.findRequiredViewAsType(source, R.id.customer_industry, "field 'rl_customer_industry'", RelativeLayout.class);
    target.ll_webviewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'll_webviewContainer'", LinearLayout.class);
    // Found without a type cast because rlChooseSaleArea is a plain View; the anonymous listener
    // captures the final target parameter.
    view = Utils.findRequiredView(source, R.id.rl_choose_sale_area, "field 'rlChooseSaleArea' and method 'onPsiAreaClick'");
    target.rlChooseSaleArea = view;
    saleAreaView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onPsiAreaClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPsiAreaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reconciliation_type, "field 'rlBillType' and method 'onReconciliationTypeClick'");
    target.rlBillType = view;
    billTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReconciliationTypeClick();
      }
    });
    target.llPrompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'llPrompt'", LinearLayout.class);
    target.tvDefaultPrompt = Utils.findRequiredViewAsType(source, R.id.tv_default_prompt, "field 'tvDefaultPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_prompt, "field 'ivPrompt' and method 'onivPromptClick'");
    // The type is checked separately with castView because the untyped view is also kept in
    // promptView for unbind.
    target.ivPrompt = Utils.castView(view, R.id.iv_prompt, "field 'ivPrompt'", ImageView.class);
    promptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onivPromptClick();
      }
    });
    target.rlCustomPrompt = Utils.findRequiredViewAsType(source, R.id.rl_custom_prompt, "field 'rlCustomPrompt'", RelativeLayout.class);
    target.etCustomePrompt = Utils.findRequiredViewAsType(source, R.id.et_custome_prompt, "field 'etCustomePrompt'", EditText.class);
    // Bound only for its click handler; the target gets no field for this view.
    view = Utils.findRequiredView(source, R.id.rl_choose_default_warehouse, "method 'onPsiDefalutWarehouseClick'");
    defaultWarehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPsiDefalutWarehouseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views.
    target.tvSaleArea = null;
    target.tvDefaultWarehouse = null;
    target.cetSmsNotifyPhone = null;
    target.cetFapiaotaitou = null;
    target.cetNashuirenshibiehao = null;
    target.cetDizhi = null;
    target.cetDianhua = null;
    target.cetKaihumingcheng = null;
    target.cetKaihuyinhang = null;
    target.cetYinhangzhanghao = null;
    target.llPsiItems = null;
    target.tvSaleAreaMark = null;
    target.tvDefaultWarehouseMark = null;
    target.tvSmsNotifyPhoneMark = null;
    target.tvFapiaotaitouMark = null;
    target.tvNashuirenshibiehaoMark = null;
    target.tvDizhiMark = null;
    target.tvDianhuaMark = null;
    target.tvKaihumingchengMark = null;
    target.tvKaihuyinhangMark = null;
    target.tvYinhangzhanghaoMark = null;
    target.tvBillType = null;
    target.llCategoryRoot = null;
    target.v_line = null;
    target.ll_customer_classify = null;
    target.rl_customer_industry = null;
    target.ll_webviewContainer = null;
    target.rlChooseSaleArea = null;
    target.rlBillType = null;
    target.llPrompt = null;
    target.tvDefaultPrompt = null;
    target.ivPrompt = null;
    target.rlCustomPrompt = null;
    target.etCustomePrompt = null;

    // The listeners hold the target through the captured parameter, so they are removed before the
    // view references are dropped.
    saleAreaView.setOnClickListener(null);
    saleAreaView = null;
    billTypeView.setOnClickListener(null);
    billTypeView = null;
    promptView.setOnClickListener(null);
    promptView = null;
    defaultWarehouseView.setOnClickListener(null);
    defaultWarehouseView = null;

    // Cleared last, so a later unbind call hits the check above.
    this.target = null;
  }
}
