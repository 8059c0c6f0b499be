/*
 * Takes a category code and name from the launch intent and requires the user to pick another
 * category before confirming. checkIntent finishes the screen at once if either extra is empty;
 * otherwise the title shows the name. Tapping the select row opens the picker under request code
 * 1000, and onActivityResult keeps the first returned category's code. Confirm needs that code,
 * then sends both codes to the data source's updateGoods on a background thread. On completion the
 * category cache is invalidated, an EventBus event is posted and the screen finishes, while a
 * failure only hides the dialog and toasts the message.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_delete;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.cache.GoodsCategoryCache;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.page.category_select.GoodsCategorySelectActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description :
 *
 * 删除商品分类页面
 */
public class GoodsCategoryDeleteActivity extends UserTrackActivity {

    /**
     * Both categoryId and categoryName must be non-empty, or onCreate closes the screen at once.
     */
    public static void start(Activity activity, int requestCode, String categoryId, String categoryName) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsCategoryDeleteActivity.class);
        intent.putExtra("code", categoryId);
        intent.putExtra("name", categoryName);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_category)
    TextView tvCategory;

    private String categoryCode;
    private String categoryName;

    /**
     * Set only from the picker result; delete refuses to run while it is null or empty.
     */
    private String selectedCategoryCode;

    private CompositeGoodsDataSource categoryRepository;

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here skips initView, so no layout is inflated for a launch that lacks its
        // extras.
        if (!checkIntent()) {
            finish();
        } else {
            initRepository();
            initView();
            initListeners();
        }
    }

    private boolean checkIntent() {
        Intent intent = getIntent();
        categoryCode = intent.getStringExtra("code");
        categoryName = intent.getStringExtra("name");

        // Also stores both extras in fields as a side effect, so it must run before initView uses
        // categoryName.
        return !TextUtils.isEmpty(categoryCode) && !TextUtils.isEmpty(categoryName);
    }

    private void initRepository() {
        categoryRepository = CompositeGoodsDataSource.create();
    }

    private void initView() {
        setContentView(R.layout.activity_goods_category_delete);
        ButterKnife.bind(this);

        // The string resource is used as a format pattern with categoryName as its only argument.
        tvTitle.setText(String.format(ResourceHelper.getString2(R.string.shanchu__fenlei), categoryName));
    }

    private void initListeners() {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm, R.id.ll_select})
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_confirm) {
            delete();
        } else if (id == R.id.ll_select) {
            chooseCategory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<GoodsCategory> categories = data.getParcelableArrayListExtra("select_categories");
                    // Only the first returned category counts; an empty list or null item leaves
                    // the earlier selection unchanged.
                    GoodsCategory category = CollectionUtils.getItem(categories, 0);
                    if (category != null) {
                        tvCategory.setText(category.getName());
                        selectedCategoryCode = category.getCode();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除
     */
    private void delete() {
        // 数据校验
        if (TextUtils.isEmpty(selectedCategoryCode)) {
            showToast(ResourceHelper.getString2(R.string.qingxuanzezhuanyidaodeshangpinfenlei));
            return;
        }

        showProgress();

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The first code is the one from the launch intent, the second the one picked in
                // the picker.
                categoryRepository.updateGoods(categoryCode, selectedCategoryCode, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // 1. 失效缓存
                        GoodsCategoryCache.getInstance().invalidate(true);

                        // 2. 发送事件
                        EventBus.getDefault().post(new EventBusObject(1030));

                        // Finishes without setResult, so the launching screen gets RESULT_CANCELED
                        // with no data even on success; the change is signalled only by the cache
                        // invalidation and event above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // On failure the chosen category stays set, so confirm can be tapped
                        // again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Nothing is shown unless isActivityAlive() holds; the dialog is created once and reused.
     */
    private void showProgress() {
        if (isActivityAlive()) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            }
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showToast(String content) {
        ToastUtils.showToast(this, content);
    }

    private void chooseCategory() {
        ArrayList<String> disableCodes = new ArrayList<>();
        // The category from the intent is the single disabled code passed to the picker; this uses
        // the five-argument start overload, with no placeholder entry as the create screen builds.
        disableCodes.add(categoryCode);
        GoodsCategorySelectActivity.start(this, 1000, null, disableCodes, false);
    }

}
