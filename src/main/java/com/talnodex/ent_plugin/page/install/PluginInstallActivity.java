/*
 * Shows a plugin's install details and clauses, lets the user opt in or out of optional clauses,
 * and on install saves the selection and moves on to the enable screen. The plugin code from the
 * intent is required: onCreate finishes without it, and otherwise builds the clause adapter and
 * the plugin API, sets up the views, then fetches the details. The fetch and the save both call
 * the API from a cached thread pool and post back with runOnUiThread before touching views. A
 * loading dialog is shown before each call and hidden in its callbacks. The fetched info is kept
 * in pluginInfo, and install does nothing until that field is set.
 */
package com.talnodex.ent_plugin.page.install;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.config.ApiUrls;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.ent_plugin.data.data.PluginPushAction;
import com.talnodex.ent_plugin.data.entity.PluginClause;
import com.talnodex.ent_plugin.data.entity.PluginInstallInfo;
import com.talnodex.ent_plugin.page.enable.PluginEnableActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PluginInstallActivity extends UserTrackActivity {

    /**
     * The plugin code is the only input, and onCreate closes the screen when it is null or empty.
     */
    public static void start(Activity caller, int requestCode, String pluginCode) {
        Intent intent = new Intent();
        intent.setClass(caller, PluginInstallActivity.class);
        intent.putExtra("param_plugin_code", pluginCode);
        caller.startActivityForResult(intent, requestCode);
    }


    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_developer)
    TextView tvDeveloper;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.rv_clauses)
    IRecyclerView rvClauses;

    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private String pluginCode;
    private PluginInstallInfo pluginInfo;
    private ClauseListAdapter clauseAdapter;
    private CompositePluginApi installer;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (! loadPluginCodeFromIntent(savedInstanceState)) {
            finish();
            return;
        }

        initAdapterAndInstaller();
        initViews();

        loadPluginInfo();
    }

    /**
     * TextUtils.isEmpty treats a missing extra and an empty string the same way.
     */
    private boolean loadPluginCodeFromIntent(Bundle savedInstanceState) {
        this.pluginCode = getIntent().getStringExtra("param_plugin_code");
        return !TextUtils.isEmpty(pluginCode);
    }

    private void initAdapterAndInstaller() {
        this.clauseAdapter = new ClauseListAdapter(this);
        // The API is built on the application context rather than on this activity.
        this.installer = new CompositePluginApi(SOSApplication.getAppContext());
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_install);
        ButterKnife.bind(this);

        rvClauses.setLayoutManager(new LinearLayoutManager(this));
        rvClauses.setIAdapter(clauseAdapter);

        // The footer carries the agreement notice: the second string is highlighted in red inside
        // the first, and tapping the text opens the agreement page.
        View footer = LayoutInflater.from(this).inflate(R.layout.view_plugin_install_clauses_footer, rvClauses, false);
        TextView tvAgree = (TextView) footer.findViewById(R.id.tv_agree);
        tvAgree.setText(ViewUtils.highlightText(
                ResourceHelper.getString(R.string.dianjishouquanbinganzhuangjishiweitongyi_),
                ResourceHelper.getString(R.string.hongquantongchajianshouquanfuwutiaokuan),
                ResourceHelper.getColorValue(R.color.common_red))
        );
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserAgreement();
            }
        });
        rvClauses.addFooterView(footer);

        // Taps on a clause switch are handled here, because the adapter itself never changes a
        // clause on tap.
        clauseAdapter.setItemClickListener(new ItemClickListener<PluginClause>() {
            @Override
            public void onItemClick(int position, PluginClause clause) {
                toggleClause(position, clause);
            }

            // Necessary clauses stay unchanged, so their switch cannot be turned off; any other
            // clause flips its selected flag and only its row is redrawn.
            public void toggleClause(int position, PluginClause clause) {
                // 必须条款
                if (clause.isNecessary()) {
                    return;
                }

                clause.setSelected(!clause.isSelected());
                clauseAdapter.notifyItemChanged(position);
            }
        });
    }


    private void loadPluginInfo() {
        // The dialog is shown on the main thread before the work is queued, and both callbacks
        // below hide it.
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The callbacks post all their view work through runOnUiThread, because views may
                // be touched only on the main thread.
                installer.fetchDetail(pluginCode, new DataCallback<PluginInstallInfo>() {
                    @Override
                    public void onSuccess(PluginInstallInfo pluginInstallInfo) {
                        // pluginInfo is assigned before the UI post, so installPlugin can use it
                        // once the data has arrived.
                        pluginInfo = pluginInstallInfo;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // A successful call that returns no info shows status layer 1
                                // instead of the details.
                                if (pluginInfo == null) {
                                    flStatus.setLayer(1);
                                } else {
                                    showPluginInfo(pluginInfo);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Back closes the screen without a result, and install starts saving the selection.
     */
    @OnClick({R.id.iv_back, R.id.tv_install})
    public void onClick(View view) {
        final int viewId = view.getId();

        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_install) {
            installPlugin();
        }
    }

    private void installPlugin() {
        // Install is ignored until the details have loaded, because the selection is taken from
        // pluginInfo.
        if (pluginInfo == null) {
            return;
        }
        // The selected clauses are read on the main thread before the work is queued, so toggles
        // made after the tap are not part of what is saved.
        final List<PluginClause> selectedClauses = pluginInfo.getSelectedClauses();
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                installer.saveSelection(pluginCode, selectedClauses, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // The install event goes out on the default EventBus from the callback
                        // thread, before the main-thread work is posted.
                        EventBus.getDefault().post(PluginPushAction.INSTALL);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                openEnablePageAndFinish();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    private void openEnablePageAndFinish() {
        // Opens the enable screen for this plugin code, with request code 200 and true as the last
        // argument, and then closes this screen.
        PluginEnableActivity.start(this, 200, pluginCode, true);
        finish();
    }

    private void showPluginInfo(PluginInstallInfo pluginInfo) {
        ImageLoader.with(this).load(pluginInfo.getIconUrl()).placeholder(R.drawable.default_image).into(ivIcon);
        // Fills the developer format string with the developer name.
        tvDeveloper.setText(String.format(ResourceHelper.getString(R.string.gaichajianyou_tigong), pluginInfo.getDeveloperName()));
        tvDesc.setText(pluginInfo.getShortDesc());
        // The adapter copies the clause list and redraws every row.
        clauseAdapter.setClauses(pluginInfo.getClauses());
    }

    private void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    private void showLoading() {
        // The dialog is created only when first needed, and only while the activity is alive, so a
        // late call does not show it over a closing screen.
        if (isActivityAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void openUserAgreement() {
        // Passes the same string that is highlighted in the footer, together with the agreement
        // URL from ApiUrls and this activity as the context.
        PluginManager.openUrlInContext(ResourceHelper.getString(R.string.hongquantongchajianshouquanfuwutiaokuan), ApiUrls.getPluginAgreementUrl(), this);
    }
}
