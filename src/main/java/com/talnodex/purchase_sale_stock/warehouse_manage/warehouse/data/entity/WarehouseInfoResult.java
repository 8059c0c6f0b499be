/*
 * Holds one page of the warehouse list: the total page count and that page's warehouses. Each
 * WareHouseInfo keeps its state and default flags as integers and turns them into booleans through
 * isStop, isDefaultWarehouse and isCustomerDefault.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.warehouse.data.entity;

import java.util.List;

/**
 * One page of the warehouse list.
 */
public class WarehouseInfoResult {
    /**
     * Number of pages in the whole list, not the index of this page.
     */
    private int totalPages;
    private List<WareHouseInfo> result;

    public int getTotalPages() {
        return totalPages;
    }

    public List<WareHouseInfo> getResult() {
        return result;
    }

    /**
     * A warehouse of the management list. State 0 is enabled, any other value stopped; isDefault
     * and isCustomerDefault are 1 for the default warehouse and the customers' default one.
     */
    public static class WareHouseInfo implements Cloneable {
        private long id;
        private String name;
        private String code;
        private String poiDesc;
        private int state;
        private int isDefault;
        private int isCustomerDefault;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPoiDesc() {
            return poiDesc;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Any non-zero state counts as stopped, so codes other than 0 and 1 also read as stopped.
         */
        public boolean isStop() {
            return state != 0;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * Only exactly 1 marks the default warehouse; 0, 2 or negative values all read as not
         * default.
         */
        public boolean isDefaultWarehouse() {
            return isDefault == 1;
        }

        public int getIsCustomerDefault() {
            return isCustomerDefault;
        }

        public boolean isCustomerDefault() {
            return isCustomerDefault == 1;
        }

        /**
         * super.clone copies every field. All fields are primitives or immutable Strings, so the
         * copy can be changed through setState or setIsDefault without touching the original.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // The class implements Cloneable, so Object.clone never throws here; the
                // AssertionError only marks a case that cannot happen.
                throw new AssertionError(e);
            }
        }
    }
}
