/*
 * Shows one contact role's members and its access web page, and lets the user edit the members
 * when the role allows it. The role code and selected roles arrive as intent extras written by
 * start; initData reads them and attaches a presenter, initLayout binds views and loads the page,
 * and initListeners asks the presenter whether editing is enabled, which is reflected through
 * setNotifyEnabled or, on error, clearCache. A finished edit returns through onActivityResult and
 * refreshes both the list and the page.
 */
package com.talnodex.im.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.presenter.ContactRoleAuthPresenter;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.ChatSettingView;
import com.talnodex.im.view.widget.RoleDetailView;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人角色详情页面
 */
public class RoleDetailActivity extends BaseActivity implements ChatSettingView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.detail_container)
    RoleDetailView mRoleDetailView;
    @BindView(R.id.webViewContainer)
    View mWebViewContainer;

    /**
     * Identifies the role: used for the page URL, the enabled check and to match edit results;
     * null if the extra was absent.
     */
    private String roleCode;
    private List<ContactRoleInfo> roles;

    private ContactRoleAuthPresenter presenter;

    public static void start(Context context, String roleCode, ArrayList<ContactRoleInfo> selectedRoles) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            // A context that isn't an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, RoleDetailActivity.class);
        intent.putExtra("extra_key_code", roleCode);
        intent.putExtra("extra_key_role", selectedRoles);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("extra_key_code")) {
                roleCode = intent.getStringExtra("extra_key_code");
            }

            if (intent.hasExtra("extra_key_role")) {
                roles = intent.getParcelableArrayListExtra("extra_key_role");
            }
        }

        // initListeners calls the presenter, so initData has to run before it.
        presenter = new ContactRoleAuthPresenter(getApplicationContext());
        presenter.attachView(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_role_detail);

        ButterKnife.bind(this);


        mTitleBar.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View view) {
                // The editor gets a copy of roles (or an empty list) and request code 1, which
                // onActivityResult handles.
                RoleEditActivity.start(RoleDetailActivity.this, roleCode, roles != null ? new ArrayList<>(roles) : new ArrayList<ContactRoleInfo>(), 1);
            }
        });

        mRoleDetailView.setData(roles);

        loadWebFragment();
    }

    @Override
    public void initListeners() {
        presenter.checkRoleEnabled(roleCode);
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        if (null != mTitleBar) {
            mTitleBar.setRightContainerVisible(enabled);
        }
    }

    @Override
    public void clearCache() {
        // Error path: warns the user, hides the edit entry, empties the list and hides and removes
        // the web page.
        ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.chucuole_qingshaohouzaishi));
        if (null != mTitleBar) {
            mTitleBar.setRightContainerVisible(false);
        }

        if (null != mRoleDetailView) {
            mRoleDetailView.setData(null);
        }

        if (null != mWebViewContainer) {
            mWebViewContainer.setVisibility(View.GONE);
        }
        Fragment webFragment = getSupportFragmentManager().findFragmentByTag("fragment_web");
        if (null != webFragment) {
            // commitAllowingStateLoss lets the removal go through even after the activity state is
            // saved, without throwing.
            getSupportFragmentManager().beginTransaction().remove(webFragment).commitAllowingStateLoss();
        }
    }

    private void loadWebFragment() {
        if (null != mWebViewContainer) {
            mWebViewContainer.setVisibility(View.VISIBLE);
        }

        WebViewFragment webFragment = new WebViewFragment();
        String url = ApiUrls.getStaffAccessPageUrl(roleCode);
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        webFragment.setArguments(arguments);
        // Replacing under the same tag swaps out any earlier page, so calling this again reloads
        // it and clearCache can find it by tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.webViewContainer, webFragment, "fragment_web").commitAllowingStateLoss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && null != data) {
                    handleRoleResult(data);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleRoleResult(final Intent data) {
        String nextCode = null;
        if (data.hasExtra("extra_key_code")) {
            nextCode = data.getStringExtra("extra_key_code");
        }
        List<ContactRoleInfo> selectedRoles = null;
        if (data.hasExtra("extra_key_role")) {
            selectedRoles = data.getParcelableArrayListExtra("extra_key_role");
        }

        // Results for another role are ignored; TextUtils.equals treats two nulls as equal.
        if (TextUtils.equals(nextCode, this.roleCode)) {
            updateRoles(selectedRoles);
            loadWebFragment();
        }
    }

    /**
     * Refills the existing list in place, creating it if none came with the intent; a null result
     * leaves it empty.
     */
    private void updateRoles(final List<ContactRoleInfo> selectedRoles) {
        if (null == this.roles) {
            this.roles = new ArrayList<>();
        }
        this.roles.clear();
        if (null != selectedRoles) {
            this.roles.addAll(selectedRoles);
        }

        mRoleDetailView.setData(this.roles);
    }
}
