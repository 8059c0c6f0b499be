/*
 * Pages news for the customer named in the launching Intent, ten items per page. Each page is
 * fetched on a pool thread and appended to one list, and the whole list goes to the view with a
 * has-more flag.
 */
package com.talnodex.deprecated._customer.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.base.ThreadPools;
import com.talnodex.dao.News;
import com.talnodex.deprecated._customer.view.CustomerNewsView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NewsFetcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 客户资讯Presenter
 */
public class CustomerNewsPresenter {
    private final CustomerNewsView view;
    private String customerName;
    private String customerCode;
    private int offset;

    private final List<News> newsList;

    /**
     * The customer_name extra is the query passed to NewsFetcher.
     */
    public CustomerNewsPresenter(final CustomerNewsView view, final Intent intent){
        this.view=view;
        this.customerName = intent.getStringExtra("customer_name");
        this.customerCode = intent.getStringExtra("customer_code");
        this.offset = 0;
        this.newsList = new CopyOnWriteArrayList<News>();
    }

    public void reload(){
        // Reloads the page at the current offset; newsList is not cleared first.
        this.loadPage(this.offset);
    }

    public void loadMore(){
        // The offset advances before the fetch, so the third loadMore requests start 30.
        this.offset += 10;
        this.loadPage(this.offset);
    }

    int loadCount = 0;

    private void loadPage(final int start){
        if(start == 0){
            this.view.showLoadingDialog();
        }
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<News> list = NewsFetcher.fetchNews(customerName, start);
                int count = CollectionUtils.size(list);
                // A page of ten or more means another page may exist; a page of 7 sets more to
                // false.
                boolean more = (count >= 10) ? true : false;
                if(count > 0){
                    // CopyOnWriteArrayList lets this worker append while the view may be reading
                    // the same list.
                    newsList.addAll(list);
                }
                view.showNewsList(newsList, more);
                updateEmptyState();
                view.dismissLoadingDialog();
            }
        });
    }

    public void back(){
        this.view.back();
    }

    public void updateEmptyState() {

        if (CollectionUtils.size(newsList) == 0) {
            view.showEmpty();
        } else {
            view.showContent();
        }
    }

    public void onNewsClick(News news) {
        if(news == null || TextUtils.isEmpty(news.getLink())){
            return;
        }

        this.view.openUrl(news.getLink());
    }
}
