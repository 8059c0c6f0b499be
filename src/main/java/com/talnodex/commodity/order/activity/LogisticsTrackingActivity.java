/*
 * Screen for the order-tracking logistics setting: a checkbox turns tracking on or off, and a row
 * opens a picker for the allowed express companies. initData asks the presenter to
 * loadSelectedItems. showGroups stores the companies it receives and then requests the saved
 * setting, which showAttachment copies into logisticsSetting and reflects in the checkbox and row.
 * Checkbox changes and picker results edit logisticsSetting in place, and the save text passes it
 * to presenter.saveSetting. When ApiUrls.isNotSysAdmin() is false, the controls are dimmed and the
 * save text is hidden.
 */
package com.talnodex.commodity.order.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.talnodex.commodity.entity.ExpressConfig;
import com.talnodex.commodity.entity.LogisticsCompany;
import com.talnodex.commodity.order.callback.OrderAttachmentView;
import com.talnodex.commodity.order.presenter.LogisticsSettingPresenter;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流设置订单跟踪
 */
public class LogisticsTrackingActivity extends BaseActivity implements OrderAttachmentView {

  @BindView(R.id.allow_cb) CheckBox allowCb;
  @BindView(R.id.appoint_rl) RelativeLayout appointRl;
  @BindView(R.id.top_activity_name) TextView topActivityName;
  @BindView(R.id.top_right_text) TextView topRightText;
  @BindView(R.id.company_name_tv) TextView companyNameTv;
  @BindView(R.id.appoint_ll) LinearLayout appointLl;
  private LogisticsSettingPresenter presenter;
  /**
   * Company list received in showGroups and passed unchanged to the picker. It stays null until
   * showGroups runs.
   */
  private List<LogisticsCompany> companies;
  /**
   * Working copy that the checkbox and the picker result edit and that the save action sends. The
   * checkbox handler writes isOpen as "1" or "0".
   */
  private ExpressConfig logisticsSetting;

  public static void start(Context context) {
    Intent intent = new Intent(context, LogisticsTrackingActivity.class);
    context.startActivity(intent);
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_logistics_tracking);
    ButterKnife.bind(this);

