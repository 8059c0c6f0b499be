/*
 * Opens a category picker for a result and returns the chosen categories as a parcelable list
 * under "select_categories". The start overloads fill in defaults and put the options into the
 * intent, and initParams reads them back into fields. initView builds a DataSelectFragment and a
 * presenter that uses one GoodsCategoryDataSource in three roles, with a callback that unwraps the
 * picked items and finishes. Creating a new category through the add button returns that single
 * new category instead.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.ResultCallback;
import com.talnodex.common.page.data.select.combination.DataSelectContract;
import com.talnodex.common.page.data.select.combination.DataSelectFragment;
import com.talnodex.common.page.data.select.combination.DataSelectPresenterImpl;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategoryEntity;
import com.talnodex.purchase_sale_stock.goods.page.category_create.GoodsCategoryCreateActivity;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品分类选择页面
 */
public class GoodsCategorySelectActivity extends UserTrackActivity {

    private FragmentManager fragmentManager;

    private DataSelectFragment dataSelectFragment;

    private GoodsCategory rootCategory;
    private Set<String> selectedCodes;
    private Set<String> excludeCodes;
    private boolean multiSelect;
    private boolean parentSelectable;

    /**
     * Shorthand for multi-select with no exclusions. The chain below also fills in a null root and
     * parentSelectable true.
     */
    public static void start(Activity activity, int requestCode, ArrayList<String> selectedCodes) {
        start(activity, requestCode, selectedCodes, true);
    }

    public static void start(Activity activity, int requestCode,
                             ArrayList<String> selectedCodes, boolean multiSelect) {
        start(activity, requestCode, selectedCodes, null, multiSelect);
    }

    public static void start(Activity activity, int requestCode,
                             ArrayList<String> selectedCodes, ArrayList<String> excludeCodes, boolean multiSelect) {
        start(activity, requestCode, null, selectedCodes, excludeCodes, multiSelect, true);
    }

