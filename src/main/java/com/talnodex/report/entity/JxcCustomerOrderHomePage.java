package com.talnodex.report.entity;

import com.talnodex.report.firstpage.ServerStateBean;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The first-page card of orders per customer level.
 */
public class JxcCustomerOrderHomePage extends ServerStateBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One customer level: its order amount and its share in percent.
     */
    public static class ListBean implements Serializable {

        private String levelName;
        private BigDecimal amount;
        private double rate;

        public String getLevelName() {
            return levelName;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public double getRate() {
            return rate;
        }
    }
}
