/*
 * Generic search screen that plugs a SearchSource into BasicAbstractSearchActivity: the source
 * supplies history keywords, records searches, clears history and loads result pages. A single
 * SearchAdapter displays results through the subclass's createViewHolder and bindItem, and a
 * tapped result goes to onItemSelected. Page 1 replaces the shown results, later pages append, and
 * setRefreshEnabled is fed whether fewer rows are shown than the source's count.
 */
package com.talnodex.fromcrm.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.fromcrm.adapter.CrmBaseAdapter;
import com.talnodex.fromcrm.history.SearchSource;
import com.talnodex.mgm.jdy.R;
import com.talnodex.lib.common.utils.DensityUtils;

import java.util.List;

/**
 * @param <T> 搜索结果返回的实体
 */
public abstract class CRMBasicSearchActivity<T, H> extends BasicAbstractSearchActivity<T> {


    private SearchSource<T> source;

    private SearchAdapter resultAdapter;

    @Override
    protected BaseAdapter createAdapter() {
        return getResultAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so source is non-null for any overridden callback the
        // base class runs during creation.
        source = createSearchSource();
        super.onCreate(savedInstanceState);
        // Position i is looked up in resultAdapter, the same instance that createAdapter handed to
        // the base class.
        searchListFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onItemSelected(resultAdapter.getItem(i));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume: a divider_line coloured drawable 0.5dp high, converted to
        // pixels for the screen density.
        updateHistoryView();
    }

    private void updateHistoryView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(this, R.color.divider_line));
        ListView listView = searchListFragment.getListView();
        listView.setDivider(gradientDrawable);
        listView.setDividerHeight(DensityUtils.dpToPx(this, 0.5f));
    }

    @Override
    protected List<String> getHistoryKeywords() {
        return source.getHistory();
    }

    @Override
    protected void onSearch(String keyword) {
        source.addHistory(keyword);
    }

    @Override
    protected void clearHistoryData() {
        source.clearHistory();
    }

    @NonNull
    @Override
    protected List<T> searchInBackground(String filterWord) {
        return source.loadPage(filterWord, page);
    }

    @Override
    protected void resetLoadState(List<T> datas) {
        // Does nothing until the adapter exists. Example with a source count of 45 and 20 rows per
        // page: after page 1 the adapter holds 20, which is below 45, so true is passed; after
        // page 3 it holds 45, so false is passed.
        if (null != resultAdapter) {
            if (page == 1) {
                resultAdapter.setData(datas);
            } else {
                resultAdapter.addData(datas);
            }
            setRefreshEnabled(resultAdapter.getCount() < source.getCount());
            // Ending a refresh also re-enables load-more; ending a load-more only clears its flag
            // and stops the indicator.
            if (isRefreshing) {
                isRefreshing = false;
                finishRefresh();
                setLoadMoreEnabled(true);
            }
            if (isLoadingMore) {
                isLoadingMore = false;
                finishLoadMore();
            }
        }
    }

    protected CrmBaseAdapter<T, H> getResultAdapter() {
        // Created once and reused, so createAdapter and item clicks use the same instance. The
        // layout id comes from getItemLayoutId().
        if (null == resultAdapter) resultAdapter = new SearchAdapter(this, null, getItemLayoutId());
        return resultAdapter;
    }

    protected abstract int getItemLayoutId();

    protected abstract SearchSource<T> createSearchSource();

    protected abstract void onItemSelected(T selected);

    protected abstract void bindItem(H viewHolder, T item, int pos);

    protected abstract H createViewHolder(View root);

    /**
     * Forwards view-holder creation and binding to the activity's abstract methods, so subclasses
     * supply only those and the item layout id.
     */
    protected class SearchAdapter extends CrmBaseAdapter<T, H> {

        SearchAdapter(Context context, List<T> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void bindItem(H viewHolder, T item, int pos) {
            CRMBasicSearchActivity.this.bindItem(viewHolder, item, pos);
        }

        @Override
        public H createViewHolder(View root) {
            return CRMBasicSearchActivity.this.createViewHolder(root);
        }
    }

}
