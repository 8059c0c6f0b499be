/*
 * Builds the tree controller for the category list screen. bindTree creates a root item and a
 * DataTreePresenter whose loader fetches a parent's child categories from the repository. The
 * loader maps each category to a DataItem that carries the code, the name, the category itself and
 * its hasChildren flag. The controller is attached to the fragment, and the fragment is pointed
 * back at it. Every navigateTo or expandItem call also tells the activity whether to show the edit
 * control, hiding it only at the root, whose code is "-1".
 */
package com.talnodex.purchase_sale_stock.goods.page.category_list;

import com.talnodex.ResourceHelper;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.show.tree.DataLoader;
import com.talnodex.common.page.data.show.tree.DataTreeContract;
import com.talnodex.common.page.data.show.tree.DataTreePresenter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * 商品类别列表Presenter
 */

public class GoodsCategoryListPresenter extends BasePresenter<GoodsCategoryListContract.View2> implements GoodsCategoryListContract.Presenter {

    /**
     * Created once in the constructor and shared by every load that the loader in bindTree makes.
     */
    private final CompositeGoodsDataSource repository;

    public GoodsCategoryListPresenter(GoodsCategoryListContract.View2 view) {
        // attachView runs first so that getView returns the activity when tree callbacks fire
        // later.
        attachView(view);
        repository = CompositeGoodsDataSource.create();
    }

    @Override
    public void start() {

    }

    @Override
    public void bindTree(DataTreeContract.TreeView treeView) {
        // The root's code "-1" is the value that navigateTo and expandItem compare against below;
        // changing it here means changing both checks.
        DataItem rootItem = new DataItem("-1", ResourceHelper.getString(R.string.quanbuleibie));
        DataTreeContract.TreePresenter treePresenter = new DataTreePresenter(rootItem, new DataLoader() {
            @Override
            public void loadChildrenById(String parent, DataCallback<List<DataItem>> callBack) {
                repository.getCategoryTree(parent, new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> data) {
                        // Each category becomes one DataItem keyed by its code; setHasChildren
                        // copies the category's flag so the tree knows whether the item can be
                        // expanded.
                        callBack.onSuccess(CollectionUtils.map(data, new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int index, GoodsCategory category) {
                                DataItem dataItem = new DataItem(category.getCode(), category.getName(), category);
                                dataItem.setHasChildren(category.hasChildren());
                                return dataItem;
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Failures are passed through unchanged, so the tree presenter decides how
                        // to present errCode and errMsg.
                        callBack.onFailure(errCode, errMsg);
                    }
                });
            }
        }) {
            @Override
            public void navigateTo(DataItem item) {
                // super runs first so the tree performs its own navigation; then the edit row is
                // hidden for the item with code "-1" and shown for any other code.
                super.navigateTo(item);
                GoodsCategoryListPresenter.this.getView().setEditCategoryVisible(!item.getCode().equals("-1"));
            }

            @Override
            public void expandItem(DataItem item) {
                super.expandItem(item);
                GoodsCategoryListPresenter.this.getView().setEditCategoryVisible(!item.getCode().equals("-1"));
            }
        };

        // Both directions are wired: the controller gets the view it renders into, and the
        // fragment gets the controller it forwards user actions to.
        treePresenter.attachView(treeView);
        treeView.setPresenter(treePresenter);
    }

}
