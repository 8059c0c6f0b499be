/*
 * Loads wishes for a list screen in one of two modes fixed by the type string given at
 * construction. "TYPE_WISHES_EDIT" pages through wish remarks with loadWishPage and passes both
 * the list and a remark to the view. "TYPE_WISHES_BROWSE" loads the summary list with
 * loadWishList. The proxy picks network or cache on each load; results and errors are posted to
 * the main thread. pageIndex > 1 tells the view whether the result belongs to a later page. Any
 * other type loads nothing.
 */
package com.talnodex.birthday.presenter;

import android.text.TextUtils;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.BirthdayWishesContract;
import com.talnodex.birthday.model.BirthdayWish2;
import com.talnodex.birthday.model.BirthdayWishesResponse;
import com.talnodex.birthday.model.datasource.BirthdayDataSourceProxy;
import com.talnodex.lib.common.presenter.WeakViewPresenter;
import com.talnodex.log.Logs;

import java.util.List;

public class BirthdayWishesPresenter extends WeakViewPresenter<BirthdayWishesContract.BirthdayListView> {
    private final String tag = "BirthdayWishesPresenter";
    private BirthdayDataSourceProxy dataSource = BirthdayDataSourceProxy.create();
    private final String type;

    public BirthdayWishesPresenter(String type) {
        this.type = type;
    }

    public void loadPage(final int pageIndex) {
        // Edit mode requires the attached view to also implement BirthdayEditView, since results
        // are delivered through a cast.
        if (TextUtils.equals("TYPE_WISHES_EDIT", type)) { //编辑祝福页
            // Only the first page shows the loading indicator here, yet hideLoading runs for every
            // page.
            if (pageIndex == 1) {
                getView().showLoading();
            }

            dataSource.loadWishPage(pageIndex, new DataCallback<BirthdayWishesResponse>() {
                @Override
                public void onSuccess(final BirthdayWishesResponse response) {
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            getView().hideLoading();
                            // A null response, which the network source can pass on, becomes a
                            // null list and an empty remark.
                            List wishes = response == null ? null : response.getWishes();
                            String remark = response == null ? "" : response.getRemark();
                            ((BirthdayWishesContract.BirthdayEditView) getView()).showWishes(wishes, remark, pageIndex > 1);
                        }
                    });
                }

                @Override
                public void onFailure(final int errorCode, final String errorMessage) {
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            getView().hideLoading();
                            Logs.error(tag, errorCode + " | " + errorMessage);
                            getView().showLoadError(pageIndex > 1);
                        }
                    });
                }
            });
        } else if (TextUtils.equals("TYPE_WISHES_BROWSE", type)) { //浏览祝福页
            // Browse mode shows loading for every page, unlike edit mode.
            getView().showLoading();

            dataSource.loadWishList(pageIndex, new DataCallback<List<BirthdayWish2>>() {
                @Override
                public void onSuccess(final List<BirthdayWish2> data) {
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            getView().hideLoading();
                            getView().showWishes(data, pageIndex > 1);
                        }
                    });
                }

                @Override
                public void onFailure(final int errorCode, final String errorMessage) {
                    postToMainThread(new Runnable() {
                        @Override public void run() {
                            Logs.error(tag, errorCode + " | " + errorMessage);
                            getView().hideLoading();
                            getView().showLoadError(pageIndex > 1);
                        }
                    });
                }
            });
        }
    }
}
