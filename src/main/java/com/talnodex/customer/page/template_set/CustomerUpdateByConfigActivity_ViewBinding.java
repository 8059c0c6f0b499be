/*
 * Binds views from a layout under a given root to fields of a CustomerUpdateByConfigActivity and
 * routes taps on thirteen of them to that activity's one onClick method, in the style of Butter
 * Knife's generated bindings. The constructor looks up each view by resource id, checks its widget
 * type and stores it on the target. For clickable views it also keeps its own reference, so the
 * listener can be removed later. unbind undoes all of this: it nulls every target field, detaches
 * each stored listener and drops the target. It must therefore run once, after the constructor has
 * completed, and a second call throws.
 */
package com.talnodex.customer.page.template_set;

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

/**
 * Generic over T so a subtype of CustomerUpdateByConfigActivity can be bound with its own static
 * type; the binder holds the target strongly until unbind clears it.
 */
public class CustomerUpdateByConfigActivity_ViewBinding<T extends CustomerUpdateByConfigActivity> implements Unbinder {
  /**
   * The bound activity, non-null from construction until unbind; its null state is what unbind
   * checks to refuse a second call.
   */
  protected T target;

  /**
   * Each viewXxx field keeps a clickable view found by the constructor, typed as plain View, only
   * so unbind can remove the listener set on it; each is assigned alongside its target field and
   * cleared in unbind.
   */
  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewSearchCustomerIcon;

  private View viewCustomerType;

  private View viewLocDesc;

  private View viewArea;

  private View viewSaleArea;

  /**
   * Holds the RelativeLayout found for rl_choose_sale_area, separate from viewSaleArea, which
   * holds the TextView for tv_sale_area; both carry listeners to the same handler.
   */
  private View viewChooseSaleArea;

  private View viewDefaultWarehouse;

  private View viewChooseDefaultWarehouse;

  private View viewBillType;

  private View viewReconciliationType;

  private View viewPrompt;

