/*
 * Models the summary answer as nested objects: a Summary of four cost totals and a Page of
 * SummaryItem rows, each with a Costs group of four Stock values for begin, in, out and end. For
 * one model's detail, Commodity adds names to the spec list inherited from GoodsRow.Detail, and
 * Detail is itself a Page of Item records whose Costs hold three SummaryCost groups. Only getters
 * exist, so nothing in these classes writes the fields.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.data.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * The send/receive summary answer: the four cost totals and one page of goods rows. Its nested
 * Commodity and Detail make the answer for one model (SummaryDetailResponse).
 */
public class SummaryResponse {
    private Summary summary;
    /**
     * Named pagination though Page carries only the result list, with no page number or total.
     */
    private Page<SummaryItem> pagination;

    public Summary getSummary() {
        return summary;
    }

    public Page<SummaryItem> getPagination() {
        return pagination;
    }

    /**
     * One page of results.
     */
    public static class Page<T> {
        /**
         * Generic so the same shape serves the SummaryItem page and Detail, which binds T to
         * Detail.Item.
         */
        private List<T> result;

        public List<T> getResult() {
            return result;
        }
    }

    /**
     * The cost totals of the whole summary.
     */
    public static class Summary {
        private BigDecimal beginningCost;
        private BigDecimal inStorageCost;
        private BigDecimal outStorageCost;
        /**
         * The totals are BigDecimal, so amounts keep their decimal places without floating-point
         * rounding; each getter returns null while its field is unset.
         */
        private BigDecimal finalCost;

        public BigDecimal getBeginningCost() {
            return beginningCost;
        }

        public BigDecimal getInStorageCost() {
            return inStorageCost;
        }

        public BigDecimal getOutStorageCost() {
            return outStorageCost;
        }

        public BigDecimal getFinalCost() {
            return finalCost;
        }
    }

    /**
     * One goods model in one warehouse, with its stock at the start and end of the period and
     * what went in and out.
     */
    public static class SummaryItem {
        private long modelId;
        private String modelCode;
        private String commodityName;
        private long warehouseId;
        private String warehouseName;
        private String unitName;
        /**
         * Upper and lower stock limits are kept as strings, not numbers, so a caller must parse
         * them before comparing them with a quantity.
         */
        private String upperLimit;
        private String lowerLimit;
        private List<SpecEntry> spec;
        private Costs costs;

        public long getModelId() {
            return modelId;
        }

        public String getModelCode() {
            return modelCode;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public long getWarehouseId() {
            return warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUpperLimit() {
            return upperLimit;
        }

        public String getLowerLimit() {
            return lowerLimit;
        }

        public List<SpecEntry> getSpec() {
            return spec;
        }

        public Costs getCosts() {
            return costs;
        }

        public static class Costs {
            private Stock begin;
            private Stock inStorage;
            private Stock outStorage;
            private Stock end;

            public Stock getBegin() {
                return begin;
            }

            public Stock getInStorage() {
                return inStorage;
            }

            public Stock getOutStorage() {
                return outStorage;
            }

            public Stock getEnd() {
                return end;
            }
        }
    }

    /**
     * The goods model a detail answer is about.
     */
    public static class Commodity extends GoodsRow.Detail {
        /**
         * These names sit beside the inherited spec list, so one Commodity supplies both the
         * model's names and its specs.
         */
        private String commodityName;
        private String modelCode;
        private String warehouseName;

        public String getCommodityName() {
            return commodityName;
        }

        public String getModelCode() {
            return modelCode;
        }

        public String getWarehouseName() {
            return warehouseName;
        }
    }

    /**
     * The stock records of one model in the period.
     */
    public static class Detail extends Page<Detail.Item> {

        /**
         * One stock record: its serial number, description, storage time as a long, and three cost
         * groups.
         */
        public static class Item {
            private String serialNum;
            private String recordDesc;
            private long storageOn;
            private Costs costs;

            public String getSerialNum() {
                return serialNum;
            }

            public String getRecordDesc() {
                return recordDesc;
            }

            public long getStorageOn() {
                return storageOn;
            }

            public Costs getCosts() {
                return costs;
            }
        }

        /**
         * Unlike SummaryItem.Costs, it has no begin group and uses SummaryCost, which adds a unit
         * cost to the quantity and amount.
         */
        public static class Costs {
            private SummaryCost inStorage;
            private SummaryCost outStorage;
            private SummaryCost end;

            public SummaryCost getInStorage() {
                return inStorage;
            }

            public SummaryCost getOutStorage() {
                return outStorage;
            }

            public SummaryCost getEnd() {
                return end;
            }
        }
    }
}
