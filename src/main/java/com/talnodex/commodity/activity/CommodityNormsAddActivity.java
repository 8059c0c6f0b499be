/*
 * Lets the user add specification rows to one commodity, then returns the new specs and models to
 * the calling fragment as an activity result. The commodity id arrives as an intent extra and is
 * handed to a presenter, which owns the rows and the validation. Row edits flow from the list
 * adapter into the presenter, and the presenter reports back through the PurchaseView callbacks on
 * this class. Those callbacks refresh the list, show validation messages, or finish the screen
 * with a result.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.commodity.adapter.NewNormsAdapter;
import com.talnodex.commodity.entity.CommodityModel;
import com.talnodex.commodity.entity.CommoditySpecGroup;
import com.talnodex.commodity.presenter.CommoditySpecPresenterImpl;
import com.talnodex.commodity.view.PurchaseView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import java.util.ArrayList;

/**
 * Acts as the view half of the pair: it owns the widgets and the adapter, while all row state and
 * save logic stay in the presenter.
 */
public class CommodityNormsAddActivity extends BaseActivity
    implements PurchaseView {
  @BindView(R.id.top_left_text)
  TextView topLeftText;
  @BindView(R.id.top_right_text)
  TextView topRightText;
  @BindView(R.id.top_activity_name)
  TextView topActivityName;
  @BindView(R.id.top_container)
  RelativeLayout topContainer;
  @BindView(R.id.tv_add_norms)
  TextView tvAddNorms;
  /**
   * Created in initLayout; showNorms writes into it whenever the presenter has a new row list.
   */
  NewNormsAdapter adapter;
  PurchaseView.PurchasePresenter presenter;
  @BindView(R.id.rv_bar_codes)
  RecyclerView rvBarCodes;

  /**
   * Launches this screen for a result so the fragment receives the returned intent in its own
   * onActivityResult under requestCode; a null commodityId is passed through unchanged to the
   * presenter.
   */
  public static void start(Fragment fragment, String commodityId, int requestCode) {
    Intent intent = new Intent(fragment.getContext(), CommodityNormsAddActivity.class);
    intent.putExtra("commodityId", commodityId);

    fragment.startActivityForResult(intent, requestCode);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    String id = getIntent().getStringExtra("commodityId");

    // The presenter receives this activity as its view, so it can call showNorms, returnResult and
    // the error callbacks directly.
    presenter = new CommoditySpecPresenterImpl(this);
    presenter.setCommodityId(id);
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.activity_commodity_norms_add);
    ButterKnife.bind(this);
    this.topRightText.setText(R.string.baocun);
    this.topActivityName.setText(R.string.tianjiaguige);

    // Row callbacks forward each event straight to the presenter; they read the presenter field
    // when the event fires, not when the listener is made, so it only has to exist by the first
    // user edit.
    adapter = new NewNormsAdapter(this);
    adapter.setListener(new NewNormsAdapter.NormsItemListener() {
      @Override
      public void onDelete(int position) {
        presenter.removeCommodity(position);
      }

      @Override
      public void onNormsClick(TextView info, int position, int index) {
        presenter.onSpecClicked(info, position, index);
      }

      @Override
      public void onBarChanged(TextView info, int position, String code) {
          // The TextView is passed along so the presenter can act on the edited row's own widget,
          // alongside the row position and the new text.
          presenter.onBarcodeChanged(info, position, code);
      }

      @Override
      public void onCodeChanged(TextView info, int position, String code) {
          presenter.onCodeChanged(info, position, code);
      }
    });
    LinearLayoutManager lm = new LinearLayoutManager(this);
    rvBarCodes.setLayoutManager(lm);
    // Spaces rows with an 8 dp divider, converted to pixels for the current screen density.
    DividerItemDecoration2 decoration = new DividerItemDecoration2(ViewUtils.dpToPx(this, 8.0F), Color.parseColor("#f4f4f4"));
    rvBarCodes.addItemDecoration(decoration);
    rvBarCodes.setAdapter(adapter);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The presenter decides which request codes it handles; this activity does no result handling
    // of its own.
    presenter.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Row state lives in the presenter, so saving and restoring the bundle is delegated to it as
    // well to keep entered rows across recreation.
    presenter.restoreState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    presenter.saveState(outState);
  }

  @Override
  public void initListeners() {
    super.initListeners();
    // Loading is started here, after the adapter exists, because loadData ends in showNorms, which
    // writes into the adapter.
    presenter.loadData();
  }

  @OnClick({R.id.tv_add_norms, R.id.top_left_text, R.id.top_right_text})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_add_norms:
        // Adding a row goes through the presenter, which then pushes the updated list back through
        // showNorms.
        presenter.addCommodity();
        break;
      case R.id.top_left_text:
        // Back discards any edits: the caller sees RESULT_CANCELED and gets no data intent.
        setResult(Activity.RESULT_CANCELED);
        finish();
        break;
      case R.id.top_right_text:
        // Saving does not finish the screen here; the presenter either calls returnResult or one
        // of the show methods below to report why it refused.
        presenter.checkAndSave();
        break;
      default:
        break;
    }
  }

  @Override
  public void showNorms(ArrayList<CommodityModel> commodities) {
    adapter.setItems(commodities);
  }

  @Override
  public void returnResult(String commodityId, ArrayList<CommoditySpecGroup> specs, ArrayList<CommodityModel> commodities) {
    Intent intent = new Intent();
    // Both lists are ArrayLists and so go in as Serializable extras, which means their elements
    // must serialize when the intent is marshalled.
    intent.putExtra("new_specs", specs);
    intent.putExtra("new_models", commodities);
    intent.putExtra("commodityId", commodityId);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void showErrorAndFinish() {
    // Same message as showEmptyParamError, but this path also cancels and closes the screen.
    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @Override
  public void showEmptyParamError() {
    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.qingshuruzhengquedecanshu_));
  }

  @Override
  public void showCodeEmpty(String code) {
    // Builds label + "(" + value + ")" + suffix; for code "A01" the toast reads the bianma string,
    // then "(A01)", then the bunengweikong string.
    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.bianma) + "(" + code + ")" + ResourceHelper.getString2(R.string.bunengweikong));
  }

  @Override
  public void showSpecEmpty(String spec) {
    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.guige) + "(" + spec + ")" + ResourceHelper.getString2(R.string.bunengweikong));
  }

  @Override
  public void showBarcodeDuplicate(String barcode) {
    // Same layout as the messages above, pairing the tiaoxingma label with the cunzaichongfuzhi
    // suffix around the repeated barcode.
    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.tiaoxingma) + "(" + barcode + ")" + ResourceHelper.getString2(R.string.cunzaichongfuzhi));
  }

  @Override
  public void showCodeDuplicate(String code) {
    ToastUtils.showToast(this, ResourceHelper.getString2(R.string.bianma) + "(" + code + ")" + ResourceHelper.getString2(R.string.cunzaichongfuzhi));
  }
}
