/*
 * Models a paged response of model inventory records: the outer object holds one page, and the
 * page holds a list of records, each with an id, its commodity id and a BigDecimal quantity. The
 * nesting only mirrors the response shape; no field is computed here.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.inventory.model;

import java.math.BigDecimal;
import java.util.List;

public class InventoryModelPageResponse {

    private ModelPage2 modelPage;

    public ModelPage2 getModelPage() {
        return modelPage;
    }

    public void setModelPage(ModelPage2 modelPage) {
        this.modelPage = modelPage;
    }


    public static class ModelPage2 {

        private List<ModelInventoryRecord> records;

        public List<ModelInventoryRecord> getRecords() {
            return records;
        }

        public void setRecords(List<ModelInventoryRecord> records) {
            this.records = records;
        }

        /**
         * Quantity is BigDecimal so fractional stock amounts keep exact decimal values; id and
         * commodityId default to 0 until set.
         */
        public static class ModelInventoryRecord {
            private long id;
            private long commodityId;
            private BigDecimal modelInventoryQuantity;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(long commodityId) {
                this.commodityId = commodityId;
            }

            public BigDecimal getModelInventoryQuantity() {
                return modelInventoryQuantity;
            }

            public void setModelInventoryQuantity(BigDecimal modelInventoryQuantity) {
                this.modelInventoryQuantity = modelInventoryQuantity;
            }
        }
    }
}
