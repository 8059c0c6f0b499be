/*
 * Builds a two-level area tree from the local customer data source on a worker thread and lets the
 * user pick areas from it. Each top-level item and its children are marked disabled or selected by
 * matching their codes against the lists given through setSelectedAreas and setSelectedCustomers,
 * so those setters must run before loadData. provinceIndex holds the open top-level item, with -1
 * meaning the top level is shown; toggleItem, openProvince and removeSelectedItem act on that
 * level and then rebuild selectedItems. confirmSelection prunes the selected items and hands them
 * to the view together with the mode from setSelectMode.
 */
package com.talnodex.commodity.presenter;

import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.commodity.entity.AreaTreeItem;
import com.talnodex.commodity.entity.FreightSetting;
import com.talnodex.commodity.view.GroupSelectView;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.LocalCustomerDataSource;
import com.talnodex.deprecated._customernew.entity.AreaEntity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectPresenter extends BasePresenter<GroupSelectView> implements GroupSelectView.GroupSelectPresenter {
    /**
     * Index into provinces of the item whose children are shown; -1 while the top-level list is
     * shown.
     */
    private int provinceIndex;
    private List<GroupSelectView.GroupItem> provinces;

    /**
     * Top-level items that are fully or partly selected, rebuilt by updateSelectedItems after each
     * change.
     */
    private List<GroupSelectView.GroupItem> selectedItems;

    private List<FreightSetting.FreightSettingBasis.FreightSettingArea> selectedAreas;
    private List<FreightSetting.FreightSettingBasis.FreightSettingArea> selectedCustomers;

    private int selectMode;

    private CustomerDataSource dataSource;

    public AreaSelectPresenter(GroupSelectView view) {
        provinces = new ArrayList<>();
        selectedItems = new ArrayList<>();

        provinceIndex = -1;
        attachView(view);

        dataSource = new LocalCustomerDataSource();
    }

    @Override
    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    @Override
    public void setSelectedAreas(List<FreightSetting.FreightSettingBasis.FreightSettingArea> items) {
        selectedAreas = items;
    }

    @Override
    public void setSelectedCustomers(List<FreightSetting.FreightSettingBasis.FreightSettingArea> items) {
        selectedCustomers = items;
    }

    @Override
    public void loadData() {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showLoading3();
            }
        });
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // provinces is not cleared first, so each call appends one more full set of items.
                AreaEntity[] areas = dataSource.getCustomers();
                if (!CollectionUtils.isEmpty(areas)) {
                    for (int i = 0; i < areas.length; i++) {
                        AreaEntity areaEntity = areas[i];
                        AreaTreeItem provinceItem = new AreaTreeItem(areaEntity, true);
                        // A top-level item is disabled when its code equals a childless entry in
                        // selectedAreas, and it starts selected when its code equals a childless
                        // entry in selectedCustomers.
                        provinceItem.setCannotBeSelected(isAreaDisabled(areaEntity));
                        provinceItem.setSelected(isCustomerSelected(areaEntity));

                        AreaEntity[] list = dataSource.getCustomers(areaEntity.getCode());
                        List<GroupSelectView.GroupItem> citys = new ArrayList<GroupSelectView.GroupItem>();
                        if (!CollectionUtils.isEmpty(list)) {
                            for (int k = 0; k < list.length; k++) {
                                AreaEntity streetEntity = list[k];

                                AreaTreeItem streetItem = new AreaTreeItem(streetEntity, false);
                                // A child is disabled when its parent is, or when its code appears
                                // among the children of some selectedAreas entry.
                                streetItem.setCannotBeSelected(provinceItem.isCannotBeSelected() || hasSelectedArea(streetEntity));
                                // A child starts selected when its parent is, or when its code
                                // appears among the children of some selectedCustomers entry.
                                streetItem.setSelected(provinceItem.isSelected() || hasSelectedCustomer(streetEntity));

                                citys.add(streetItem);
                            }

                        }
                        provinceItem.setChildren(citys);

                        // Marks the parent selected when every child is selected. A childless
                        // area keeps the selection it was given above.
                        int count = 0;
                        for (GroupSelectView.GroupItem c : citys) {
                            if (c.isSelected()) {
                                count ++;
                            }
                        }
                        // With 3 children of which 2 are selected, count is 2, not 3, so the
                        // parent keeps the value set from isCustomerSelected.
                        if (!citys.isEmpty() && count == citys.size()) {
                            provinceItem.setSelected(true);
                        }
                        provinces.add(provinceItem);
                    }
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading3();
                            // showProvinceName(null) marks the top level as the level on screen.
                            getView().showProvinceCities(provinces);
                            getView().showProvinceName(null);
                        }
                    });
                    // Runs on the worker thread after showProvinceCities has been posted, so the selected
                    // strip may refresh after the main list.
                    updateSelectedItems();
                } else {
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getActivity2(), R.string.shujucuowu);
                            getView().hideLoading3();
                        }
                    });
                }
            }
        });
    }

    /**
     * Only top-level items are collected, and only those reporting isSelected or
     * isPartialSelected; the same selectedItems list instance goes to the view each time.
     */
    private void updateSelectedItems() {
        selectedItems.clear();
        for (GroupSelectView.GroupItem province : provinces) {
            if (province.isPartialSelected() || province.isSelected()) {
                selectedItems.add(province);
            }
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showSelectedItems(selectedItems);
            }
        });

    }

    private boolean hasSelectedArea(AreaEntity entity) {
        if (entity == null) {
            return false;
        }
        return containsChildCode(entity.getCode(), selectedAreas);
    }

    private boolean hasSelectedCustomer(AreaEntity entity) {
        if (entity == null) {
            return false;
        }
        return containsChildCode(entity.getCode(), selectedCustomers);
    }

    // Looks for the code among the children of the given entries.
    private boolean containsChildCode(String code, List<FreightSetting.FreightSettingBasis.FreightSettingArea> items) {
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (FreightSetting.FreightSettingBasis.FreightSettingArea item : items) {
            if (!CollectionUtils.isEmpty(((AreaTreeItem) item).getChild())) {
                for (GroupSelectView.GroupItem child : ((AreaTreeItem) item).getChild()) {
                    if (code.equals(child.getAreaCode())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isAreaDisabled(AreaEntity town) {
        if (town == null) {
            return false;
        }
        return containsTopCode(town.getCode(), selectedAreas);
    }

    private boolean isCustomerSelected(AreaEntity town) {
        if (town == null) {
            return false;
        }
        return containsTopCode(town.getCode(), selectedCustomers);
    }

    // Only entries without children are matched by their own area code.
    private boolean containsTopCode(String code, List<FreightSetting.FreightSettingBasis.FreightSettingArea> items) {
        if (CollectionUtils.isEmpty(items)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (FreightSetting.FreightSettingBasis.FreightSettingArea item : items) {
            if (CollectionUtils.isEmpty(((AreaTreeItem) item).getChild())) {
                if (code.equals(item.getAreaCode())) {
                    return true;
                }
            }
        }
        return false;

    }


    @Override
    public void toggleItem(int position) {
        // At the top level position indexes provinces; otherwise it indexes the children of the
        // open item. Disabled items are ignored.
        if (provinceIndex < 0) {
            if (provinces.get(position).isCannotBeSelected()) {
                return;
            }
            // Only a fully selected item is cleared; an unselected or partly selected one has all
            // of it selected, so one tap on a partial item selects everything.
            if (provinces.get(position).isSelected() && !provinces.get(position).isPartialSelected()) {
                provinces.get(position).switchSelectAll(false);
            } else {
                provinces.get(position).switchSelectAll(true);
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showProvinceCities(provinces);
                }
            });
            updateSelectedItems();
        } else {
            if (provinces.get(provinceIndex).getChild().get(position).isCannotBeSelected()) {
                return;
            }
            if (provinces.get(provinceIndex).getChild().get(position).isSelected() && !provinces.get(provinceIndex).getChild().get(position).isPartialSelected()) {
                provinces.get(provinceIndex).getChild().get(position).switchSelectAll(false);
            } else {
                provinces.get(provinceIndex).getChild().get(position).switchSelectAll(true);
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showProvinceCities(provinces.get(provinceIndex).getChild());
                }
            });
            updateSelectedItems();
        }
    }


    @Override
    public void openProvince(int position) {
        // At the top level this opens the item at position. Inside an item it toggles the child at
        // position, just as toggleItem does.
        if (provinceIndex < 0) {
            provinceIndex = position;
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showProvinceCities(provinces.get(provinceIndex).getChild());
                    getView().showProvinceName(provinces.get(provinceIndex).getProvinceName());
                }
            });
        } else {
            if (provinces.get(provinceIndex).getChild().get(position).isCannotBeSelected()) {
                return;
            }
            if (provinces.get(provinceIndex).getChild().get(position).isSelected() && !provinces.get(provinceIndex).getChild().get(position).isPartialSelected()) {
                provinces.get(provinceIndex).getChild().get(position).switchSelectAll(false);
            } else {
                provinces.get(provinceIndex).getChild().get(position).switchSelectAll(true);
            }
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showProvinceCities(provinces.get(provinceIndex).getChild());
                }
            });
            updateSelectedItems();
        }
    }

    @Override
    public void showProvinces() {
        // The posted Runnables read provinceIndex when they run, so resetting it here makes later
        // redraws use the top-level list.
        provinceIndex = -1;

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showProvinceCities(provinces);
                getView().showProvinceName(null);
            }
        });

    }

    @Override
    public void removeSelectedItem(int index) {
        // index counts into selectedItems, not into the list on screen; the current level is then
        // redrawn and the selection rebuilt.
        selectedItems.get(index).setSelected(false);
        if (provinceIndex < 0) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showProvinceCities(provinces);
                }
            });
        } else {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    getView().showProvinceCities(provinces.get(provinceIndex).getChild());
                }
            });
        }
        updateSelectedItems();
    }

    @Override
    public void confirmSelection() {
        // Children of each selected item are removed in place from the list getChild returns, so
        // the tree itself loses them too.
        for (GroupSelectView.GroupItem item : selectedItems) {
            List<GroupSelectView.GroupItem> child = item.getChild();
            // Walking backwards keeps removals from shifting indices not yet visited: for children
            // [A selected, B disabled, C unselected], j=2 drops C, j=1 drops B and j=0 keeps A.
            for (int j = child.size() - 1; j >= 0; j--) {
                if (child.get(j).isCannotBeSelected()) {
                    child.remove(j);
                } else if (!child.get(j).isSelected()) {
                    child.remove(j);
                }
            }
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                getView().returnResult(selectedItems, selectMode);
            }
        });
    }
}
