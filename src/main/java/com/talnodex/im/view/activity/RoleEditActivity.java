/*
 * Shows the authorised roles for one code, lets the user edit and save them, and returns the
 * outcome to the activity or fragment that opened it. A static start overload packs the code, the
 * current roles and an origin flag into the intent. initData unpacks them and creates the
 * presenter only when the code is non-empty. The presenter then drives the screen through the
 * RoleListView callbacks: showRoleChanges switches between the read-only and edit views, and
 * showRoles or showError report a save.
 */
package com.talnodex.im.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.im.presenter.ContactRoleAuthPresenter;
import com.talnodex.im.model.entity.ContactRoleInfo;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.RoleListView;
import com.talnodex.im.view.widget.RoleDetailView;
import com.talnodex.im.view.widget.RoleEditView;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class RoleEditActivity extends BaseActivity implements RoleListView {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;

    @BindView(R.id.detail_container)
    RoleDetailView mRoleDetailView;

    @BindView(R.id.edit_container)
    RoleEditView mRoleEditView;

    private String code;

    // 1：从 Activity 打开；2：从 Fragment 打开
    private int from;

    private List<ContactRoleInfo> roles;

    private ContactRoleAuthPresenter presenter;

    /**
     * 从 Activity 打开编辑页面
     */
    public static void start(Activity activity, String code, ArrayList<ContactRoleInfo> roles, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, RoleEditActivity.class);
        intent.putExtra("extra_key_code", code);
        intent.putExtra("extra_key_role", roles);
        // Origin flag 1 marks an activity caller; exitPage sets an explicit result only for flag
        // 2.
        intent.putExtra("extra_key_from", 1);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从 Fragment 打开编辑页面
     */
    public static void start(Fragment fragment, String code, ArrayList<ContactRoleInfo> roles, int requestCode) {
        // The fragment's host activity supplies the context, but the fragment starts the activity,
        // so the result goes to the fragment's onActivityResult.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), RoleEditActivity.class);
        intent.putExtra("extra_key_code", code);
        intent.putExtra("extra_key_role", roles);
        intent.putExtra("extra_key_from", 2);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_key_code")) {
                code = intent.getStringExtra("extra_key_code");
            }
            if (intent.hasExtra("extra_key_role")) {
                roles = intent.getParcelableArrayListExtra("extra_key_role");
            }
            // If the flag extra is missing, from keeps its default 0, which exitPage treats like
            // an activity caller because only 2 is special-cased.
            if (intent.hasExtra("extra_key_from")) {
                from = intent.getIntExtra("extra_key_from", 1);
            }
        }

        // Without a code the page cannot load or save roles, so it closes at once and presenter
        // stays null.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.chucuole_qingshaohouzaishi));
            finish();
        } else {
            presenter = new ContactRoleAuthPresenter(getApplicationContext());
            presenter.attachView(this);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_role);
        ButterKnife.bind(this);

        // The right title button is the save action. It asks for confirmation first, and only the
        // confirm button (cancel has no listener) calls saveRoles with the page's code.
        mTitleBar.setRightClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                showTwoButtonDialog(ResourceHelper.getString2(R.string.contact_role_edit_confirm_message),
                        ResourceHelper.getString2(R.string.common_cancel), null,
                        ResourceHelper.getString2(R.string.common_confirm), new BaseDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.saveRoles(code);
                            }
                        });
            }
        });

        mTitleBar.setLeftClickListener(new TitleBarView.ClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        mRoleEditView.setRoleEditListener(new RoleEditView.RoleEditListener() {
            @Override
            public void onEdit(ContactRoleInfo role) {
                presenter.removeRole(role);
            }

            @Override
            public void onRemove(ContactRoleInfo role) {
                presenter.addRole(role);
            }
        });
    }

    @Override
    public void initListeners() {
        // The save button starts hidden and appears only when showRoleChanges reports edit mode.
        mTitleBar.setRightContainerVisible(false);
        presenter.queryAuthRoles(code, roles);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        // A fragment caller gets RESULT_OK with an empty intent even when nothing was saved. An
        // activity caller gets no explicit result, so Android reports RESULT_CANCELED.
        if (from == 2) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onComplete() {
        showLoading3();
    }

    @Override
    public void onCancel() {
        hideLoading3();
    }

    @Override
    public void showRoleChanges(boolean editMode, List<ContactRoleInfo> editedRoles, List<ContactRoleInfo> unEditedRoles) {
        // Edit mode shows the edit view with both lists and the save button; otherwise only the
        // edited list is shown read-only and saving is hidden.
        if (editMode) {
            mTitleBar.setRightContainerVisible(true);
            mRoleEditView.setVisibility(View.VISIBLE);
            mRoleDetailView.setVisibility(View.GONE);
            mRoleEditView.setRoles(editedRoles, unEditedRoles);
        } else {
            mTitleBar.setRightContainerVisible(false);
            mRoleEditView.setVisibility(View.GONE);
            mRoleDetailView.setVisibility(View.VISIBLE);
            mRoleDetailView.setData(editedRoles);
        }
    }

    @Override
    public void showRoles(List<ContactRoleInfo> roles) {
        // On a successful save, the code and the new role list go back with RESULT_OK and the page
        // closes, whatever the origin flag.
        ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.save_success));

        Intent intent = new Intent();
        intent.putExtra("extra_key_code", code);
        // Copied into an ArrayList because the Parcelable list extra needs one, while the
        // presenter may pass any List type.
        ArrayList<ContactRoleInfo> newRoles = new ArrayList<>(roles);
        intent.putExtra("extra_key_role", newRoles);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void showError() {
        ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString2(R.string.save_failure));
    }
}
