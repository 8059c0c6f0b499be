/*
 * Backs a goods picker: it pages goods from a composite data source through a list presenter,
 * drives a category tree, and offers brand and tag filters loaded in the background. Every page
 * load reads the shared goodsFilter, and the category, brand and tag handlers change it before
 * reloading from the first page. Picked goods are kept in selectedWrappers, keyed by the model id
 * as a string. The conversion of each page reuses those wrappers, so picks made earlier still show
 * after a reload. showListMenu must run before any method that reloads, because pageList is null
 * until then.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.list;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.common.page.data.menu.tree.DataTreeContract;
import com.talnodex.common.page.data.menu.tree.DataTreePresenter;
import com.talnodex.common.page.data.menu.tree.ItemSelectListener;
import com.talnodex.common.page.data.menu.tree.ItemTitleFormatter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.datasource.GoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsBrand;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsTag;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsWarehouse;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.util.CollectionUtils;
import cn.talnodex.commodity.model.CommodityModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SingleUnitListPresenterImpl extends BasePresenter<CommodityModelListSingleUnitContract.Presenter> implements CommodityModelListSingleUnitContract.View {
    /**
     * Built once in the constructor; every page, category, brand and tag request goes through it.
     */
    private final GoodsDataSource goodsRepository;
    /**
     * Mutable query state read on every loadPage call; category, brand and tag selection each
     * replace one part of it, then reload.
     */
    private final GoodsFilter goodsFilter;
    /**
     * Filled by loadBrands in the order returned; position i of the name list shown to the view
     * maps to brands.get(i - 1), because a fixed entry is put at position 0.
     */
    private final List<GoodsBrand> brands;
    /**
     * Same layout as brands: tag name position i maps to tags.get(i - 1).
     */
    private final List<GoodsTag> tags;
    /**
     * When true, incoming wrappers get their unit index normalized and each loaded model is passed
     * through filterPermitOrderUnits before being wrapped.
     */
    private final boolean multiSelect;
    /**
     * Keyed by String.valueOf(model id), so one entry per goods id; a later put with the same id
     * replaces the earlier wrapper.
     */
    private final Map<String, ModelSingleUnitWrapper> selectedWrappers;
    /**
     * Ids whose list rows get the extra "selectable" set to false.
     */
    private final Set<String> disabledIds;
    /**
     * Assigned only in showListMenu; removeItem, selectItem, setItems, appendItems, showEmptyView
     * and the tree selection all call loadFirstPage on it.
     */
    private DataListPresenter pageList;

    /**
     * Preselected items and disabled ids are copied into this presenter's own map and set, so the
     * caller's lists are not stored.
     */
    public SingleUnitListPresenterImpl(CommodityModelListSingleUnitContract.Presenter commodityModelView, ArrayList<String> disabledIds, List<ModelSingleUnitWrapper> items, ArrayList<GoodsWarehouse> warehouses, boolean multiSelect) {
        attachView(commodityModelView);

        goodsRepository = CompositeGoodsDataSource.create();

        goodsFilter = new GoodsFilter();

        // Without warehouses the filter keeps whatever warehouse state a new GoodsFilter starts
        // with.
        if (null != warehouses) {
            goodsFilter.setWarehouses(warehouses);
        }

        brands = new ArrayList<>();

        tags = new ArrayList<>();

        this.multiSelect = multiSelect;

        selectedWrappers = new HashMap<>();

        // Each preselected item is marked selected and stored by id; if two items share an id, the
        // last one in the list is kept.
        if (null != items) {
            for (ModelSingleUnitWrapper item : items) {
                // Normalizing happens before the put, so the stored wrapper already has the
                // adjusted unit index when the first page matches it.
                if (this.multiSelect) {
                    GoodsModelConverter.normalizeUnitIndex(item);
                }

                item.setSelected(true);

                selectedWrappers.put(String.valueOf(item.getModel().getId()), item);
            }
        }

        this.disabledIds = new HashSet<>();

        // A null list leaves the set empty, so every row is selectable.
        if (null != disabledIds) {
            this.disabledIds.addAll(disabledIds);
        }
    }

    @Override
    public void showListMenu(DataListContract.DataListView view) {
        // The inline DataSource asks the repository for a page with the current goodsFilter and
        // turns each CommodityModel into a DataItem whose raw object is a ModelSingleUnitWrapper.
        pageList = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int index, int size, final DataCallback<List<DataItem>> callback) {
                goodsRepository.getGoodsAttributePage(goodsFilter, index, size, new DataCallback<List<CommodityModel>>() {
                    @Override
                    public void onSuccess(List<CommodityModel> data) {
                        callback.onSuccess(CollectionUtils.convertList(data, new CollectionUtils.Converter<CommodityModel, DataItem>() {
                            @Override
                            public DataItem convert(int index, CommodityModel model) {
                                // Units are filtered on the model before it is wrapped or attached
                                // to an existing wrapper, so both paths see the same filtered
                                // units.
                                if (multiSelect) {
                                    GoodsModelConverter.filterPermitOrderUnits(model);
                                }

                                String id = String.valueOf(model.getId());

                                // A goods id already picked reuses its stored wrapper and only
                                // swaps in the fresh model, which keeps its selected flag, count
                                // and unit index across pages and reloads.
                                ModelSingleUnitWrapper convert = selectedWrappers.get(id);

                                if (null == convert) {
                                    convert = new ModelSingleUnitWrapper(model);
                                } else {
                                    convert.setModel(model);
                                }

                                DataItem item = new DataItem(id, model.getCommodityName(), convert);

                                // For example, with disabledIds {"7"}, the row for id 7 gets
                                // selectable=false and every other row gets true.
                                item.putExtra("selectable", !disabledIds.contains(id));

                                return item;
                            }
                        }));
                    }

                    @Override
                    public void onFailure(int index, String msg) {
                        // Failures are passed through unchanged, with the repository's index and
                        // message.
                        callback.onFailure(index, msg);
                    }
                });
            }
        });

        // The list presenter is attached to the view and then set on it, so the view is given a
        // presenter that is already bound.
        pageList.attachView(view);

        view.setPresenter(pageList);
    }

    @Override
    public void showTreeMenu(final DataTreeContract.DataTreeView dataTreeView) {
        // 初始化数据
        GoodsCategory allCategory = new GoodsCategory("-1", ResourceHelper.getString2(R.string.quanbufenlei));

        // The root uses code "-1", the same code that loadChildren and onItemSelected treat as
        // "all categories".
        DataItem item = new DataItem(allCategory.getCode(), allCategory.getName(), true, allCategory);
        // 初始化数据及点击事件
        DataTreePresenter treePresenter = new DataTreePresenter(item, new com.talnodex.common.page.data.menu.tree.DataSource() {
            @Override
            public void loadChildren(final String code, final DataCallback<List<DataItem>> callback) {
                // Children are fetched per parent code, and each category becomes a DataItem whose
                // expandable flag comes from hasChildren.
                goodsRepository.getCategoryTree(code, new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> list) {
                        List<DataItem> data = CollectionUtils.convertList(list, new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int index, GoodsCategory category) {
                                return new DataItem(category.getCode(), category.getName(), category.hasChildren(), category);
                            }
                        });

                        // Only the root's children get a first entry with code "-1" and no
                        // children, so the user can pick "all" from the first level.
                        if (code.equals("-1")) {
                            GoodsCategory all = new GoodsCategory("-1", "全部分类", false);
                            data.add(0, new DataItem(all.getCode(), all.getName(), false, all));
                        }

                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int i, String msg) {
                        callback.onFailure(i, msg);
                    }
                });
            }
        }, new ItemSelectListener() {
            @Override
            public void onItemSelected(DataItem dataItem) {
                // Picking the "-1" entry leaves categories empty, which clears the category
                // filter; any other pick filters on that one category.
                List<GoodsCategory> categories = new ArrayList<>();
                GoodsCategory selectedCategory = (GoodsCategory) dataItem.getRaw();
                if (!selectedCategory.getCode().equals("-1")) {
                    categories.add(selectedCategory);
                }
                goodsFilter.setCategories(categories);
                dataTreeView.backToRoot();
                getView().loadData();
                // Multi-select is turned on only while a category filter is active, that is, after
                // any pick other than "-1".
                getView().setMultiSelect(!CollectionUtils.isEmpty(goodsFilter.getCategories()));
                pageList.loadFirstPage();
            }
        }, new ItemTitleFormatter() {
            @Override
            public CharSequence format(DataItem dataItem) {
                // The tree title is built by inserting the item's name into a string resource
                // format.
                return String.format(ResourceHelper.getString2(R.string.chakansuoyou__deshangping), dataItem.getName());
            }
        });

        dataTreeView.setPresenter(treePresenter);

        treePresenter.attachView(dataTreeView);
    }

    @Override
    public void showEmptyView() {
        // Brand and tag lookups are started on background threads, and the first page is requested
        // without waiting for them.
        loadBrands();
        loadTags();
        pageList.loadFirstPage();
    }

    private void loadBrands() {
        // The control is turned off here and back on only on success; on failure it stays off and
        // the view gets a message through search.
        getView().setSelectable(false);
        // The repository call is made on a cached pool thread, and all view updates are posted
        // back to the main thread.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                goodsRepository.getGoodsBrands(new DataCallback<List<GoodsBrand>>() {
                    @Override
                    public void onSuccess(List<GoodsBrand> data) {
                        // Results are appended to brands, so the name list is built from
                        // everything that list holds at that moment.
                        if (data != null) {
                            brands.addAll(data);
                        }
                        final List<String> brandNameList = CollectionUtils.convertList(brands, new CollectionUtils.Converter<GoodsBrand, String>() {
                            @Override
                            public String convert(int index, GoodsBrand o) {
                                return o.getName();
                            }
                        });
                        // Putting a fixed entry at position 0 is what makes removeItem treat index
                        // 0 as "no brand filter" and subtract one for the rest.
                        brandNameList.add(0, "全部品牌");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setSelectable(true);
                                getView().applyFilter(brandNameList);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().search("无法获取商品品牌");
                            }
                        });
                    }
                });
            }
        });

    }

    private void loadTags() {
        // Same flow as loadBrands, but for tags: the editable state is turned off until tags
        // arrive, and the names go to removeFilters.
        getView().setEditable(false);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                goodsRepository.getGoodsTags(new DataCallback<List<GoodsTag>>() {
                    @Override
                    public void onSuccess(List<GoodsTag> data) {
                        if (data != null) {
                            tags.addAll(data);
                        }
                        final List<String> tagNameList = CollectionUtils.convertList(tags, new CollectionUtils.Converter<GoodsTag, String>() {
                            @Override
                            public String convert(int index, GoodsTag o) {
                                return o.getName();
                            }
                        });
                        // Position 0 is the fixed entry, which selectItem maps to a null tag
                        // filter.
                        tagNameList.add(0, "全部标签");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setEditable(true);
                                getView().removeFilters(tagNameList);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String msg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().search("无法获取商品标签");
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * The next three methods only send fixed sequences of calls to the view and change no
     * presenter state.
     */
    @Override
    public void showEmptyState() {
        getView().refresh();
        getView().loadMore();
        getView().clearSelection();
    }

    @Override
    public void hideLoading() {
        getView().loadData();
        getView().loadMore();
        getView().release();
    }

    @Override
    public void showLoading() {
        getView().loadData();
        getView().refresh();
        getView().start();
    }

    @Override
    public void showError() {
        // Sends a fresh list of every wrapper currently picked; the map itself is not handed out.
        List<ModelSingleUnitWrapper> values = CollectionUtils.toList(selectedWrappers);

        getView().setSelectedItems(values);
    }

    /**
     * Like showError, but the snapshot goes to confirmSelection.
     */
    @Override
    public void onRefreshComplete() {
        List<ModelSingleUnitWrapper> values = CollectionUtils.toList(selectedWrappers);

        getView().confirmSelection(values);
    }

    /**
     * The same snapshot goes to removeItems.
     */
    @Override
    public void onLoadComplete() {
        List<ModelSingleUnitWrapper> values = CollectionUtils.toList(selectedWrappers);

        getView().removeItems(values);
    }

    /**
     * Index 0 clears the brand filter; for example, index 3 filters on brands.get(2). An index
     * above brands.size() throws.
     */
    @Override
    public void removeItem(int index) {
        if (index == 0) {
            goodsFilter.setBrands(null);
        } else {
            List<GoodsBrand> selectedBrands = new ArrayList<>();

            selectedBrands.add(brands.get(index - 1));

            goodsFilter.setBrands(selectedBrands);
        }

        pageList.loadFirstPage();
    }

    /**
     * Mirrors removeItem for tags: index 0 clears the tag filter, and index n filters on
     * tags.get(n - 1).
     */
    @Override
    public void selectItem(int index) {
        if (index == 0) {
            goodsFilter.setTags(null);
        } else {
            List<GoodsTag> selectedTags = new ArrayList<>();

            selectedTags.add(tags.get(index - 1));

            goodsFilter.setTags(selectedTags);
        }

        pageList.loadFirstPage();
    }

    /**
     * Checking a row sets its count to 1 and unchecking sets it to 0. The row is refreshed, and
     * then the map and the selected total are updated.
     */
    @Override
    public void onSelectChanged(int index, boolean selected, DataItem item) {
        ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();

        wrapper.setSelected(selected);

        wrapper.setCount(new BigDecimal(selected ? 1 : 0));

        getView().onItemAction(index, item);

        updateSelection(selected, wrapper);
    }

    /**
     * A positive count means selected: 0.5 selects and 0 unselects. The stored count is always
     * updated, but the row refresh and the map update run only when that state flips.
     */
    @Override
    public void onCountChanged(int index, BigDecimal count, DataItem item) {
        ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();

        wrapper.setCount(count);

        boolean selected = count.compareTo(BigDecimal.ZERO) > 0;

        if (wrapper.isSelected() != selected) {
            wrapper.setSelected(selected);

            getView().onItemAction(index, item);

            updateSelection(selected, wrapper);
        }
    }

    /**
     * Only the wrapper's unit index changes; selection and the map are left as they are.
     */
    @Override
    public void onUnitChanged(int index, int unit, DataItem item) {
        ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();

        wrapper.setUnitIndex(unit);
    }

    /**
     * The wrapper is added or removed under its model id. The map's size after the change, for
     * example 3 picks minus 1 giving 2, is passed to selectItemAt.
     */
    private void updateSelection(boolean selected, ModelSingleUnitWrapper wrapper) {
        String id = String.valueOf(wrapper.getModel().getId());

        if (selected) {
            selectedWrappers.put(id, wrapper);
        } else {
            selectedWrappers.remove(id);
        }

        List<ModelSingleUnitWrapper> values = CollectionUtils.toList(selectedWrappers);

        getView().selectItemAt(values.size());
    }

    /**
     * Replaces all picks with the given list and reloads, so rows that match are shown with these
     * wrappers. A null or empty list clears every pick.
     */
    @Override
    public void setItems(List<ModelSingleUnitWrapper> items) {
        selectedWrappers.clear();

        if (!CollectionUtils.isEmpty(items)) {
            for (ModelSingleUnitWrapper wrapper : items) {
                selectedWrappers.put(String.valueOf(wrapper.getModel().getId()), wrapper);
            }
        }

        // The value passed is the size of the incoming list, taken before any merging of ids.
        getView().selectItemAt(CollectionUtils.sizeOf(items));

        pageList.loadFirstPage();
    }

    /**
     * New ids are added as selected, and ids already picked have their counts merged. A null or
     * empty list does nothing, not even a reload.
     */
    @Override
    public void appendItems(List<ModelSingleUnitWrapper> items) {
        if (!CollectionUtils.isEmpty(items)) {
            for (ModelSingleUnitWrapper item : items) {
                String id = String.valueOf(item.getModel().getId());

                ModelSingleUnitWrapper wrapper = selectedWrappers.get(id);

                if (null == wrapper) {
                    item.setSelected(true);

                    selectedWrappers.put(id, item);
                } else {
                    // Counts are summed with their fractions kept: 1.5 and 2.7 give 4.2. The
                    // wrapper already stored is kept, and only its count changes.
                    BigDecimal oldCount = wrapper.getCount() == null ? BigDecimal.ZERO : wrapper.getCount();
                    BigDecimal newCount = item.getCount() == null ? BigDecimal.ZERO : item.getCount();

                    wrapper.setCount(oldCount.add(newCount));
                }
            }

            List<ModelSingleUnitWrapper> values = CollectionUtils.toList(selectedWrappers);

            // The selected total is the number of distinct ids after merging; for example, 2 picks
            // plus 3 items that share one of those ids gives 4.
            getView().selectItemAt(values.size());

            pageList.loadFirstPage();
        }
    }
}
