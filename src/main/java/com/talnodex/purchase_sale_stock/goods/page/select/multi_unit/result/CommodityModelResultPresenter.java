/*
 * Keeps the working copy of selected wrappers for the review screen and gives it to a list as one
 * page of DataItems. The view must call bindListView before loadData, because bindListView creates
 * the DataListPresenter that loadFirstPage runs on. removeItem changes the copy and then tells the
 * view to drop the same row; confirm hands the copy back.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.multi_unit.result;

import cn.talnodex.commodity.model.CommodityModel;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityModelResultPresenter extends BasePresenter<CommodityModelResultContract.View2> implements CommodityModelResultContract.Presenter {

    private final List<ModelMultiUnitWrapper> selectedWrappers;
    private DataListPresenter dataLoader;

    public CommodityModelResultPresenter(CommodityModelResultContract.View2 view, List<ModelMultiUnitWrapper> wrappers) {
        attachView(view);
        // Copies the input so removals don't touch the caller's list; a null input gives an empty
        // list.
        selectedWrappers = new ArrayList<>();
        if (wrappers != null) {
            selectedWrappers.addAll(wrappers);
        }
    }

    @Override
    public void bindListView(DataListContract.DataListView listView) {
        // Offset 0 and a limit of Integer.MAX_VALUE, and loadPage ignores both, so the whole list
        // arrives as one page.
        dataLoader = new DataListPresenter(0, Integer.MAX_VALUE, new DataSource() {
            @Override
            public void loadPage(int offset, int limit, DataCallback<List<DataItem>> callback) {
                List<DataItem> items = CollectionUtils.convert(selectedWrappers, new CollectionUtils.Converter<ModelMultiUnitWrapper, DataItem>() {
                    @Override
                    public DataItem convert(int index, ModelMultiUnitWrapper wrapper) {
                        CommodityModel model = wrapper.getModel();
                        // The item's id is the model id as text, and the wrapper is kept as the
                        // raw value the view holder casts back.
                        return new DataItem(String.valueOf(model.getId()), model.getCommodityName(), wrapper);
                    }
                });
                callback.onResult(items);
            }
        });
        dataLoader.attachView(listView);
        listView.setPresenter(dataLoader);
    }

    @Override
    public void loadData() {
        dataLoader.loadFirstPage();
    }

    @Override
    public void removeItem(int position, DataItem item) {
        // position must be a valid index into the copy, in the same order as the adapter rows.
        selectedWrappers.remove(position);
        getView().onItemRemoved(position);
    }

    @Override
    public void confirm() {
        getView().returnResult(selectedWrappers);
    }
}
