package com.talnodex.deprecated._customer.view;

import com.talnodex.dao.News;

import java.util.List;

/**
 * The customer news screen as CustomerNewsPresenter drives it.
 */
public interface CustomerNewsView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    void showNewsList(List<News> newsList, boolean hasMore);

    void showEmpty();

    void showContent();

    void openUrl(String url);

    void back();
}