    public static void start(Activity activity, int requestCode, GoodsCategory rootCategory,
                             ArrayList<String> selectedCodes, ArrayList<String> excludeCodes, boolean multiSelect, boolean parentSelectable) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsCategorySelectActivity.class);
        intent.putExtra("multi_select", multiSelect);
        intent.putStringArrayListExtra("selected_codes", selectedCodes);
        intent.putStringArrayListExtra("exclude_codes", excludeCodes);
        intent.putExtra("parentSelectable", parentSelectable);
        // The cast picks the Parcelable overload of putExtra. A null root is stored as is and
        // replaced by the all-categories root in initParams.
        intent.putExtra("root", (Parcelable) rootCategory);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This variant passes no exclude codes or root, so those take their defaults. If the fragment
     * is not attached to an activity, nothing starts.
     */
    public static void start(Fragment fragment, int requestCode, ArrayList<String> selectedCodes, boolean multiSelect, boolean parentSelectable) {
        Intent intent = new Intent();
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            intent.setClass(activity, GoodsCategorySelectActivity.class);
            intent.putExtra("multi_select", multiSelect);
            intent.putExtra("parentSelectable", parentSelectable);
            intent.putStringArrayListExtra("selected_codes", selectedCodes);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams returns true on its only path, so the finish branch is not reached by the
        // shown code.
        if (!initParams(savedInstanceState)) {
            finish();
        } else {
            initFragmentManager();
            initView();
            initListeners();
        }
    }

    private boolean initParams(Bundle savedInstanceState) {
        Intent intent = getIntent();
        rootCategory = intent.getParcelableExtra("root");
        if (rootCategory == null) {
            // Default root with code "-1" and the all-categories label, used when the caller gave
            // none.
            rootCategory = new GoodsCategory("-1", ResourceHelper.getString2(R.string.quanbufenlei), true);
        }
        // Both code lists become fresh sets, so missing extras give empty sets and duplicate codes
        // collapse.
        selectedCodes = new HashSet<>();
        ArrayList<String> list = intent.getStringArrayListExtra("selected_codes");
        if (list != null) {
            selectedCodes.addAll(list);
        }
        excludeCodes = new HashSet<>();
        list = intent.getStringArrayListExtra("exclude_codes");
        if (list != null) {
            excludeCodes.addAll(list);
        }
        // The defaults apply only when the extras are absent; every start method here sets both.
        multiSelect = intent.getBooleanExtra("multi_select", false);
        parentSelectable = intent.getBooleanExtra("parentSelectable", true);
        return true;
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void initView() {
        // 1.根布局
        setContentView(R.layout.activity_goods_category_select);
        ButterKnife.bind(this);

        // 2.列表
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        // Reuses the fragment the manager restored after recreation instead of adding a second
        // one. A new presenter is built and attached on every onCreate.
        if (fragment != null && fragment instanceof DataSelectFragment) {
            dataSelectFragment = (DataSelectFragment) fragment;
        } else {
            dataSelectFragment = DataSelectFragment.newInstance(multiSelect);
            fragmentManager.beginTransaction()
                           .add(R.id.fl_fragment_container, dataSelectFragment)
                           .commit();
        }
        // The root becomes a DataItem whose raw object is the category, matching the items
        // GoodsCategoryDataSource builds.
        DataItem rootItem = new DataItem(rootCategory.getCode(),
                rootCategory.getName(),
                rootCategory);
        // One instance serves as all three of the presenter's data sources; its exclude set is the
        // one read from the intent.
        GoodsCategoryDataSource dataSource = new GoodsCategoryDataSource(excludeCodes, parentSelectable);
        DataSelectContract.DataSelectPresenter presenter = new DataSelectPresenterImpl(
                selectedCodes, rootItem, multiSelect,
                dataSource,
                dataSource, dataSource,
                new ResultCallback() {
                    @Override
                    public void onResult(List<DataItem> dataItems) {
                        Intent result = new Intent();
                        List<GoodsCategory> categories = CollectionUtils.convertList(
                                dataItems,
                                new CollectionUtils.Converter<DataItem, GoodsCategory>() {
                                    @Override
                                    public GoodsCategory convert(int position, DataItem data) {
                                        return toCategory(position, data);
                                    }

                                    public GoodsCategory toCategory(int position, DataItem item) {
                                        // Each item reaching here is expected to carry a
                                        // GoodsCategory as its raw object. That holds for the root
                                        // and for items from GoodsCategoryDataSource.
                                        return (GoodsCategory) item.getRaw();
                                    }
                                }
                        );
                        result.putParcelableArrayListExtra("select_categories", new ArrayList<>(categories));
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
        presenter.attachView(dataSelectFragment);
        dataSelectFragment.setPresenter(presenter);
    }

    private void initListeners() {
    }

    @OnClick({R.id.tv_back, R.id.tv_close, R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back goes through onBackPressed so the fragment can consume it; close finishes
                // at once.
                onBackPressed();
                break;
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_add:
                // 1105 is the request code that onActivityResult matches to recognise the create
                // screen's result.
                GoodsCategoryCreateActivity.start(this, 1105);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A created category comes back as a serializable GoodsCategoryEntity under "data". It is
        // converted and returned as a one-element list under the same key as a normal selection,
        // which ends this screen. Any other result, or a missing entity, keeps the picker open.
        if (1105 == requestCode
                && RESULT_OK == resultCode && data != null) {
            GoodsCategoryEntity categoryEntity = (GoodsCategoryEntity) data.getSerializableExtra("data");
            if (categoryEntity != null) {
                GoodsCategory category = categoryEntity.convert();
                ArrayList<GoodsCategory> list = new ArrayList<>();
                list.add(category);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("select_categories", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment's back reports that it handled the press, the activity stays.
        // Otherwise normal back handling finishes it without a result.
        if (!dataSelectFragment.back()) {
            super.onBackPressed();
        }
    }

}
