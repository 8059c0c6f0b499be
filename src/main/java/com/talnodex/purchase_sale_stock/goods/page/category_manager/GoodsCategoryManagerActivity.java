/*
 * Hosts the category management screen. It builds a GoodsCategoryManagerPresenter, adds or reuses
 * a DataTreeFragment, lets the presenter bind its tree controller to that fragment, and then loads
 * the root. Buttons start the search and create screens, or ask the presenter to edit or sort the
 * current selection. The presenter answers through the View2 methods, which open edit and sort
 * screens, select a category in the tree or show a toast. A search result returned under request
 * code 1000 is passed to the presenter by its code, and an EventBus event of type 1030 queues a
 * tree reload on pageHelper.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.show.tree.DataTreeFragment;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.page.category_create.GoodsCategoryCreateActivity;
import com.talnodex.purchase_sale_stock.goods.page.category_edit.GoodsCategoryEditActivity;
import com.talnodex.purchase_sale_stock.goods.page.category_search.GoodsCategorySearchActivity;
import com.talnodex.purchase_sale_stock.goods.page.category_sort.GoodsCategorySortActivity;
import com.talnodex.util.queue.MainThreadHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 商品类别管理Activity
 */

public class GoodsCategoryManagerActivity extends UserTrackActivity implements GoodsCategoryManagerContract.View2 {

    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;

    private FragmentManager fragmentManager;
    private GoodsCategoryManagerContract.Presenter presenter;
    /**
     * Queue for work triggered by bus events; created in initPresenter and resumed and paused
     * together with this activity.
     */
    private MainThreadHandler pageHelper;
    private DataTreeFragment treeFragment;

    /**
     * Opens the screen for a result, so the caller's onActivityResult receives requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsCategoryManagerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isReady()) {
            // Order matters: loadData's start calls into the tree controller that bindTree creates
            // inside initView, and initView needs the fragment manager and presenter from
            // initPresenter.
            initPresenter();
            initView();
            loadData();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Keeps pageHelper in step with the activity's visible state: it is resumed here and
        // paused in onPause.
        pageHelper.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        pageHelper.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initPresenter, so the bus stops holding this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean isReady() {
        return true;
    }

    private void initPresenter() {
        fragmentManager = getSupportFragmentManager();
        presenter = new GoodsCategoryManagerPresenter(this);
        pageHelper = new MainThreadHandler();
        // Once registered, EventBus delivers each posted EventBusObject to onEventMainThread on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setContentView(R.layout.activity_goods_category_manager);

        ButterKnife.bind(this);

        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_fragment_container);
        // A fragment restored after a configuration change is reused rather than adding a second
        // tree to the container.
        if (fragment != null && fragment instanceof DataTreeFragment) {
            treeFragment = (DataTreeFragment) fragment;
        } else {
            treeFragment = DataTreeFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_fragment_container, treeFragment)
                    .commit();
        }
        presenter.bindTree(treeFragment);

        // 必须管理权限 或者公司管理员才能管理分类
        llOperation.setVisibility(AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "TYPE_MANAGE") || UserInfo.getUserInfo().isEntAdmin() ? View.VISIBLE : View.GONE);


        // The shared top bar is reused here: the title is set and the right-hand text is hidden.
        topActivityName.setText(R.string.shangpinleibie);
        topRightText.setVisibility(View.GONE);
    }

    private void loadData() {
        presenter.start();
    }


    @OnClick({R.id.top_left_text, R.id.rl_search, R.id.ll_add, R.id.ll_edit, R.id.ll_sort})
    public void onClick(View view) {
        // Edit and sort go to the presenter because they depend on the selection and sibling list
        // it tracks; search and add open their screens directly.
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();

        } else if (id == R.id.rl_search) {
            openSearch();

        } else if (id == R.id.ll_add) {
            openCreate();

        } else if (id == R.id.ll_edit) {
            presenter.editSelected();

        } else if (id == R.id.ll_sort) {
            presenter.sortSelected();
        }
    }



    @Override
    public void onBackPressed() {
        // The tree fragment gets the first chance to handle back; the activity closes only when
        // back() returns false.
        boolean handled = treeFragment.back();
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000, the one openSearch uses, is handled; results for 1001, 1003 and
        // 1004 reach default and are ignored here.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String code = data.getStringExtra("code");
                    // A missing or empty "code" extra is skipped, so only RESULT_OK with a
                    // non-empty code leads to showCategory.
                    if (!TextUtils.isEmpty(code)) {
                        presenter.showCategory(code);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for each posted EventBusObject. Type 1030 restarts
     * the tree from its root by putting presenter.start on pageHelper rather than running it at
     * once; every other type is ignored.
     */
    public void onEventMainThread(EventBusObject busObject) {
        int type = busObject.getType();
        switch (type) {
            case 1030:
                pageHelper.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        presenter.start();
                    }
                });
                break;

            default:
                break;
        }
    }

    private void openSearch() {
        GoodsCategorySearchActivity.start(this, 1000);
    }

    private void openCreate() {
        GoodsCategoryCreateActivity.start(this, 1001);
    }

    @Override
    public void openSort(GoodsCategory selected, List<GoodsCategory> list) {
        // list is the presenter's latest sibling list; it is sent to the sort screen together with
        // the selection's code and name.
        GoodsCategorySortActivity.start(this, 1003, selected.getCode(), selected.getName(), list);
    }

    @Override
    public void openEdit(GoodsCategory selected, GoodsCategory parent) {
        // The presenter calls this from two paths: expandItem on a leaf passes the current
        // selection as parent, and editSelected passes the fetched detail. In both cases the edit
        // screen receives only the parent's code and name.
        GoodsCategoryEditActivity.start(this, 1004,
                selected.getCode(),
                selected.getName(),
                selected.getSortNum(),
                parent.getCode(),
                parent.getName());
    }

    @Override
    public void selectCategory(GoodsCategory list) {
        // Wraps the category the same way the tree's own items are built, with code, name and the
        // raw object, so the fragment can open it.
        treeFragment.openItem(new DataItem(list.getCode(), list.getName(), list));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void setEditVisible(boolean visible) {
        llEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
