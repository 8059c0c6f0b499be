/*
 * Holds totals for a group of ordered models: an order amount as a float, a count of distinct
 * models as an int and a total quantity as a BigDecimal, with plain getters and setters and no
 * checks.
 */
package com.talnodex.commodity.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class ModelSummary implements Serializable {
        private float orderAmount;// 总金额
        private int modelNum; //商品种类数量
        /**
         * Unlike the two primitive fields, which read 0 when unset, this one has no default and
         * reads null until set.
         */
        private BigDecimal totalNum;

        public float getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(float orderAmount) {
            this.orderAmount = orderAmount;
        }

        public int getModelNum() {
            return modelNum;
        }

        public void setModelNum(int modelNum) {
            this.modelNum = modelNum;
        }

        public BigDecimal getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(BigDecimal totalNum) {
            this.totalNum = totalNum;
        }
    }
