/*
 * Shows the plugin activation screen and hands each user action to a presenter, which updates the
 * screen through the view contract: switches, the scope list, dialogs and the scope summary. The
 * screen is launched with a plugin id and a flag that says whether a success dialog follows
 * activation. Without an id it closes at once. Creation runs in a fixed order: fields, then layout
 * binding, then the first data load, because presenter callbacks touch the bound views and the
 * adapter. After a successful activation the screen either closes or offers to open the plugin
 * manager first.
 */
package com.talnodex.ent_plugin.page.enable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginInfo;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.ent_plugin.page.scope_setting.PluginScopeSettingAdapter;
import com.talnodex.ent_plugin.ui.PluginMarketHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.jsaction.ScopeSelectAction;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.List;

public class PluginEnableActivity extends UserTrackActivity implements PluginEnableContract.PluginEnableView {

    @BindView(R.id.iv_switch_notify)
    ImageView ivSwitchNotify;
    @BindView(R.id.iv_common_scope)
    ImageView ivCommonScope;
    @BindView(R.id.rl_range)
    RelativeLayout rlRange;
    @BindView(R.id.tv_whole_ent)
    TextView tvWholeEnt;
    @BindView(R.id.tv_no_scope)
    TextView tvNoScope;
    @BindView(R.id.tv_departments)
    TextView tvDepartments;
    @BindView(R.id.tv_employee)
    TextView tvEmployee;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    /**
     * Held so the anonymous row-click listener in initViews can pass the activity to the market
     * helper.
     */
    private Activity activity;

    /**
     * 启动页面
     */
    public static void start(Activity context, int requestCode, String pluginId, boolean showDialog) {
        // The extra keys written here are the ones readIntent reads back, and the caller receives
        // this screen's result under requestCode.
        Intent intent = new Intent().setClass(context, PluginEnableActivity.class);
        intent.putExtra("param_plugin_id", pluginId);
        intent.putExtra("param_show_dialog", showDialog);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Created on the first showLoading and reused after that; hideLoading does nothing while it is
     * still null.
     */
    private LoadingDialog loadingDialog;
    private PluginEnableContract.PluginEnablePresenter presenter;

    private String pluginId;
    private boolean showDialog;
    /**
     * Built on the first successful activation and shown again on any later one.
     */
    private ConfirmDialog successDialog;

    private PluginScopeSettingAdapter scopeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a plugin id the screen finishes before any layout is set or any data is
        // requested.
        if (!readIntent(savedInstanceState))
            finish();
        else {
            initFields();
            initViews();
            loadData();
        }
    }

    /**
     * Fills pluginId and showDialog from the launch intent, with showDialog false when absent, and
     * returns false when the id is null or empty.
     */
    private boolean readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        pluginId = intent.getStringExtra("param_plugin_id");
        showDialog = intent.getBooleanExtra("param_show_dialog", false);
        return !TextUtils.isEmpty(pluginId);
    }

    private void initFields() {
        activity = this;
        // The presenter gets this screen as its view plus the id and the dialog flag; constructing
        // it attaches the view but loads nothing yet.
        presenter = new PluginEnablePresenterImpl(this, pluginId, showDialog);
        scopeAdapter = new PluginScopeSettingAdapter(this);
    }

    private void initViews() {
        // setContentView must run before ButterKnife.bind, because binding looks up each annotated
        // view by id in the inflated layout.
        setContentView(R.layout.activity_plugin_activate);
        ButterKnife.bind(this);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(scopeAdapter);
        // Tapping a row's setting control opens the plugin market for that row's scope; once the
        // market reports the scope saved, only that row is redrawn.
        scopeAdapter.setSettingClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(final int position, Object data) {
                final PluginScope scope = (PluginScope) data;
                openScopeMarket(position, scope);
            }

            public void openScopeMarket(final int position, final PluginScope scope) {
                PluginMarketHelper.openPluginMarket(activity, scope, new ScopeSelectAction.ScopeCallback() {
                    @Override
                    public void onScopeSaved() {
                        scopeAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
    }

    private void loadData() {
        // Starts the silent info fetch and the scope-settings load, which shows the loading
        // dialog.
        presenter.refresh();
    }


    @OnClick({R.id.iv_back, R.id.iv_info, R.id.iv_switch_notify, R.id.iv_common_scope, R.id.iv_scope_setting, R.id.rl_enable})
    public void onClick(View v) {
        // Each bound id maps to one presenter action, except back, which is handled here by
        // closing the screen.
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_info) {
            presenter.showInfo();
        } else if (i == R.id.iv_switch_notify) {
            presenter.toggleNotify();
        } else if (i == R.id.iv_common_scope) {
            presenter.toggleCommonScope();
        } else if (i == R.id.iv_scope_setting) {
            presenter.openScopeSetting();
        } else if (i == R.id.rl_enable) {
            presenter.enable();
        }
    }

    @Override
    public void showInfoDialog(PluginInfo info) {
        // Skips the dialog when the activity is no longer alive, since the info may arrive after
        // the user has left.
        if (isActivityAlive())
            new PluginInfoDialog(this).setInfo(info).show();
    }

    @Override
    public void setCommonScopeChecked(boolean checked) {
        // Both switches show their state by swapping between the checked and unchecked drawable.
        ivCommonScope.setImageDrawable(ResourceHelper.getDrawableById(checked ? R.drawable.switch_image_view_checked : R.drawable.switch_image_view_unchecked));
    }

    @Override
    public void setNotifyChecked(boolean checked) {
        ivSwitchNotify.setImageDrawable(ResourceHelper.getDrawableById(checked ? R.drawable.switch_image_view_checked : R.drawable.switch_image_view_unchecked));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showEnableSuccess() {
        if (isActivityAlive()) {
            if (successDialog == null) {
                // The left button only closes the screen; the right button first opens the plugin
                // manager for this plugin and then closes.
                successDialog = new ConfirmDialog(this).setTitleText(R.string.chajianjihuochenghong).setContentText(R.string.kezaiqiyeguanlizhongshezhi_)
                        .setLeftButtonText(R.string.zhidaole)
                        .setRightButtonText(R.string.qukankan)
                        .setOnLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        })
                        .setOnRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openManager();
                                finish();
                            }
                        });
            }
            successDialog.show();
        }
    }

    @Override
    public void showLoading() {
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void confirmScopeChange(final PluginScope scope) {
        // Opens the market for the common scope; after it is saved, the summary labels are rebound
        // from the same scope object.
        PluginMarketHelper.openPluginMarket(this, scope, new ScopeSelectAction.ScopeCallback() {
            @Override
            public void onScopeSaved() {
                showScopeSummary(scope);
            }
        });
    }

    private void openManager() {
        // Opens the manager for the same plugin with request code 300, just before this screen
        // finishes.
        PluginManagerActivity.start(this, 300, pluginId);
    }

    @Override
    public void setRangeVisible(boolean visible) {
        // The presenter always sets this and the list to opposite states: with the common scope
        // on, the range row shows and the list hides.
        rlRange.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListVisible(boolean visible) {
        rv_list.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showScopes(List<PluginScope> scopes) {
        scopeAdapter.setItems(scopes);
    }

    @Override
    public void showStatusError() {
        // Switches the status frame to its layer 2 when loading the scope settings fails.
        flStatus.setLayer(2);
    }

    @Override
    public void showScopeSummary(PluginScope scope) {
        // Fills the four scope labels from the given scope through the market helper.
        PluginMarketHelper.bindScopeLabels(scope, tvNoScope, tvWholeEnt, tvDepartments, tvEmployee);
    }

    @Override
    public void closePage() {
        finish();
    }
}
