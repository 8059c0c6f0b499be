/*
 * Contract the detail fragments implement; DetailPresenter receives each fragment through it.
 */
package com.talnodex.ent_plugin.detail.view;

public interface DetailCallback {

    void showLoading3();

    void hideLoading();

    void bindData(Object data);
}
