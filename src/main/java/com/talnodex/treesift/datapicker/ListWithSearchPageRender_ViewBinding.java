/*
 * Connects a ListWithSearchPageRender to its inflated layout. The constructor finds each required
 * view in source, stores it on the target's fields, and attaches click listeners and a text
 * watcher that call the target's handler methods. Views that carry a listener are also kept here,
 * so unbind can detach exactly what was attached, clear the target's fields and drop the target,
 * in that order. After that a second unbind throws.
 */
package com.talnodex.treesift.datapicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;

public class ListWithSearchPageRender_ViewBinding<T extends ListWithSearchPageRender> implements Unbinder {
    /**
     * Becomes null at the end of unbind; that is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These fields hold the views that have listeners attached, so unbind can remove those
     * listeners.
     */
    private View btnSiftConfirmView;

    private View topLeftImgBtnView;

    private View topRightView;

    private View fl_selectorg;

    private View select_group;

    private View select_customer;

    private View et_search;

    private TextWatcher et_searchTextChanged;

    private View fl_selectcustomercontact;

    private View fl_selectphonecontact;

    @UiThread
    public ListWithSearchPageRender_ViewBinding(final T target, View source) {
        this.target = target;

        topLeftImgBtnView = Utils.findRequiredView(source, R.id.top_left_imgBtn, "field 'topLeftImgBtn' and method 'onClick'");
        target.topLeftImgBtn = Utils.castView(topLeftImgBtnView, R.id.top_left_imgBtn, "field 'topLeftImgBtn'", TextView.class);
        // The debouncing listener lets through only one of several rapid taps, so a double tap
        // calls onClick once.
        topLeftImgBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The back, top-right and confirm views share target.onClick, which switches on
                // the view id.
                target.onClick(view);
            }
        });

        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);

        topRightView = Utils.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onClick'");
        target.topRight = Utils.castView(topRightView, R.id.top_right, "field 'topRight'", TextView.class);
        topRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        btnSiftConfirmView = Utils.findRequiredView(source, R.id.btn_sift_confirm, "field 'btnSiftConfirm' and method 'onClick'");
        target.btnSiftConfirm = Utils.castView(btnSiftConfirmView, R.id.btn_sift_confirm, "field 'btnSiftConfirm'", Button.class);
        btnSiftConfirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.rvChoosed = Utils.findRequiredViewAsType(source, R.id.rv_choosed, "field 'rvChoosed'", RecyclerView.class);

        target.lvVertical = Utils.findRequiredViewAsType(source, R.id.lv_vertical, "field 'lvVertical'", ListView.class);

        target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);

        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);

        et_search = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onTextChanged'");
        target.mEtSearch = Utils.castView(et_search, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
        // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback declared
        // on the target.
        et_searchTextChanged = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                target.onTextChanged(s);

            }
        };
        ((TextView) et_search).addTextChangedListener(et_searchTextChanged);

        target.flSearchContent = Utils.findRequiredViewAsType(source, R.id.fl_search_content, "field 'flSearchContent'", FrameLayout.class);

        fl_selectorg = Utils.findRequiredView(source, R.id.fl_selectorg, "field 'flSelectOrg' and method 'flSelectOrgClick'");
        target.flSelectOrg = Utils.castView(fl_selectorg, R.id.fl_selectorg, "field 'flSelectOrg'", RelativeLayout.class);
        fl_selectorg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.flSelectOrgClick(view);
            }
        });

        target.rlSiftConfirm = Utils.findRequiredViewAsType(source, R.id.rl_sift_confirm, "field 'rlSiftConfirm'", RelativeLayout.class);

        select_group = Utils.findRequiredView(source, R.id.select_group, "field 'selectGroup' and method 'onSelectGroupChatClick'");
        target.selectGroup = Utils.castView(select_group, R.id.select_group, "field 'selectGroup'", TextView.class);
        select_group.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSelectGroupChatClick();
            }
        });

        select_customer = Utils.findRequiredView(source, R.id.select_customer, "field 'selectCustomer' and method 'onSelectCustomerClick'");
        // These three target fields are plain View types, so they are assigned without castView.
        target.selectCustomer = select_customer;
        select_customer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSelectCustomerClick();
            }
        });

        fl_selectcustomercontact = Utils.findRequiredView(source, R.id.fl_selectcustomercontact, "field 'selectCustomerContact' and method 'flSelectCustomerContactClick'");
        target.selectCustomerContact = fl_selectcustomercontact;
        fl_selectcustomercontact.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.flSelectCustomerContactClick(view)    ;
            }
        });

        fl_selectphonecontact = Utils.findRequiredView(source, R.id.fl_selectphonecontact, "field 'selectPhoneContact' and method 'flSelectPhoneContactClick'");
        target.selectPhoneContact = fl_selectphonecontact;
        fl_selectphonecontact.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.flSelectPhoneContactClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.topLeftImgBtn = null;
        target.topActivityName = null;
        target.topRight = null;
        target.btnSiftConfirm = null;
        target.rvChoosed = null;
        target.lvVertical = null;
        target.sidrbar = null;
        target.tvCenter = null;
        target.mEtSearch = null;
        target.flSearchContent = null;
        target.flSelectOrg = null;
        target.rlSiftConfirm = null;
        target.selectGroup = null;
        target.selectCustomer = null;
        target.selectCustomerContact = null;
        target.selectPhoneContact = null;
        topLeftImgBtnView.setOnClickListener(null);
        topLeftImgBtnView = null;
        topRightView.setOnClickListener(null);
        topRightView = null;
        btnSiftConfirmView.setOnClickListener(null);
        btnSiftConfirmView = null;

        ((TextView) et_search).removeTextChangedListener(et_searchTextChanged);
        et_searchTextChanged = null;
        et_search = null;

        fl_selectorg.setOnClickListener(null);
        fl_selectorg = null;

        select_group.setOnClickListener(null);
        select_group = null;

        select_customer.setOnClickListener(null);
        select_customer = null;

        fl_selectcustomercontact.setOnClickListener(null);
        fl_selectcustomercontact = null;

        fl_selectphonecontact.setOnClickListener(null);
        fl_selectphonecontact = null;

        this.target = null;
    }
}
