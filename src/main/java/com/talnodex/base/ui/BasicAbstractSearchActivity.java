/*
 * Builds a reusable search screen in which a keyword field drives a search task whose results the
 * subclass supplies. The screen switches between a history list, a hint area, an empty view and a
 * result fragment that starts out hidden. Text edits reach search either at once or after
 * getSearchDelay through message 3 on SearchHandler. Each search replaces any running SearchTask,
 * and the task passes its list to showResults. Paging is kept in page, isRefreshing and
 * isLoadingMore: onRefresh and onLoadMore, called from SearchListFragment, set them, and
 * resetLoadState clears them when results arrive.
 */
package com.talnodex.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.ResUtil;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.HistoryAdapter;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.SearchListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BasicAbstractSearchActivity<T> extends UserTrackActivity implements View.OnClickListener, SearchListFragment.OnLoadListener {

    /**
     * The HistoryAdapter holds this same list, so it is cleared and refilled in place rather than
     * replaced, and showHistoryView then notifies the adapter.
     */
    private List<String> historyDatas = new ArrayList<>();
    private EditText et_keyword;
    private ImageView iv_delete;
    private TextView btn_cancel_search;
    private ViewStub searchHistoryStub;
    private LinearLayout ll_default;
    private ViewStub emptyStub;
    private ImageView iv_default;
    View searchHintLayout;
    public InputMethodManager inputMethodManager;
    protected BaseAdapter adapter;
    private SearchHandler handler;
    /**
     * Always holds the most recent task; startSearch cancels the one before it and onDestroy
     * cancels it.
     */
    protected BasicAbstractSearchActivity<T>.SearchTask mSearchTask;
    private View searchHistoryLayout;
    private View emptyLayout;
    /**
     * Private and never reassigned, so it is always true and the IME search action always calls
     * performSearch.
     */
    private boolean searchOnEnter = true;
    private FrameLayout fl_search_content;
    /**
     * Page number starting at 1 for subclasses to use while searching; a keyword change or refresh
     * resets it to 1 and onLoadMore increments it.
     */
    protected int page = 1;
    protected SearchListFragment searchListFragment;
    /**
     * Together with isLoadingMore, this keeps a second refresh or load-more from starting until
     * resetLoadState clears it when results arrive.
     */
    protected boolean isRefreshing;
    protected boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_im);
        // The handler refers to the activity only weakly, so a delayed message that arrives after
        // the activity has been collected does nothing.
        handler = new SearchHandler(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Kept for showResultView, which attaches it to the list fragment on the first non-empty
        // result.
        adapter = createAdapter();
        initViews();
        initSearchList();
    }

    private void initViews() {
        findViewById(R.id.btn_advanced_search).setVisibility(View.GONE);
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        if (!TextUtils.isEmpty(getHintText())) {
            et_keyword.setHint(getHintText());
        }
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        btn_cancel_search = (TextView) findViewById(R.id.btn_cancel_search);
        ll_default = (LinearLayout) findViewById(R.id.ll_default);
        iv_default = (ImageView) findViewById(R.id.iv_default_chat);
        searchHintLayout = findViewById(R.id.search_hint_layout);
        // An icon of 0 selects the horizontal hint list; any other value is shown as a single
        // image.
        int hintIcon = getHintIcon();
        if (hintIcon == 0) {
            //显示提示布局
            iv_default.setVisibility(View.GONE);
            searchHintLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.search_hint_recycler_view));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            SearchHintAdapter adapter = new SearchHintAdapter(this, getHintItems());
            recyclerView.setAdapter(adapter);
        } else {
            //显示提示图片
            iv_default.setVisibility(View.VISIBLE);
            searchHintLayout.setVisibility(View.GONE);
            iv_default.setImageResource(hintIcon);
        }
        fl_search_content = (FrameLayout) findViewById(R.id.fl_search_content);
        et_keyword.setOnFocusChangeListener(focusListener);
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key calls the subclass hook and also starts a page-1 search on the
                // trimmed keyword, regardless of the text watcher; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchOnEnter) {
                        performSearch();
                    }
                    resetPage();
                    search(getKeyword());
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        btn_cancel_search.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

        // Fills the idle screen from the start with either stored history or the hint area.
        updateHistoryView();
    }

    /**
     * The default null gives the hint list zero items; subclasses that return 0 from getHintIcon
     * override this to show entries.
     */
    public List<SearchHintItem> getHintItems() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 1 runs focusSearchInput half a second after every resume.
        handler.sendEmptyMessageDelayed(1, 500);
        // The watcher is attached only between onResume and onPause, so text changes while the
        // activity is paused start no search.
        et_keyword.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        et_keyword.removeTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running search; with inputMethodManager set to null, focusSearchInput does
        // nothing and hideKeyboard ends in its caught exception.
        if (mSearchTask != null) {
            mSearchTask.cancel(true);
            mSearchTask = null;
        }
        inputMethodManager = null;
    }

    protected void refreshSearchList() {
        searchListFragment.refresh();
    }

    public EditText getSearchEditText() {
        return et_keyword;
    }

    private void resetPage() {
        this.page = 1;
    }

    /**
     * Text from the watcher is not trimmed, so a single space counts as non-empty and starts a
     * search. Empty text cancels the task and brings back the history or hint screen.
     */
    public void search(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (iv_delete.getVisibility() != View.VISIBLE) {
                iv_delete.setVisibility(View.VISIBLE);
            }
            startSearch(text);
        } else {
            cancelSearchTask();
            iv_delete.setVisibility(View.INVISIBLE);
            hideResultView();
            updateHistoryView();
        }
    }

    private void startSearch(String text) {
        // A task that is missing or already cancelled needs no cancel; cancel(true) asks the
        // running one to be interrupted, and its doInBackground returns null after its sleep once
        // it sees the cancel.
        if (mSearchTask == null || mSearchTask.isCancelled()) {
            // do nothing
        } else {//取消上一次的查询
            mSearchTask.cancel(true);
        }
        // Every search gets a new task instance, and createSearchTask lets subclasses supply their
        // own.
        mSearchTask = createSearchTask();
        mSearchTask.execute(text);
    }

    protected SearchTask createSearchTask() {
        return new SearchTask();
    }

    private void cancelSearchTask() {
        if (mSearchTask != null && !mSearchTask.isCancelled()) {
            mSearchTask.cancel(true);
        }
    }

    /**
     * Refills the shared history list from the subclass; a null or empty result hides the history
     * and shows the hint area instead.
     */
    private void updateHistoryView() {
        hideEmptyView();
        historyDatas.clear();
        List<String> historyKeywords = getHistoryKeywords();
        if (historyKeywords != null && historyKeywords.size() > 0) {
            historyDatas.addAll(historyKeywords);
            hideHintView();
            showHistoryView();
        } else {
            hideHistoryView();
            updateHintVisibility();
        }
    }

    private void initSearchList() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the list fragment under this tag,
        // so it is reused rather than added twice; in both cases it ends up hidden until results
        // arrive.
        searchListFragment = (SearchListFragment) fragmentManager.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (null == searchListFragment) {
            searchListFragment = new SearchListFragment();
            transaction.add(R.id.fl_search_content, searchListFragment, "searchListFragment").hide(searchListFragment).commitAllowingStateLoss();
        } else if (!searchListFragment.isHidden()) {
            transaction.hide(searchListFragment).commitAllowingStateLoss();
        }
        searchListFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a result only hides the keyboard here.
                hideKeyboard();
            }
        });
    }

    /**
     * Receives the text passed to search, untrimmed when it comes from the watcher; showResults
     * also handles a null or empty list.
     */
    @NonNull
    protected abstract List<T> searchInBackground(String text);

    public void focusSearchInput() {
        if (et_keyword != null && inputMethodManager != null) {
            et_keyword.requestFocus();
            inputMethodManager.showSoftInput(et_keyword, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void hideKeyboard() {
        try {
            // A null manager, as after onDestroy, throws inside this try and is only printed.
            inputMethodManager.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_search:
                finish();
                break;
            case R.id.btn_advanced_search:
                break;
            case R.id.iv_delete:
                // Clearing the text fires the watcher; with no delay, search then runs on empty
                // text and restores the history. The icon is then set to GONE, which replaces the
                // INVISIBLE that search set.
                et_keyword.setText("");
                iv_delete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // A focused field with text shows the clear icon; an empty one resets the cancel
                // button label.
                boolean input = et_keyword.getText().toString().length() > 0;
                if (input) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    btn_cancel_search.setText(ResUtil.getStringRes(R.string.quxiao));
                }
                btn_cancel_search.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.INVISIBLE);
                btn_cancel_search.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clears the stored history through the subclass, then the shared list, and shows the hints
     * again; message 1 refocuses the field and shows the keyboard.
     */
    private void clearHistory() {
        clearHistoryData();
        if (historyDatas != null) {
            historyDatas.clear();
        }
        hideHistoryView();
        updateHintVisibility();
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    private void updateHintVisibility() {
        if (ll_default != null) {
            int hintIcon = getHintIcon();
            // An icon of 0 shows the hint list, 111 keeps the image hidden, and any other value
            // shows the image.
            if (hintIcon == 0) {
                searchHintLayout.setVisibility(View.VISIBLE);
            } else if (hintIcon == 111) {
                iv_default.setVisibility(View.GONE);
            } else {
                iv_default.setVisibility(View.VISIBLE);
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With a positive delay each edit replaces the pending message 3, so only text left
            // unchanged for the whole delay is searched. For example, with 400 ms, typing "a" then
            // "ab" 100 ms apart searches "ab" once. With no delay every edit searches at once.
            if (getSearchDelay() > 0L) {
                if (handler.hasMessages(3)) {
                    handler.removeMessages(3);
                }
                Message message = Message.obtain();
                message.what = 3;
                message.obj = s.toString();
                handler.sendMessageDelayed(message, getSearchDelay());
            } else {
                resetPage();
                search(s.toString());
            }
        }
    };

    /**
     * Hides whichever hint form getHintIcon selects, the hint list for 0 and the image otherwise.
     */
    private void hideHintView() {
        if (ll_default != null) {
            if (getHintIcon() == 0) {
                searchHintLayout.setVisibility(View.GONE);
            } else {
                iv_default.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The stub is inflated on first use and the inflated layout is kept, because a ViewStub can be
     * inflated only once; later calls only make it visible.
     */
    private void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (emptyStub == null) {
                emptyStub = (ViewStub) findViewById(R.id.empty_container);
            }
            emptyLayout = emptyStub.inflate();
        }
    }

    public void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The first call inflates the history stub and wires its adapter and clear button; later calls
     * only show the layout and refresh the adapter from historyDatas.
     */
    private void showHistoryView() {
        if (searchHistoryLayout != null) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            if (searchHistoryStub == null) {
                searchHistoryStub = (ViewStub) findViewById(R.id.search_history_container);
            }
            searchHistoryLayout = searchHistoryStub.inflate();
            final ListView historyListView = (ListViewForScrollView) searchHistoryLayout.findViewById(R.id.history_content);
            // The clear button is looked up from the activity's views, which the stub's inflated
            // layout has joined by this point.
            final TextView tv_clear = (TextView) findViewById(R.id.clear_history);
            historyAdapter = new HistoryAdapter(this, historyDatas);
            historyAdapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag(R.id.data);
                    // Setting the text fires the watcher, which searches for the tapped history
                    // keyword.
                    et_keyword.setText(tag);
                }
            });
            historyListView.setAdapter(historyAdapter);
            tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearHistory();
                }
            });
        }
    }

    private HistoryAdapter historyAdapter;

    private void hideHistoryView() {
        if (searchHistoryLayout != null) {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void showResultView() {
        fl_search_content.setVisibility(View.VISIBLE);
        // The adapter is attached only once; after that the fragment keeps the same instance.
        if (null == searchListFragment.getAdapter()) {
            searchListFragment.setAdapter(adapter);
        }
        if (searchListFragment.isHidden()) {
            // Committing while allowing state loss avoids the exception a normal commit throws
            // after state has been saved.
            getSupportFragmentManager().beginTransaction().show(searchListFragment).commitAllowingStateLoss();
        }
    }

    public void hideResultView() {
        fl_search_content.setVisibility(View.GONE);
        if (searchListFragment != null && searchListFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(searchListFragment).commitAllowingStateLoss();
        }
    }

    protected boolean hasData(List<T> datas) {
        // Both null and a list of size 0 count as no data.
        return (datas != null && datas.size() != 0);
    }

    /**
     * Any result ends a refresh or load-more spinner. Non-empty results show the list. Null or
     * empty results show the empty view instead, except after a load-more, which keeps the list.
     */
    protected void showResults(List<T> datas) {
        if (hasData(datas)) {
            resetLoadState(datas);
            hideEmptyView();
            hideHistoryView();
            showResultView();
            if (handler != null) {
                handler.sendEmptyMessageDelayed(5, 1000);
            }
        } else if (isLoadingMore) {
            resetLoadState(datas);
        } else {
            resetLoadState(datas);
            hideResultView();
            hideHistoryView();
            hideHintView();
            showEmptyView();
        }
    }

    protected abstract void onSearch(String keyword);

    protected abstract List<String> getHistoryKeywords();

    protected abstract void clearHistoryData();

    protected abstract BaseAdapter createAdapter();

    protected abstract int getHintIcon();

    protected abstract String getHintText();

    /**
     * Message 1 focuses the input, 2 hides the keyboard and 3 runs a page-1 search on the string
     * in obj; every other code is ignored.
     */
    static class SearchHandler extends Handler {
        private WeakReference<BasicAbstractSearchActivity> activityRef;

        private SearchHandler(BasicAbstractSearchActivity activity) {
            activityRef = new WeakReference<BasicAbstractSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final BasicAbstractSearchActivity activity = activityRef.get();
            if (null != activity) {
                switch (msg.what) {
                    case 1:
                        activity.focusSearchInput();
                        break;
                    case 2:
                        activity.hideKeyboard();
                        break;
                    case 3:
                        String keyword = (String) msg.obj;
                        activity.resetPage();
                        activity.search(keyword);
                        break;
                }
            }
        }
    }

    protected void performSearch() {
        // Uses the trimmed keyword and calls onSearch only when something is left after trimming.
        String keyword = getKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            onSearch(keyword);
        }
    }

    protected String getKeyword() {
        return et_keyword.getText().toString().trim();
    }

    /**
     * Returns 0, so each edit searches immediately unless a subclass sets a positive number of
     * milliseconds.
     */
    protected long getSearchDelay() {
        return 0L;
    }

    protected void resetLoadState(List<T> datas) {
        // Ends whichever spinner is active; after a refresh, load-more is enabled again because
        // onRefresh switched it off.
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

    @Override
    public void onRefresh() {
        // Ignored while a refresh is pending; otherwise it returns to page 1 and blocks load-more
        // until results arrive.
        if (!isRefreshing) {
            isRefreshing = true;
            page = 1;
            setLoadMoreEnabled(false);
            search(getKeyword());
        }
    }

    @Override
    public void onLoadMore() {
        // From page 2, for example, it sets page 3 and searches the same keyword again; another
        // call before the results arrive is ignored.
        if (!isLoadingMore) {
            isLoadingMore = true;
            page++;
            search(getKeyword());
        }
    }

    protected void setRefreshEnabled(boolean enabled) {
        searchListFragment.setRefreshEnabled(enabled);
    }

    protected void finishLoadMore() {
        searchListFragment.finishLoadMore();
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        searchListFragment.setLoadMoreEnabled(enabled);
    }

    protected void finishRefresh() {
        searchListFragment.finishRefresh();
    }

    static class SearchHintViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;

        public SearchHintViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.hint);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    /**
     * One entry in the horizontal hint list; a textRes of 0 means the plain text field is shown
     * instead.
     */
    public static class SearchHintItem {
        public int iconRes;
        public String text;
        public int textRes;
    }


    public static class SearchHintAdapter extends RecyclerView.Adapter<BasicAbstractSearchActivity.SearchHintViewHolder> {
        private LayoutInflater inflater;
        private List<BasicAbstractSearchActivity.SearchHintItem> items;

        SearchHintItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public BasicAbstractSearchActivity.SearchHintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SearchHintAdapter(Context context, List<BasicAbstractSearchActivity.SearchHintItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }


        public BasicAbstractSearchActivity.SearchHintViewHolder createHolder(ViewGroup parent, int position) {
            View view = inflater.inflate(R.layout.item_search_hint, parent, false);
            return new BasicAbstractSearchActivity.SearchHintViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BasicAbstractSearchActivity.SearchHintViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(BasicAbstractSearchActivity.SearchHintViewHolder holder, int position) {
            BasicAbstractSearchActivity.SearchHintItem item = getItem(position);
            // A non-zero string resource takes precedence over the plain text.
            if (item.textRes == 0) {
                holder.textView.setText(item.text);
            } else {
                holder.textView.setText(item.textRes);
            }
            holder.iconView.setImageResource(item.iconRes);
        }

        @Override
        public int getItemCount() {
            // A null item list, as from the default getHintItems, counts as zero items.
            return items == null ? 0 : items.size();
        }
    }

    protected class SearchTask extends BaseAsyncTask<String, Void, List<T>> {
        @Override
        protected List<T> doInBackground(String... key) {
            try {
                // Waits 300 ms first, so a task that a newer search cancels within that time never
                // calls searchInBackground; an interrupt ends the wait early and is only printed.
                Thread.sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isCancelled()) {
                // A cancelled task produces null, which showResults would treat as an empty
                // result.
                return null;
            } else {
                String keyword = key[0];
                return searchInBackground(keyword);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<T> datas) {
            super.onPostExecute(datas);
            // Passes every result, empty or not, to showResults, which also ends any refresh or
            // load-more spinner.
            showResults(datas);
        }
    }
}
