/*
 * Runs a paged search of commodity models, filtered by keyword and, when given, by warehouse, and
 * keeps a selection of multi-unit quantities that survives new searches and page reloads.
 * bindListView creates the pager, whose DataSource builds a GoodsSearchParam from the current
 * keyword and warehouse ids and turns each returned CommodityModel into a DataItem around a
 * ModelMultiUnitWrapper. wrapperMap holds the wrappers counted as selected, and toggleSelection,
 * changeQuantity and applyResult all change it and report its size to the view. bindListView must
 * run before search or applyResult, because both call the pager it creates.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.search;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchParam;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchResult;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsWarehouse;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.util.CollectionUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多单位商品型号搜索，根据关键字和仓库筛选。
 */
public class MultiUnitSearchPresenter extends BasePresenter<CommodityModelSearchContract.View2> implements CommodityModelSearchContract.Presenter {

    private final CompositeGoodsDataSource dataManager;
    /**
     * Keyed by String.valueOf(model id), so a model found again in a later search reuses its
     * wrapper and keeps the quantities entered earlier.
     */
    private final Map<String, ModelMultiUnitWrapper> wrapperMap;
    /**
     * Filled once from the constructor argument and never changed; ids in it make a row not
     * selectable.
     */
    private final Set<String> selectedIds;
    private String keyword;
    private DataListPresenter pager;
    /**
     * Stays null when no warehouses are passed; the search param then sends "n" instead of "y" and
     * a null list.
     */
    private List<Long> warehouseIds;

    public MultiUnitSearchPresenter(
            CommodityModelSearchContract.View2 view,
            List<ModelMultiUnitWrapper> wrapperList,
            final List<GoodsWarehouse> warehouses,
            ArrayList<String> selectedIds) {
        attachView(view);
        dataManager = CompositeGoodsDataSource.create();
        wrapperMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(wrapperList)) {
            for (ModelMultiUnitWrapper item : wrapperList) {
                wrapperMap.put(String.valueOf(item.getModel().getId()), item);
            }
        }
        this.selectedIds = new HashSet<>();
        if (selectedIds != null) {
            this.selectedIds.addAll(selectedIds);
        }

