/*
 * Handles scanned or typed goods keywords: searchGoods looks the keyword up on a background
 * thread, then posts the outcome to the main thread. There, a single hit is either shown (mode 0)
 * or merged into a running list of scanned goods (mode 1), and several hits are handed to the view
 * to choose from. The running list, wrappers, holds one ModelSingleUnitWrapper per goods id, with
 * the latest scan at index 0, and each change to it is followed by a view call naming the affected
 * row position. wrappersByGoodsId is filled once from the constructor argument and afterwards only
 * read, to carry an earlier unit choice over to newly scanned goods.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.single_unit;

import android.support.annotation.UiThread;

import cn.talnodex.commodity.model.CommodityModel;
import cn.talnodex.commodity.model.CommodityUnit;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelSingleUnitWrapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberUtils;
import com.talnodex.util.SoundPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleUnitScanPresenter extends BasePresenter<SingleUnitContract.SingleUnitView> implements SingleUnitContract.SingleUnitPresenter {

    /**
     * 0 shows each single hit through showGoods, 1 accumulates hits into wrappers, and any other
     * value makes a single hit play its sound and do nothing else.
     */
    private final int mode;

    private final CompositeGoodsDataSource goodsDataManager;

    /// 添加到这个容器的商品及其单位、数量等。
    private final List<ModelSingleUnitWrapper> wrappers;
    /**
     * Keyed by String.valueOf of the model id, the same form addOrIncrementGoods compares with;
     * filled only in the constructor, so it reflects the caller's earlier selection rather than
     * the current list.
     */
    private final HashMap<String, ModelSingleUnitWrapper> wrappersByGoodsId;

    public SingleUnitScanPresenter(SingleUnitContract.SingleUnitView view, int mode, List<ModelSingleUnitWrapper> wrappers) {
        attachView(view);
        this.mode = mode;
        goodsDataManager = CompositeGoodsDataSource.create();
        // The incoming list only seeds the lookup map and the displayed list starts empty, so
        // earlier goods reappear only when scanned again; a later entry with a duplicate goods id
        // replaces the earlier one in the map.
        this.wrappers = new ArrayList<>();
        wrappersByGoodsId = new HashMap<>();
        if (wrappers != null) {
            for (ModelSingleUnitWrapper wrapper : wrappers) {
                wrappersByGoodsId.put(String.valueOf(wrapper.getModel().getId()), wrapper);
            }
        }
    }

    @Override
    public void setView(DataListContract.DataListView view) {
        // The list view gets its own presenter, on page 0 with a page size of Integer.MAX_VALUE,
        // whose data source answers every page request with success and a null list, so it
        // supplies no rows.
        DataListPresenter listPresenter = new DataListPresenter(0, Integer.MAX_VALUE, new DataSource() {
            @Override
            public void loadPage(int page, int pageSize, DataCallback<List<DataItem>> callback) {
                callback.onSuccess(null);
            }
        });
        listPresenter.attachView(view);
        view.setPresenter(listPresenter);
    }

    @Override
    public void searchGoods(final String keyword) {
        // execute returns at once, so the caller is not held up by the lookup; every branch of the
        // callback goes back through postToMainThread before touching the view or the list.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                goodsDataManager.getGoodsAttributes(keyword, new DataCallback<List<CommodityModel>>() {
                    @Override
                    public void onSuccess(final List<CommodityModel> list) {
                        final int size = CollectionUtils.size(list);
                        // Chooses by hit count: 0 plays the duang sound and reports that the goods
                        // cannot be recognized, 1 plays di and acts by mode, 2 or more plays di
                        // and passes the whole list to showGoodsList.
                        if (size == 0) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    SoundPlayer.playSound(R.raw.duang);
                                    getView().showMessage("无法识别该商品");
                                }
                            });
                        } else if (size == 1) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    SoundPlayer.playSound(R.raw.di);
                                    CommodityModel model = list.get(0);
                                    if (mode == 0) {
                                        getView().showGoods(model);
                                    } else if (mode == 1) {
                                        addOrIncrementGoods(model);
                                    }
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    SoundPlayer.playSound(R.raw.di);
                                    getView().showGoodsList(list);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int i, final String s) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                SoundPlayer.playSound(R.raw.duang);
                                getView().showMessage(s);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void addGoods(CommodityModel item) {
        // Same mode rule as a single scan hit, but without a sound.
        if (mode == 0) {
            getView().showGoods(item);
        } else if (mode == 1) {
            addOrIncrementGoods(item);
        }
    }

    @UiThread
    private void addOrIncrementGoods(CommodityModel item) {
        if (item == null) {
            return ;
        }
        final String goodsId = String.valueOf(item.getId());
        // Finds an existing row by comparing the string form of model ids; -1 means the goods are
        // new to the list.
        int existItem = CollectionUtils.indexOf(wrappers, new CollectionUtils.Predicate<ModelSingleUnitWrapper>() {
            @Override
            public boolean test(int i, ModelSingleUnitWrapper item) {
                String id = String.valueOf(item.getModel().getId());
                return id.equals(goodsId);
            }
        });
        if (existItem == -1) {
            ModelSingleUnitWrapper wrapper = new ModelSingleUnitWrapper(item);
            ModelSingleUnitWrapper definedWrapper = wrappersByGoodsId.get(String.valueOf(wrapper.getModel().getId()));
            // The unit defaults to index 0 unless the seeded map has this id. In that case the
            // seeded wrapper's chosen unit is matched by unitId in the fresh model's unit list:
            // seeded index 2 pointing at unitId 7, with fresh units [5, 7, 9], gives index 1, and
            // if 7 is absent the search returns -1 and the fallback below picks 0.
            int unitIndex = 0;
            if (definedWrapper != null) {
                List<CommodityUnit> definedUnits = definedWrapper.getModel().getUnitList();
                final CommodityUnit unit = CollectionUtils.getOrNull(definedUnits, definedWrapper.getUnitIndex());
                if (unit != null) {
                    final long unitId = unit.getUnitId();
                    unitIndex = CollectionUtils.indexOf(wrapper.getModel().getUnitList(), new CollectionUtils.Predicate<CommodityUnit>() {
                        @Override
                        public boolean test(int i, CommodityUnit item) {
                            return item.getUnitId() == unitId;
                        }
                    });
                }
            }
            wrapper.setUnitIndex(unitIndex != -1 ? unitIndex : 0);
            wrapper.setCount(new BigDecimal(1));
            // New goods enter at the top with count 1, shifting existing rows down by one.
            wrappers.add(0, wrapper);

            DataItem dataItem = new DataItem(String.valueOf(item.getId()), item.getCommodityName(), wrapper);
            getView().showPrice(0, dataItem);
            // setLoading(true) fires only when the list goes from empty to one row; removeAt makes
            // the matching setLoading(false) call when it empties again.
            if (wrappers.size() == 1) {
                getView().setLoading(true);
            }
            getView().removeUnit(0);
        } else {
            ModelSingleUnitWrapper wrapper = wrappers.get(existItem);
            // The count is truncated to an int before adding one, so a count of 2.5 becomes 3.
            int count = (int) NumberUtils.doubleOrZero(wrapper.getCount()) + 1;
            wrapper.setCount(new BigDecimal(count));
            getView().showUnit(existItem, wrapper);

            // A repeated item moves to index 0 so the latest scan is on top; showCount receives
            // its old position and 0, and nothing moves when it is already first.
            if (existItem != 0) {
                CollectionUtils.move(wrappers, existItem, 0);
                getView().showCount(existItem, 0);
            }
            getView().removeUnit(0);
        }
    }

    @Override
    public void selectUnit(int index) {
        removeAt(index);
    }

    @Override
    public void updatePrice(int index, BigDecimal price, DataItem item) {
        ModelSingleUnitWrapper wrapper = wrappers.get(index);
        // Stores the given value as the wrapper's count, then redraws that row; index must be a
        // valid position in wrappers.
        wrapper.setCount(price);
        getView().showUnit(index, wrapper);
    }

    @Override
    public void updateCount(int index, int unitIndex, DataItem item) {
        ModelSingleUnitWrapper wrapper = wrappers.get(index);
        // Switches which entry of the model's unit list the row uses; unitIndex is stored without
        // a range check.
        wrapper.setUnitIndex(unitIndex);
        getView().showUnit(index, wrapper);
    }

    private void removeAt(int index) {
        // Throws if index is outside wrappers; when the last row goes, setLoading(false) undoes
        // the call made on the first insert.
        wrappers.remove(index);
        getView().showSelectedUnit(index);
        if (wrappers.size() == 0) {
            getView().setLoading(false);
        }
    }

    @Override
    public void refresh() {
        // In mode 0 wrappers is never filled, so only mode 1 has a list to hand over.
        if (mode == 1) {
            getView().showUnitList(wrappers);
        }
    }
}
