/*
 * Lets the user reorder the sub-categories of one parent category by dragging, then passes the new
 * order to the data source. start packs parent code, parent name and the category list into an
 * Intent; onCreate checks them and finishes at once if any is missing, otherwise builds a list
 * whose adapter and drag callback share one list. Save turns that list into codes and runs the
 * data-source call on a background executor; success invalidates the category cache, posts an
 * event and closes, while failure keeps the screen open and shows the message.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_sort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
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
import com.talnodex.homepage.widget.recyclerview.DragSortCallback;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.cache.GoodsCategoryCache;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类排序
 *
 */

public class GoodsCategorySortActivity extends UserTrackActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private CategoryAdapter adapter;
    private String parentCode;
    private String parentName;
    /**
     * 商品分类列表
     */
    private List<GoodsCategory> categories;

    private CompositeGoodsDataSource repository;


    /**
     * 以 requestCode 打开分类排序页面
     */
    public static void start(Activity activity, int requestCode, String parentCode, String parentName, List<GoodsCategory> categories) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsCategorySortActivity.class);
        intent.putExtra("parent_code", parentCode);
        intent.putExtra("parent_name", parentName);
        // The copy into a new ArrayList is needed because putParcelableArrayListExtra takes an
        // ArrayList, whatever List type the caller holds.
        intent.putParcelableArrayListExtra("categories", new ArrayList<>(categories));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is checked before setContentView, so an invalid launch finishes without
        // inflating any views.
        if (!readIntentData()) {
            finish();
        } else {
            initRepository();
            initViews();
            initExtras();
        }
    }

    private boolean readIntentData() {
        Intent intent = getIntent();
        this.parentCode = intent.getStringExtra("parent_code");
        this.parentName = intent.getStringExtra("parent_name");
        this.categories = intent.getParcelableArrayListExtra("categories");

        // 过滤掉编码为 "-2" 的分类，不参与排序
        categories = CollectionUtils.filter(categories, new CollectionUtils.CollectionFilter<GoodsCategory>() {
            @Override
            public boolean isFit(int i, GoodsCategory item) {
                return !"-2".equals(item.getCode());
            }
        });
        // The emptiness check runs after filtering, so a list holding only items with code "-2"
        // also makes onCreate finish.
        return !TextUtils.isEmpty(parentCode) && !TextUtils.isEmpty(parentName) && !CollectionUtils.isEmpty(categories);
    }

    private void initRepository() {
        repository = CompositeGoodsDataSource.create();
    }

    private void initViews() {
        setContentView(R.layout.activity_goods_category_sort);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CategoryAdapter(this, categories);
        // Adapter and drag callback receive the same list instance, so saveSort reads categories
        // in whatever order that list holds when save is tapped.
        DragSortCallback dragSortCallback = new DragSortCallback(categories, adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragSortCallback);
        itemTouchHelper.attachToRecyclerView(rvList);
        // Must be set before any drag handle is pressed, since the adapter calls startDrag on this
        // helper.
        adapter.setItemTouchHelper(itemTouchHelper);

        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new DividerItemDecoration2());

        tvTitle.setText(String.format(ResourceHelper.getString2(R.string.__paixu), parentName));

    }

    private void initExtras() {
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {
        final int id = view.getId();

        if (id == R.id.tv_cancel) {
            // Neither this path nor the save path calls setResult, so the caller of start gets
            // RESULT_CANCELED either way; the success path signals through the cache and EventBus
            // instead.
            finish();
        } else if (id == R.id.tv_save) {
            saveSort();
        }
    }

    private void saveSort() {

        // Codes follow the list's current order from first to last; for example rows A, C, B after
        // a drag give the codes of A, C, B in that order.
        final List<String> codes = CollectionUtils.transform(categories, new CollectionUtils.Converter<GoodsCategory, String>() {
            @Override
            public String convert(int i, GoodsCategory item) {
                return item.getCode();
            }
        });

        showLoading();
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // This call runs on the executor thread, which is why both callbacks route their
                // view work through runOnUiThread.
                repository.deleteGoodsList(parentCode, codes, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        // Cache invalidation and the event post happen before the UI-thread task
                        // is posted, so they are done before this screen closes.
                        GoodsCategoryCache.getInstance().invalidate(true);
                        // 通过 EventBus 发送分类排序已保存的事件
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
                    public void onFailure(final int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // On failure the screen stays open with its current order, so the
                                // user can tap save again.
                                showToast(message);
                            }
                        });
                    }
                });

            }
        });
    }

    private LoadingDialog loadingDialog;

    private void showLoading() {
        if (isActivityAlive()) {
            // The dialog is created once and reused on later saves; nothing is shown if the
            // activity is no longer alive.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Covers the case where showLoading never created the dialog because the activity was not
        // alive.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showToast(String message) {
        ToastUtils.showToast(this, message);
    }
}
