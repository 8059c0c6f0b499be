/*
 * Holds two lists of process nodes: one for purchases and one for returns.
 */
package com.talnodex.commodity.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseChargebackList implements Serializable {

    /**
     * Gson maps this field to the JSON key "return", because return is a Java keyword and cannot
     * be used as a field name.
     */
    @SerializedName("return")
    private ArrayList<ProcessNode> chargeback;

    private ArrayList<ProcessNode> purchase;

    public ArrayList<ProcessNode> getPurchase() {
        return this.purchase;
    }

    public void setPurchase(ArrayList<ProcessNode> purchase) {
        this.purchase = purchase;
    }

    public ArrayList<ProcessNode> getChargeback() {
        return this.chargeback;
    }

    public void setChargeback(ArrayList<ProcessNode> chargeback) {
        this.chargeback = chargeback;
    }
}
