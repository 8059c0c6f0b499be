/*
 * Shows and manages one plugin, identified by a code from the launching intent, by delegating to a
 * PluginManagerPresenter and implementing its View2 callbacks. onCreate finishes at once when the
 * code is missing; otherwise it creates the presenter, registers for EventBus events, inflates and
 * binds the layout, and asks the presenter to load. Row clicks go through a single onClick to
 * presenter calls or confirmation dialogs, and the presenter answers through View2 methods that
 * fill views, show dialogs or open other screens. An ENABLE push event reloads immediately when
 * resumed, or once on the next onResume.
 */
package com.talnodex.ent_plugin.page.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginConfig;
import com.talnodex.ent_plugin.page.enable.PluginEnableActivity;
import com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity;
import com.talnodex.ent_plugin.page.manager.introduction.PluginIntroductionActivity;
import com.talnodex.ent_plugin.page.scope_setting.PluginScopeSettingActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.InputDialog3;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

public class PluginManagerActivity extends UserTrackActivity implements PluginManagerContract.View2 {

    private PluginManagerContract.Presenter presenter;

    /**
     * Required: an empty or missing code makes onCreate finish the activity.
     */
    private String pluginCode;
    /**
     * Created on the first showLoading and reused after that.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set when an ENABLE event arrives while the activity is not resumed. onResume consumes it and
     * reloads once.
     */
    private boolean pendingRefresh;

