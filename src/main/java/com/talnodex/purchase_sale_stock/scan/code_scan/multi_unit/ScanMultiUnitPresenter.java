/*
 * Drives the multi-unit scan screen in one of two modes. A scanned code is looked up off the main
 * thread and the result is posted back. No match or a failure plays the duang sound with a toast,
 * several matches are shown for picking, and a single match or a picked commodity is either
 * returned at once or added to the collected list. The collected wrappers live here and every
 * change is mirrored to the view by position, so a list index and its row position must stay
 * equal; onDataReady hands the list back in the collecting mode.
 */
package com.talnodex.purchase_sale_stock.scan.code_scan.multi_unit;

import android.support.annotation.UiThread;

import cn.talnodex.commodity.model.CommodityModel;

import com.talnodex.ResourceHelper;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.custom.list.DataListContract;
import com.talnodex.common.page.data.custom.list.DataListPresenter;
import com.talnodex.common.page.data.custom.list.DataSource;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.goods.data.datasource.CompositeGoodsDataSource;
import com.talnodex.purchase_sale_stock.goods.data.entity.ModelMultiUnitWrapper;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.SoundPlayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ScanMultiUnitPresenter extends BasePresenter<ScanMultiUnitContract.View> implements ScanMultiUnitContract.Presenter {

    // the scanned commodity is handed back directly
    private static final int MODE_CHOOSE = 0;

    // scanned commodities are collected with their unit counts
    private static final int MODE_ADD = 1;

    private final CompositeGoodsDataSource goodsDataSource;

    /**
     * The newest or most recently incremented entry sits at index 0; each index matches the row at
     * the same position in the view.
     */
    private final List<ModelMultiUnitWrapper> wrapperList;

    private final int mode;

    public ScanMultiUnitPresenter(ScanMultiUnitContract.View view, int mode) {
        attachView(view);
        this.mode = mode;
        goodsDataSource = CompositeGoodsDataSource.create();
        wrapperList = new ArrayList<>();
    }

    @Override
    public void setupDataList(final DataListContract.DataListView dataListView) {
        // The page source always answers with null instead of loading anything; rows are added
        // through the view calls this presenter makes.
        DataListPresenter presenter = new DataListPresenter(0, Integer.MAX_VALUE, new DataSource() {
            @Override
            public void loadPage(int pageNum, int pageSize, DataCallback<List<DataItem>> callback) {
                callback.onSuccess(null);
            }
        });
        presenter.attachView(dataListView);
        dataListView.setPresenter(presenter);
    }

    @Override
    public void onCodeScanned(final String code) {
        // The lookup starts on a cached-pool thread and each outcome is posted to the main thread,
        // because the view calls and addOrIncrementCommodity are made there.
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                goodsDataSource.getGoodsAttributes(code, new DataCallback<List<CommodityModel>>() {
                    @Override
                    public void onSuccess(final List<CommodityModel> data) {
                        // Example: zero results give the duang sound and a not-found toast, one
                        // result is handled by mode, and two or more go to refreshCommodityList so
                        // the user can pick.
                        final int count = CollectionUtils.size(data);
                        if (count == 0) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    SoundPlayer.playSound(R.raw.duang);
                                    getView().showToast(ResourceHelper.getString2(R.string.zhaobudaopipeideshangpin));
                                    getView().hideLoading();
                                }
                            });
                        } else if (count == 1) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    SoundPlayer.playSound(R.raw.di);
                                    final CommodityModel commodity = data.get(0);
                                    if (mode == MODE_CHOOSE) {
                                        getView().returnCommodity(commodity);
                                        getView().hideLoading();
                                    } else if (mode == MODE_ADD) {
                                        // In the collecting mode, hideLoading is called only by
                                        // addOrIncrementCommodity, and only when the commodity is
                                        // already listed.
                                        addOrIncrementCommodity(commodity);
                                    }
                                }
                            });
                        } else {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    SoundPlayer.playSound(R.raw.di);
                                    getView().refreshCommodityList(data);
                                    getView().hideLoading();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                SoundPlayer.playSound(R.raw.duang);
                                getView().showToast(errorMessage);
                                getView().hideLoading();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onCommoditySelected(final CommodityModel commodity) {
        // A commodity picked from several matches follows the same mode rules as a single scan
        // match.
        if (mode == MODE_CHOOSE) {
            getView().returnCommodity(commodity);
        } else if (mode == MODE_ADD) {
            addOrIncrementCommodity(commodity);
        }
    }

    @UiThread
    private void addOrIncrementCommodity(CommodityModel commodity) {
        // Entries are matched by the string form of the commodity id, so the first wrapper with an
        // equal id is the one incremented.
        final String id = String.valueOf(commodity.getId());
        int position = CollectionUtils.indexOf(wrapperList, new CollectionUtils.Predicate<ModelMultiUnitWrapper>() {
            @Override
            public boolean test(int index, ModelMultiUnitWrapper element) {
                return String.valueOf(element.getModel().getId())
                        .equals(id);
            }
        });

        // An unknown commodity is not added here; it is handed to startGoodsChoose.
        if (position == -1) {
            getView().startGoodsChoose(commodity);
        } else {
            // already in the list: add one of the selected unit and move it to the top
            ModelMultiUnitWrapper wrapper = wrapperList.get(position);
            // Only the selected unit's count grows. Example: an entry at position 3 holding 2 of
            // its selected unit becomes 3, updateItem(3) is sent, and then the entry moves to 0
            // with moveItem(3, 0).
            BigDecimal count = wrapper.getCount(wrapper.getUnitIndex()).add(BigDecimal.ONE);
            wrapper.setCount(wrapper.getUnitIndex(), count);

            // The update is sent before the move so that it targets the row's old position.
            getView().updateItem(position, wrapper);

            if (position != 0) {
                CollectionUtils.move(wrapperList, position, 0);
                getView().moveItem(position, 0);
            }
            getView().scrollToPosition(0);
            getView().hideLoading();
        }
    }

    /**
     * Creates the entry with a count of one for the chosen unit and inserts it at the top; it does
     * not check for an existing entry with the same id.
     */
    @Override
    public void addWrapper(final CommodityModel commodity, int unitIndex) {
        ModelMultiUnitWrapper wrapper = new ModelMultiUnitWrapper(commodity);
        wrapper.setUnitIndex(unitIndex);
        wrapper.setCount(unitIndex, BigDecimal.ONE);
        wrapperList.add(0, wrapper);

        DataItem item = new DataItem(String.valueOf(commodity.getId()),
                commodity.getCommodityName(), wrapper);
        getView().insertItem(0, item);
        // A size of one means the list has just gone from empty to non-empty, so it is made
        // visible.
        if (wrapperList.size() == 1) {
            getView().setListVisible(true);
        }
        getView().scrollToPosition(0);
    }

    @Override
    public void onItemDeleted(int position) {
        removeWrapper(position);
    }

    /**
     * position and which index the wrapper list and the wrapper's units, as reported by the view
     * holder; the row is then refreshed with the stored wrapper.
     */
    @Override
    public void onUnitCountChanged(int position, int which, BigDecimal count, DataItem dataItem) {
        ModelMultiUnitWrapper wrapper = wrapperList.get(position);
        wrapper.setCount(which, count);
        getView().updateItem(position, wrapper);
    }

    @Override
    public void onUnitIndexChanged(int position, int which, DataItem dataItem) {
        ModelMultiUnitWrapper wrapper = wrapperList.get(position);
        wrapper.setUnitIndex(which);
        getView().updateItem(position, wrapper);
    }

    /**
     * The list is hidden again once its last entry is removed.
     */
    private void removeWrapper(int position) {
        wrapperList.remove(position);
        getView().removeItem(position);
        if (wrapperList.size() == 0) {
            getView().setListVisible(false);
        }
    }

    @Override
    public void onDataReady() {
        // In the choosing mode nothing is returned here, because the commodity was already handed
        // back when it was selected.
        if (mode == MODE_ADD) {
            getView().returnWrappers(wrapperList);
        }
    }

}
