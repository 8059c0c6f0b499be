/*
 * Lets the user enter a name and optionally pick a parent category, then submits them through the
 * goods data source on a background thread and returns the outcome to the launching screen. start
 * opens it for a result. Tapping the category row opens GoodsCategorySelectActivity under request
 * code 1000, and onActivityResult stores the first returned category as parentCategory. save reads
 * the name and parentCategory and shows a loading dialog. On success it invalidates the category
 * cache, posts an EventBus event and finishes with RESULT_OK carrying the returned entity, while a
 * failure only hides the dialog and toasts the message, leaving the screen open.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.cache.GoodsCategoryCache;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsEntityInfo;
import com.talnodex.purchase_sale_stock.goods.page.category_select.GoodsCategorySelectActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :
 *
 * 添加商品分类页面
 */
public class GoodsCategoryCreateActivity extends UserTrackActivity {

    /**
     * Opens this screen with no extras; the caller's onActivityResult gets RESULT_OK and a "data"
     * extra only after a successful save.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsCategoryCreateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.tv_category)
    TextView tvCategory;

    private CompositeGoodsDataSource categoryRepository;

    /**
     * Null until a category comes back from the picker; save treats null as having no parent.
     */
    private GoodsCategory parentCategory;

    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkIntent returns true here, so setup always runs; initView must come before anything
        // that touches the bound views.
        if (!checkIntent()) {
            finish();
        } else {
            initRepository();
            initView();
            initListeners();
        }
    }

    /**
     * Accepts every launch, since this screen reads no intent extras.
     */
    private boolean checkIntent() {
        return true;
    }

    private void initRepository() {
        categoryRepository = CompositeGoodsDataSource.create();
    }

    private void initView() {
        setContentView(R.layout.activity_goods_category_create);
        // Binding must follow setContentView so that the bound views exist in the inflated layout.
        ButterKnife.bind(this);
    }

    private void initListeners() {

    }

    @OnClick({R.id.iv_back, R.id.iv_confirm, R.id.ll_choose_category})
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_confirm) {
            save();
        } else if (id == R.id.ll_choose_category) {
            chooseCategory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code chooseCategory passes to the picker; any other code is ignored.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<GoodsCategory> categories = data.getParcelableArrayListExtra("select_categories");
                    // Only the first selected category is used; if the list is empty or that item
                    // is null, the label and parentCategory stay as they were.
                    GoodsCategory category = CollectionUtils.getItem(categories, 0);
                    if (category != null) {
                        tvCategory.setText(category.getName());
                        parentCategory = category;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存
     */
    private void save() {
        // Trimmed so that a name made only of spaces counts as empty and is rejected below.
        final String name = etName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            // 数据校验
            showToast(ResourceHelper.getString2(R.string.qingshurumingcheng));
            return;
        }

        // Shown before the background task starts; both callback paths below hide it again.
        showProgress();

        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Example: with no parent chosen the request uses parent code "-1" and level 1;
                // with a parent whose children code list holds 3 entries, it uses that parent's
                // code and level 3.
                String parentCode = parentCategory == null ? "-1" : parentCategory.getCode();
                int level = parentCategory == null ? 1 : CollectionUtils.getSize(parentCategory.getChildrenCodes());
                // Cache invalidation and the event run directly inside the callback, while dialog,
                // toast, result and finish are posted with runOnUiThread because view work needs
                // the main thread.
                categoryRepository.searchGoods(name, parentCode, level, new DataCallback<GoodsEntityInfo>() {
                    @Override
                    public void onSuccess(final GoodsEntityInfo result) {
                        // 1. 失效缓存
                        GoodsCategoryCache.getInstance().invalidate(true);

                        // 2. 发送事件
                        EventBus.getDefault().post(new EventBusObject(1030));

                        // 3. 通知前一个界面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();

                                // The toast text comes from the result's info field, not from a
                                // local string.
                                ToastUtils.showToast(getApplicationContext(), result.getInfo());

                                Intent data = new Intent();
                                // The returned entity goes back under the "data" key, which the
                                // caller of start must read.
                                data.putExtra("data", result.getEntity());
                                setResult(Activity.RESULT_OK, data);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String message) {
                        // On failure the screen stays open with the entered name and parent, so
                        // the user can tap confirm again.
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
     * Does nothing when showProgress never created the dialog, for example when the activity was
     * not alive.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showToast(String content) {
        ToastUtils.showToast(this, content);
    }

    /**
     * 跳转到分类选择页面
     */
    private void chooseCategory() {

        // Builds a placeholder category with code "-100", the choose-category label and a true
        // flag, whose only child code is "-1", the same code save sends when no parent is set.
        GoodsCategory unSelect = new GoodsCategory("-100", ResourceHelper.getString2(R.string.xuanzefenlei), true);
        List<String> children = new ArrayList<>();
        children.add("-1");
        unSelect.setChildrenCodes(children);

        ArrayList<String> disableCodes = new ArrayList<>();
        // Code "-2" is the single entry in the disabled list handed to the picker.
        disableCodes.add("-2");
        // Request code 1000 must match the case in onActivityResult, or the picked category is
        // never applied.
        GoodsCategorySelectActivity.start(this, 1000, unSelect, null, disableCodes, false, false);
    }

}