  @UiThread
  public CustomerUpdateByConfigActivity_ViewBinding(final T target, View source) {
    // Stored first so unbind can reach the activity; the listeners below capture the final
    // parameter rather than this field, which is why they are detached separately in unbind.
    this.target = target;

    // Scratch variable reused for each view that needs both a field and a click listener.
    View view;
    // The description string only feeds the exception message, naming the field and the handler
    // that depend on the missing id.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    // castView checks the found view against TextView.class; if top_left_text were an ImageView in
    // the layout, binding would stop here with an error instead of failing later on a bad cast.
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // DebouncingOnClickListener calls doClick only while an enabled flag shared by all such
    // listeners is set, and re-enables it by posting to the main thread. A second tap that arrives
    // before that post runs, even on another bound view, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same onClick and passes the clicked view, so the
        // activity must tell them apart by v's id.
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
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no local reference, since unbind only has to null the field.
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.nameIv = Utils.findRequiredViewAsType(source, R.id.name_iv, "field 'nameIv'", ImageView.class);
    target.etCustomerName = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'etCustomerName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_search_customer_icon, "field 'ivSearchCustomerIcon' and method 'onClick'");
    target.ivSearchCustomerIcon = Utils.castView(view, R.id.iv_search_customer_icon, "field 'ivSearchCustomerIcon'", ImageView.class);
    viewSearchCustomerIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCustomerTypeMarker = Utils.findRequiredViewAsType(source, R.id.tv_customer_type_marker, "field 'tvCustomerTypeMarker'", TextView.class);
    target.catogeryIv = Utils.findRequiredViewAsType(source, R.id.catogery_iv, "field 'catogeryIv'", ImageView.class);
    // Only the customer type text view is clickable; the marker and icon bound just before it are
    // plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.tv_customer_type, "field 'tvCustomerType' and method 'onClick'");
    target.tvCustomerType = Utils.castView(view, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
    viewCustomerType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llCategoryRoot = Utils.findRequiredViewAsType(source, R.id.ll_category_root, "field 'llCategoryRoot'", LinearLayout.class);
    target.tvAddressMarker = Utils.findRequiredViewAsType(source, R.id.tv_address_marker, "field 'tvAddressMarker'", TextView.class);
    target.addressIv = Utils.findRequiredViewAsType(source, R.id.address_iv, "field 'addressIv'", ImageView.class);
    // The location text and the area text each get a listener; the street EditText bound after
    // them does not.
    view = Utils.findRequiredView(source, R.id.tv_loc_desc, "field 'tvLocDesc' and method 'onClick'");
    target.tvLocDesc = Utils.castView(view, R.id.tv_loc_desc, "field 'tvLocDesc'", TextView.class);
    viewLocDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onClick'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    viewArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etStreet = Utils.findRequiredViewAsType(source, R.id.et_street, "field 'etStreet'", EditText.class);
    // Bound with findRequiredView and no cast, so the field receives a plain View and no widget
    // type is enforced for this id.
    target.vLineHasOther = Utils.findRequiredView(source, R.id.v_line_has_other, "field 'vLineHasOther'");
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.webViewContainer, "field 'webViewContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sale_area, "field 'tvSaleArea' and method 'onClick'");
    target.tvSaleArea = Utils.castView(view, R.id.tv_sale_area, "field 'tvSaleArea'", TextView.class);
    viewSaleArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSaleAreaMark = Utils.findRequiredViewAsType(source, R.id.tv_sale_area_mark, "field 'tvSaleAreaMark'", TextView.class);
    // The sale area has two clickable views: the TextView above and this RelativeLayout each carry
    // their own listener, both forwarding to onClick with a different v.
    view = Utils.findRequiredView(source, R.id.rl_choose_sale_area, "field 'rlChooseSaleArea' and method 'onClick'");
    target.rlChooseSaleArea = Utils.castView(view, R.id.rl_choose_sale_area, "field 'rlChooseSaleArea'", RelativeLayout.class);
    viewChooseSaleArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The warehouse views mirror the sale area ones: a clickable text view, a plain mark view,
    // then a clickable RelativeLayout, each clickable one with its own stored reference.
    view = Utils.findRequiredView(source, R.id.tv_default_warehouse, "field 'tvDefaultWarehouse' and method 'onClick'");
    target.tvDefaultWarehouse = Utils.castView(view, R.id.tv_default_warehouse, "field 'tvDefaultWarehouse'", TextView.class);
    viewDefaultWarehouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDefaultWarehouseMark = Utils.findRequiredViewAsType(source, R.id.tv_default_warehouse_mark, "field 'tvDefaultWarehouseMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choose_default_warehouse, "field 'rlChooseDefaultWarehouse' and method 'onClick'");
    target.rlChooseDefaultWarehouse = Utils.castView(view, R.id.rl_choose_default_warehouse, "field 'rlChooseDefaultWarehouse'", RelativeLayout.class);
    viewChooseDefaultWarehouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here the views come in groups of four non-clickable views in a fixed order: a
    // ClearEditText, its label TextView, its mark TextView and a RelativeLayout. Eight such groups
    // run down to rlYinhangzhanghao, with llPsiItems bound between the first and second.
    target.cetSmsNotifyPhone = Utils.findRequiredViewAsType(source, R.id.cet_sms_notify_phone, "field 'cetSmsNotifyPhone'", ClearEditText.class);
    target.tvSmsNotifyPhoneLable = Utils.findRequiredViewAsType(source, R.id.tv_sms_notify_phone_lable, "field 'tvSmsNotifyPhoneLable'", TextView.class);
    target.tvSmsNotifyPhoneMark = Utils.findRequiredViewAsType(source, R.id.tv_sms_notify_phone_mark, "field 'tvSmsNotifyPhoneMark'", TextView.class);
    target.rlPsiSmsNotifyPhone = Utils.findRequiredViewAsType(source, R.id.rl_psi_sms_notify_phone, "field 'rlPsiSmsNotifyPhone'", RelativeLayout.class);
    target.llPsiItems = Utils.findRequiredViewAsType(source, R.id.ll_psi_items, "field 'llPsiItems'", LinearLayout.class);
    target.cetFapiaotaitou = Utils.findRequiredViewAsType(source, R.id.cet_fapiaotaitou, "field 'cetFapiaotaitou'", ClearEditText.class);
    target.tvFapiaotaitouLable = Utils.findRequiredViewAsType(source, R.id.tv_fapiaotaitou_lable, "field 'tvFapiaotaitouLable'", TextView.class);
    target.tvFapiaotaitouMark = Utils.findRequiredViewAsType(source, R.id.tv_fapiaotaitou_mark, "field 'tvFapiaotaitouMark'", TextView.class);
    target.rlFapiaotaitou = Utils.findRequiredViewAsType(source, R.id.rl_fapiaotaitou, "field 'rlFapiaotaitou'", RelativeLayout.class);
    target.cetNashuirenshibiehao = Utils.findRequiredViewAsType(source, R.id.cet_nashuirenshibiehao, "field 'cetNashuirenshibiehao'", ClearEditText.class);
    target.tvNashuirenshibiehaoLable = Utils.findRequiredViewAsType(source, R.id.tv_nashuirenshibiehao_lable, "field 'tvNashuirenshibiehaoLable'", TextView.class);
    target.tvNashuirenshibiehaoMark = Utils.findRequiredViewAsType(source, R.id.tv_nashuirenshibiehao_mark, "field 'tvNashuirenshibiehaoMark'", TextView.class);
    target.rlNashuirenshibiehao = Utils.findRequiredViewAsType(source, R.id.rl_nashuirenshibiehao, "field 'rlNashuirenshibiehao'", RelativeLayout.class);
    target.cetDizhi = Utils.findRequiredViewAsType(source, R.id.cet_dizhi, "field 'cetDizhi'", ClearEditText.class);
    target.tvDizhiLable = Utils.findRequiredViewAsType(source, R.id.tv_dizhi_lable, "field 'tvDizhiLable'", TextView.class);
    target.tvDizhiMark = Utils.findRequiredViewAsType(source, R.id.tv_dizhi_mark, "field 'tvDizhiMark'", TextView.class);
    target.rlDizhi = Utils.findRequiredViewAsType(source, R.id.rl_dizhi, "field 'rlDizhi'", RelativeLayout.class);
    target.cetDianhua = Utils.findRequiredViewAsType(source, R.id.cet_dianhua, "field 'cetDianhua'", ClearEditText.class);
    target.tvDianhuaLable = Utils.findRequiredViewAsType(source, R.id.tv_dianhua_lable, "field 'tvDianhuaLable'", TextView.class);
    target.tvDianhuaMark = Utils.findRequiredViewAsType(source, R.id.tv_dianhua_mark, "field 'tvDianhuaMark'", TextView.class);
    target.rlDianhua = Utils.findRequiredViewAsType(source, R.id.rl_dianhua, "field 'rlDianhua'", RelativeLayout.class);
    target.cetKaihumingcheng = Utils.findRequiredViewAsType(source, R.id.cet_kaihumingcheng, "field 'cetKaihumingcheng'", ClearEditText.class);
    target.tvKaihumingchengLable = Utils.findRequiredViewAsType(source, R.id.tv_kaihumingcheng_lable, "field 'tvKaihumingchengLable'", TextView.class);
    target.tvKaihumingchengMark = Utils.findRequiredViewAsType(source, R.id.tv_kaihumingcheng_mark, "field 'tvKaihumingchengMark'", TextView.class);
    target.rlKaihumingcheng = Utils.findRequiredViewAsType(source, R.id.rl_kaihumingcheng, "field 'rlKaihumingcheng'", RelativeLayout.class);
    target.cetKaihuyinhang = Utils.findRequiredViewAsType(source, R.id.cet_kaihuyinhang, "field 'cetKaihuyinhang'", ClearEditText.class);
    target.tvKaihuyinhangLable = Utils.findRequiredViewAsType(source, R.id.tv_kaihuyinhang_lable, "field 'tvKaihuyinhangLable'", TextView.class);
    target.tvKaihuyinhangMark = Utils.findRequiredViewAsType(source, R.id.tv_kaihuyinhang_mark, "field 'tvKaihuyinhangMark'", TextView.class);
    target.rlKaihuyinhang = Utils.findRequiredViewAsType(source, R.id.rl_kaihuyinhang, "field 'rlKaihuyinhang'", RelativeLayout.class);
    target.cetYinhangzhanghao = Utils.findRequiredViewAsType(source, R.id.cet_yinhangzhanghao, "field 'cetYinhangzhanghao'", ClearEditText.class);
    target.tvYinhangzhanghaoLable = Utils.findRequiredViewAsType(source, R.id.tv_yinhangzhanghao_lable, "field 'tvYinhangzhanghaoLable'", TextView.class);
    target.tvYinhangzhanghaoMark = Utils.findRequiredViewAsType(source, R.id.tv_yinhangzhanghao_mark, "field 'tvYinhangzhanghaoMark'", TextView.class);
    target.rlYinhangzhanghao = Utils.findRequiredViewAsType(source, R.id.rl_yinhangzhanghao, "field 'rlYinhangzhanghao'", RelativeLayout.class);
    // The bill type text is clickable; the description view bound after it is not.
    view = Utils.findRequiredView(source, R.id.tv_bill_type, "field 'tvBillType' and method 'onClick'");
    target.tvBillType = Utils.castView(view, R.id.tv_bill_type, "field 'tvBillType'", TextView.class);
    viewBillType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBillTypeDesc = Utils.findRequiredViewAsType(source, R.id.tv_bill_type_desc, "field 'tvBillTypeDesc'", TextView.class);
    // Here the listener sits on a RelativeLayout rather than a text view; the TextView bound right
    // after it gets no listener of its own.
    view = Utils.findRequiredView(source, R.id.rl_reconciliation_type, "field 'rlReconciliationType' and method 'onClick'");
    target.rlReconciliationType = Utils.castView(view, R.id.rl_reconciliation_type, "field 'rlReconciliationType'", RelativeLayout.class);
    viewReconciliationType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFukuanqixian = Utils.findRequiredViewAsType(source, R.id.tv_fukuanqixian, "field 'tvFukuanqixian'", TextView.class);
    target.tvDefaultPrompt = Utils.findRequiredViewAsType(source, R.id.tv_default_prompt, "field 'tvDefaultPrompt'", TextView.class);
    // The last clickable view; every id after it is bound as a plain field, so viewPrompt is the
    // final reference unbind has to detach.
    view = Utils.findRequiredView(source, R.id.iv_prompt, "field 'ivPrompt' and method 'onClick'");
    target.ivPrompt = Utils.castView(view, R.id.iv_prompt, "field 'ivPrompt'", ImageView.class);
    viewPrompt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rlPrompt and the custom prompt views after it are plain fields; among the prompt views, only
    // ivPrompt reacts to taps through this binding.
    target.rlPrompt = Utils.findRequiredViewAsType(source, R.id.rl_prompt, "field 'rlPrompt'", RelativeLayout.class);
    target.tvZidingyiqixian = Utils.findRequiredViewAsType(source, R.id.tv_zidingyiqixian, "field 'tvZidingyiqixian'", TextView.class);
    target.etCustomePrompt = Utils.findRequiredViewAsType(source, R.id.et_custome_prompt, "field 'etCustomePrompt'", EditText.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.rlCustomPrompt = Utils.findRequiredViewAsType(source, R.id.rl_custom_prompt, "field 'rlCustomPrompt'", RelativeLayout.class);
    target.llPrompt = Utils.findRequiredViewAsType(source, R.id.ll_prompt, "field 'llPrompt'", LinearLayout.class);
    target.llPsiInvoiceItems = Utils.findRequiredViewAsType(source, R.id.ll_psi_invoice_items, "field 'llPsiInvoiceItems'", LinearLayout.class);
    // No binding here depends on another, so reordering these lines changes only which missing or
    // mistyped id is reported first.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvCustomerNameMark = Utils.findRequiredViewAsType(source, R.id.tv_customer_name_mark, "field 'tvCustomerNameMark'", TextView.class);
    target.tvBillTypeMark = Utils.findRequiredViewAsType(source, R.id.tv_bill_type_mark, "field 'tvBillTypeMark'", TextView.class);
    target.tvPromptMark = Utils.findRequiredViewAsType(source, R.id.tv_prompt_mark, "field 'tvPromptMark'", TextView.class);
    target.tvCustomePromptMark = Utils.findRequiredViewAsType(source, R.id.tv_custome_prompt_mark, "field 'tvCustomePromptMark'", TextView.class);
    target.tvPromptDesc = Utils.findRequiredViewAsType(source, R.id.tv_prompt_desc, "field 'tvPromptDesc'", TextView.class);
    target.llCustomerName = Utils.findRequiredViewAsType(source, R.id.ll_customer_name, "field 'llCustomerName'", LinearLayout.class);
    target.llCustomerAddress = Utils.findRequiredViewAsType(source, R.id.ll_customer_address, "field 'llCustomerAddress'", LinearLayout.class);
    target.tvPsiName = Utils.findRequiredViewAsType(source, R.id.tv_psi_name, "field 'tvPsiName'", TextView.class);
    target.tvInvoiceName = Utils.findRequiredViewAsType(source, R.id.tv_invoice_name, "field 'tvInvoiceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the guard and the field clearing work on one value, while this.target
    // itself is cleared only at the end.
    T target = this.target;
    // A second call finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor assigned is nulled here, clickable ones included, so the
    // activity no longer holds these views; a field added to the constructor needs a matching line
    // here or it keeps its view after unbind.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.moreIv = null;
    target.topContainer = null;
    target.nameIv = null;
    target.etCustomerName = null;
    target.ivSearchCustomerIcon = null;
    target.tvCustomerTypeMarker = null;
    target.catogeryIv = null;
    target.tvCustomerType = null;
    target.llCategoryRoot = null;
    target.tvAddressMarker = null;
    target.addressIv = null;
    target.tvLocDesc = null;
    target.tvArea = null;
    target.etStreet = null;
    target.vLineHasOther = null;
    target.webViewContainer = null;
    target.tvSaleArea = null;
    target.tvSaleAreaMark = null;
    target.rlChooseSaleArea = null;
    target.tvDefaultWarehouse = null;
    target.tvDefaultWarehouseMark = null;
    target.rlChooseDefaultWarehouse = null;
    target.cetSmsNotifyPhone = null;
    target.tvSmsNotifyPhoneLable = null;
    target.tvSmsNotifyPhoneMark = null;
    target.rlPsiSmsNotifyPhone = null;
    target.llPsiItems = null;
    target.cetFapiaotaitou = null;
    target.tvFapiaotaitouLable = null;
    target.tvFapiaotaitouMark = null;
    target.rlFapiaotaitou = null;
    target.cetNashuirenshibiehao = null;
    target.tvNashuirenshibiehaoLable = null;
    target.tvNashuirenshibiehaoMark = null;
    target.rlNashuirenshibiehao = null;
    target.cetDizhi = null;
    target.tvDizhiLable = null;
    target.tvDizhiMark = null;
    target.rlDizhi = null;
    target.cetDianhua = null;
    target.tvDianhuaLable = null;
    target.tvDianhuaMark = null;
    target.rlDianhua = null;
    target.cetKaihumingcheng = null;
    target.tvKaihumingchengLable = null;
    target.tvKaihumingchengMark = null;
    target.rlKaihumingcheng = null;
    target.cetKaihuyinhang = null;
    target.tvKaihuyinhangLable = null;
    target.tvKaihuyinhangMark = null;
    target.rlKaihuyinhang = null;
    target.cetYinhangzhanghao = null;
    target.tvYinhangzhanghaoLable = null;
    target.tvYinhangzhanghaoMark = null;
    target.rlYinhangzhanghao = null;
    target.tvBillType = null;
    target.tvBillTypeDesc = null;
    target.rlReconciliationType = null;
    target.tvFukuanqixian = null;
    target.tvDefaultPrompt = null;
    target.ivPrompt = null;
    target.rlPrompt = null;
    target.tvZidingyiqixian = null;
    target.etCustomePrompt = null;
    target.tvDay = null;
    target.rlCustomPrompt = null;
    target.llPrompt = null;
    target.llPsiInvoiceItems = null;
    target.llRoot = null;
    target.tvCustomerNameMark = null;
    target.tvBillTypeMark = null;
    target.tvPromptMark = null;
    target.tvCustomePromptMark = null;
    target.tvPromptDesc = null;
    target.llCustomerName = null;
    target.llCustomerAddress = null;
    target.tvPsiName = null;
    target.tvInvoiceName = null;

    // Each anonymous listener captured the activity, so leaving one on a view would keep the
    // activity reachable from that view; each listener is removed, then the stored reference is
    // dropped. These calls dereference the stored views without a null check and so rely on the
    // constructor having finished.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewSearchCustomerIcon.setOnClickListener(null);
    viewSearchCustomerIcon = null;
    viewCustomerType.setOnClickListener(null);
    viewCustomerType = null;
    viewLocDesc.setOnClickListener(null);
    viewLocDesc = null;
    viewArea.setOnClickListener(null);
    viewArea = null;
    viewSaleArea.setOnClickListener(null);
    viewSaleArea = null;
    viewChooseSaleArea.setOnClickListener(null);
    viewChooseSaleArea = null;
    viewDefaultWarehouse.setOnClickListener(null);
    viewDefaultWarehouse = null;
    viewChooseDefaultWarehouse.setOnClickListener(null);
    viewChooseDefaultWarehouse = null;
    viewBillType.setOnClickListener(null);
    viewBillType = null;
    viewReconciliationType.setOnClickListener(null);
    viewReconciliationType = null;
    viewPrompt.setOnClickListener(null);
    viewPrompt = null;

    // Cleared last; this is the state the guard above tests, so any later unbind call throws.
    this.target = null;
  }
}
