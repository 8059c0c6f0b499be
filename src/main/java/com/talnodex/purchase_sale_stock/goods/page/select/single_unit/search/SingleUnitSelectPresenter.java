/*
 * Runs a paged goods search in which rows can be picked with a count and a unit, and the selection
 * survives new searches and page loads. The selection lives in a map keyed by the model id string.
 * It is seeded by the constructor, rebuilt by setSelectedItems, and updated by updateSelection
 * whenever a row's selected state flips. Each loaded record reuses its wrapper from that map if
 * there is one, so the count and unit stay the same across keywords. bindListView must run before
 * setKeyword or setSelectedItems.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.search;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.purchase_sale_stock.goods.convert.GoodsModelConverter;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchParam;
import com.talnodex.purchase_sale_stock.goods.data.entity.GoodsSearchResult;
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

public class SingleUnitSelectPresenter extends BasePresenter<SingleUnitSearchContract2.View2> implements SingleUnitSearchContract2.Presenter {

    /**
     * Holds the ids of rows shown with the "selectable" extra set to false. They come from the
     * constructor and never change afterwards.
     */
    private final Set<String> unselectableIds;
    /**
     * Maps the model id string to the wrapper. It is the single source for the selected count and
     * the selected-item lists.
     */
    private final Map<String, ModelSingleUnitWrapper> selectedWrappers;
    private final CompositeGoodsDataSource goodsRepository;
    private DataListPresenter pageList;
    private String keyword;
    private final String customerCode;
    private boolean showBatchInfo;

    public SingleUnitSelectPresenter(SingleUnitSearchContract2.View2 view, List<ModelSingleUnitWrapper> selectedItems, ArrayList<String> unselectableIds, boolean showBatchInfo, String customerCode) {
        this.attachView(view);

        goodsRepository = CompositeGoodsDataSource.create();
        this.showBatchInfo = showBatchInfo;
        this.customerCode = customerCode;

        selectedWrappers = new HashMap<>();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (ModelSingleUnitWrapper selectedWrapper : selectedItems) {
                // When batch info is shown, the passed-in wrappers have their unit index
                // normalized before being stored, and they are marked selected.
                if (showBatchInfo) {
                    GoodsModelConverter.normalizeUnitIndex(selectedWrapper);
                }
                selectedWrapper.setSelected(true);
                // A duplicate model id replaces the earlier wrapper, so the later entry in the
                // list wins.
                selectedWrappers.put(String.valueOf(selectedWrapper.getModel().getId()), selectedWrapper);
            }
        }

        this.unselectableIds = new HashSet<>();
        // If the list is null, the set stays empty and every row is selectable.
        if (unselectableIds != null) {
            this.unselectableIds.addAll(unselectableIds);
        }
    }

    @Override
    public void bindListView(DataListContract.DataListView view) {
        pageList = new DataListPresenter(1, 30, new DataSource() {
            @Override
            public void loadPage(int page, int pageSize, final DataCallback<List<DataItem>> callback) {
                // The third search argument is "y" or "n" depending on showBatchInfo. The keyword
                // is read again on every page load.
                GoodsSearchParam param = new GoodsSearchParam(keyword, null, (showBatchInfo ? "y" : "n"), customerCode, page, pageSize, null, "n", "n");

                goodsRepository.updateGoodsDetail(param, new DataCallback<GoodsSearchResult>() {
                    @Override
                    public void onSuccess(GoodsSearchResult goodsSearchResult) {
                        List<DataItem> dataItems = CollectionUtils.map(goodsSearchResult.getModelPage().getRecords(),
                                new CollectionUtils.Converter<CommodityModel, DataItem>() {
                                    @Override
                                    public DataItem convert(int index, CommodityModel model) {
                                        if(showBatchInfo) {
                                            // With batch info shown, each freshly loaded model has
                                            // its units filtered before it is wrapped, so the unit
                                            // choices offered come from the filtered list.
                                            GoodsModelConverter.filterPermitOrderUnits(model);
                                        }
                                        String id = String.valueOf(model.getId());
                                        // A selected wrapper is reused and given the new model.
                                        // This keeps its count, selected flag and unit index, so a
                                        // row selected under one keyword shows as selected when it
                                        // turns up again.
                                        ModelSingleUnitWrapper wrapper = selectedWrappers.get(id);
                                        if (wrapper == null) {
                                            wrapper = new ModelSingleUnitWrapper(model);
                                        } else {
                                            wrapper.setModel(model);
                                        }
                                        DataItem item = new DataItem(String.valueOf(model.getId()), model.getCommodityName(), wrapper);
                                        item.putExtra("keyword", keyword);
                                        // Unselectable rows still load and display. Only the extra
                                        // flag marks them, and reading it is left to the view.
                                        item.putExtra("selectable", !unselectableIds.contains(id));
                                        return item;
                                    }
                                });
                        callback.onSuccess(dataItems);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        callback.onError(errCode, errMsg);
                    }
                });
            }
        });
        pageList.attachView(view);
        view.setPresenter(pageList);
    }

    @Override
    public void updateSelectedCount() {
        // Reports only the number of entries in the map, not the sum of their counts.
        List<ModelSingleUnitWrapper> allSelected = CollectionUtils.valuesToList(selectedWrappers);
        getView().showSelectedCount(allSelected.size());
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        pageList.loadFirstPage();
    }

    @Override
    public void showSelectedItems() {
        List<ModelSingleUnitWrapper> allSelected = CollectionUtils.valuesToList(selectedWrappers);
        // Sends the map's current values to the view's showItems.
        getView().showItems(allSelected);
    }

    @Override
    public void refreshSelectedItems(){
        List<ModelSingleUnitWrapper> allSelected = CollectionUtils.valuesToList(selectedWrappers);
        // Sends the same values to the view's showSelectedItems.
        getView().showSelectedItems(allSelected);
    }

    @Override
    public void onSelectChanged(int position, boolean isSelected, DataItem item) {
        ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();
        wrapper.setSelected(isSelected);
        // Toggling sets the count to exactly 1 when selected and 0 when cleared, and overwrites
        // any count entered before.
        wrapper.setCount(new BigDecimal(isSelected ? 1 : 0));
        getView().refreshItem(position, item);
        updateSelection(isSelected, wrapper);
    }

    @Override
    public void onCountChanged(int position, BigDecimal count, DataItem item) {
        ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();
        wrapper.setCount(count);
        // Selection follows the count. For example, 2.5 selects the row, while 0 or a negative
        // number clears it.
        boolean isSelected = count.compareTo(BigDecimal.ZERO) > 0;
        // The row refresh and the map update happen only when the selected state flips. Changing a
        // count from 2 to 3 just stores the new count on the shared wrapper.
        if (wrapper.isSelected() != isSelected) {
            wrapper.setSelected(isSelected);
            getView().refreshItem(position, item);
            updateSelection(isSelected, wrapper);
        }
    }
    @Override
    public void onUnitIndexChanged(int position, int unitIndex, DataItem item) {
       ModelSingleUnitWrapper wrapper = (ModelSingleUnitWrapper) item.getRaw();
        // Only the wrapper changes, with no refresh or map update. A selected row's map entry is
        // the same wrapper object, so the map sees the new unit index.
        wrapper.setUnitIndex(unitIndex);
    }

    @Override
    public void setSelectedItems(List<ModelSingleUnitWrapper> selected) {
        // The whole selection is replaced. Wrappers are stored as passed in, and their selected
        // flag and unit index are left as they are.
        selectedWrappers.clear();
        if (!CollectionUtils.isEmpty(selected)) {
            for (ModelSingleUnitWrapper selectedWrapper : selected) {
                selectedWrappers.put(String.valueOf(selectedWrapper.getModel().getId()), selectedWrapper);
            }
        }
        getView().showItems(CollectionUtils.nonNullCopy(selected));
        // Reloading the first page rebuilds the rows from the new map, so checks on loaded rows
        // match the replaced selection.
        pageList.loadFirstPage();
    }

    private void updateSelection(boolean selected, ModelSingleUnitWrapper wrapper) {
        String id = String.valueOf(wrapper.getModel().getId());
        if (selected) {
            // Keyed by the model id string, the same key the constructor and page loading use, so
            // a row and its map entry stay paired.
            selectedWrappers.put(id, wrapper);
        } else {
            selectedWrappers.remove(id);
        }
        List<ModelSingleUnitWrapper> allSelected = CollectionUtils.valuesToList(selectedWrappers);
        getView().showSelectedCount(allSelected.size());
    }
}