    /**
     * Launches for a result under requestCode. The code is stored as the "param_plugin_code" extra
     * that readArguments reads back.
     */
    public static void start(Activity activity, int requestCode, String pluginCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginManagerActivity.class);
        intent.putExtra("param_plugin_code", pluginCode);

        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_custom_name)
    TextView tvCustomName;

    @BindView(R.id.rl_custom_setting)
    RelativeLayout rlCustomSetting;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    @BindView(R.id.tv_enable)
    TextView tvEnable;

    @BindView(R.id.iv_enable)
    ImageView ivEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On this path the presenter is never created and the layout is never inflated.
        if (!readArguments(savedInstanceState)) {
            finish();
        } else {
            // The presenter is created and the views are bound before loadData, because the
            // presenter answers through methods such as showPluginInfo that write to the bound
            // views.
            initPresenter();
            initViews();
            loadData();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRefresh) {
            // Clearing the flag before reloading collapses several missed events into one reload.
            pendingRefresh = false;
            presenter.reload();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean readArguments(Bundle savedState) {
        // The saved state is not used. The code is always read from the launching intent.
        pluginCode = getIntent().getStringExtra("param_plugin_code");

        return !TextUtils.isEmpty(pluginCode);
    }

    private void initPresenter() {
        presenter = new PluginManagerPresenter(this, pluginCode);
        // Registering is what lets onEventMainThread receive PluginPushAction events. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_manager);
        ButterKnife.bind(this);
    }

    private void loadData() {
        // Drops any deferred refresh, since a full load follows.
        pendingRefresh = false;
        presenter.loadPlugins();
    }

    @OnClick({R.id.iv_back,
            R.id.rl_custom_name,
            R.id.rl_introduction,
            R.id.rl_entrance,
            R.id.rl_scope,
            R.id.rl_custom_setting,
            R.id.rl_manager_history,
            R.id.ll_enable,
            R.id.ll_uninstall})
    public void onClick(View v) {
        // Back finishes the activity, and the custom-name and uninstall rows open dialogs first.
        // Every other row calls the presenter method shown below it directly.
        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.rl_custom_name) {
            showCustomNameDialog();

        } else if (id == R.id.rl_introduction) {
            presenter.loadMore();

        } else if (id == R.id.rl_entrance) {
            presenter.refreshPlugins();

        } else if (id == R.id.rl_scope) {
            presenter.openScope();

        } else if (id == R.id.rl_custom_setting) {
            presenter.openCustomSetting();

        } else if (id == R.id.rl_manager_history) {
            presenter.openHistory();

        } else if (id == R.id.ll_enable) {
            presenter.openEnable();

        } else if (id == R.id.ll_uninstall) {
            showUninstallDialog();

        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Only ENABLE
     * is acted on; other actions fall through.
     */
    public void onEventMainThread(PluginPushAction action) {
        switch (action) {
            case ENABLE:
                refreshOnEnable();
                break;
        }
    }

    private void refreshOnEnable() {
        // isResumed comes from the base class. When it is false, the reload waits for onResume.
        if (isResumed) {
            presenter.reload();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by navigateToIntroduction. Results for the codes 200 and
        // 300, canceled results and null data reach only the superclass.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String introduction = data.getStringExtra("result_introduction");
            presenter.applyIntroduction(introduction);
        }
    }

    @Override
    public void showPluginInfo(PluginConfig config) {
        // The title is a formatted resource string with the plugin name substituted in.
        tvTitle.setText(String.format(ResourceHelper.getString2(R.string._guanli), config.getPluginName()));
        tvName.setText(config.getPluginName());
        tvCustomName.setText(config.getAliasName());
        // The custom setting row appears only when the config has a non-empty setting page URL.
        rlCustomSetting.setVisibility(TextUtils.isEmpty(config.getSettingPageUrl()) ? View.GONE : View.VISIBLE);
        setEnableState(config.isEnable());
    }

    private void showCustomNameDialog() {
        // The dialog is only shown while isActivityAlive() holds.
        if (isActivityAlive()) {
            new InputDialog3(this).setTitleText(R.string.zidingyichajianmingchen).setInputHint(R.string.qingshuruzingdingyichajianmingcheng)
                    .setLeftButtonText(R.string.quxiao)
                    .setRightButtonText(R.string.queding)
                    .setOnInputTwoButtonListener(new InputDialog3.InputDialogListener() {
                        @Override
                        public void onCancel(String text) {

                        }

                        @Override
                        public void onConfirm(String text) {
                            // The entered text is passed on as is, with no check here for an empty
                            // string.
                            presenter.renamePlugin(text);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showLoading() {
        if (isActivityAlive()) {
            // One dialog is reused for every call, so repeated showLoading calls show the same
            // instance.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showErrorState() {
        flStatus.setLayer(2);
    }

    @Override
    public void showCustomName(String customName) {
        tvCustomName.setText(customName);
    }

    @Override
    public void navigateToIntroduction(String pluginCode, String introduction) {
        // Request code 1001 ties this launch to the result handling in onActivityResult.
        PluginIntroductionActivity.start(this, 1001, pluginCode, introduction);
    }

    @Override
    public void navigateToEntrance(String pluginCode) {
        EntranceSettingActivity.start(this, 200, pluginCode);
    }

    @Override
    public void navigateToScope(String pluginCode) {
        PluginScopeSettingActivity.start(this, 300, pluginCode);
    }

    @Override
    public void navigateToHistory(String pluginCode) {
        PluginManager.openUrl(this, pluginCode);
    }

    @Override
    public void navigateToEnable() {
        PluginEnableActivity.start(this, 300, pluginCode, false);
    }

    @Override
    public void onPluginRemoved(String pluginCode) {

    }

    @Override
    public void setEnableState(boolean enabled) {
        // One text and icon pair is used for the enabled state and the other for disabled.
        // showPluginInfo applies it on load.
        tvEnable.setText(enabled ? R.string.tingyongchajian : R.string.qiyongchajian);
        Drawable drawable = ResourceHelper.getDrawableById(enabled ? R.drawable.icon_stop : R.drawable.icon_enable2);
        ivEnable.setImageDrawable(drawable);
    }

    @Override
    public void confirmDisable() {
        // Only the right button gets a listener here, so only it reaches
        // presenter.disablePlugin().
        if (isActivityAlive()) {
            new ConfirmDialog(this).setTitleText(R.string.tingyongchajian)
                    .setContentText(R.string.tingyonghou_shiyongfanwei__)
                    .setLeftButtonText(R.string.quxiao)
                    .setRightButtonText(R.string.tingyong)
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.disablePlugin();
                        }
                    })
                    .show();
        }
    }

    private void showUninstallDialog() {
        // presenter.uninstall() runs only from this dialog's right button.
        if (isActivityAlive()) {
            new ConfirmDialog(this).setTitleText(R.string.zhongyaotixing)
                    .setContentText(R.string.xiezaihou_yuangongjiangwufazaishiyong__)
                    .setLeftButtonText(R.string.quxiao)
                    .setRightButtonText(R.string.xiezai)
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.uninstall();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void finishPage() {
        this.finish();
    }
}
