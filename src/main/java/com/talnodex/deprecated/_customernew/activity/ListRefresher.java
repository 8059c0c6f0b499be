/*
 * Declares two list actions: reload from the start, and load more.
 */
package com.talnodex.deprecated._customernew.activity;

public interface ListRefresher {

    public void refresh();

    public void loadMore();

}
