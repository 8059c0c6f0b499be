/*
 * Drives the goods list screen around one GoodsFilter, which the page source reads on every page
 * request. Every filter change therefore ends with listLoader.loadFirstPage, which refetches with
 * the new criteria. Changes arrive from the listing and sales quick selectors, the category tree,
 * and the full panel through applyFilter, and each path also updates the view's active markers.
 * loadGoodsList must run before loadData, the selection callbacks or applyFilter, because it
 * creates listLoader. loadData's background build must finish before any path calls
 * applySelection, because it creates filterItems.
 */
package com.talnodex.purchase_sale_stock.goods.page.list;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.menu.tree.DataTreeContract;
import com.talnodex.common.page.data.menu.tree.DataTreePresenter;
import com.talnodex.common.page.data.menu.tree.ItemSelectListener;
import com.talnodex.common.page.data.menu.tree.ItemTitleFormatter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.datasource.GoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.Goods;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsListStatus;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsSalesStatus;
import com.talnodex.purchase_sale_stock.goods.data.status.GoodsSource;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsListPresenter extends BasePresenter<GoodsListContract.View2> implements GoodsListContract.Presenter {

    private final GoodsDataSource dataRepository;
    /**
     * Current criteria, starting with all three statuses at ALL; loadPage reads this field each
     * time a page is requested.
     */
    private GoodsFilter filter;
    private final GoodsFilterHelper filterBuilder;
    private DataListPresenter listLoader;
    /**
     * Panel entries; null until loadData's background task assigns them, and replaced by a copy in
     * applyFilter.
     */
    private ArrayList<FilterData> filterItems;

    /**
     * Maps quick-selector positions to statuses: 0 ALL, 1 ON_SALE, 2 OFF_SALE; applyFilter maps
     * back with indexOf, so this order must match the view's selector.
     */
    private final GoodsListStatus[] listStatusOptions = {
            GoodsListStatus.ALL, GoodsListStatus.ON_SALE, GoodsListStatus.OFF_SALE};

    /**
     * Maps quick-selector positions to sales statuses: 0 ALL, 1 SALES_PROMOTION, 2 NORMAL;
     * applyFilter maps back with indexOf.
     */
    private final GoodsSalesStatus[] salesStatusOptions = {
            GoodsSalesStatus.ALL, GoodsSalesStatus.SALES_PROMOTION, GoodsSalesStatus.NORMAL};

    GoodsListPresenter(GoodsListContract.View2 view) {
        attachView(view);
        dataRepository = CompositeGoodsDataSource.create();
        filter = createDefaultFilter();
        filterBuilder = new GoodsFilterHelper();
    }

    @Override
    public void loadGoodsList(DataListContract.DataListView goodsList) {
        // Each page request passes the current filter to the repository and wraps each returned
        // goods item in a DataItem carrying its id, name and the goods object; failures are
        // forwarded unchanged.
        listLoader = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int nextPage, int pageSize, final DataCallback<List<DataItem>> callback) {
                dataRepository.getGoodsPage(filter, nextPage, pageSize, new DataCallback<List<Goods>>() {
                    @Override
                    public void onSuccess(List<Goods> goodses) {
                        callback.onSuccess(CollectionUtils.convert(goodses, new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object item) {
                                Goods goods = (Goods) item;
                                return new DataItem(goods.getId(), goods.getName(), goods);
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
            }
        });
        listLoader.attachView(goodsList);
        goodsList.setPresenter(listLoader);
    }

    @Override
    public void loadCategoryTree(DataTreeContract.DataTreeView categoryTree) {
        //root item
        GoodsCategory root = new GoodsCategory("-1", ResourceHelper.getString(R.string.quanbufenlei));
        // The root is marked as having children, so the tree asks loadChildren for code "-1".
        DataItem rootItem = new DataItem(root.getCode(), root.getName(), true, root);
        DataTreePresenter presenter = new DataTreePresenter(rootItem, new com.talnodex.common.page.data.menu.tree.DataSource() {
            @Override
            public void loadChildren(String parentCode, final DataCallback<List<DataItem>> callback) {
                dataRepository.getCategoryTree(parentCode, new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> goodsCategories) {
                        List<DataItem> items = CollectionUtils.convert(goodsCategories, new CollectionUtils.Converter() {
                            @Override
                            public Object convert(int index, Object item) {
                                GoodsCategory category = (GoodsCategory) item;
                                return new DataItem(category.getCode(), category.getName(), category.hasChildren(), category);
                            }
                        });
                        // At the top level an extra leaf with the same "-1" code is put first, so
                        // the user can choose all categories; choosing it clears the category
                        // filter in onItemSelected.
                        if (parentCode.equals("-1")) {
                            GoodsCategory root = new GoodsCategory("-1", "全部分类", false);
                            items.add(0, new DataItem(root.getCode(), root.getName(), false, root));
                        }
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
            }
        }, new ItemSelectListener() {
            @Override
            public void onItemSelected(DataItem dataItem) {
                List<GoodsCategory> selected = new ArrayList<>();
                GoodsCategory category = (GoodsCategory) dataItem.getRaw();
                // Code "-1" means no category restriction and leaves the list empty; any other
                // choice restricts the filter to that single category.
                if(!category.getCode().equals("-1")){
                    selected.add(category);
                }
                filter.setCategories(selected);
                // Keeps the panel's category entry in step with the tree; filterItems must already
                // have been built by loadData.
                filterBuilder.applySelection(filterItems, filter);
                categoryTree.checkItem(dataItem);
                getView().notifyDataChanged();
                getView().setCategoryFilterActive(!CollectionUtils.isEmpty(filter.getCategories()));
                listLoader.loadFirstPage();
            }
        }, new ItemTitleFormatter() {
            @Override
            public CharSequence format(DataItem dataItem) {
                // The tree title puts the item's name into a formatted resource string.
                return String.format(ResourceHelper.getString(R.string.chakansuoyou__deshangping), dataItem.getName());
            }
        });
        categoryTree.setPresenter(presenter);
        presenter.attachView(categoryTree);
    }

    private GoodsFilter createDefaultFilter() {
        GoodsFilter filter = new GoodsFilter();
        filter.setListStatus(GoodsListStatus.ALL);
        filter.setSalesStatus(GoodsSalesStatus.ALL);
        filter.setSource(GoodsSource.ALL);
        return filter;
    }

    @Override
    public void loadData() {
        // Content stays hidden until the entries are built off the main thread, since building
        // fetches brand and tag options; the view updates are posted back to the main thread
        // afterwards.
        getView().setContentVisible(false);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {

                filterItems = filterBuilder.buildFilterItems();

                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setHasFilter(filter.hasFilter());

                        getView().setContentVisible(true);
                    }
                });
            }
        });
        // The first page is requested right away, without waiting for the panel entries to be
        // built.
        listLoader.loadFirstPage();
    }

    @Override
    public void onStart() {
        getView().showSearchBar();
        getView().hideLoading();
        getView().hideEmpty();
    }

    @Override
    public void onRefreshDone() {
        getView().notifyDataChanged();
        getView().hideLoading();
        getView().hideEmpty();
    }

    @Override
    public void onError() {
        getView().showEmpty();
        getView().hideEmpty();
        getView().notifyDataChanged();
    }

    @Override
    public void onEmpty() {
        getView().showNoNetwork();
        getView().notifyDataChanged();
        getView().hideLoading();
    }

    @Override
    public void onListStatusSelected(int selected) {
        // selected indexes listStatusOptions, so it must be 0 to 2; the panel entries are then
        // re-ticked, the selector and markers updated, and the first page reloaded with the new
        // status.
        filter.setListStatus(listStatusOptions[selected]);
        filterBuilder.applySelection(filterItems, filter);
        getView().selectListStatus(selected);
        getView().setListStatusFilterActive(filter.getListStatus() != GoodsListStatus.ALL);
        getView().setHasFilter(filter.hasFilter());
        listLoader.loadFirstPage();
    }

    @Override
    public void onSalesStatusSelected(int selected) {
        // selected indexes salesStatusOptions, so it must be 0 to 2; the rest follows the same
        // order as onListStatusSelected.
        filter.setSalesStatus(salesStatusOptions[selected]);
        filterBuilder.applySelection(filterItems, filter);
        getView().selectSalesStatus(selected);
        getView().setSalesStatusFilterActive(filter.getSalesStatus() != GoodsSalesStatus.ALL);
        getView().setHasFilter(filter.hasFilter());
        listLoader.loadFirstPage();
    }

    @Override
    public void reloadFilter() {
        // Clears the list and hides content while the view shows the panel entries held in
        // filterItems.
        getView().hideLoading();
        getView().hideEmpty();
        getView().notifyDataChanged();
        getView().showFilterItems(filterItems);
        getView().setContentVisible(false);
        getView().clearItems();
    }

    @Override
    public void onDestroy() {

    }



    @Override
    public void applyFilter(Map goodsFilters, List<FilterData> list) {
        // Copies the given list so later changes to the caller's list do not alter the stored
        // entries; the elements themselves are shared.
        filterItems = new ArrayList<>(list);
        // Builds a fresh filter from the panel selections and copies each criterion into the
        // existing filter object, which page loading reads.
        final GoodsFilter newFilter = filterBuilder.collectFilter(goodsFilters);
        filter.setCategories(newFilter.getCategories());
        filter.setBrands(newFilter.getBrands());
        filter.setTags(newFilter.getTags());
        filter.setWarehouses(newFilter.getWarehouses());
        filter.setSalesStatus(newFilter.getSalesStatus());
        filter.setListStatus(newFilter.getListStatus());
        filter.setSource(newFilter.getSource());
        getView().setHasFilter(filter.hasFilter());
        getView().setCategoryFilterActive(!CollectionUtils.isEmpty(filter.getCategories()));
        // Moves each quick selector to the position of the collected status in its option array,
        // keeping the selectors consistent with choices made in the full panel.
        getView().selectListStatus(CollectionUtils.indexOf(listStatusOptions, filter.getListStatus()));
        getView().setListStatusFilterActive(filter.getListStatus() != GoodsListStatus.ALL);
        getView().selectSalesStatus(CollectionUtils.indexOf(salesStatusOptions, filter.getSalesStatus()));
        // Marks the sales status active only when it is not ALL.
        getView().setSalesStatusFilterActive(filter.getSalesStatus() == GoodsSalesStatus.ALL ? false : true);
        listLoader.loadFirstPage();
    }
}
