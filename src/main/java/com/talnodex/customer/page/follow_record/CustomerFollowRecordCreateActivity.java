/*
 * Runs the screen where a user creates a follow-up record for a customer, or shows a given title
 * and content read-only when opened in preview mode. The start methods put the launch values into
 * the intent; onCreate reads them back, builds the views and wires the listeners. In edit mode the
 * user picks a follow type from a menu and types the content, or speaks it after granting
 * microphone permission. submitRecord checks the input, shows a loading dialog and saves through
 * CustomerService on a cached thread pool. It then finishes the page on success or shows the error
 * in a toast on failure, both on the UI thread.
 */
package com.talnodex.customer.page.follow_record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.type.VisitMethod;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerService;
import com.talnodex.im.view.widget.VoiceInputView;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.AppUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.MenuDialog;
import com.talnodex.widget.dialog.TwoButtonDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 跟进记录创建和预览
 */
public class CustomerFollowRecordCreateActivity extends UserTrackActivity {
    /**
     * Opens the screen in edit mode for customerCode, passing false for onlyShow and empty strings
     * for the presets, which edit mode never reads.
     */
    public static void start(Activity host, int requestCode, String customerCode) {
        startWithParams(host, requestCode, customerCode, false, "", "");
    }

    /**
     * Puts the four arguments into the intent under the PARAM_ keys and launches with
     * startActivityForResult, so requestCode reaches the host's result callback. Preview callers
     * pass onlyShow true with the title and content, and may leave customerCode empty because
     * loadIntentExtras accepts an empty code only in preview mode.
     */
    public static void startWithParams(Activity host, int requestCode, String customerCode, boolean onlyShow, String title, String content) {
        Intent intent = new Intent();
        intent.setClass(host, CustomerFollowRecordCreateActivity.class);
        intent.putExtra(PARAM_CUSTOMER_CODE, customerCode);
        intent.putExtra(PARAM_ONLY_SHOW, onlyShow);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_CONTENT, content);
        host.startActivityForResult(intent, requestCode);
    }

    /**
     * These keys are shared by startWithParams and loadIntentExtras and must match in both.
     */
    private static final String PARAM_CUSTOMER_CODE = "param_customer_code";
    private static final String PARAM_ONLY_SHOW = "param_only_show";
    private static final String PARAM_TITLE = "param_title";
    private static final String PARAM_CONTENT = "param_content";
    /**
     * This order is the order of labels in the type picker, and the picked position indexes
     * straight back into this array, so labels and values stay aligned because both come from this
     * one array.
     */
    private final VisitMethod[] followTypes = {VisitMethod.VISIT, VisitMethod.PHONE, VisitMethod.OTHER};
    @BindView(R.id.ll_root)
    LinearLayout rlRoot;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.vi_voice_input)
    VoiceInputView viVoiceInput;
    @BindView(R.id.fl_voice_input_container)
    FrameLayout flVoiceInputContainer;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private Activity hostActivity;
    /**
     * Null until the user picks a type from the picker; submitRecord refuses to save while it is
     * null.
     */
    private VisitMethod followType;
    private LoadingDialog loadingDialog;
    private String customerCode;
    private boolean onlyShow;
    private String presetTitle;
    private String presetContent;
    /**
     * Created in initFields and used only by submitRecord, from a background thread.
     */
    private CustomerService dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadIntentExtras runs before setContentView, so a rejected launch finishes without
        // inflating the layout.
        if (!loadIntentExtras(savedInstanceState)) {
            finish();
            return;
        }
        initFields();
        initViews();
        initData();
    }

    /**
     * Returns false only in edit mode with a null or empty customer code. For example, code ""
     * with onlyShow false gives false and the activity finishes, while code "" with onlyShow true
     * gives true because preview never submits. savedInstanceState is not read, so the values
     * always come from the intent.
     */
    private boolean loadIntentExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        customerCode = intent.getStringExtra(PARAM_CUSTOMER_CODE);
        onlyShow = intent.getBooleanExtra(PARAM_ONLY_SHOW, false);
        presetTitle = intent.getStringExtra(PARAM_TITLE);
        presetContent = intent.getStringExtra(PARAM_CONTENT);
        if (TextUtils.isEmpty(customerCode) && !onlyShow) {
            return false;
        }
        return true;
    }

    private void initFields() {
        hostActivity = this;
        dataSource = new CustomerRepository();
    }

    /**
     * ButterKnife.bind must follow setContentView because it looks views up in the inflated
     * layout. In preview mode both fields are filled and disabled and the save and voice buttons
     * are hidden, so no submit or voice input can start.
     */
    private void initViews() {
        setContentView(R.layout.activity_customer_follow_record);
        ButterKnife.bind(this);
        viVoiceInput.setParentView(rlRoot);
        if (onlyShow) {
            etContent.setText(presetContent);
            etContent.setEnabled(false);
            etTitle.setText(presetTitle);
            etTitle.setEnabled(false);
            tvSave.setVisibility(View.GONE);
            ivVoice.setVisibility(View.GONE);
        }
        bindListeners();
    }

    private void bindListeners() {
        viVoiceInput.setVoiceInputListener(new VoiceInputView.VoiceResultListener() {
            @Override
            public void onVoiceResult(String result) {
                // Recognized text is inserted at the cursor instead of replacing the field, so
                // each new voice result is added where the cursor is.
                etContent.getText().insert(etContent.getSelectionStart(), result);
            }
        });
        // Focusing the content field switches back from the voice panel to the keyboard.
        // showVoiceInputPanel clears focus first, so the next tap on the field fires this listener
        // again.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点
                    onContentFocused();
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * One handler serves all four click targets wired by the binding class and picks the action by
     * view id.
     */
    @OnClick({R.id.tv_back, R.id.ll_type, R.id.tv_save, R.id.iv_voice})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            showDiscardConfirm();
        } else if (id == R.id.tv_save) {
            submitRecord();
        } else if (id == R.id.ll_type) {
            showTypePicker();
        } else if (id == R.id.iv_voice) {
            startVoiceInput();
        }
    }

    private void showDiscardConfirm() {
        // Uses the same isActivityAlive gate as the type picker and the loading dialog.
        if (!isActivityAlive()) {
            return;
        }
        //确定放弃已填写数据的对话框
        new TwoButtonDialog(this).setContentText(R.string.querenfangqiyitianxiedeshuju).setLeftButtonText(R.string.quxiao)
                .setRightButtonText(R.string.fangqi).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        }).show();
    }

    private void startVoiceInput() {
        // Asks for microphone permission through a fragment. When it is granted, hiding the
        // keyboard and opening the voice panel go through ThreadUtils onto the UI thread because
        // they touch views. When it is denied, only a toast is shown and the panel stays hidden.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(), PermissionConstants.MICROPHONE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissions) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.hideKeyboard(hostActivity);
                        showVoiceInputPanel();
                    }
                });
            }

            @Override
            public void onDenied(@NonNull List<String> permissions) {
                showToast(ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
            }
        }, "voice");

    }

    private void onContentFocused() {
        AppUtils.showKeyboard(this, etContent);
        hideVoiceInputPanel();
    }

    /**
     * Clearing focus pairs with onContentFocused. The voice icon is hidden while the panel is
     * open, and hideVoiceInputPanel shows it again.
     */
    private void showVoiceInputPanel() {
        flVoiceInputContainer.setVisibility(View.VISIBLE);
        etContent.clearFocus();
        ivVoice.setVisibility(View.GONE);
    }

    private void hideVoiceInputPanel() {
        flVoiceInputContainer.setVisibility(View.GONE);
        ivVoice.setVisibility(View.VISIBLE);
    }

    private void showTypePicker() {
        if (!isActivityAlive()) {
            return;
        }
        // The picked position maps into followTypes; for example, position 1 selects
        // VisitMethod.PHONE and shows its label in tvType.
        new MenuDialog(this).setItems(getTypeLabels()).setItemListener(new MenuDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                tvType.setText(item);
                followType = followTypes[position];
            }
        }).show();
    }

    /**
     * Builds the picker labels in the same order as followTypes by converting each VisitMethod
     * with getLabel, so the label at index i belongs to followTypes[i].
     */
    private String[] getTypeLabels() {
        String[] labels = new String[followTypes.length];
        CollectionUtils.convertArray(followTypes, labels, new CollectionUtils.Converter<VisitMethod, String>() {
            @Override
            public String convert(int index, VisitMethod object) {
                return object.getLabel();
            }
        });
        return labels;
    }

    /**
     * Checks the type first and then the trimmed content, while the title may be empty. For
     * example, content "   " trims to "" and triggers the content toast without any call to the
     * data source.
     */
    private void submitRecord() {
        if (followType == null) {
            showToast(ResourceHelper.getString2(R.string.qingxuanzegenjinleixing));
            return;
        }
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(ResourceHelper.getString2(R.string.qingshurugenjinneirong));
            return;
        }
        // The loading dialog is shown before the work goes to the cached executor, and both
        // callbacks dismiss it on the UI thread.
        showLoading();
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The title and content passed here were read when save was tapped, so later edits
                // do not change this submission. On success an EventBusObject with code 1020 is
                // posted on the default bus from the callback thread, and only then does the code
                // switch to the UI thread to dismiss and finish. On failure the page stays open
                // with errorMessage in a toast, so the user can save again.
                dataSource.updateCustomerPart(customerCode, followType, title, content, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // 通知跟进记录已创建
                        EventBus.getDefault().post(new EventBusObject(1020));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                closePage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Creates a single LoadingDialog on first use and reuses it afterwards, and skips showing when
     * the activity is not alive.
     */
    private void showLoading() {
        if (!isActivityAlive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * The null check covers the case where showLoading returned early before any dialog was
     * created.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showToast(String toast) {
        ToastUtil.showToast(this, toast);
    }

    private void closePage() {
        finish();
    }
}
