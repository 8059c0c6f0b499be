package com.talnodex.commodity.order.entity;

import java.math.BigDecimal;

/**
 * Totals across a set of send orders: counts, freight, amount and a nested count of orders per
 * receiving state. Object fields are null until set. Nothing checks that the state counts add up
 * to any other total.
 */
public class SendOrderSummary {

    private SendCountInfo countInfo;

    /**
     * Money totals are held as BigDecimal and stay null until set.
     */
    private BigDecimal freight;

    private BigDecimal amount;

    private StateCountInfo stateInfo;

    public StateCountInfo getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(StateCountInfo stateInfo) {
        this.stateInfo = stateInfo;
    }

    public SendCountInfo getCountInfo() {
        return countInfo;
    }

    public void setCountInfo(SendCountInfo countInfo) {
        this.countInfo = countInfo;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }


    /**
     * Four int counters, unReceive, received, canceled and different, each 0 until set. The class
     * is static, so it can be built without a summary instance.
     */
    public static class StateCountInfo {

        private int unReceive;

        private int received;

        private int canceled;

        private int different;

        public int getUnReceive() {
            return unReceive;
        }

        public void setUnReceive(int unReceive) {
            this.unReceive = unReceive;
        }

        public int getReceived() {
            return received;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public int getCanceled() {
            return canceled;
        }

        public void setCanceled(int canceled) {
            this.canceled = canceled;
        }

        public int getDifferent() {
            return different;
        }

        public void setDifferent(int different) {
            this.different = different;
        }
    }

}
