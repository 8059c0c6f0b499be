/*
 * Edits a plugin's introduction text. The caller starts it for a result with a plugin code and the
 * current text; the user edits and saves, and the text is sent through
 * CompositePluginApi.renameEntry on the cached thread pool. On success the page finishes with
 * RESULT_OK and the saved text under the result_introduction extra. On failure it stays open with
 * a toast.
 */
package com.talnodex.ent_plugin.page.manager.introduction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.ent_plugin.data.api.CompositePluginApi;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;

/**
 * 修改插件简介的页面
 *
 */

public class PluginIntroductionActivity extends UserTrackActivity {
    private static final String PARAM_PLUGIN_CODE = "param_plugin_code";
    private static final String PARAM_INTRODUCTION = "param_introduction";

    /**
     * The caller gets the outcome in onActivityResult under requestCode. A null introduction
     * leaves the editor empty.
     */
    public static void start(Activity activity, int requestCode, String pluginCode,
                             String introduction) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginIntroductionActivity.class);
        intent.putExtra(PARAM_PLUGIN_CODE, pluginCode);
        intent.putExtra(PARAM_INTRODUCTION, introduction);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.et_introduction)
    EditText etIntroduction;

    private String pluginCode;
    private String introduction;
    private CompositePluginApi dataManager;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a plugin code the activity finishes before any layout is set, so none of the
        // init steps run.
        if (!readIntent(savedInstanceState)) {
            finish();
            return;
        }

        // Order matters: fillIntroduction writes to etIntroduction, which is bound only once
        // initView has set the layout and run ButterKnife.
        initDataManager();
        initView();
        fillIntroduction();
    }

    /**
     * savedInstanceState is ignored; values always come from the launching intent. It returns
     * false only when the plugin code is null or empty.
     */
    private boolean readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        pluginCode = intent.getStringExtra(PARAM_PLUGIN_CODE);
        introduction = intent.getStringExtra(PARAM_INTRODUCTION);
        return !TextUtils.isEmpty(pluginCode);
    }

    private void initDataManager() {
        this.dataManager = new CompositePluginApi(SOSApplication.getAppContext());
    }

    private void initView() {
        setContentView(R.layout.activity_plugin_manager_introduction);
        ButterKnife.bind(this);
    }

    private void fillIntroduction() {
        if (!TextUtils.isEmpty(introduction)) {
            etIntroduction.setText(introduction);
        }

        // Focus is requested even when no text was filled in.
        etIntroduction.requestFocus();
    }

    @OnClick({ R.id.iv_back, R.id.tv_save })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveIntroduction();
                break;
            default:
                break;
        }
    }

    private void saveIntroduction() {
        // The text is trimmed before the check, so whitespace-only input counts as empty and the
        // trimmed text is what gets saved.
        String text = etIntroduction.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.shiyongshuomingbunengweikong));
        } else {
            submitIntroduction(text);
        }
    }

    private void submitIntroduction(final String text) {
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Both callback branches go through runOnUiThread before touching the dialog, the
                // toast or the result.
                dataManager.renameEntry(pluginCode, text, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                finishWithResult(text);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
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

    private void finishWithResult(String introduction) {
        Intent intent = new Intent();
        // The key is a literal here, not one of the PARAM constants, so the caller must read
        // result_introduction.
        intent.putExtra("result_introduction", introduction);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showLoading() {
        // Nothing is shown when the activity is not active; the dialog is created lazily once and
        // then reused.
        if (isActive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Does nothing if showLoading never created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showToast(String message) {
        ToastUtil.showToast(this, message);
    }
}