        if (!CollectionUtils.isEmpty(warehouses)) {
            warehouseIds = CollectionUtils.convert(warehouses, new CollectionUtils.Converter<GoodsWarehouse, Long>() {
                @Override
                public Long convert(int index, GoodsWarehouse src) {
                    // Each warehouse code must parse as a long, or the constructor throws
                    // NumberFormatException.
                    return Long.parseLong(src.getCode());
                }
            });
        }
    }

    @Override
    public void bindListView(DataListContract.DataListView listView) {
        // The pager is built with 1 and 30, and it passes the page and pageSize it wants into
        // loadPage, which forwards them to GoodsSearchParam.
        pager = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int page, int pageSize, final DataCallback<List<DataItem>> callback) {
                // keyword is read when each page loads, not when the pager is built, so search()
                // only has to set the field and reload.
                GoodsSearchParam param = new GoodsSearchParam(keyword, CollectionUtils.isEmpty(warehouseIds) ? "n" : "y", "n", null, page, pageSize, warehouseIds, "n", "n");
                dataManager.updateGoodsDetail(param, new DataCallback<GoodsSearchResult>() {
                    @Override
                    public void onSuccess(GoodsSearchResult data) {
                        List<DataItem> list = CollectionUtils.convert(data.getModelPage().getRecords(), new CollectionUtils.Converter<CommodityModel, DataItem>() {
                            @Override
                            public DataItem convert(int index, CommodityModel src) {
                                String modelId = String.valueOf(src.getId());
                                // A model that is not in wrapperMap gets a fresh wrapper, which
                                // enters the map only once it is selected.
                                ModelMultiUnitWrapper wrapper = wrapperMap.get(modelId);
                                if (wrapper == null) {
                                    wrapper = new ModelMultiUnitWrapper(src);
                                } else {
                                    // 已选中的型号，更新为新加载的型号数据
                                    wrapper.setModel(src);
                                }
                                DataItem dataItem = new DataItem(String.valueOf(src.getId()), src.getCommodityName(), wrapper);
                                dataItem.putExtra("keyword", keyword);
                                // Rows whose id came in through the constructor's selectedIds are
                                // marked not selectable.
                                dataItem.putExtra("selectable", !selectedIds.contains(modelId));
                                return dataItem;
                            }
                        });
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onError(errorCode, errorMessage);
                    }
                });

            }
        });
        pager.attachView(listView);
        listView.setPresenter(pager);
    }

    @Override
    public void loadData() {
        // Only reports how many wrappers were passed in; the list itself loads through the pager.
        final List<ModelMultiUnitWrapper> selectedModelList = CollectionUtils.toValueList(wrapperMap);
        getView().updateSelectedCount(selectedModelList.size());
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        pager.loadFirstPage();
    }

    @Override
    public void selectAll() {
        List<ModelMultiUnitWrapper> selectedModelList = CollectionUtils.toValueList(wrapperMap);
        getView().openResult(selectedModelList);
    }

    @Override
    public void confirm() {
        List<ModelMultiUnitWrapper> selectedModelList = CollectionUtils.toValueList(wrapperMap);
        getView().returnResult(selectedModelList);
    }

    @Override
    public void toggleSelection(int position, boolean selected, DataItem item) {
        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) item.getRaw();
        wrapper.setSelected(selected);
        if (selected) {
            // Selecting a row with no positive count sets the first unit to one; for example,
            // counts [null, 0] become [1, 0], so a selected model never has a zero quantity.
            boolean zero = true;
            for (BigDecimal count : wrapper.getCounts()) {
                if (count != null && count.compareTo(BigDecimal.ZERO) > 0) {
                    zero = false;
                    break;
                }
            }
            if (zero) {
                wrapper.setCount(0, BigDecimal.ONE);
            }
        }
        getView().refreshItem(position, item);
        updateSelection(selected, wrapper);
    }

    @Override
    public void changeQuantity(int position, int unitIndex, BigDecimal count, DataItem item) {
        ModelMultiUnitWrapper wrapper = (ModelMultiUnitWrapper) item.getRaw();
        wrapper.setCount(unitIndex, count);
        List<BigDecimal> counts = wrapper.getCounts();
        // Null counts add as zero, so counts [2, null, 0] total 2 and the row counts as selected.
        BigDecimal totalCount = BigDecimal.ZERO;
        for (BigDecimal value : counts) {
            if (value == null) {
                value = BigDecimal.ZERO;
            }
            totalCount = totalCount.add(value);
        }
        boolean selected = totalCount.compareTo(BigDecimal.ZERO) > 0;
        // The view and the map change only when the total crosses zero, not on every edit of the
        // quantity.
        if (wrapper.isSelected() != selected) {
            wrapper.setSelected(selected);
            getView().refreshItem(position, item);
            updateSelection(selected, wrapper);
        }
    }

    @Override
    public void applyResult(List<ModelMultiUnitWrapper> selectedModelList) {
        // The returned list replaces the whole selection, and the first page reloads so that rows
        // pick up the new wrappers.
        wrapperMap.clear();
        if (!CollectionUtils.isEmpty(selectedModelList)) {
            for (ModelMultiUnitWrapper item : selectedModelList) {
                wrapperMap.put(String.valueOf(item.getModel().getId()), item);
            }
        }
        getView().updateSelectedCount(CollectionUtils.size(selectedModelList));
        pager.loadFirstPage();
    }

    /**
     * Adds or removes the wrapper by model id and pushes the new map size to the view.
     */
    private void updateSelection(boolean selected, ModelMultiUnitWrapper wrapper) {
        String modelId = String.valueOf(wrapper.getModel().getId());
        if (selected) {
            wrapperMap.put(modelId, wrapper);
        } else {
            wrapperMap.remove(modelId);
        }
        final List<ModelMultiUnitWrapper> selectedModelList = CollectionUtils.toValueList(wrapperMap);
        getView().updateSelectedCount(selectedModelList.size());
    }
}
