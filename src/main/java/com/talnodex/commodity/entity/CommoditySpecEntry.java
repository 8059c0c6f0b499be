/*
 * Records one chosen specification on a commodity: the spec's id and name plus the selected value
 * and that value's id, all as strings. It is filled either in two pieces, id and name from a
 * CommoditySpec and value and value id from a CommoditySpecValue, or all at once from another
 * CommodityModelSpec. The two piecewise setters touch separate fields, so they can run in either
 * order.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;

/**
     * 商品规格的实体
     */
    public class CommoditySpecEntry implements CommodityModelSpec, Serializable {
        // 规格名
        private String specName;
        // 规格值
        private String specVal;
        // 规格id
        private String specId;
        // 规格值id
        private String specValId;

        public CommoditySpecEntry() {
        }

        @Override
        public void setCommoditySpecValue(String v) {
            specVal = v;
        }

        @Override
        public String getCommoditySpecId() {
            return specId;
        }

        @Override
        public String getCommoditySpecValue() {
            return specVal;
        }

        @Override
        public String getCommoditySpecName() {
            return specName;
        }

        @Override
        public void setCommoditySpecId(String s) {
            specId = s;
        }

        @Override
        public void setCommoditySpecName(String s) {
            specName = s;
        }

        @Override
        public String getCommoditySpecValueId() {
            return specValId;
        }

        /**
         * Returns the value it has just stored, so a caller can use the assignment as an
         * expression.
         */
        @Override
        public String setCommoditySpecValueId(String s) {
            specValId = s;
            return specValId;
        }

        /**
         * Leaves the value and value id untouched; setCommoditySpecVal fills those.
         */
        @Override
        public void setCommoditySpec(CommoditySpec spec) {
            this.setCommoditySpecId(spec.getCommoditySpecId());
            this.setCommoditySpecName(spec.getCommoditySpecName());
        }

        @Override
        public void setCommoditySpecVal(CommoditySpecValue val) {
            this.setCommoditySpecValue(val.getCommoditySpecValue());
            this.setCommoditySpecValueId(val.getCommoditySpecValueId());
        }

        /**
         * Overwrites all four fields directly, including with null when the source has none.
         */
        @Override
        public void setCommodityModelSpec(CommodityModelSpec spec) {
            this.specId = spec.getCommoditySpecId();
            this.specName = spec.getCommoditySpecName();
            this.specVal = spec.getCommoditySpecValue();
            this.specValId = spec.getCommoditySpecValueId();
        }
    }
