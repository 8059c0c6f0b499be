/*
 * Lets the user switch a commodity's special-offer price on or off, edit its price and remark, and
 * pick approvers, then hands the edited offer back to the caller. The activity stays thin: it
 * forwards every edit and click to a SpecialOfferPresenter built in initData and renders what the
 * presenter pushes back through showOfferState, showApprovers, showApproverPicker and
 * returnResult. The offer goes in and comes out under the same Serializable extra. The presenter
 * saves it to and restores it from the instance-state Bundle, and approvers come back from a
 * data-picker screen keyed by request code 101.
 */
package com.talnodex.commodity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.entity.Approver;
import com.talnodex.commodity.entity.SpecialOffer;
import com.talnodex.commodity.entity.SpecialOffer2;
import com.talnodex.commodity.presenter.SpecialOfferPresenter;
import com.talnodex.commodity.view.CommodityMenuView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.filter.DecimalDigitsInputFilter;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.util.ArrayList;
import java.util.List;

public class SpecialOfferActivity extends BaseActivity implements CommodityMenuView {

    @BindView(R.id.top_left_text      ) TextView topLeftText;
    @BindView(R.id.top_right_text     ) TextView topRightText;
    @BindView(R.id.top_activity_name  ) TextView topActivityName;
    @BindView(R.id.top_container      ) RelativeLayout topContainer;
    @BindView(R.id.iv_enable_special_offer) ImageView ivEnableSpecialOffer;
    @BindView(R.id.et_special_offer_price ) EditText etSpecialOfferPrice;
    @BindView(R.id.et_special_offer_desc  ) EditText etSpecialOfferDesc;
    @BindView(R.id.ll_special_offer_detail) LinearLayout llSpecialOfferDetail;
    @BindView(R.id.tv_special_offer_approver) AutoEllipsisTextView tvSpecialOfferApprover;

    /**
     * The cast requires a SpecialOffer2; any other SpecialOffer throws ClassCastException.
     * initData and returnResult use the same "special_offer" key.
     */
    public static void start(Activity activity, SpecialOffer specialOffer, int requestCode) {
        Intent intent = new Intent(activity, SpecialOfferActivity.class);
        intent.putExtra("special_offer", (SpecialOffer2) specialOffer);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Created in initData and used by every callback below, so none of them may run before
     * initData.
     */
    CommodityMenuView.CommodityMenuPresenter presenter;

    DecimalDigitsInputFilter priceFilter = new DecimalDigitsInputFilter(2);

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Read back as the base type; the presenter receives whatever the caller put under the
        // key, or null when the extra is absent.
        SpecialOffer specialOffer = (SpecialOffer) getIntent().getSerializableExtra("special_offer");
        presenter = new SpecialOfferPresenter(this);
        presenter.setSpecialOffer(specialOffer);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_special_offer);
        ButterKnife.bind(this);
        topRightText.setText(R.string.baocun);
        topActivityName.setText(R.string.huopitejia);
        // setFilters replaces the whole filter array, so any filters declared on this EditText in
        // the layout are dropped and priceFilter is the only one left.
        etSpecialOfferPrice.setFilters(new InputFilter[] { priceFilter });
        etSpecialOfferPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke and also when showOfferState calls setText, so the
                // presenter sees the displayed price as soon as it is rendered.
                presenter.inputPrice(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSpecialOfferDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works like the price watcher: each change, whether typed or set by
                // showOfferState, updates the presenter's remark.
                presenter.setSpecialOfferRemark(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is dereferenced here, so super.onCreate must already have led to initData; on
        // a first launch savedInstanceState is null and the presenter is handed null.
        presenter.restoreSpecialOffer(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter persists the offer itself; restoreSpecialOffer reads it back in onCreate
        // after the activity is recreated.
        presenter.saveSpecialOffer(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        presenter.loadSpecialOffer();
    }

    @Override
    public void returnResult(SpecialOffer specialOffer) {
        Intent intent = new Intent();
        // Mirrors start with the same key and SpecialOffer2 cast; RESULT_OK followed by finish
        // closes the screen with the edited offer.
        intent.putExtra("special_offer", (SpecialOffer2) specialOffer);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showOfferState(SpecialOffer specialOffer) {
        // One flag drives both the switch image and the detail section; when it is off, the
        // section is hidden and the price and remark fields keep whatever text they already had.
        ivEnableSpecialOffer.setImageResource(specialOffer.hasApprovedSpecialOffer() ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
        if (!specialOffer.hasApprovedSpecialOffer()) {
            llSpecialOfferDetail.setVisibility(View.GONE);
        } else {
            llSpecialOfferDetail.setVisibility(View.VISIBLE);
            // String concatenation turns the price into text, and this setText also fires the
            // price watcher.
            etSpecialOfferPrice.setText(specialOffer.getSpecialOfferPrice() + "");
            etSpecialOfferDesc.setText(specialOffer.getSpecialOfferRemark());
        }
        // Approvers are refreshed whether or not the offer is enabled.
        showApprovers(specialOffer.getApprovers());
    }

    @OnClick({ R.id.top_left_text, R.id.top_right_text, R.id.iv_enable_special_offer, R.id.ll_special_offer_approver })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                // Save is refused while the price text is empty and the detail section is shown.
                if (llSpecialOfferDetail.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(etSpecialOfferPrice.getText().toString())) {
                    ToastUtils.showToast(this, ResourceHelper.getString(R.string.jine)
                            + ResourceHelper.getString(R.string.bunengweikong));
                    return;
                }
                // When the detail section is hidden, the empty-price check is skipped, so saving a
                // disabled offer is not blocked here.
                presenter.submit();
                break;
            case R.id.iv_enable_special_offer:
                // Toggling is left to the presenter; this screen changes only when the presenter
                // calls back, for example through showOfferState.
                presenter.toggleSpecialOffer();
                break;
            case R.id.ll_special_offer_approver:
                presenter.loadApprovers();
                break;
        }
    }

    @Override
    public void showApprovers(ArrayList<Approver> approvers) {
        tvSpecialOfferApprover.setAutoEllipsisData(approvers);
    }

    @Override
    public void showApproverPicker(ArrayList<MenuItem> menuItems) {
        List<DeptScope> scopeList = new ArrayList<>();
        // Copied into a new list, so the builder holds this list and not the one AuthorityManager
        // returned.
        scopeList.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        // Must equal the code checked in onActivityResult, otherwise the picked approvers are
        // ignored.
        int requestCode = 101;
        DataPickerLauncher.start(this, requestCode, DataPickerBuilder.create().setTitle(ResourceHelper.getString(R.string.xuanzezhixingren))
                .setItems(menuItems).setNeedChooseOrgButton(true).setStyle(0).setBizCode(33)
                .setScopeList(scopeList).build());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //降价审批人
        if (101 == requestCode && RESULT_OK == resultCode) {
            // A RESULT_OK without an Intent leaves the presenter's approvers unchanged.
            if (null == data) {
                return;
            }

            // The raw ArrayList is passed on unchecked; if the extra is missing,
            // getSerializableExtra returns null and the presenter receives null.
            ArrayList result
                    = (ArrayList) data.getSerializableExtra(
                    "ORG_TREE_SIFT_PARAMS_RESULT");
            presenter.setApprovers(result);
        }
    }
}
