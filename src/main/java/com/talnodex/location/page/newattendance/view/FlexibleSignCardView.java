/*
 * A sign card view that can also be told to reload its data through refreshData.
 */
package com.talnodex.location.page.newattendance.view;

public interface FlexibleSignCardView extends SignCardView{
    void refreshData();

}
