/*
 * Pairs a warehouse id with a description, built only through create because the constructor is
 * private.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

public class WarehouseOption {

    private WarehouseOption() {
    }

    private long warehouseId;

    private String desc;

    public static WarehouseOption create(long id, String desc) {
        WarehouseOption warehouseOption = new WarehouseOption();
        warehouseOption.warehouseId = id;
        warehouseOption.desc = desc;
        return warehouseOption;
    }

    public long getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WarehouseOption that = (WarehouseOption) o;

        // Equality looks only at the id, so two options with the same id but different
        // descriptions count as equal.
        return warehouseId == that.warehouseId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, which keeps equal
        // ids at equal hashes.
        return (int) (warehouseId ^ (warehouseId >>> 32));
    }
}
