/*
 * Customer search screen with two modes, recent-customer history and paged search results. On
 * every resume it loads stored history. A search, pull-to-refresh or load-more asks the repository
 * for a page on a pooled background thread, and runOnUiThread hands the reply back to the UI
 * thread. There each reply is checked against requestSeq, so replies from superseded requests are
 * dropped, then the shared lists and adapters are updated. showState switches which of four views
 * is visible. Tapping a result adds it to the front of history and saves it, then opens the
 * customer detail screen. EventBus server-state events show or hide the "server updating" view.
 */
package com.talnodex.customer.page.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.customer.data.entity.CustomerPage;
import com.talnodex.customer.data.entity.CustomerRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.user.helper.ActivityNavigator;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.searchbar.ClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchActivity extends UserTrackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;

    @BindView(R.id.lv_history_results)
    ListView lvSearchHistory;
    @BindView(R.id.ll_empty_history)
    LinearLayout llEmptyHistory;
    /**
     * Footer row of the history list. Tapping it clears the stored history through onClick.
     */
    private TextView clearHistoryView;

    @BindView(R.id.fl_result_container)
    PtrClassicDefaultFrameLayout flResultContainer;
    @BindView(R.id.lv_search_results)
    ClassicLoadMoreListView lvSearchResults;
    @BindView(R.id.fl_empty_view)
    FrameLayout flEmptyView;
    @BindView(R.id.suv_server_state)
    ServerUpdatingView suvServerState;
    /**
     * Header row of the results list. It shows the total customer count reported by the last
     * first-page reply.
     */
    private TextView searchCountView;

    // Store fields
    private Context context;
    /**
     * Used as the toast context inside callbacks, where 'this' would be the anonymous class.
     */
    private Activity activity;

    // 记录
    private int pageIndex;
    /**
     * Records per page. A reply with fewer than 100 records turns load-more off.
     */
    private int pageSize;
    /**
     * Backing list handed to the history adapter. It is changed in place so that adapter sees the
     * changes.
     */
    private List<CustomerRecord> historyList;
    private List<CustomerRecord> searchResults;
    /**
     * Replaced in showHistory whenever stored history is loaded.
     */
    private CustomerSearchAdapter historyAdapter;
    /**
     * Replaced after each successful search. Refresh and load-more keep the current one and call
     * notifyDataSetChanged.
     */
    private CustomerSearchAdapter resultAdapter;

    /**
     * Last searched text. Refresh and load-more reuse it, so they query the same term as the
     * search that is showing.
     */
    private String keyword;
    // Bumped by every new search or refresh, so replies to earlier requests can be told apart.
    private int requestSeq;

    // 数据源
    private CustomerRepository dataSource;

    /**
     * Opens this screen from the given activity.
     */
    public static void start(Activity activity) {
        ActivityNavigator.startActivity(activity, CustomerSearchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFields must run first, because initViews inflates with the context and attaches the
        // adapters it creates.
        initFields();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so entries saved by addHistory show up when the user returns
        // from the detail screen.
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initFields. Without it the bus would keep a reference to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initFields() {
        context = getApplicationContext();
        activity = this;

        historyList = new ArrayList<>();
        historyAdapter = new CustomerSearchAdapter(context, historyList);

        searchResults = new ArrayList<>();
        resultAdapter = new CustomerSearchAdapter(context, searchResults);

        dataSource = new CustomerRepository();
        pageIndex = 1;
        pageSize = 100;

        // Registration lets the bus deliver ServerStateEvent to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_search_customer);
        ButterKnife.bind(this);

        initSearchBar();

        // 最近搜索
        View historyFoot = View.inflate(context, R.layout.listview_footview_customer_history, null);
        // The footer is added before setAdapter, which older ListView versions require.
        lvSearchHistory.addFooterView(historyFoot);
        clearHistoryView = (TextView) historyFoot.findViewById(R.id.tv_content);
        clearHistoryView.setText(R.string.qingchulishijilu);
        clearHistoryView.setOnClickListener(this);
        lvSearchHistory.setAdapter(historyAdapter);
        lvSearchHistory.setOnItemClickListener(this);

        // 搜索结果
        View resultHead = View.inflate(context, R.layout.listview_headview_customer_search, null);
        lvSearchResults.addHeaderView(resultHead);
        searchCountView = (TextView) resultHead.findViewById(R.id.tv_search_count);
        lvSearchResults.setAdapter(resultAdapter);
        lvSearchResults.setOnItemClickListener(this);
        lvSearchResults.setOnMoreRefreshListener(this);
        // Load-more stays off until a reply brings back a full page.
        lvSearchResults.setHasMore(false);

        flResultContainer.setOnRefreshListener(this);
        // Results stay hidden until a search reply picks a state.
        flResultContainer.setVisibility(View.GONE);

        // The argument is inverted (see setServerStateVisible). When the module is degraded this
        // passes false, and the updating view is shown.
        setServerStateVisible(!ServerStateManager.getInstance().isDegraded("M_CUSTOMER_SEARCH"));
    }

    private void initSearchBar() {
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean isByWrite, boolean isSearchWhenEmpty, String key) {
                // The two flags are ignored, and every search event goes to search().
                search(key);
            }
        });
        sbSearch.setOnClearListener(new ClearListener() {
            @Override
            public void onClear() {
                // Clearing the text shows the empty-history panel and hides both the history list
                // and the results.
                showState(STATE_HISTORY_EMPTY);
            }
        });
        // Caps typed input at 100 characters.
        sbSearch.addFilter(new InputFilter.LengthFilter(100));
        sbSearch.setSearchHit(ResourceHelper.getString2(R.string.sousuokehumingchenghuobianhao));
    }

    /**
     * Reads saved history on a background thread. A null or empty reply shows the empty panel, and
     * a failure shows a toast and leaves the views unchanged.
     */
    private void loadHistory() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerGroups(new DataCallback<List<CustomerRecord>>() {
                    @Override
                    public void onSuccess(final List<CustomerRecord> records) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CollectionUtils.isEmpty(records)) {
                                    showEmptyHistory();
                                } else {
                                    showHistory(records);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the history footer's text view registers this listener.
        switch (v.getId()) {
            case R.id.tv_content:
                // 清空搜索历史
                clearHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        // Header and footer rows report id -1 and are ignored. The id is used as the list index
        // instead of position, because position counts the header row in the results list.
        if (id < 0) {
            return;
        }
        CustomerRecord item = null;
        if (parent == lvSearchHistory) {
            // 历史记录
            item = CollectionUtils.getItem(historyList, (int) id);
        } else if (parent == lvSearchResults) {
            item = CollectionUtils.getItem(searchResults, (int) id);
            // The record goes into history before the code check, so rows without a code are still
            // recorded.
            addHistory(item); // 将本条搜索结果加入历史搜索
        }
        if (item != null) {
            String customerCode = item.getCode();
            if (!TextUtils.isEmpty(customerCode)) {
                // Detail is opened only when the record has a non-empty code.
                CustomerDetailActivity.checkAndStart((Context) this, customerCode);
            }
        }
    }

    /**
     * greenrobot EventBus delivers this on the main thread. Code -902 for this module shows the
     * updating view. Code 200 for this module or for "all" hides it. Any other event changes
     * nothing.
     */
    public void onEventMainThread(ServerStateEvent event) {
        int eventCode = event.getCode();
        String module = event.getModule();
        if (eventCode == -902 && "M_CUSTOMER_SEARCH".equals(module)) {
            setServerStateVisible(false);
        } else if (eventCode == 200 && ("M_CUSTOMER_SEARCH".equals(module)
                || "all".equals(module))) {
            setServerStateVisible(true);
        }
    }

    private void search(final String key) {
        // The keyword goes to both adapters before the empty check, so holders created from now on
        // highlight it.
        this.keyword = key;
        // 设置关键字
        resultAdapter.setKeyword(keyword);
        historyAdapter.setKeyword(keyword);
        // An empty key sends no request and does not bump requestSeq. It only shows the
        // empty-history panel and a prompt.
        if (TextUtils.isEmpty(keyword)) {
            showState(STATE_HISTORY_EMPTY);
            ToastUtil.showToast(this, ResourceHelper.getString2(R.string.qingshuruguanjianzi));
        } else {
            pageIndex = 1;
            // Bumping the counter invalidates any search, refresh or load-more still in flight.
            final int seq = ++requestSeq;
            final LoadingDialog dialog = new LoadingDialog(this);
            // Cancelling the dialog only closes it. The request keeps running, and its reply is
            // still applied.
            dialog.setCancelable(true);
            dialog.show();
            // Load-more stays off while the first page loads, so it cannot request a page before
            // pageIndex is reset and confirmed.
            setLoadMoreEnabled(false);
            // 数据读取
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {

                    dataSource.loadCustomerSummary(pageIndex, pageSize, keyword, new DataCallback<CustomerPage>() {
                        @Override
                        public void onSuccess(final CustomerPage page) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is dismissed before the sequence check, so a
                                    // superseded search still closes its own dialog.
                                    dialog.dismiss();
                                    // Example: a search for "a" takes seq 1, then a search for
                                    // "ab" takes seq 2. When the reply for seq 1 arrives, 1 != 2,
                                    // so it is discarded.
                                    if (seq != requestSeq) {
                                        return;
                                    }
                                    // Incremented on the UI thread before the list update, so the
                                    // next load-more asks for page 2.
                                    pageIndex++;
                                    if (page == null) {
                                        // A null page has already advanced pageIndex, but it
                                        // leaves the list, state and count as they were.
                                        return;
                                    }
                                    List<CustomerRecord> customerRecords = page.getCustomerRecords();
                                    // A full page means more may exist. Example: 100 records turns
                                    // load-more on, and 37 records turns it off.
                                    setLoadMoreEnabled(CollectionUtils.size(customerRecords) >= pageSize);
                                    searchResults.clear();
                                    if (CollectionUtils.isEmpty(customerRecords)) {
                                        showState(STATE_RESULT_EMPTY);
                                    } else {
                                        searchResults.addAll(customerRecords);
                                        showState(STATE_RESULT_SHOW);
                                    }
                                    // A new adapter is set instead of notifying the old one,
                                    // because holders read the keyword only in createHolder. This
                                    // way rows built from now on carry this search's key.
                                    resultAdapter = new CustomerSearchAdapter(context, searchResults);
                                    resultAdapter.setKeyword(key);
                                    lvSearchResults.setAdapter(resultAdapter);
                                    // The total comes from the reply and can exceed the number of
                                    // rows loaded so far.
                                    setResultCount(page.getCustomerCount());
                                }
                            });
                        }

                        @Override
                        public void onFailure(int errCode, final String errMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the results are emptied, but the results
                                    // container stays visible, so an empty list shows under the
                                    // previous count header.
                                    dialog.dismiss();
                                    ToastUtil.showToast(activity, errMsg);
                                    searchResults.clear();
                                    showState(STATE_RESULT_SHOW);
                                    resultAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Saves null as the history. The in-memory list and adapter are cleared only after the save
     * reports done.
     */
    private void clearHistory() {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.saveCustomerGroups(null, new SimpleCallback() {
                    @Override
                    public void onDone() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                historyList.clear();
                                historyAdapter.notifyDataSetChanged();
                                showEmptyHistory();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Null records and records already present are skipped. contains relies on CustomerRecord's
     * equals.
     */
    private void addHistory(CustomerRecord record) {
        if (record == null) {
            return;
        }
        if (historyList.contains(record)) {
            return;
        }
        // The newest pick goes first. The whole list is then saved, and a failed save leaves the
        // in-memory entry in place.
        historyList.add(0, record);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.saveCustomerGroups(historyList, new SimpleCallback() {
                    @Override
                    public void onDone() {

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        final String finalErrMsg = errMsg;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, finalErrMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Captures requestSeq without bumping it, so a search or refresh started before this reply
     * arrives makes the reply stale.
     */
    @Override
    public void onLoadMore() {
        final int seq = requestSeq;
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerSummary(pageIndex, pageSize, keyword, new DataCallback<CustomerPage>() {
                    @Override
                    public void onSuccess(final CustomerPage page) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The load-more footer is stopped before the staleness check, so
                                // it stops spinning even when the reply is dropped.
                                stopLoadMore();
                                if (seq != requestSeq) {
                                    return;
                                }
                                pageIndex++;
                                if (page == null) {
                                    return;
                                }
                                List<CustomerRecord> customerRecords = page.getCustomerRecords();
                                setLoadMoreEnabled(CollectionUtils.size(customerRecords) >= pageSize);
                                // A null record list appends nothing. Load-more was already turned
                                // off on the line above.
                                if (customerRecords != null) {
                                    searchResults.addAll(customerRecords);
                                    showState(STATE_RESULT_SHOW);
                                    resultAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopLoadMore();
                                ToastUtil.showToast(activity, errMsg);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Scroll callbacks are needed by the listener interface and do nothing here.
     */
    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * Like search(), but it uses the stored keyword, shows no dialog and keeps the current
     * adapter.
     */
    @Override
    public void onRefresh(PtrFrameLayout frame) {
        pageIndex = 1;
        final int seq = ++requestSeq;
        setLoadMoreEnabled(false);
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerSummary(pageIndex, pageSize, keyword, new DataCallback<CustomerPage>() {
                    @Override
                    public void onSuccess(final CustomerPage page) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The refresh header is closed first, whether or not the reply is
                                // stale.
                                stopRefresh();
                                if (seq != requestSeq) {
                                    return;
                                }
                                pageIndex++;
                                if (page == null) {
                                    return;
                                }
                                List<CustomerRecord> customerRecords = page.getCustomerRecords();
                                setLoadMoreEnabled(CollectionUtils.size(customerRecords) >= pageSize);
                                searchResults.clear();
                                if (CollectionUtils.isEmpty(customerRecords)) {
                                    showState(STATE_RESULT_EMPTY);
                                } else {
                                    showState(STATE_RESULT_SHOW);
                                    searchResults.addAll(customerRecords);
                                }
                                resultAdapter.notifyDataSetChanged();
                                setResultCount(page.getCustomerCount());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopRefresh();
                                ToastUtil.showToast(activity, errMsg);
                                searchResults.clear();
                                // Unlike a failed search, a failed refresh switches to the
                                // empty-results view.
                                showState(STATE_RESULT_EMPTY);
                                resultAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Keys for showState. The numbers only need to be distinct.
     */
    private static final int STATE_HISTORY_SHOW = 2;
    private static final int STATE_HISTORY_EMPTY = 0;
    private static final int STATE_RESULT_SHOW = 4;
    private static final int STATE_RESULT_EMPTY = 3;

    /**
     * Each of the four states makes exactly one of the four views visible. An unknown value
     * changes nothing.
     */
    private void showState(int status) {
        switch (status) {
            case STATE_HISTORY_EMPTY:
                llEmptyHistory.setVisibility(View.VISIBLE);
                lvSearchHistory.setVisibility(View.GONE);
                flEmptyView.setVisibility(View.GONE);
                flResultContainer.setVisibility(View.GONE);
                break;
            case STATE_HISTORY_SHOW:
                llEmptyHistory.setVisibility(View.GONE);
                lvSearchHistory.setVisibility(View.VISIBLE);
                flEmptyView.setVisibility(View.GONE);
                flResultContainer.setVisibility(View.GONE);
                break;
            case STATE_RESULT_EMPTY:
                llEmptyHistory.setVisibility(View.GONE);
                lvSearchHistory.setVisibility(View.GONE);
                flEmptyView.setVisibility(View.VISIBLE);
                flResultContainer.setVisibility(View.GONE);
                break;
            case STATE_RESULT_SHOW:
                llEmptyHistory.setVisibility(View.GONE);
                lvSearchHistory.setVisibility(View.GONE);
                flEmptyView.setVisibility(View.GONE);
                flResultContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void stopRefresh() {
        // Ends the pull-to-refresh animation. The refresh callbacks call it on success and on
        // failure.
        flResultContainer.refreshComplete();
    }

    public void setLoadMoreEnabled(boolean inEnable) {
        // Turns pull-up load-more on the results list on or off.
        lvSearchResults.setPullLoadEnable(inEnable);
    }

    public void stopLoadMore() {
        // Ends the load-more footer animation once a load-more request finishes.
        lvSearchResults.onLoadComplete();
    }

    public void setResultCount(int customerCount) {
        // Fills the header text with the count through String.format on the string resource.
        String count = String.format(ResourceHelper.getString2(R.string.gong_dgekehu), customerCount);
        searchCountView.setText(count);
    }

    /**
     * Copies the records into the shared list, then attaches a fresh adapter so new holders pick
     * up the current keyword.
     */
    private void showHistory(List<CustomerRecord> records) {
        showState(STATE_HISTORY_SHOW);
        historyList.clear();
        historyList.addAll(records);
        historyAdapter = new CustomerSearchAdapter(context, historyList);
        historyAdapter.setKeyword(keyword);
        lvSearchHistory.setAdapter(historyAdapter);
    }

    private void showEmptyHistory() {
        showState(STATE_HISTORY_EMPTY);
    }

    /**
     * Inverted: true hides the updating view and false shows it. Example: when the module is not
     * degraded, initViews passes true, which sets GONE.
     */
    private void setServerStateVisible(boolean visible) {
        suvServerState.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
