/*
 * Shows a category tree screen. onCreate sets up a presenter, inflates the layout, reuses or adds
 * a DataTreeFragment in the container, hands that fragment to the presenter and then starts the
 * presenter. As the user moves through the tree, the presenter calls setEditCategoryVisible to
 * show or hide the edit row. Back presses go to the tree fragment first, and the activity closes
 * only when the fragment does not consume them. The operation bar is shown only to enterprise
 * admins, checked once when the view is set up.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.common.page.data.show.tree.DataTreeFragment;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;

/**
 * 商品类别列表
 */

public class GoodsCategoryListActivity extends UserTrackActivity implements GoodsCategoryListContract.View2 {

    @BindView(R.id.rl_edit_category)
    RelativeLayout rlEditCategory;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;

    private FragmentManager fragmentManager;
    private GoodsCategoryListContract.Presenter presenter;
    private DataTreeFragment treeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isReady()) {
            // Order matters: initView reads fragmentManager and presenter, and both are assigned
            // in initPresenter, so swapping these calls would fail on null fields.
            initPresenter();
            initView();
            loadData();
        } else {
            finish();
        }
    }

    private boolean isReady() {
        return true;
    }

    private void initPresenter() {
        fragmentManager = getSupportFragmentManager();
        presenter = new GoodsCategoryListPresenter(this) {

        };
    }

    private void initView() {
        setContentView(R.layout.activity_goods_category_list);

        // Binding has to follow setContentView, because the binding looks up views in the inflated
        // layout; until then llOperation and rlEditCategory are null.
        ButterKnife.bind(this);
        llOperation.setVisibility(UserInfo.getUserInfo().isEntAdmin() ? View.VISIBLE : View.GONE);

        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so that fragment is reused and no second tree is stacked on top of it.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (fragment != null && fragment instanceof DataTreeFragment) {
            treeFragment = (DataTreeFragment) fragment;
        } else {
            treeFragment = DataTreeFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, treeFragment)
                    .commit();
        }
        presenter.bindTree(treeFragment);
    }

    private void loadData() {
        presenter.start();
    }


    /**
     * Every id goes through this one method.
     */
    @OnClick({R.id.tv_back, R.id.tv_close, R.id.iv_scan, R.id.rl_search, R.id.rl_add_category, R.id.rl_edit_category})
    public void onClick(View view) {
        // tv_back goes through onBackPressed so the tree gets the first chance to handle it, while
        // tv_close finishes at once whatever the tree's state.
        int id = view.getId();
        if (id == R.id.tv_back) {
            onBackPressed();

        } else if (id == R.id.tv_close) {
            finish();

        } else if (id == R.id.iv_scan) {
            openScan();

        } else if (id == R.id.rl_search) {
            openSearch();

        } else if (id == R.id.rl_add_category) {
            openAddCategory();

        } else if (id == R.id.rl_edit_category) {
            openEditCategory();

        }
    }

    private void openScan() {
    }

    private void openSearch() {
    }

    private void openAddCategory() {
    }

    private void openEditCategory() {
    }

    @Override
    public void onBackPressed() {
        // back() reports whether the tree fragment consumed the press; only a false result lets
        // the default back behaviour finish the activity.
        boolean handled = treeFragment.back();
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void setEditCategoryVisible(boolean visible) {
        rlEditCategory.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
