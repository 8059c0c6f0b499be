/*
 * Drives the multi-unit goods picker: it pages goods through one shared GoodsFilter, builds
 * category, brand and tag filters, and keeps the selection in a map from goods id to wrapper. Each
 * filter choice rewrites part of the filter and reloads the first page. Loaded rows reuse a
 * wrapper from the map, so entered counts and the ticked state come back after a reload. The
 * selection changes when a row is ticked, when a unit count is edited, or when whole lists are set
 * or merged. onListViewAttached must run before onStart or any filter or selection call.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.list;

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
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.datasource.GoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsBrand;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsCategory;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsFilter;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsTag;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsWarehouse;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.util.CollectionUtils;

import cn.talnodex.commodity.model.CommodityModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiUnitListPresenter extends BasePresenter<MultiUnitListContract.MultiUnitView>
        implements MultiUnitListContract.MultiUnitPresenter {

    private final GoodsDataSource goodsRepository;
    /**
     * The single filter read by every page load. Category, brand and tag choices change it in
     * place, so the next loadFirstPage uses the new criteria.
     */
    private final GoodsFilter goodsFilter;

    /**
     * Created in onListViewAttached and null until then. Every method that reloads the list
     * depends on it.
     */
    private DataListPresenter listLoader;
    /**
     * Filled in the order the repository returns them. The names shown in the view have an "all"
     * entry in front, so view index n maps to element n - 1.
     */
    private final List<GoodsBrand> brands;
    private final List<GoodsTag> tags;
    /**
     * Current selection, keyed by String.valueOf(model id). There is one wrapper per goods,
     * however many times the goods shows up across pages or filters.
     */
    private final Map<String, ModelMultiUnitWrapper> selectedWrappers;

    /**
     * Ids of rows that are still listed but are flagged as not selectable.
     */
    private final Set<String> disabledIds;

    public MultiUnitListPresenter(MultiUnitListContract.MultiUnitView view,
                                  ArrayList<String> disabledIdList,
                                  ArrayList<GoodsWarehouse> warehouseList) {
        attachView(view);

        goodsRepository = CompositeGoodsDataSource.create();
        goodsFilter = new GoodsFilter();
        // A null warehouse list leaves the filter's warehouses at their default value.
        if (warehouseList != null) {
            goodsFilter.setWarehouses(warehouseList);
        }
        brands = new ArrayList<>();
        tags = new ArrayList<>();
        selectedWrappers = new HashMap<>();

        disabledIds = new HashSet<>();
        if (disabledIdList != null) {
            disabledIds.addAll(disabledIdList);
        }
    }

    @Override
    public void onListViewAttached(DataListContract.DataListView listView) {
        // The list presenter is built with paging arguments 1 and 30. It calls loadPage below with
        // the page number and page size for each request.
        listLoader = new DataListPresenter(1, 30,
                new DataSource() {
                    @Override
                    public void loadPage(int pageNum, int pageSize, final DataCallback<List<DataItem>> callback) {
                        goodsRepository.getGoodsAttributePage(goodsFilter, pageNum, pageSize, new DataCallback<List<CommodityModel>>() {
                            @Override
                            public void onSuccess(List<CommodityModel> value) {
                                callback.onSuccess(CollectionUtils.convertList(value, new CollectionUtils.Converter<CommodityModel, DataItem>() {
                                    @Override
                                    public DataItem convert(int position, CommodityModel item) {
                                        String id = String.valueOf(item.getId());
                                        // Reusing the stored wrapper keeps the counts the user
                                        // entered when a row is reloaded or reappears under
                                        // another filter. The wrapper's model is refreshed with
                                        // the newly loaded data, and the row is shown ticked.
                                        ModelMultiUnitWrapper wrapper = selectedWrappers.get(id);
                                        if (wrapper == null) {
                                            wrapper = new ModelMultiUnitWrapper(item);
                                        } else {
                                            wrapper.setModel(item);
                                            wrapper.setSelected(true);
                                        }
                                        DataItem dataItem = new DataItem(id, item.getCommodityName(), wrapper);
                                        // Rows whose id was in the disabled list get
                                        // selectable=false, for the row to read.
                                        dataItem.putExtra("selectable", !disabledIds.contains(id));
                                        return dataItem;
                                    }
                                }));
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                callback.onError(errCode, errMsg);
                            }
                        });
                    }
                });
        listLoader.attachView(listView);
        listView.setPresenter(listLoader);
    }

    @Override
    public void onCategoryTreeAttached(final DataTreeContract.DataTreeView view) {
        // Code "-1" marks the whole-catalogue node. The same value is checked below when children
        // are loaded and when an item is picked.
        GoodsCategory rootCategory = new GoodsCategory("-1", ResourceHelper.getString2(R.string.quanbufenlei));// 顶层分类
        DataItem rootItem = new DataItem(rootCategory.getCode(), rootCategory.getName(), true, rootCategory);
        DataTreePresenter presenter = new DataTreePresenter(rootItem, new com.talnodex.common.page.data.menu.tree.DataSource() {
            @Override
            public void loadChildren(final String parentCode, final DataCallback<List<DataItem>> callback) {
                goodsRepository.getCategoryTree(parentCode, new DataCallback<List<GoodsCategory>>() {
                    @Override
                    public void onSuccess(List<GoodsCategory> data) {
                        List<DataItem> tmp = CollectionUtils.convertList(data, new CollectionUtils.Converter<GoodsCategory, DataItem>() {
                            @Override
                            public DataItem convert(int position, GoodsCategory item) {
                                return new DataItem(item.getCode(), item.getName(), item.hasChildren(), item);
                            }
                        });
                        // When the top level is loaded, a leaf with code "-1" is put first, so all
                        // categories can be chosen from the list itself.
                        if (parentCode.equals("-1")) {
                            GoodsCategory rootCategory = new GoodsCategory("-1", "全部分类", false);// 顶层分类
                            tmp.add(0, new DataItem(rootCategory.getCode(), rootCategory.getName(), false, rootCategory));
                        }
                        callback.onSuccess(tmp);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        callback.onError(errCode, errMsg);
                    }
                });
            }
        }, new ItemSelectListener() {
            @Override
            public void onItemSelected(DataItem item) {
                List<GoodsCategory> categoryList = new ArrayList<>();
                GoodsCategory category = (GoodsCategory) item.getRaw();
                // Picking the "-1" entry leaves the category list empty, which removes the
                // category restriction. Any other entry restricts the list to that single
                // category.
                if (!category.getCode().equals("-1")) {// 如果不等于"-1"，表示不是全部商品
                    categoryList.add(category);
                }
                goodsFilter.setCategories(categoryList);
                // Returns the tree to its root and collapses the filter menus. The clear-filter
                // button stays visible only while a category is set. The list then reloads from
                // the first page under the new filter.
                view.backToRoot();
                getView().resetFilters();
                getView().setClearFilterVisible(!CollectionUtils.isEmpty(goodsFilter.getCategories()));
                listLoader.loadFirstPage();
            }
        }, new ItemTitleFormatter() {// 自定义标题栏
            @Override
            public CharSequence format(DataItem item) {
                // The header text wraps the item's name in a format string resource that takes one
                // %s argument.
                return String.format(ResourceHelper.getString2(R.string.chakansuoyou__deshangping), item.getName());// 查看所有"%s"的商品
            }
        });
        view.setPresenter(presenter);
        presenter.attachView(view);
    }

    /**
     * Loads the brand and tag names for the filter menus and the first page of goods. listLoader
     * must already exist at this point.
     */
    @Override
    public void onStart() {
        loadBrands();
        loadTags();
        listLoader.loadFirstPage();
    }

    private void loadBrands() {
        // The repository call runs on a cached thread pool. The result is posted to the main
        // thread before the view is touched.
        getView().setBrandLoading(false);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                goodsRepository.getGoodsBrands(new DataCallback<List<GoodsBrand>>() {
                    @Override
                    public void onSuccess(List<GoodsBrand> data) {
                        if (data != null) {
                            // Loaded brands are appended to the stored list. The name list built
                            // from it gets an "all" entry at index 0, which matches the index - 1
                            // lookup in onBrandSelected.
                            brands.addAll(data);
                        }
                        final List<String> brandNames = CollectionUtils.convertList(brands, new CollectionUtils.Converter<GoodsBrand, String>() {
                            @Override
                            public String convert(int position, GoodsBrand item) {
                                return item.getName();
                            }
                        });
                        brandNames.add(0, "全部品牌");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setBrandLoading(true);
                                getView().showBrandNames(brandNames);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showError("无法获取商品品牌");
                            }
                        });
                    }
                });
            }
        });
    }

    private void loadTags() {
        // Tags follow the same flow as brands: a background fetch, an append to tags, an "all"
        // entry put first, and the names shown on the main thread.
        getView().setTagLoading(false);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                goodsRepository.getGoodsTags(new DataCallback<List<GoodsTag>>() {
                    @Override
                    public void onSuccess(List<GoodsTag> data) {
                        if (data != null) {
                            tags.addAll(data);
                        }
                        final List<String> tagList = CollectionUtils.convertList(tags, new CollectionUtils.Converter<GoodsTag, String>() {
                            @Override
                            public String convert(int position, GoodsTag item) {
                                return item.getName();
                            }
                        });
                        tagList.add(0, "全部标签");
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().setTagLoading(true);
                                getView().showTagNames(tagList);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showError("无法获取商品标签");
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onCategoryTabSelected() {
        // The category tab opens its menu without collapsing the other filters first, unlike the
        // brand and tag tabs below.
        getView().updateCategoryTab();
        getView().updateBrandTab();
        getView().showCategoryFilter();
    }

    @Override
    public void onBrandTabSelected() {
        // Collapses any open filter before showing the brand menu.
        getView().resetFilters();
        getView().updateBrandTab();
        getView().showBrandFilter();
    }

    @Override
    public void onTagTabSelected() {
        getView().resetFilters();
        getView().updateCategoryTab();
        getView().showTagFilter();
    }

    @Override
    public void onConfirmSelection() {
        // All three confirm methods pass the same kind of list, built from the selection map's
        // wrappers. They differ only in which view callback receives it.
        List<ModelMultiUnitWrapper> selectedItems = CollectionUtils.toList(selectedWrappers);
        getView().returnSelection(selectedItems);
    }

    @Override
    public void onConfirmSelectionDetailed() {
        List<ModelMultiUnitWrapper> selectedItems = CollectionUtils.toList(selectedWrappers);
        getView().returnDetailedSelection(selectedItems);
    }

    @Override
    public void onConfirmSelectionSummary() {
        List<ModelMultiUnitWrapper> selectedItems = CollectionUtils.toList(selectedWrappers);
        getView().returnSummarySelection(selectedItems);
    }

    @Override
    public void onBrandSelected(int selectedIndex) {
        // Index 0 is the "all brands" entry, and setting the brands to null removes the brand
        // restriction. Other indexes skip that entry: index 3 picks brands.get(2), the third
        // loaded brand.
        if (selectedIndex == 0) {
            goodsFilter.setBrands(null);
            getView().setBrandName(selectedIndex, ResourceHelper.getString2(R.string.shangpinpinpai));
        } else {
            List<GoodsBrand> brandList = new ArrayList<>();
            GoodsBrand brand = brands.get(selectedIndex - 1);
            brandList.add(brand);
            goodsFilter.setBrands(brandList);
            getView().setBrandName(selectedIndex, brand.getName());
        }
        listLoader.loadFirstPage();
    }

    @Override
    public void onTagSelected(int selectedIndex) {
        // Tags use the same index rule as brands; the list then reloads from the first page.
        if (selectedIndex == 0) {
            goodsFilter.setTags(null);
            getView().setTagName(0, ResourceHelper.getString2(R.string.shangpinbiaoqian));
        } else {
            List<GoodsTag> tagList = new ArrayList<>();
            GoodsTag tag = tags.get(selectedIndex - 1);
            tagList.add(tag);
            goodsFilter.setTags(tagList);
            getView().setTagName(selectedIndex, tag.getName());
        }
        listLoader.loadFirstPage();
    }

    @Override
    public void onItemSelectedChanged(int position, boolean isSelected, DataItem item) {
        // The raw object is the wrapper created or reused by the list converter. updateSelection
        // stores this same instance in the map.
        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) item.getRaw();
        wrapper.setSelected(isSelected);

        if (isSelected) {
            // Ticking a row that has no positive count in any unit sets the first unit's count to
            // 1, so counts [0, null] become [1, null]. Unticking a row leaves its counts
            // unchanged.
            boolean hasPositiveCount = false;
            List<BigDecimal> countList = wrapper.getCounts();
            conditionCheck:
            for (BigDecimal count : countList) {
                if (count != null && count.compareTo(BigDecimal.ZERO) > 0) {
                    hasPositiveCount = true;
                    break conditionCheck;
                }
            }

            if (!hasPositiveCount) {
                wrapper.setCount(0, BigDecimal.ONE);
            }
        }

        getView().updateItem(position, item);
        updateSelection(isSelected, wrapper);
    }

    @Override
    public void onUnitCountChanged(int position, int codeIndex, BigDecimal value, DataItem item) {
        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) item.getRaw();
        wrapper.setCount(codeIndex, value);

        // The row's selected state follows the sum of all unit counts, with null read as zero.
        // Counts [0, 2] total 2 and select the row; counts [0, 0] total 0 and deselect it.
        boolean sum = false;
        List<BigDecimal> countList = wrapper.getCounts();
        BigDecimal total = BigDecimal.ZERO;
        for (BigDecimal count : countList) {
            if (count == null) {
                count = BigDecimal.ZERO;
            }
            total = total.add(count);
        }
        if (total.compareTo(BigDecimal.ZERO) > 0) {
            sum = true;
        }

        // The row is redrawn and the map updated only when the selected state flips. An edit on a
        // row that is already selected changes only the wrapper's counts.
        if (wrapper.isSelected() != sum) {
            wrapper.setSelected(sum);
            getView().updateItem(position, item);
            updateSelection(sum, wrapper);
        }
    }

    private void updateSelection(boolean isSelected, ModelMultiUnitWrapper wrapper) {
        // Adds or removes the wrapper under its model id. The count shown is the map's size, so
        // one goods is counted once however often it is ticked.
        String id = String.valueOf(wrapper.getModel().getId());
        if (isSelected) {
            selectedWrappers.put(id, wrapper);
        } else {
            selectedWrappers.remove(id);
        }

        List<ModelMultiUnitWrapper> selectedList = CollectionUtils.toList(selectedWrappers);
        getView().showSelectedCount(selectedList.size());
    }

    @Override
    public void setSelectedItems(List<ModelMultiUnitWrapper> selectedItems) {
        // Replaces the whole selection. When two wrappers share an id, the later one overwrites
        // the earlier one in the map.
        selectedWrappers.clear();

        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (ModelMultiUnitWrapper wrapper : selectedItems) {
                selectedWrappers.put(String.valueOf(wrapper.getModel().getId()), wrapper);
            }
        }

        getView().showSelectedCount(CollectionUtils.size(selectedItems));
        // The reload lets visible rows pick up the stored wrappers and show as ticked.
        listLoader.loadFirstPage();
    }

    @Override
    public void mergeSelectedItems(List<ModelMultiUnitWrapper> incomingItems) {
        // A null or empty list changes nothing and does not reload the list.
        if (!CollectionUtils.isEmpty(incomingItems)) {
            for (ModelMultiUnitWrapper incoming : incomingItems) {
                CommodityModel model = incoming.getModel();
                String id = String.valueOf(model.getId());
                // Goods that are not selected yet get a new wrapper in the map. Goods already in
                // the map keep their wrapper, take the incoming unit index, and have the incoming
                // counts added unit by unit.
                ModelMultiUnitWrapper exist = selectedWrappers.get(id);
                if (exist == null) {
                    exist = new ModelMultiUnitWrapper(model);
                    selectedWrappers.put(id, exist);
                }

                exist.setUnitIndex(incoming.getUnitIndex());
                final List<BigDecimal> incomingCounts = incoming.getCounts();
                List<BigDecimal> resultCount = CollectionUtils.convertList(exist.getCounts(),
                        new CollectionUtils.Converter<BigDecimal, BigDecimal>() {
                            @Override
                            public BigDecimal convert(int position, BigDecimal item) {
                                // Counts are added position by position over the existing
                                // wrapper's list, with null read as zero, so the incoming counts
                                // must be at least that long. For example, existing [1, null] plus
                                // incoming [2, 3] gives [3, 3].
                                BigDecimal merge = incomingCounts.get(position);
                                if (merge == null) {
                                    merge = BigDecimal.ZERO;
                                }

                                if (item == null) {
                                    item = BigDecimal.ZERO;
                                }
                                return item.add(merge);
                            }
                        });
                // The selected flag is not set here. Rows shown after the reload get it from the
                // list converter, which marks every wrapper found in the map as selected.
                exist.setCounts(resultCount);
            }

            List<ModelMultiUnitWrapper> selectedList = CollectionUtils.toList(selectedWrappers);
            getView().showSelectedCount(CollectionUtils.size(selectedList));
            listLoader.loadFirstPage();
        }
    }

}
