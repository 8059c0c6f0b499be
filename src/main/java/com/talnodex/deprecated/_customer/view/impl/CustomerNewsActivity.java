/*
 * Shows a customer's news as a paged list with load-more, an empty state and a loading dialog,
 * while a CustomerNewsPresenter built from the launching intent does the loading. initListeners
 * asks for the first reload, reaching the end of the list calls loadMore, and a tapped item goes
 * to the presenter, which can open a URL in the web browser screen. Results come back through
 * showNewsList, showContent and showEmpty, which post their work with runOnUiThread so they may be
 * called from any thread. newsList is shared with the adapter and is only changed in place.
 */
package com.talnodex.deprecated._customer.view.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.adapter.NewsAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.News;
import com.talnodex.deprecated._customer.presenter.CustomerNewsPresenter;
import com.talnodex.deprecated._customer.view.CustomerNewsView;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.user.helper.ViewUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户动态界面
 */
public class CustomerNewsActivity
        extends BaseActivity
        implements View.OnClickListener
        , AdapterView.OnItemClickListener
        , CustomerNewsView
        , LoadMoreListView.OnMoreRefreshListener {

    private TextView backButton;
    private LinearLayout contentLayout;
    private NewsAdapter newsAdapter;
    private ArrayList<News> newsList;
    private ClassicLoadMoreListView newsListView;
    // 没数据时显示的layout
    private LinearLayout emptyLayout;
    // 列表有内容时显示的footer
    private TextView footerView;
    /**
     * True while footerView is attached to the list; it keeps showContent and showEmpty from
     * adding or removing it twice.
     */
    private boolean footerShown;
    // 等待对话框
    private LoadingDialog loadingDialog;

    private CustomerNewsPresenter presenter;
    private Activity activity;
    private Context context3;

    @Override
    public void initData(Bundle paramBundle) {
        activity = this;
        context3 = this.getApplicationContext();
        presenter = new CustomerNewsPresenter(this, getIntent());
        newsList = new ArrayList<News>();
        // The adapter holds this same list object, so updates clear and refill it rather than
        // replacing it.
        newsAdapter = new NewsAdapter(activity, newsList);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_news_more_info);
        backButton = (TextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        contentLayout = (LinearLayout) findViewById(R.id.ll_news_content);
        newsListView = (ClassicLoadMoreListView) findViewById(R.id.lv_news_list); //客户动态列表
        newsListView.setOnMoreRefreshListener(this);
        newsListView.setOnItemClickListener(this);
        newsListView.setAdapter(newsAdapter);

        footerView = (TextView) LayoutInflater.from(this).inflate(R.layout.list_footer_text, null);
        // 40dp converted to pixels for the footer row height.
        int height = (int) ViewUtils.dpToPx(SOSApplication.getAppContext(), 40.0F);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void initListeners() {
        // The first load starts here, after the layout and adapter are ready.
        presenter.reload();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            presenter.back();
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void showNewsList(final List<News> nowNewsList, final boolean hasMore) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole shown list with what the presenter passes instead of
                // appending to it; hasMore tells the list whether load-more stays available.
                newsList.clear();
                newsList.addAll(nowNewsList);
                newsAdapter.notifyDataSetChanged();
                newsListView.setHasMore(hasMore);
            }
        });
    }

    @Override
    public void showEmpty() {
        runOnUiThread(new Runnable() {
            public void run() {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                // The footer is removed only if it was added, so repeated calls do nothing more.
                if (footerShown) {
                    footerShown = false;
                    newsListView.removeFooterView(footerView);
                }
            }
        });
    }

    @Override
    public void showContent() {
        runOnUiThread(new Runnable() {
            public void run() {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Added only once, however often the content state is shown.
                if (!footerShown) {
                    footerShown = true;
                    // The load-more footer is taken off and added back after footerView, so
                    // footerView sits above it, since list footers appear in the order they are
                    // added.
                    View loadMoreFooter = newsListView.getLoadMoreFooter();
                    newsListView.removeFooterView(loadMoreFooter);
                    // 先添加footerView，再添加loadmore footer
                    newsListView.addFooterView(footerView);
                    newsListView.addFooterView(loadMoreFooter);
                }
            }
        });
    }

    @Override
    public void openUrl(String url) {
        WebBrowserActivity.start(this, url);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollIdle() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = newsAdapter.getItem(position);
        // Taps whose item is not a News are ignored.
        if (obj != null && obj instanceof News) {
            News news = (News) obj;
            presenter.onNewsClick(news);
        }

    }

    @Override
    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the dialog was never created or is already hidden.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        // One dialog is created and reused; if it is already showing it is dismissed and shown
        // again. Unlike the other view methods, this does not post to the UI thread, so it runs on
        // the caller's thread.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

}
