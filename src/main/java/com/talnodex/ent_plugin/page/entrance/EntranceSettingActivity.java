/*
 * Hosts the plugin entrance settings screen for the plugin code passed in the start intent.
 * onCreate reads that code, builds the presenter and the list adapter, binds the layout, and then
 * asks the presenter to load. Row taps go from the adapter listeners to the presenter. The
 * presenter calls back into this activity to show entrances, toasts, the loading dialog, an image
 * preview or the function list screen. Confirm closes the page only after the save succeeds, while
 * cancel closes it at once.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemClickListener;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.page.function_list.PluginEntranceFunctionListActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.page_status.HLayerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EntranceSettingActivity extends UserTrackActivity implements EntranceContract.EntranceContractView {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.fl_status)
    HLayerFrameLayout flStatus;

    private String pluginCode;
    private EntranceContract.EntranceContractPresenter presenter;
    private EntranceListAdapter adapter;
    private LoadingDialog loadingDialog;

    /**
     * The plugin code must be non-empty, or the screen closes straight away in onCreate.
     */
    public static void start(Activity activity, int requestCode, String pluginCode) {
        Intent intent = new Intent();
        intent.setClass(activity, EntranceSettingActivity.class);
        intent.putExtra("param_plugin_code", pluginCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish skips building the presenter and the views, so nothing
        // loads when the plugin code is missing or empty.
        if (!readIntentParams(savedInstanceState)) {
            finish();
            return;
        }

        // The adapter must exist before initViews attaches it to the list. Loading comes last so
        // the views are bound before the presenter reports back.
        initComponents();
        initViews();
        loadData();
    }

    private boolean readIntentParams(Bundle savedInstanceState) {
        // savedInstanceState is not read; the code always comes from the launch intent.
        pluginCode = getIntent().getStringExtra("param_plugin_code");
        if (TextUtils.isEmpty(pluginCode)) {
            return false;
        }
        return true;
    }

    private void initComponents() {
        presenter = new EntrancePresenter(this, pluginCode);
        adapter = new EntranceListAdapter(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_entrance_setting);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        adapter.setCheckListener(new ItemClickListener<PluginEntrance>() {
            @Override
            public void onItemClick(int position, PluginEntrance entrance) {
                onCheck(position, entrance);
            }

            // onCheck, onSetting and onPreview are plain helper methods of each anonymous
            // listener, called only from its own onItemClick.
            public void onCheck(int position, PluginEntrance entrance) {
                presenter.toggleChecked(position, entrance);
            }
        });
        adapter.setSettingListener(new ItemClickListener<PluginEntrance>() {
            @Override
            public void onItemClick(int position, PluginEntrance entrance) {
                onSetting(position, entrance);
            }

            public void onSetting(int position, PluginEntrance entrance) {
                presenter.openSettings(position, entrance);
            }
        });
        adapter.setPreviewListener(new ItemClickListener<PluginEntrance>() {
            @Override
            public void onItemClick(int position, PluginEntrance entrance) {
                onPreview(position, entrance);
            }

            public void onPreview(int position, PluginEntrance entrance) {
                presenter.previewEntrance(position, entrance);
            }
        });
    }

    private void loadData() {
        presenter.loadEntrances();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, so it is not left showing.
        hideLoading();
        super.onDestroy();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view){
        int i = view.getId();
        // Cancel closes without saving, and any unsaved toggles are lost.
        if (i == R.id.tv_cancel) {
            finish();

        } else if (i == R.id.tv_confirm) {
            saveEntrances();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 300 is used both for the function list screen and for the image preview. A result
        // changes anything only if it carries RESULT_OK, has data, and holds an entrance under
        // "result_entrance"; a missing extra gives null, which updateEntrance ignores.
        if (requestCode == 300 && resultCode == RESULT_OK && data != null) {
            PluginEntrance resultEntrance = data.getParcelableExtra("result_entrance");
            presenter.updateEntrance(resultEntrance);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built on first use and then reused; nothing is shown once the activity is
        // no longer alive.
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

    private void saveEntrances() {
        presenter.saveEntrances();
    }

    @Override
    public void showEntrances(List<PluginEntrance> entrances) {
        boolean isEmpty = CollectionUtils.isEmpty(entrances);
        // Layer 0 shows the list and layer 1 shows an empty but successful load; showEmpty below
        // uses layer 2 after a failed load.
        flStatus.setLayer(isEmpty ? 1 : 0);
        adapter.setEntrances(entrances);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    @Override
    public void showEmpty() {
        flStatus.setLayer(2);
    }

    @Override
    public void refreshItem(int position) {
        // Rebinds one row so the adapter redraws it from the entrance object the presenter
        // changed.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void openFunctionList(PluginEntrance entrance) {
        PluginEntranceFunctionListActivity.start(this, 300, entrance);
    }

    @Override
    public void showImagePreview(String imgUrl) {
        // The preview screen takes a list, so the single URL is wrapped in one and opened at index
        // 0.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgUrl);
        ImagePagerActivity.openFromActivityList(this, 300, imageUrls, 0);
    }

    @Override
    public void closePage() {
        finish();
    }
}
