/*
 * Screen for setting which parts of the company can see each plugin, started for a result with a
 * plugin code, and closed at once if that code is missing. onCreate reads the code, builds the
 * presenter and adapter, inflates and binds the layout, and then asks the presenter to load.
 * Button clicks go through one handler to the presenter, and the presenter answers through the
 * View2 methods here. Row checkbox taps toggle selection directly on the PluginScope objects. The
 * settings icon and selectWholeEnt open the plugin market's scope picker, whose callback either
 * redraws the row or passes the scope to the presenter.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.ui.PluginMarketHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.jsaction.ScopeSelectAction;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 插件可见区域设置
 */
public class PluginScopeSettingActivity extends UserTrackActivity
        implements PluginScopeSettingContract.View2 {

    /**
     * Intent extra key written by start and read back in readIntent.
     */
    private static final String ARG_PARAM_PLUGIN_CODE = "param_plugin_code";
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;
    @BindView(R.id.tv_batch_set)
    TextView tvBatchSet;
    @BindView(R.id.ll_batch_set_bar)
    LinearLayout llBatchSetBar;

    private LoadingDialog loadingDialog;
    private PluginScopeSettingContract.Presenter presenter;
    private PluginScopeSettingAdapter adapter;

    /**
     * Set in initPresenter and used by the anonymous listeners as the host activity for opening
     * the plugin market.
     */
    private Activity activity;

    private String pluginCode;

    /**
     * Must run after initPresenter has created the adapter, which is why initViews calls it last.
     */
    private void initAdapterListeners() {
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                toggleSelection(position, (PluginScope) item);
            }

            private void toggleSelection(int position, PluginScope item) {
                // The selection flag lives on the PluginScope held in the adapter's list, so no
                // separate selection set is kept here. Only the tapped row is redrawn.
                item.setSelected(!item.isSelected());
                adapter.notifyItemChanged(position);
            }
        });

        adapter.setSettingClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                openScopeSetting(position, (PluginScope) item);
            }

            private void openScopeSetting(final int position, final PluginScope item) {
                // The position captured at tap time is the row redrawn when the picker reports a
                // save, so it reflects changes the picker made to the same item object.
                PluginMarketHelper.openPluginMarket(activity, item, new ScopeSelectAction.ScopeCallback() {
                    @Override
                    public void onScopeSaved() {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        });
    }

    /**
     * Goes through startActivityForResult, so the caller's requestCode comes back with whatever
     * result this screen returns.
     */
    public static void start(Activity activity, int requestCode, String pluginCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginScopeSettingActivity.class);
        intent.putExtra(ARG_PARAM_PLUGIN_CODE, pluginCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before the presenter and views are set up means none of the later fields are
        // initialised when the code is missing.
        if (!readIntent(savedInstanceState)) {
            finish();
            return;
        }
        initPresenter();
        initViews();
        loadData();
    }

    /**
     * Only the intent is read. savedInstanceState is not consulted, because the code is taken from
     * the intent every time the activity is created.
     */
    private boolean readIntent(Bundle savedInstanceState) {
        pluginCode = getIntent().getStringExtra(ARG_PARAM_PLUGIN_CODE);
        // A null or empty code counts as missing.
        if (TextUtils.isEmpty(pluginCode)) {
            return false;
        }
        return true;
    }

    /**
     * The adapter exists before initViews attaches it to the RecyclerView and registers its
     * listeners.
     */
    private void initPresenter() {
        activity = this;
        presenter = new ScopeSettingPresenterImpl(this, pluginCode);
        adapter = new PluginScopeSettingAdapter(this);
    }

    private void initViews() {
        // The layout must be inflated before ButterKnife.bind, because the binding looks up views
        // in it.
        setContentView(R.layout.activity_plugin_scope_setting);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        initAdapterListeners();
    }

    private void loadData() {
        presenter.load();
    }

    /**
     * Six ids share one handler. Reset first asks for confirmation, and the other buttons call the
     * activity or presenter directly.
     */
    @OnClick(value = { R.id.tv_back, R.id.tv_save, R.id.tv_do_batch_set, R.id.tv_cancel, R.id.tv_batch_set,
            R.id.tv_reset })
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        }
        else if (id == R.id.tv_save) {
            presenter.save();
        }
        else if (id == R.id.tv_cancel) {
            presenter.cancelBatch();
        }
        else if (id == R.id.tv_batch_set) {
            presenter.startBatch();
        }
        else if (id == R.id.tv_reset) {
            showResetDialog();
        }
        else if (id == R.id.tv_do_batch_set) {
            presenter.batchSet();
        }
    }

    private void showResetDialog() {
        // Skips the dialog when the activity is no longer alive, so it is not shown on a finishing
        // screen.
        if (!isActivityAlive())
            return;
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(R.string.zhongyaotixing).setContentText(R.string.huifumorenhou_chajiandesuoyougongneng__)
                .setLeftButtonText(R.string.quxiao).setRightButtonText(R.string.huifumoren)
                .setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reset is requested only from the right-hand confirm button, and the
                        // left button just closes the dialog.
                        presenter.resetScope();
                    }
                }).show();
    }

    /**
     * 显示加载效果
     */
    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards, and it is never shown once the
        // activity is no longer alive.
        if (!isActivityAlive()) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载效果
     */
    @Override
    public void hideLoading() {
        // Does nothing if loading was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 将List的数据更新至列表中
     */
    @Override
    public void showList(List<PluginScope> items) {
        adapter.setItems(items);
    }

    /**
     * 显示Toast消息
     */
    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * 切换成错误状态
     */
    @Override
    public void showErrorState() {
        flStatus.setLayer(2);
    }

    /**
     * 设置是否处于批量设置模式
     */
    @Override
    public void setBatchMode(boolean isBatchMode) {
        // Batch mode swaps back for cancel and the batch button for the batch action bar, and
        // tells the adapter to show checkboxes.
        tvBack.setVisibility(isBatchMode ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(isBatchMode ? View.VISIBLE : View.GONE);
        adapter.setBatchMode(isBatchMode);
        tvBatchSet.setVisibility(isBatchMode ? View.GONE : View.VISIBLE);
        llBatchSetBar.setVisibility(isBatchMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 结束当前页面
     */
    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void selectWholeEnt() {
        // A fresh scope marked as whole-company with empty department and employee lists is given
        // to the picker, and the presenter saves it only after the picker reports a save.
        final PluginScope scope = new PluginScope();
        scope.setWholeEnt(true);

        scope.setDepartments(new ArrayList<>());
        scope.setEmployees(new ArrayList<>());

        PluginMarketHelper.openPluginMarket(this, scope, new ScopeSelectAction.ScopeCallback() {
            @Override
            public void onScopeSaved() {
                presenter.saveScope(scope);
            }
        });
    }
}
