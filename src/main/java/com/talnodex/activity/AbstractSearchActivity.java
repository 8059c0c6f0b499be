/*
 * Subclasses supply the search, the adapter and an optional history, hint, icon, header and delay;
 * this class owns the views and the timing. Text changes are debounced through uiHandler and
 * searchRunnable, each search runs on the cached thread pool, and its result is posted back to the
 * main thread. searchSequence ties the two together: a result is shown only if no newer search,
 * clearing or destroy has happened since that search started. The views switch among the history,
 * the results and the empty view, with the loading bar on top.
 */
package com.talnodex.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A search screen: while the user types, the keyword is searched off the main thread after
 * {@link #getSearchDelay()} ms, and the result goes to {@link #onSearchResult(HashMap)} on the main
 * thread. An empty keyword shows the search history. A result that is null or empty shows the
 * empty view instead of the list.
 */
public abstract class AbstractSearchActivity extends UserTrackActivity implements View.OnClickListener {

    protected BaseAdapter listAdapter;
    protected ListView searchResultView;

    private EditText keywordEdit;
    private ImageView deleteView;
    private View emptyView;
    private View historyLayout;
    private ListView historyView;
    private View loadingView;
    /**
     * Generation counter. Each started search takes the next value, and clearing the keyword or
     * destroying the screen bumps it, so pending results are dropped.
     */
    private int searchSequence;

    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The keyword is read when the delay ends, not when the text changed, so the search
            // uses the latest text.
            startSearch(getSearchText());
        }
    };

    /** Searches the keyword; runs off the main thread. */
    protected abstract HashMap<String, List<Map<String, String>>> search(String keyword);

    /** Shows a result that is neither null nor empty; runs on the main thread. */
    protected abstract void onSearchResult(HashMap<String, List<Map<String, String>>> result);

    protected abstract BaseAdapter createAdapter();

    protected List<String> getHistoryList() {
        return null;
    }

    protected void clearHistory() {
    }

    protected String getSearchHint() {
        return null;
    }

    /** The image of the empty view, 0 for none. */
    protected int getEmptyIconRes() {
        return 0;
    }

    protected long getSearchDelay() {
        return 300;
    }

    /** A layout shown above the results, 0 for none. */
    protected int getHeaderLayoutId() {
        return 0;
    }

    /** The request code with which the screen opens other screens for a result. */
    protected int getRequestCode() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abstract_search);
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        deleteView = (ImageView) findViewById(R.id.iv_delete);
        emptyView = findViewById(R.id.search_hint_layout);
        historyLayout = findViewById(R.id.search_history_layout);
        historyView = (ListView) findViewById(R.id.history_content);
        loadingView = findViewById(R.id.pb_loading);
        searchResultView = (ListView) findViewById(R.id.search_result_list);

        if (!TextUtils.isEmpty(getSearchHint())) {
            keywordEdit.setHint(getSearchHint());
        }
        if (getEmptyIconRes() != 0) {
            ((ImageView) findViewById(R.id.iv_default_chat)).setImageResource(getEmptyIconRes());
        }
        if (getHeaderLayoutId() != 0) {
            // Inflated against the list with attachToRoot false so it gets the list's layout
            // params. It is added before setAdapter, which older ListView versions require.
            searchResultView.addHeaderView(LayoutInflater.from(this).inflate(getHeaderLayoutId(), searchResultView, false));
        }
        listAdapter = createAdapter();
        searchResultView.setAdapter(listAdapter);

        findViewById(R.id.btn_cancel_search).setOnClickListener(this);
        findViewById(R.id.clear_history).setOnClickListener(this);
        deleteView.setOnClickListener(this);
        historyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the text watcher, so picking a history entry starts a
                // delayed search for it; the cursor is then put at the end.
                String keyword = (String) parent.getItemAtPosition(position);
                keywordEdit.setText(keyword);
                keywordEdit.setSelection(keyword.length());
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key searches at once, skipping the delay, and hides the keyboard;
                    // returning true marks the action as handled.
                    refreshSearch();
                    setSoftInputVisible(false);
                    return true;
                }
                return false;
            }
        });
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending search, so only the last change in a burst
                // searches: typing "a" then "b" within 300 ms runs one search for "ab", 300 ms
                // after the "b".
                uiHandler.removeCallbacks(searchRunnable);
                if (TextUtils.isEmpty(getSearchText())) {
                    // Bumping the counter discards any search still running, so its result cannot
                    // cover the history shown next.
                    searchSequence++;
                    deleteView.setVisibility(View.GONE);
                    showLoading(false);
                    showHistory();
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                    uiHandler.postDelayed(searchRunnable, getSearchDelay());
                }
            }
        });
        // The screen opens with the history, or the empty view, until the user types.
        showHistory();
    }

    @Override
    protected void onDestroy() {
        // Results that arrive after destroy fail the sequence check and touch no views.
        searchSequence++;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel_search) {
            finish();
        } else if (id == R.id.iv_delete) {
            // Clearing the text goes through the text watcher, which shows the history.
            keywordEdit.setText(null);
        } else if (id == R.id.clear_history) {
            clearHistory();
            // Reloaded so the history is replaced by the empty view when the subclass now returns
            // none.
            showHistory();
        }
    }

    public EditText getSearchEditText() {
        return keywordEdit;
    }

    /** The keyword without surrounding blanks. */
    public String getSearchText() {
        // Because of the trim, a keyword of only blanks counts as empty and shows the history.
        return keywordEdit.getText().toString().trim();
    }

    public void setSoftInputVisible(boolean visible) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            keywordEdit.requestFocus();
            inputManager.showSoftInput(keywordEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        }
    }

    /** Shows the search history in place of the results, or the empty view when there is none. */
    public void showHistory() {
        List<String> history = getHistoryList();
        searchResultView.setVisibility(View.GONE);
        boolean hasHistory = history != null && !history.isEmpty();
        if (hasHistory) {
            // The adapter is replaced only when there is history; otherwise the old one stays, but
            // its layout is hidden.
            historyView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history));
        }
        historyLayout.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasHistory ? View.GONE : View.VISIBLE);
    }

    /** Puts the focus on the keyword, ready for a new search. */
    public void openSearch() {
        setSoftInputVisible(true);
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Searches the current keyword again at once. */
    public void refreshSearch() {
        uiHandler.removeCallbacks(searchRunnable);
        if (!TextUtils.isEmpty(getSearchText())) {
            startSearch(getSearchText());
        }
    }

    private void startSearch(final String keyword) {
        // Example: "a" starts as 1, then "ab" as 2. When the result for "a" comes back, 1 != 2, so
        // it is dropped, and only the result for "ab" is shown.
        final int sequence = ++searchSequence;
        showLoading(true);
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // search runs on the pool thread and must not touch views; its result, even a null
                // one, is posted back to the main thread.
                final HashMap<String, List<Map<String, String>>> result = search(keyword);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer keyword or a cleared one supersedes this result.
                        if (sequence == searchSequence) {
                            showResult(result);
                        }
                    }
                });
            }
        });
    }

    private void showResult(HashMap<String, List<Map<String, String>>> result) {
        // Loading is hidden here only for a result that is shown; for a dropped result, the newer
        // search or the clearing handles the loading bar.
        showLoading(false);
        historyLayout.setVisibility(View.GONE);
        boolean found = result != null && !result.isEmpty();
        searchResultView.setVisibility(found ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(found ? View.GONE : View.VISIBLE);
        if (found) {
            // Subclasses fill listAdapter here; a null or empty result never reaches them.
            onSearchResult(result);
        }
    }
}
