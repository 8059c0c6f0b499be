package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The first-page card of the customers with the most orders, and how many customers ordered.
 */
public class JxcCustomerOrderRankListHomePage extends ServerStateBean {

    private Integer orderCustomerNum;
    private Integer noOrderCustomerNum;
    private List<ListBean> list;

    public Integer getOrderCustomerNum() {
        return orderCustomerNum;
    }

    public Integer getNoOrderCustomerNum() {
        return noOrderCustomerNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One customer and its order amount.
     */
    public static class ListBean implements Serializable {

        private String customerName;
        private BigDecimal orderAmount;

        public String getCustomerName() {
            return customerName;
        }

        public BigDecimal getOrderAmount() {
            return orderAmount;
        }
    }
}
