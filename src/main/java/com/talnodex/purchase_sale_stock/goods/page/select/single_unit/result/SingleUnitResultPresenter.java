/*
 * Keeps its own copy of the picked items and feeds it to a DataListPresenter as a single in-memory
 * page. Removals edit that copy and then tell the view to drop the matching row, and confirm hands
 * the copy back to the view. Row positions and list indexes stay equal because the page is built
 * from the list in order, and each removal updates both.
 */
package com.talnodex.purchase_sale_stock.goods.page.select.single_unit.result;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import cn.talnodex.commodity.model.CommodityModel;

public class SingleUnitResultPresenter extends BasePresenter<SingleUnitResultContract.View2>
        implements SingleUnitResultContract.Presenter {

    private final List<ModelSingleUnitWrapper> selectedWrappers;

    private DataListPresenter listPresenter;

    public SingleUnitResultPresenter(SingleUnitResultContract.View2 view,
                                     List<ModelSingleUnitWrapper> selectedWrappers) {
        attachView(view);
        // Because of the copy, removals never change the list the caller passed in; a null
        // argument leaves the copy empty.
        this.selectedWrappers = new ArrayList<>();
        if (selectedWrappers != null) {
            this.selectedWrappers.addAll(selectedWrappers);
        }
    }

    @Override
    public void attachDataList(DataListContract.DataListView listView) {

        listPresenter = new DataListPresenter(0, Integer.MAX_VALUE, new DataSource() {
            @Override
            public void loadPage(int pageIndex, int pageSize, DataCallback<List<DataItem>> callback) {

                List<DataItem> list = CollectionUtils.map(selectedWrappers,
                        new CollectionUtils.Converter<ModelSingleUnitWrapper, DataItem>() {
                            @Override
                            public DataItem convert(int index, ModelSingleUnitWrapper modelSingleUnitWrapper) {
                                CommodityModel model = modelSingleUnitWrapper.getModel();
                                // The model id becomes the item's id string, and the wrapper goes
                                // in as raw, which the view holder casts back.
                                return new DataItem(String.valueOf(model.getId()),
                                        model.getCommodityName(),
                                        modelSingleUnitWrapper);
                            }
                        });
                callback.onSuccess(list);

            }
        });
        listPresenter.attachView(listView);
        listView.setPresenter(listPresenter);
    }

    @Override
    public void loadData() {
        listPresenter.loadFirstPage();
    }

    @Override
    public void removeItem(int adapterPosition, DataItem item) {
        // Only the position is used, not item. Removing from the list and then from the view keeps
        // the two in step: removing position 1 of [a,b,c] leaves [a,c] in both.
        selectedWrappers.remove(adapterPosition);
        getView().removeItem(adapterPosition);
    }

    @Override
    public void confirm() {
        getView().returnResult(selectedWrappers);
    }
}
