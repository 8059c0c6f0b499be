/*
 * Runs a search screen whose searching, history and tabs are handled by a presenter chosen from
 * the launch intent. The three static launchers set search_what and search_for. initData reads
 * them and builds the presenter, initLayout finds the views and inflates the history and empty
 * panels, and initListeners starts the presenter and loads the history. After that, user input
 * flows to the presenter's searcher or history object. The presenter calls back through the
 * SearchView methods here to fill the tabs, history tags, results and load-more state, and the
 * screen switches between a default panel with history, a result list and an empty panel by
 * toggling visibility.
 */
package com.talnodex.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.search.presenter.ContactAndRolePresenter;
import com.talnodex.search.presenter.EmployeeSearchPresenter;
import com.talnodex.search.presenter.SearchPresenter;
import com.talnodex.search.view.SearchView;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.TagAdapter;
import com.talnodex.widget.TagFlowLayout;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.List;

public class DataSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        SearchView, LoadMoreListView.OnMoreRefreshListener,
        PtrFrameLayout.OnRefreshListener {
    private View                           backView;
    private View                           searchButton;
    private EditText                       keywordEdit;
    private View                           resultContainer;
    private PtrClassicDefaultFrameLayout   refreshLayout;
    private ClassicLoadMoreListView        resultList;
    private TextView defaultSelect1;
    private TextView defaultSelect2;
    private TextView defaultSelect3;
    private View     divider1;
    private View     divider2;
    private TagFlowLayout historyTags;
    private View             clearHistoryButton;
    private ViewStub         historyStub;
    private View             historyContainer;
    private ViewStub         emptyStub;
    private View             emptyContainer;
    private View             defaultContainer;
    private View             deleteButton;
    public InputMethodManager imm;

    /**
     * Both default to 1 when the intent lacks the extras. searchWhat picks the presenter type, and
     * searchFor is passed on to it.
     */
    private int                            searchWhat = 1;
    private int                            searchFor = 1;

    private SearchPresenter                presenter = null;

    public static final void launchDataSearch(Activity host) {
        Intent intent = new Intent(host, DataSearchActivity.class);
        intent.putExtra("search_what", 1);
        intent.putExtra("search_for", 1);
        host.startActivity(intent);
    }

    public static final void launchDataSearchMode2(Activity host) {
        Intent intent = new Intent(host, DataSearchActivity.class);
        intent.putExtra("search_what", 1);
        intent.putExtra("search_for", 2);
        host.startActivity(intent);
    }

    /**
     * The only launcher that asks for a result, and the only one that selects the employee
     * presenter (search_what 2, search_for 3).
     */
    public static final void launchForResult(Fragment host, int requestCode) {
        Intent intent = new Intent(host.getActivity(), DataSearchActivity.class);
        intent.putExtra("search_what", 2);
        intent.putExtra("search_for", 3);
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            searchWhat = intent.getIntExtra("search_what", 1);
            searchFor = intent.getIntExtra("search_for", 1);
        }
        // A search_what other than 1 or 2 leaves presenter null, and initListeners and the input
        // handlers dereference it.
        if (1 == searchWhat) {
            presenter = new ContactAndRolePresenter(this, searchFor);
        } else if (2 == searchWhat) {
            presenter = new EmployeeSearchPresenter(this, searchFor);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.search_data_default);
        backView = findViewById(R.id.iv_back);
        searchButton = findViewById(R.id.tv_search);
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        resultContainer = findViewById(R.id.ll_result_container);
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.fl_result_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setPullRefreshEnable(false);
        resultList = (ClassicLoadMoreListView) findViewById(R.id.lv_search_results);
        // Load-more stays off until the presenter turns it on through setLoadingMore.
        resultList.setHasMore(false);
        defaultSelect1 = (TextView) findViewById(R.id.iv_default_select1);
        defaultSelect2 = (TextView) findViewById(R.id.iv_default_select2);
        defaultSelect3 = (TextView) findViewById(R.id.iv_default_select3);
        divider1 = findViewById(R.id.devider1);
        divider2 = findViewById(R.id.devider2);
        defaultContainer = findViewById(R.id.ll_default);
        deleteButton = findViewById(R.id.iv_delete);

        // The null checks make each stub inflate at most once. Both panels start hidden until the
        // presenter supplies history or an empty result.
        if (historyStub == null) {
            historyStub = (ViewStub) findViewById(R.id.search_history_container);
            historyContainer = historyStub.inflate();
            clearHistoryButton = findViewById(R.id.clear_history);
            historyTags = (TagFlowLayout) findViewById(R.id.history_content);
            historyContainer.setVisibility(View.GONE);
        }
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.empty_container);
            emptyContainer = emptyStub.inflate();
            emptyContainer.setVisibility(View.GONE);
        }
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        defaultSelect1.setOnClickListener(this);
        defaultSelect2.setOnClickListener(this);
        defaultSelect3.setOnClickListener(this);
        backView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.getSearcher().onItemClick(position);
            }
        });
        resultList.setOnMoreRefreshListener(this);
        // Results stay hidden until setRefreshing reports that there are results.
        resultContainer.setVisibility(View.GONE);
        keywordEdit.requestFocus();
    }

    @Override
    public void initListeners() {
        // Needs the presenter built in initData to exist.
        presenter.init();
        presenter.getHistory().load();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The watcher is removed on pause and added on resume, so it is registered once while the
        // screen is visible and text changes made while paused reach no searcher.
        keywordEdit.removeTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        keywordEdit.addTextChangedListener(this);
        showKeyboard();
    }

    @Override
    public void onRetry() {
        // Retry only calls hideLoading3, which, like showLoading3, has an empty body.
        hideLoading3();
    }

    @Override
    public void showLoading3() {

    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        resultList.setAdapter(adapter);
    }

    @Override
    public void setRefreshing(boolean hasResults) {
        // With no results only the empty panel stays visible. With results only the result list
        // does, and the refresh and load-more indicators are ended.
        if (!hasResults) {
            emptyContainer.setVisibility(View.VISIBLE);
            defaultContainer.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
            defaultContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
            refreshLayout.refreshComplete();
            resultList.onLoadComplete();
            resultList.invalidate();
        }
    }

    public void showKeyboard(){
        keywordEdit.requestFocus();
        // Focus is requested first so the edit is the input target, and SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        imm.showSoftInput(keywordEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard(){
        // Failures from the input method manager are printed and ignored.
        try {
            imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(int position, String name) {
        presenter.getHistory().add(position, name);
    }

    @Override
    public void setLoadingMore(boolean enabled) {
        // The presenter's flag goes straight to the list, turning load-more on or off.
        resultList.setHasMore(enabled);
    }

    @Override
    public void showHistory(List<String> names) {
        // A null or empty list hides the history panel. Otherwise the tag click listener and a
        // fresh adapter over the names are both set on each call.
        if(names==null || names.size()<1){
            historyContainer.setVisibility(View.GONE);
        }else {
            historyContainer.setVisibility(View.VISIBLE);
            historyTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    presenter.getHistory().onItemClick(position);
                    return true;
                }
            });
            historyTags.setAdapter(new TagAdapter<String>(names) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(DataSearchActivity.this)
                            .inflate(R.layout.item_contact_search_history, historyTags, false);
                    tv.setText(s);
                    tv.setTag(R.id.data, s);
                    return tv;
                }
            });
        }
    }

    @Override
    public void selectHistoryItem(int type, String keyword) {
        // An empty keyword is ignored. Setting the text afterwards also fires afterTextChanged, so
        // while the watcher is registered the searcher's onKeywordChanged runs with the same
        // keyword after searchTab. The cursor is then moved to the end.
        if (!TextUtils.isEmpty(keyword)) {
            presenter.searchTab(type, keyword);
            keywordEdit.setText(keyword);
            keywordEdit.setSelection(keyword.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_default_select1) {
            // The three default tabs map to tab indexes 0, 1 and 2.
            presenter.selectTab(0);
        } else if (v.getId() == R.id.iv_default_select2) {
            presenter.selectTab(1);
        } else if (v.getId() ==  R.id.iv_default_select3) {
            presenter.selectTab(2);
        } else if (v.getId() == R.id.tv_search) {
            // Blank input starts no search, but the keyboard is hidden either way.
            String keyword = keywordEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                presenter.getSearcher().search(keyword);
            }
            hideKeyboard();
        } else if (v.getId() == R.id.clear_history) {
            presenter.getHistory().clear();
            showKeyboard();
        } else if (v.getId() == R.id.iv_delete) {
            // Clearing the text goes through the empty branch of afterTextChanged, which brings
            // back the default panel and the history.
            keywordEdit.setText("");
            showKeyboard();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each non-empty edit goes to the searcher. An empty box restores the default panel,
        // reloads the history, and hides the results and the delete button.
        if (!TextUtils.isEmpty(s.toString())) {
            presenter.getSearcher().onKeywordChanged(s.toString());
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            defaultContainer.setVisibility(View.VISIBLE);
            presenter.getHistory().load();
            resultContainer.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Refresh asks the searcher to search with null, not the typed text; pulling is disabled
        // in initLayout.
        presenter.getSearcher().search(null);
    }

    @Override
    public void onLoadMore() {
        presenter.getSearcher().loadMore();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void setTabs(int[] resources, int[] titles) {
        // Only as many tabs as the shorter array are shown, and none if either array is null. For
        // example, 3 resources and 2 titles give count 2, which shows tabs 1 and 2 with the first
        // divider and hides tab 3 and the second divider. Titles are used as string resource ids.
        int count = resources==null || titles == null ? 0 :
                (resources.length < titles.length ? resources.length : titles.length);
        //set default select item
        if (count > 0) {
            defaultSelect1.setVisibility(View.VISIBLE);
            defaultSelect1.setText(titles[0]);
        } else {
            defaultSelect1.setVisibility(View.GONE);
        }
        if (count > 1) {
            defaultSelect2.setVisibility(View.VISIBLE);
            defaultSelect2.setText(titles[1]);
            // Each divider is shown together with the tab that follows it.
            divider1.setVisibility(View.VISIBLE);
        } else {
            divider1.setVisibility(View.GONE);
            defaultSelect2.setVisibility(View.GONE);
        }

        if (count > 2) {
            defaultSelect3.setVisibility(View.VISIBLE);
            defaultSelect3.setText(titles[2]);
            divider2.setVisibility(View.VISIBLE);
        } else {
            divider2.setVisibility(View.GONE);
            defaultSelect3.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchHint(int hintRes) {
        keywordEdit.setHint(hintRes);
    }

}
