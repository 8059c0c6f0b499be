/*
 * Screen that edits one goods category's name and parent, or deletes it. Callers open it through
 * start, which passes the code, name, sort number and parent in extras, and onCreate finishes at
 * once unless all four strings are non-empty. Save and delete each show a loading dialog and run
 * the data-source call on a cached executor thread. They then use runOnUiThread to hide the dialog
 * and either finish or report the error. A successful save or delete invalidates the category
 * cache and posts event 1030 before finishing. Parent picking uses request 1000, and the delete
 * screen uses 1001.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.cache.GoodsCategoryCache;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.page.category_delete.GoodsCategoryDeleteActivity;
import com.talnodex.purchase_sale_stock.goods.page.category_select.GoodsCategorySelectActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.ConfirmDialog;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.dialog.SingleButtonDialog;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class GoodsCategoryEditActivity extends UserTrackActivity {
    /**
     * Same object as this, set in initFields; inside the anonymous callbacks below, this would be
     * the anonymous class, so dialogs use this field as their context.
     */
    private Activity activity;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_delete_desc)
    TextView tvDeleteDesc;
    @BindView(R.id.tv_category_right_arrow)
    ImageView tvCategoryRightArrow;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 分类编码
     */
    private String categoryCode;
    private String categoryName;
    /**
     * Not edited on this screen; it is passed back unchanged to saveGoods and is 0 when the extra
     * is missing.
     */
    private int sortNum;
    /**
     * 父分类编码
     */
    private String parentCode;
    /**
     * parentCode and parentName start from the intent and are replaced only by a pick from the
     * parent selector; the new parent is sent only when saved.
     */
    private String parentName;

    /**
     * Created on the first showLoading and reused by every later request.
     */
    private LoadingDialog loadingDialog;
    private CompositeGoodsDataSource dataSource;

    /**
     * The extra keys must match those read in readIntent; the result reaches the caller's
     * onActivityResult under requestCode.
     */
    public static void start(Activity context, int requestCode, String categoryCode, String categoryName, int sortNum, String parentCode, String parentName) {
        Intent intent = new Intent();
        intent.setClass(context, GoodsCategoryEditActivity.class);
        intent.putExtra("code", categoryCode);
        intent.putExtra("name", categoryName);
        intent.putExtra("sortNum", sortNum);
        intent.putExtra("parent_code", parentCode);
        intent.putExtra("parent_name", parentName);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFields runs before initViews, so dataSource is set before any click can reach save
        // or delete.
        if (!readIntent(savedInstanceState)) {
            finish();
        } else {
            initFields();
            initViews();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still open if the screen is destroyed while a request is
        // pending.
        hideLoading();
    }

    private boolean readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        categoryCode = intent.getStringExtra("code");
        categoryName = intent.getStringExtra("name");
        sortNum = intent.getIntExtra("sortNum", 0);
        parentCode = intent.getStringExtra("parent_code");
        parentName = intent.getStringExtra("parent_name");
        // Any null or empty string fails, e.g. a launch with parent_name missing returns false and
        // onCreate finishes; sortNum is not checked.
        return !TextUtils.isEmpty(categoryCode)
                && !TextUtils.isEmpty(categoryName)
                && !TextUtils.isEmpty(parentCode)
                && !TextUtils.isEmpty(parentName);
    }

    private void initFields() {
        dataSource = CompositeGoodsDataSource.create();
        activity = this;
    }

    private void initViews() {
        // 编码为 -2 的分类不可编辑
        if (TextUtils.equals("-2", categoryCode)) {
            // Applied before setContentView; only the read-only -2 case changes the soft input
            // mode.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        setContentView(R.layout.activity_category_edit);
        ButterKnife.bind(this);

        etName.setText(categoryName);
        tvCategory.setText(parentName);

        // 编码为 -2 的分类不可编辑
        if (TextUtils.equals("-2", categoryCode)) {
            // Binding has already attached a click listener to the parent row, so it is made
            // unclickable here; with save and delete hidden, back is the only action left.
            etName.clearFocus();
            etName.setEnabled(false);
            tvSave.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            tvDeleteDesc.setVisibility(View.GONE);
            tvCategoryRightArrow.setVisibility(View.INVISIBLE);
            tvCategory.setClickable(false);
            tvTitle.setText(R.string.shangpinleibie);
        }
    }

    /**
     * Nothing is loaded; the screen's data comes only from the intent.
     */
    private void initData() {
    }

    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_category, R.id.tv_delete})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            save();
        } else if (id == R.id.tv_category) {
            openCategorySelect();
        } else if (id == R.id.tv_delete) {
            delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Parent picker result: only the first selected category is used, and a cancel, null
            // data or empty list leaves the current parent unchanged.
            case 1000: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<GoodsCategory> selectCategories = data.getParcelableArrayListExtra("select_categories");
                    GoodsCategory selectCategory = CollectionUtils.getItem(selectCategories, 0);
                    if (selectCategory != null) {
                        parentCode = selectCategory.getCode();
                        parentName = selectCategory.getName();
                        tvCategory.setText(parentName);
                    }
                }
                break;
            }
            case 1001: {
                // Any return from the delete screen closes this editor too, whatever the result
                // code.
                finish();
                break;
            }
        }
    }

    private void save() {
        // Trimmed, so a name made only of spaces counts as empty and shows the dialog without
        // starting a request.
        final String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            new SingleButtonDialog(this).setContentText(R.string.fenleimingchengbukeweikong).show();
            return;
        }
        showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; both callbacks post their UI work to the main
                // thread with runOnUiThread.
                dataSource.saveGoods(categoryCode, name, sortNum, parentCode, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // Cache invalidation and event 1030 happen in the callback before the UI
                        // runnable, so they take place even if the screen is closing.
                        GoodsCategoryCache.getInstance().invalidate(true);
                        EventBus.getDefault().post(new EventBusObject(1030));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The loading dialog is always hidden, but an error is shown only
                                // when isActive() returns true; errCode 1000 gets a dialog with
                                // the entered name on its first line, and any other code gets a
                                // toast of errMsg.
                                if (isActive()) {
                                    // 1000=已存在相同的分类名称
                                    if (errCode == 1000) {
                                        new SingleButtonDialog(activity)
                                                .setContentText(name + "\n" + ResourceHelper.getString(R.string.yicunzaixiangtongdefenleimingcheng))
                                                .show();
                                    } else {
                                        showToast(errMsg);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Does nothing when isActive() returns false; otherwise it shows the one reused dialog.
     */
    private void showLoading() {
        if (isActive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void openCategorySelect() {
        // Request code 1000 matches the branch in onActivityResult that reads select_categories.
        GoodsCategorySelectActivity.start(this, 1000, null, null, null, false, false);
    }

    /**
     * First step of deletion: if isCategoryUsed reports true, the separate delete screen takes
     * over; if false, checkAndDelete asks for confirmation here.
     */
    private void delete() {
        showLoading();
        ThreadPools.getCachedExecutor().execute(() -> {
            dataSource.isCategoryUsed(categoryCode, new DataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isCategoryUsed) {
                    runOnUiThread(() -> {
                        hideLoading();
                        if (isActive()) {
                            if (isCategoryUsed) {
                                openDeleteActivity();
                            } else {
                                checkAndDelete();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    runOnUiThread(() -> {
                        hideLoading();
                        showToast(errMsg);
                    });
                }
            });
        });
    }

    /**
     * Second check: checkGoodsInUse with type 2 and the code parsed as a long, so categoryCode
     * must be numeric here. True shows the warning dialog with categoryName formatted in; false
     * shows the plain confirmation. In both, the right button calls deleteCategory.
     */
    private void checkAndDelete() {
        showLoading();
        ThreadPools.getCachedExecutor().execute(() -> {
            dataSource.checkGoodsInUse(2, Long.parseLong(categoryCode), new DataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isUsed) {
                    runOnUiThread(() -> {
                        hideLoading();
                        if (isActive()) {
                            if (isUsed) {
                                new ConfirmDialog(activity)
                                        .setTitleText(R.string.zhongyaotixing)
                                        .setContentText(String.format(ResourceHelper.getString(R.string.shanchushangpinfenlei_zhongyaotixing), categoryName))
                                        .setContentGravity(3)
                                        .setLeftButtonText(R.string.quxiao)
                                        .setRightButtonText(R.string.shanchu)
                                        .setOnRightClickListener(v -> deleteCategory())
                                        .show();
                            } else {
                                new ConfirmDialog(activity)
                                        .setTitleText(R.string.shanchufenlei)
                                        .setContentText(R.string.querenshanchucifenlei_)
                                        .setLeftButtonText(R.string.quxiao)
                                        .setRightButtonText(R.string.shanchu)
                                        .setOnRightClickListener(v -> deleteCategory())
                                        .show();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    runOnUiThread(() -> {
                        hideLoading();
                        showToast(errMsg);
                    });
                }
            });
        });
    }

    /**
     * Final removal. Success repeats the cache invalidation, event 1030 and finish used by save;
     * failure hides the loading dialog and toasts errMsg.
     */
    private void deleteCategory() {
        showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dataSource.removeCategory(categoryCode, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        GoodsCategoryCache.getInstance().invalidate(true);
                        EventBus.getDefault().post(new EventBusObject(1030));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    private void openDeleteActivity() {
        // Request code 1001; onActivityResult finishes this screen when the delete screen returns.
        GoodsCategoryDeleteActivity.start(this, 1001, categoryCode, categoryName);
    }

    private void showToast(String errMsg) {
        ToastUtils.showToast(this, errMsg);
    }
}
