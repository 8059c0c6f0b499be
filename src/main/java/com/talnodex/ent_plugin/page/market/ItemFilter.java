/*
 * Answers whether the item at a given list position is accepted.
 */
package com.talnodex.ent_plugin.page.market;

public interface ItemFilter {
    boolean accept(int position);
}
