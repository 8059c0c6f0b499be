/*
 * Tracks the current category selection for the management screen and drives its tree. bindTree
 * builds a DataTreePresenter that loads child categories through the repository and loads
 * descendants of a parent through a separate ChildLoader. It also records the selected item's
 * category and keeps the latest loaded list as siblings. On expansion it opens edit for a leaf
 * when the user holds the management permission, and expands the item otherwise. start must follow
 * bindTree, and editSelected and showCategory fetch details on a cached thread pool, then post the
 * outcome to the main thread for the view.
 */
package com.talnodex.purchase_sale_stock.goods.page.category_manager;

import com.talnodex.ResourceHelper;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.show.tree.ChildLoader;
import com.talnodex.common.page.data.show.tree.DataLoader;
import com.talnodex.common.page.data.show.tree.DataTreeContract;
import com.talnodex.common.page.data.show.tree.DataTreePresenter;
import com.talnodex.common.page.data.show.tree.ItemSelectedListener;
import com.talnodex.common.page.data.show.tree.ListLoadedListener;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * 商品类别管理Presenter
 */

public class GoodsCategoryManagerPresenter extends BasePresenter<GoodsCategoryManagerContract.View2> implements GoodsCategoryManagerContract.Presenter {
    private final CompositeGoodsDataSource repository;
    /**
     * Starts as the root placeholder with code "-1", so edit and sort have a value before anything
     * is picked; it is replaced on selection and on expansion.
     */
    private GoodsCategory selectedCategory;
    private DataTreePresenter treeController;
    /**
     * Wraps the same initial root category object, so the tree's root item carries it as raw.
     */
    private final DataItem rootNode;
    // 当前选中类别的同级所有兄弟节点
    private List<GoodsCategory> siblings;


    public GoodsCategoryManagerPresenter(GoodsCategoryManagerContract.View2 view) {
        attachView(view);
        selectedCategory = new GoodsCategory("-1", ResourceHelper.getString(R.string.quanbufenlei));
        rootNode = new DataItem(selectedCategory.getCode(), selectedCategory.getName(), selectedCategory);
        repository = CompositeGoodsDataSource.create();
    }

    @Override
    public void start() {
        // Precondition: bindTree has already run, because treeController is only assigned there.
        treeController.loadRoot();
    }

    @Override
    public void bindTree(DataTreeContract.TreeView treeView) {
        treeController = new DataTreePresenter(rootNode, new DataLoader() {
            @Override
            public void loadChildrenById(String parent, DataCallback<List<DataItem>> callBack) {
                repository.getCategoryTree(parent, new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> data) {
                        callBack.onSuccess(CollectionUtils.map(data, new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int position, GoodsCategory goodsCategory) {
                                // Unlike the ChildLoader below, this mapping passes hasChildren,
                                // which expandItem uses to tell leaves from branches.
                                return new DataItem(goodsCategory.getCode(), goodsCategory.getName(), goodsCategory.hasChildren(), goodsCategory);
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        callBack.onFailure(errCode, errMsg);
                    }
                });
            }
        }) {
            @Override
            public void expandItem(DataItem item) {
                GoodsCategory goodsCategory = (GoodsCategory) item.getRaw();
                // A leaf opened by a user with the management permission goes to the edit screen,
                // with selectedCategory, the last expanded or selected category, as its parent;
                // any other item expands and becomes the selection. Example: with the permission,
                // expanding category A and then tapping a leaf under it opens edit with A as the
                // parent.
                if (!item.hasChildren() && AuthorityManager.getInstance().isActionAllowed("F_PSI_COMMODITY", "TYPE_MANAGE")) {
                    GoodsCategoryManagerPresenter.this.getView().openEdit(goodsCategory, selectedCategory);
                } else {
                    super.expandItem(item);
                    // Assigned after super.expandItem, so the selection changes once the tree has
                    // handled the expansion.
                    selectedCategory = goodsCategory;
                }
            }
        }.setChildLoader(new ChildLoader() {
            @Override
            public void loadChildrenOf(DataItem parent, DataCallback<List<DataItem>> callBack) {
                // Fetches by the parent's code through getCategoryDescendants; the items it builds
                // use the three-argument DataItem constructor, so no hasChildren value is passed
                // in.
                repository.getCategoryDescendants(parent.getCode(), new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> data) {
                        callBack.onSuccess(CollectionUtils.map(data, new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int position, GoodsCategory category) {
                                return new DataItem(category.getCode(), category.getName(), category);
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        callBack.onFailure(errCode, errMsg);
                    }
                });
            }
        }).setSelectListener(new ItemSelectedListener() {
            @Override
            public void onItemSelected(DataItem item) {
                // The raw object is cast back to GoodsCategory; every DataItem built in this
                // presenter and in the activity's selectCategory carries one.
                selectedCategory = (GoodsCategory) item.getRaw();

                // 根目录不能编辑
                getView().setEditVisible(!selectedCategory.getCode().equals("-1"));
            }
        }).setListLoadedListener(new ListLoadedListener() {
            @Override
            public void onListLoaded(List<DataItem> items) {
                // Replaced with each list the tree reports as loaded, so after A's children load
                // it holds those children's categories; sortSelected sends this list, and it stays
                // null until the first report.
                siblings =
                        CollectionUtils.map(items, new CollectionUtils.Converter<DataItem, GoodsCategory>() {
                            @Override
                            public GoodsCategory convert(int position, DataItem input) {
                                return ((GoodsCategory) (input.getRaw()));
                            }
                        });
            }
        });

        // Both directions are wired: the controller renders into the fragment, and the fragment
        // forwards user actions to the controller.
        treeController.attachView(treeView);
        treeView.setPresenter(treeController);
    }

    @Override
    public void editSelected() {
        // The repository call starts on a pooled thread, and both callbacks return through
        // postToMainThread so the view is only touched on the main thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // selectedCategory is read when the task runs, not when edit is tapped, so a
                // selection change in between alters which category is fetched.
                repository.getCategoryDetail(selectedCategory.getCode(), new DataCallback<GoodsCategory>() {
                    @Override
                    public void onSuccess(final GoodsCategory detail) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (detail != null) {
                                    // The fetched detail is passed as openEdit's parent argument
                                    // while selectedCategory goes in as the category itself; a
                                    // null detail opens nothing.
                                    getView().openEdit(selectedCategory, detail);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showToast(s);
                            }
                        });

                    }
                });
            }
        });
    }

    @Override
    public void showCategory(final String code) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                repository.getCategoryDetail(code, new DataCallback<GoodsCategory>() {
                    @Override
                    public void onSuccess(final GoodsCategory category) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity turns the fetched category into a DataItem and
                                // opens it in the tree.
                                getView().selectCategory(category);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the repository's error text reaches the user, shown as a
                                // toast; the error code i is not used.
                                getView().showToast(s);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void sortSelected() {
        // Sends the current selection with the last list the tree reported; no fetch happens here,
        // unlike editSelected.
        getView().openSort(selectedCategory, siblings);
    }
}
