/*
 * Single-method callback for anything that can be asked to refresh itself.
 */
package com.talnodex.customer.page.detail.workrecord;

public interface Refreshable {
    void refresh();
}
