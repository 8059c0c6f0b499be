/*
 * Wraps a single RouteListView in a params field with accessors.
 */
package com.talnodex.plugin.bridge;

public class CustomerColumnWrapper {

    private RouteListView params;

    public RouteListView getParams() {
        return params;
    }

    public void setParams(RouteListView params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // The text uses a label other than the class name, so search output by that label.
        return "ChooseCustomerColumnEntityWrapper{" +
                "params=" + params +
                '}';
    }
}
