/*
 * Holds a list of send orders together with their summary and an int freight switch.
 */
package com.talnodex.commodity.order.entity;

import java.util.List;

public class SendOrderListResult {

    private SendOrderSummary summary;

    private List<SendOrderInfo> list;

    /**
     * Raw int flag that is read only through isFreightAvailable.
     */
    private int freightSwitch;

    public SendOrderSummary getSummary() {
        return summary;
    }

    public void setSummary(SendOrderSummary summary) {
        this.summary = summary;
    }

    public List<SendOrderInfo> getList() {
        return list;
    }

    public void setList(List<SendOrderInfo> list) {
        this.list = list;
    }

    /**
     * True only when the switch is exactly 1; 0, an unset value or any other number means freight
     * is not available.
     */
    public boolean isFreightAvailable(){
        return freightSwitch == 1;
    }

    public void setFreightSwitch(int freightSwitch) {
        this.freightSwitch = freightSwitch;
    }
}
