package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

/**
 * One spec of a stocked commodity model, as the warehouse records carry it: the spec's id and
 * name and the chosen value.
 */
public class CommoditySpec {
    private long specId;
    private String specName;
    private SpecVal specVal;

    public String getSpecName() {
        return specName;
    }

    public SpecVal getSpecVal() {
        return specVal;
    }

    protected void setSpec(long specId, String specName, long specValId, String val) {
        this.specId = specId;
        this.specName = specName;
        this.specVal = new SpecVal();
        this.specVal.id = specValId;
        this.specVal.val = val;
    }

    /**
     * The chosen value of a spec: its id and its text.
     */
    public static class SpecVal {
        private long id;
        private String val;

        public String getVal() {
            return val;
        }
    }
}
