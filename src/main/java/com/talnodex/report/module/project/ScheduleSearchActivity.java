/*
 * Runs a keyword search over schedules. History tags loaded from preferences appear first, an
 * Enter key press schedules a presenter search after 500 ms, and results come back through
 * showLoading, showSchedules, showEmptyView and showError. onCreate must build the presenter and
 * adapter, then SearchHandler, then the views, then the listeners, because initViews writes into
 * the handler and the listeners use the views. SearchHandler owns the history list that the tags,
 * tag clicks and clearing share. Its delayed messages and runnables are cancelled in onDestroy.
 */
package com.talnodex.report.module.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.presenter.ScheduleSearchPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.adapter.ScheduleHeaderAdapter;
import com.talnodex.visit.entity.DateLabel;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.MultipleTextView;
import com.talnodex.widget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScheduleSearchActivity extends UserTrackActivity implements TextWatcher, View.OnClickListener,
    View.OnKeyListener, ScheduleSearchPresenter.ScheduleSearchView, MultipleTextView.OnTextClickListener {
    /**
     * Fetched in initViews; showKeyboard and hideSoftInput use it, so they must not run before
     * then.
     */
    public InputMethodManager inputMethodManager;
    private EditText keywordEditText;
    private ListView resultListView;
    private ImageView deleteImage;
    private TextView cancelSearchButton;
    private LinearLayout defaultLayout;
    private ImageView defaultWorkImage;
    private FrameLayout searchContentLayout;//搜索记录父容器
    private FrameLayout contentLayout;//搜索的内容
    private RelativeLayout searchNoneLayout;//搜索默认空页面
    private MultipleTextView historyTags; // 历史
    private LinearLayout searchHistoryLayout;
    private TextView clearHistoryButton;
    private String subType;//子类型
    private LoadingDialog loadingDialog;
    private SearchHandler searchHandler;
    /**
     * Last trimmed text submitted with Enter; onTextChanged compares the current text against it
     * to decide whether the shown results are stale.
     */
    private String keyword = null;
    private ScheduleSearchPresenter presenter;

    /**
     * Looked up lazily from R.id.ll_empty_root by showSchedules or showEmptyView and attached as
     * the list's empty view; which call comes first decides its image and text.
     */
    private View emptyView;//暂无拜访记录
    private ScheduleHeaderAdapter scheduleAdapter;

    /**
     * Packs the employee code and report filter as extras; the presenter receives this Intent in
     * initData.
     */
    public static void start(Activity activity, String empCode, ReportFilter reportFilter) {
        Intent intent = new Intent(activity, ScheduleSearchActivity.class);
        intent.putExtra("INTENT_PARAM_EMPCODE", empCode);
        intent.putExtra("INTENT_PARAM_SIFI", reportFilter);
        activity.startActivity(intent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_inschedule_report);
        initData();
        // Must run before initViews, which stores the loaded history in searchHandler.historyList;
        // in the other order that write would hit a null handler.
        initHandler();
        initViews();
        initListeners();
    }

    private void initData() {
        presenter = new ScheduleSearchPresenter(this, getIntent());
        scheduleAdapter = new ScheduleHeaderAdapter(this, new HashMap<Long, ArrayList<ScheduleEntity>>(),
            new ArrayList<DateLabel>());
    }

    @Override public void showLoading() {
        // Skips the dialog once isActivityAlive reports false, so a late presenter callback shows
        // nothing.
        if (!isActivityAlive()) {
            return;
        }
        // Creates the dialog lazily and reuses it; the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override public void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> hashMap, ArrayList<DateLabel> dateLabels) {
        // Results always make the content area visible again; onTextChanged hides it when the text
        // departs from the searched keyword.
        if (contentLayout.getVisibility() != View.VISIBLE) {
            contentLayout.setVisibility(View.VISIBLE);
        }
        //搜索没结果处理
        if (CollectionUtils.isEmpty(hashMap)) {
            // On the first empty result the view is only attached and keeps its layout's own image
            // and text; later empty results set the no-visit image and not-found text.
            if (emptyView == null) {
                emptyView = findViewById(R.id.ll_empty_root);
                resultListView.setEmptyView(emptyView);
            } else {
                ((ImageView) emptyView.findViewById(R.id.noimage))
                        .setImageResource(R.drawable.android_novisit);
                ((TextView) emptyView.findViewById(R.id.tv_notip))
                        .setText(R.string.meiyouzhaodaoxiangguanshuju);
            }
        }
        // Runs for empty results too, so the adapter ends up holding the empty map.
        scheduleAdapter.setData(hashMap, dateLabels);
    }

    @Override public void showEmptyView() {
        // Only acts while emptyView is still null, setting the network-error image and text and
        // attaching the view; once showSchedules has looked the view up, this call changes
        // nothing.
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_root);
            ((ImageView) emptyView.findViewById(R.id.noimage))
                .setImageResource(R.drawable.empty_net);
            ((TextView) emptyView.findViewById(R.id.tv_notip))
                .setText(R.string.net_error);
            resultListView.setEmptyView(emptyView);
        }
    }

    @Override public void showError(String errorMsg) {
        ToastUtils.showToast(this, errorMsg);
    }

    public void dismissKeyboard() {
        hideSoftInput();
    }

    public void showKeyboard() {
        // Focus is requested first because showSoftInput works on the focused view.
        keywordEditText.requestFocus();
        inputMethodManager.showSoftInput(keywordEditText,
            InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏输入法
     */
    protected void hideSoftInput() {
        // Any exception from the input method manager is printed and swallowed, so hiding the
        // keyboard never interrupts the caller.
        try {
            inputMethodManager.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initViews() {
        /*搜索栏布局*/
        keywordEditText = (EditText) findViewById(R.id.et_keyword);
        resultListView = ((ListView) findViewById(R.id.rv_list));
        deleteImage = ((ImageView) findViewById(R.id.iv_delete));
        cancelSearchButton = (TextView) findViewById(R.id.btn_cancel_search);
        /*搜索默认页面*/
        defaultLayout = ((LinearLayout) findViewById(R.id.ll_default));
        defaultWorkImage = ((ImageView) findViewById(R.id.iv_default_work));
        /*搜索详情页*/
        searchContentLayout = ((FrameLayout) findViewById(R.id.fl_search_content));
        contentLayout = ((FrameLayout) findViewById(R.id.fl_content));
        /*搜索没结果布局*/
        searchNoneLayout = (RelativeLayout) findViewById(R.id.fl_search_none);
        /* 显示历史搜索的*/

        searchHistoryLayout = ((LinearLayout) findViewById(R.id.ll_search_history));
        historyTags = ((MultipleTextView) findViewById(R.id.mtv_rs));
        // Tag styling: background drawable, height 21, and 6 dp of side padding converted to
        // pixels for the screen density.
        historyTags.setTextBackground(R.drawable.card_view_arpprove_refuse_btn);
        historyTags.setTextHeight(21);
        historyTags.setTextLeftRightPadding(CommonUtils.dp2px(this, 6.0f));
        clearHistoryButton = ((TextView) findViewById(R.id.tv_clear_history));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示历史
        List<String> history = PreferenceHelper.getScheduleSearchHistory();
        showHistory(history);
        searchHandler.historyList = history;
        subType = getIntent().getStringExtra("sub");

        ((TextView) findViewById(R.id.schedule_tv)).setVisibility(View.VISIBLE);
        resultListView.setAdapter(scheduleAdapter);
        scheduleAdapter.setEditable(true);
    }

    private void initListeners() {
        resultListView.setOnItemClickListener(scheduleAdapter);
        // While focused, the button shows R.string.sousuo plus the clear icon if there is text, or
        // R.string.quxiao if there is none; losing focus hides both. Whatever the label, clicking
        // the button closes the activity.
        keywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    boolean isHasInput = keywordEditText.getText().toString().length() > 0;
                    if (isHasInput) {
                        cancelSearchButton.setText(ResourceHelper
                            .getString2(R.string.sousuo));
                        deleteImage.setVisibility(View.VISIBLE);
                    } else {
                        cancelSearchButton.setText(ResourceHelper
                            .getString2(R.string.quxiao));
                    }
                    cancelSearchButton.setVisibility(View.VISIBLE);
                } else {
                    deleteImage.setVisibility(View.INVISIBLE);
                    cancelSearchButton.setVisibility(View.GONE);
                }
            }
        });
        cancelSearchButton.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        historyTags.setOnMultipleTVItemClickListener(this);

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_search:
                // The keyboard is hidden before finishing so it does not stay up after this screen
                // closes.
                dismissKeyboard();
                finish();
                break;
            case R.id.iv_delete://clean edittext
                // Clearing the text fires onTextChanged, which hides the content area because the
                // empty string never equals the last searched keyword.
                keywordEditText.setText("");
                deleteImage.setVisibility(View.GONE);
                break;
            case R.id.tv_clear_history:
                clearHistory();
                break;
        }
    }

    /*清空历史记录*/
    private void clearHistory() {
        // Delegates to the handler, which owns the history list.
        searchHandler.clearHistory();
    }

    /**
     * Only fills the search box; the search itself still needs an Enter key press.
     */
    @Override public void onItemClick(View view, int position) {
        // Positions match the tags because showHistory stripped empty entries from this same
        // list in place.
        keywordEditText.setText(searchHandler.getHistory().get(position));
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, after searching "ab", typing "abc" hides the results, and typing back to
        // "ab" does not show them again.
        if (!(s.toString()).equals(keyword) && contentLayout.getVisibility() != View.GONE) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override public void afterTextChanged(Editable s) {

    }

    //显示历史记录
    private void showHistory(List<String> history) {
        // An empty history shows the default layout instead of the tag area.
        if (history.size() == 0) {
            searchHistoryLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
        } else {
            // Walks backwards so a removal never shifts an index still to be visited: ["a","","b"]
            // keeps index 2, drops index 1 and ends as ["a","b"].
            for (int i = history.size() - 1; i >= 0; i--) {//空字符串的不显示
                if (TextUtils.isEmpty(history.get(i))) {
                    history.remove(i);
                }
            }
            defaultLayout.setVisibility(View.GONE);
            historyTags.setItems(history, true);
            searchHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    public void search(final String keyWord) {
        // Empty keywords are ignored; otherwise old rows are cleared before the presenter starts
        // the new request.
        if (!TextUtils.isEmpty(keyWord)) {
            scheduleAdapter.clearData();
            presenter.search(keyWord);
        }
    }

    protected void initHandler() {
        searchHandler = new SearchHandler(this);
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {//处理硬件输入法
            // One press sends a down and an up event; only the down one searches.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // The keyboard is hidden before the text check, so Enter dismisses it even on empty
            // input.
            hideSoftInput();
            //当搜索框有内容
            if (!TextUtils.isEmpty(keywordEditText.getText().toString().trim())) {
                if (deleteImage.getVisibility() != View.VISIBLE) {
                    deleteImage.setVisibility(View.VISIBLE);
                }
                // The runnable reads this field when it fires 500 ms later, so two quick Enter
                // presses both search the latest stored keyword.
                keyword = keywordEditText.getText().toString().trim();
                searchHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        search(keyword);
                    }
                }, 500);
            } else {//当搜索框没有内容隐藏搜索框的叉
                deleteImage.setVisibility(View.INVISIBLE);
            }
            // Returning true consumes Enter so the EditText does not also handle it; other keys
            // return false and pass through.
            return true;
        }
        return false;
    }

    @Override protected void onResume() {
        super.onResume();
        // Message 1 shows the keyboard and reloads history from preferences, filling
        // searchHandler's historyList. Until then historyList holds the list loaded in initViews.
        searchHandler.sendEmptyMessageDelayed(1, 500);
        // The text listener is added here and removed in onPause, so it is attached only while the
        // activity is resumed and never twice; setOnKeyListener simply replaces any earlier
        // listener.
        keywordEditText.addTextChangedListener(this);
        keywordEditText.setOnKeyListener(this);
    }

    @Override protected void onPause() {
        super.onPause();
        keywordEditText.removeTextChangedListener(this);

    }

    @Override protected void onDestroy() {
        // A null token removes every pending message and runnable, so the delayed search and
        // message 1 cannot run after destruction.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A static nested class holding the activity through a WeakReference, so queued messages do
     * not keep a destroyed activity reachable; once the activity is collected, handleMessage's
     * null check drops every message.
     */
    static class SearchHandler extends Handler {
        private WeakReference<ScheduleSearchActivity> activityRef;
        /**
         * Shared history list: set by initViews, replaced by message 1, cleared in place by
         * clearHistory, and read by position in onItemClick.
         */
        private List<String> historyList;

        private SearchHandler(ScheduleSearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public List<String> getHistory() {
            return historyList;
        }

        public void clearHistory() {
            // Clears in place and saves the empty list. Message 1 then reloads it and shows the
            // keyboard, and showHistory hides the tag area and shows the default layout.
            historyList.clear();
            PreferenceHelper.saveScheduleSearchHistory(historyList);
            sendEmptyMessage(1);
        }

        @Override public void handleMessage(Message msg) {
            ScheduleSearchActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.showKeyboard();
                        // Replaces the list with a fresh read, so the tags and historyList stay in
                        // step with the preferences.
                        historyList = PreferenceHelper.getScheduleSearchHistory();
                        activity.showHistory(historyList);
                        break;
                    // Code 2 only hides the keyboard.
                    case 2:
                        activity.hideSoftInput();
                        break;
                }
            }
        }
    }
}