    // When isNotSysAdmin() returns false, the setting is read-only: the checkbox is disabled, the
    // company row is unclickable, both are dimmed to 0.6 alpha, and the save text is gone.
    if (!ApiUrls.isNotSysAdmin()) {
      allowCb.setEnabled(false);
      allowCb.setAlpha(0.6f);
      appointRl.setClickable(false);
      appointLl.setAlpha(0.6f);
      topRightText.setVisibility(View.GONE);
    } else {
      topRightText.setText(R.string.baocun);
      topRightText.setVisibility(View.VISIBLE);
    }
    topActivityName.setText(R.string.wuliugenzong);
    initData();
  }

  private void initData() {
    // Starts with an empty code list, so markSelectedCompanies and onActivityResult have a list to
    // read or refill even before a saved setting arrives.
    logisticsSetting = new ExpressConfig();
    logisticsSetting.setExpressCode(new ArrayList<ExpressConfig.PinyinSortItem>());
    presenter = new LogisticsSettingPresenter(this);
    presenter.loadSelectedItems(this);
  }

  @Override
  public void showEmpty() {
    hideLoading3();
  }

  @Override
  public void showError() {
    finish();
  }

  @Override
  public void showAttachment(ExpressConfig expressConfig) {
    logisticsSetting.setIsOpen(expressConfig.getIsOpen());
    logisticsSetting.setExpressCode(expressConfig.getExpressCode());

    boolean open = expressConfig.isOpen();
    // setChecked fires OnCheckedChangeListener when the state changes, which also rewrites isOpen
    // as "1" or "0" and sets the row visibility.
    allowCb.setChecked(open);

    List<ExpressConfig.PinyinSortItem> expressCode = expressConfig.getExpressCode();
    presenter.showItemNames(expressCode);

    if (open) {
      appointLl.setVisibility(View.VISIBLE);
    } else {
      appointLl.setVisibility(View.GONE);
    }
  }

  @Override
  public void showAttachments(List<String> attachmentResults) {
    // Names are joined with a full-width comma and the trailing one is cut off: ["A","B"] builds
    // "A，B，" and shows "A，B". An empty list shows an empty string.
    StringBuilder sb = new StringBuilder();
    for (String name : attachmentResults) {
      sb.append(name + "，");
    }
    String s = sb.toString();
    companyNameTv.setText(attachmentResults.size() > 0 ? s.substring(0, s.length() - 1) : s);
  }

  @Override
  public void showGroups(List<LogisticsCompany> companies) {
    // Companies are stored before loadSetting is requested, so they are in place before the
    // setting is asked for.
    this.companies = companies;
    presenter.loadSetting(this);
  }

  @OnClick({ R.id.top_left_text, R.id.top_right_text, R.id.appoint_rl }) public void onViewClicked(
      View view) {
    // The back text, the save text and the company row share this handler and are told apart by
    // id.
    switch (view.getId()) {
      case R.id.top_left_text:
        finish();
        break;
      case R.id.top_right_text:
        presenter.saveSetting(this, logisticsSetting);
        break;
      case R.id.appoint_rl:
        // Check marks are rebuilt from the current codes just before the list is handed to the
        // picker.
        markSelectedCompanies();
        SelectLogisticsCompanyActivity.start(this, companies);
        break;
    }
  }

  private void markSelectedCompanies() {
    // Every company is unchecked first. Then each saved code checks the first company whose key
    // equals it, and a code that matches no key checks nothing.
    List<ExpressConfig.PinyinSortItem> expressCode = logisticsSetting.getExpressCode();
    if (companies != null) {
      for (LogisticsCompany company : companies) {
        company.setCheck(false);
      }
    }
    if (!CollectionUtils.isEmpty(expressCode)) {
      for (ExpressConfig.PinyinSortItem item : expressCode) {
        for (LogisticsCompany company : companies) {
          if (TextUtils.equals(item.getCode(), company.getKey())) {
            company.setCheck(true);
            break;
          }
        }
      }
    }
  }

  /**
   * Shows the company row only while tracking is on and stores that state as "1" or "0" in
   * logisticsSetting.
   */
  @OnCheckedChanged(R.id.allow_cb) public void OnCheckedChangeListener(CompoundButton view,
      boolean b) {
    if (b) {
      appointLl.setVisibility(View.VISIBLE);
      logisticsSetting.setIsOpen("1");
    } else {
      appointLl.setVisibility(View.GONE);
      logisticsSetting.setIsOpen("0");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // requestCode and resultCode are not checked. Any result carrying a non-empty "list" extra
    // replaces the saved codes, while a null intent or an empty list leaves them unchanged.
    if (data != null) {
      List<LogisticsCompany> list =
          (List<LogisticsCompany>) data.getSerializableExtra("list");
      if (!CollectionUtils.isEmpty(list)) {
        List<ExpressConfig.PinyinSortItem> expressCode = logisticsSetting.getExpressCode();
        // The code list is cleared and refilled in place, so logisticsSetting keeps the same list
        // object. A company with key "k1" and value "V1" becomes an item with code "k1" and name
        // "V1".
        expressCode.clear();
        StringBuilder sb = new StringBuilder();
        for (LogisticsCompany company : list) {
          sb.append(company.getValue() + "，");
          ExpressConfig.PinyinSortItem pinyinSortItem = new ExpressConfig.PinyinSortItem();
          pinyinSortItem.setCode(company.getKey());
          pinyinSortItem.setName(company.getValue());
          expressCode.add(pinyinSortItem);
        }
        String s = sb.toString();
        // With at least one company, s ends in a comma that the substring drops. For example, two
        // companies give "V1，V2".
        if (!TextUtils.isEmpty(s)) {
          String result = s.substring(0, s.length() - 1);
          companyNameTv.setText(result);
        }
      }
    }
  }
}
