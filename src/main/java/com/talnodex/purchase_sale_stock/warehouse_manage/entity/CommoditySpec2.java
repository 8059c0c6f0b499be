package com.talnodex.purchase_sale_stock.warehouse_manage.entity;

import cn.talnodex.commodity.model.ModelSpec;

/**
 * The spec of a commodity line that a stock in/out, transfer or count sends; built from a
 * commodity model's spec.
 */
public class CommoditySpec2 extends CommoditySpec {

    public static CommoditySpec2 convertCommodityRefModelSpecToSpecificSpecsBean(ModelSpec modelSpec) {
        CommoditySpec2 spec = new CommoditySpec2();
        spec.setSpec(modelSpec.getSpecId(), modelSpec.getSpecName(), modelSpec.getSpecValId(), modelSpec.getSpecVal());
        return spec;
    }
}
