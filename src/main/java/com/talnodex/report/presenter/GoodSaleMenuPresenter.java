/*
 * Builds the lists of pop-up menu items for a goods sales report screen: six date-range choices
 * taken from ReportFilter, three grouping labels read from string resources in the constructor,
 * and the enabled warehouses headed by an "all warehouses" entry. Every MenuItem is built
 * unselected, with a null third argument, and list order is the display order. The view interface
 * declares no methods, so the presenter never calls back into its view.
 */
package com.talnodex.report.presenter;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.warehouse_manage.cache.WarehouseCache;
import com.talnodex.purchase_sale_stock.warehouse_manage.entity.Warehouse;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class GoodSaleMenuPresenter extends ReportBasePresenter<GoodSaleMenuPresenter.GoodSaleMenuView> {

    /**
     * Filled once in the constructor; loadDepartmentNames reads indices 0 to 2, so the order of
     * this array is the order of that menu.
     */
    public String[] tabNames;

    public interface GoodSaleMenuView {

    }

    public GoodSaleMenuPresenter(GoodSaleMenuView view) {
        super(view);

        this.tabNames = new String[]{
                ResourceHelper.getString(R.string.anguigeshangpintongji),
                ResourceHelper.getString(R.string.anshangpintongji),
                ResourceHelper.getString(R.string.anshangpinfenleitongji)};
    }

    @Override
    public ArrayList<MenuItem> buildMenuItems() {
        // Six entries in a fixed order, from today through to the custom date choice; none starts
        // selected.
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        menuItems.add(new MenuItem(false, ReportFilter.getTodayName(), null));
        menuItems.add(new MenuItem(false, ReportFilter.getYesterdayName(), null));
        menuItems.add(new MenuItem(false, ReportFilter.getThisWeekName(), null));
        menuItems.add(new MenuItem(false, ReportFilter.getThisMonthName(), null));
        menuItems.add(new MenuItem(false, ReportFilter.getLastMonthName(), null));
        menuItems.add(new MenuItem(false, ReportFilter.getSelectDateName(), null));
        return menuItems;
    }

    public ArrayList<MenuItem> loadDepartmentNames() {
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        items.add(new MenuItem(false, tabNames[0], null));
        items.add(new MenuItem(false, tabNames[1], null));
        items.add(new MenuItem(false, tabNames[2], null));
        return items;
    }

    public ArrayList<MenuItem> getWarehouseMenuItems() {
        ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        // The list returned here is changed below by inserting an entry at position 0.
        List<Warehouse> warehouseList = WarehouseCache.getInstance().getEnabled();

        Warehouse allWarehouse = new Warehouse();
        // Id -1 marks the synthetic all-warehouses entry; only its name reaches the menu, so two
        // enabled warehouses give three items, with "all" first.
        allWarehouse.setId(-1L);
        allWarehouse.setName(ResourceHelper.getString(R.string.inventory_warehouse_all));
        warehouseList.add(0, allWarehouse);

        for (int i = 0; i < warehouseList.size(); i++) {
            items.add(new MenuItem(false, warehouseList.get(i).getName(), null));
        }
        return items;
    }

    public void setTimeRange(long startTime, long endTime) {

    }
}
