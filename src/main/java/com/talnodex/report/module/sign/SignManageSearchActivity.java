/*
 * Search screen that filters a shared static employee list by name or its pinyin and shows the
 * matches in an EmployeeStatusFragment. Each text change starts a SearchTask after cancelling the
 * previous one, and the result is handed to the fragment and shown in place of the history area.
 * Stored search terms come from PreferenceHelper and appear as clickable chips; a click puts the
 * term into the input, which runs the search. SearchHandler keeps the history list and, shortly
 * after each resume, focuses the input and redraws the history.
 */
package com.talnodex.report.module.sign;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.MultipleTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignManageSearchActivity extends UserTrackActivity implements
        TextWatcher, View.OnClickListener,
        MultipleTextView.OnTextClickListener {

    /**
     * Replaced in onCreate by the "sift_date" extra, which becomes 0 when the extra is absent, and
     * passed to the fragment as its argument.
     */
    private long siftDate = Calendar.getInstance().getTimeInMillis();
    private EmployeeStatusFragment statusFragment;
    private EditText keywordEdit;
    private ImageView deleteImage;
    private Button cancelButton;
    private Button advancedSearchButton;
    private FrameLayout contentFrame;

    private TextView clearHistoryText;
    private LinearLayout historyLayout;
    private MultipleTextView resultView;
    private LinearLayout defaultLayout;
    private ImageView chatImage, workImage;



    public InputMethodManager inputMethodManager;

    private SearchHandler handler;
    private SearchTask searchTask;

    private static final String TAG = SignManageSearchActivity.class.getSimpleName();

    /**
     * Static and shared by all instances; callers set it with setEmployees before opening this
     * screen, and searches read it.
     */
    private static List<ReportEmployee> employees = new ArrayList<>();

    public static void setEmployees(List<ReportEmployee> employees){
        // A null argument becomes an empty list, so searches never see null; a non-null list is
        // kept as given, not copied.
        SignManageSearchActivity.employees = employees == null ? new ArrayList<ReportEmployee>() : employees;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handler must exist before the views so history clicks can read its list, and the
        // fragment is added after the views because it is placed into the content frame.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_insignreport);
        readSiftDate();
        initHandler();
        initViews();
        bindListeners();
        initFragment();
    }

    private void readSiftDate() {
        siftDate = getIntent().getLongExtra("sift_date", 0);
    }

    public void focusInput() {
        keywordEdit.requestFocus();
        inputMethodManager.showSoftInput(keywordEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideKeyboard() {
        try {
            // Wrapped in try because it runs from a delayed message, possibly when the window
            // token is no longer valid.
            inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initViews() {
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        cancelButton = (Button) findViewById(R.id.btn_cancel_search);
        keywordEdit.setHint(R.string.im_work_search_hint);
        advancedSearchButton = (Button) findViewById(R.id.btn_advanced_search);
        advancedSearchButton.setVisibility(View.GONE);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        chatImage = (ImageView) findViewById(R.id.iv_default_chat);
        workImage = (ImageView) findViewById(R.id.iv_default_work);
        contentFrame = (FrameLayout) findViewById(R.id.fl_search_content);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        resultView = (MultipleTextView) findViewById(R.id.mtv_rs);
        resultView.setTextBackground(R.drawable.card_view_arpprove_refuse_btn);
        resultView.setTextHeight(21);
        resultView.setTextLeftRightPadding(CommonUtils.dp2px(this, 6.0F));
        clearHistoryText = (TextView) findViewById(R.id.tv_clear_history);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // First history render, read directly from preferences; MSG_START renders it again after
        // resume.
        showHistory(PreferenceHelper.getSignManageSearchHistory());
    }

    private void bindListeners() {
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused, the button reads as search when there is text and as cancel when
                // empty; either way a click on it finishes the activity.
                if (hasFocus) {
                    String keyword = keywordEdit.getText().toString();
                    boolean hasContent = keyword.length() > 0;
                    if (hasContent) {
                        cancelButton.setText(ResourceHelper.getString2(R.string.sousuo));
                        deleteImage.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setText(ResourceHelper.getString2(R.string.quxiao));
                    }
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    deleteImage.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });
        cancelButton.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);
        resultView.setOnMultipleTVItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel_search) {
            finish();
        } else if (i == R.id.iv_delete) {
            keywordEdit.setText("");
            deleteImage.setVisibility(View.GONE);
        } else if (i == R.id.tv_clear_history) {
            clearHistory();
        }
    }

    private void clearHistory() {
        handler.clearHistory();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the handler's history list, the same list last passed to showHistory by
        // MSG_START; setting the text fires afterTextChanged, which runs the search.
        keywordEdit.setText(handler.getHistoryList().get(position));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text searches on every change; clearing the text hides the result fragment and
        // shows the history area again.
        if (!TextUtils.isEmpty(s.toString())) {
            if(deleteImage.getVisibility() != View.VISIBLE) {
                deleteImage.setVisibility(View.VISIBLE);
            }
            search(s.toString());

        } else {
            deleteImage.setVisibility(View.INVISIBLE);
            hideSearchContent();
        }
    }

    private void showHistory(List<String> history) {
        // With no history, the default placeholder with the work image is shown instead of the
        // chips.
        if (history.size() == 0) {
            historyLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            chatImage.setVisibility(View.GONE);
            workImage.setVisibility(View.VISIBLE);
        } else {
            defaultLayout.setVisibility(View.GONE);
            resultView.setItems(history, true);
            historyLayout.setVisibility(View.VISIBLE);
            chatImage.setVisibility(View.GONE);
            workImage.setVisibility(View.GONE);
        }
    }

    protected void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks the fragment up by tag first, so after recreation the existing instance is reused
        // rather than added twice.
        statusFragment = (EmployeeStatusFragment) fragmentManager.findFragmentByTag("searchListFragment");
        FragmentTransaction searchListTransaction = fragmentManager.beginTransaction();
        if (statusFragment == null) {
            statusFragment = new EmployeeStatusFragment();
            // Resets the fragment's static employee list whenever a new fragment is created, so
            // results from an earlier screen don't show through.
            EmployeeStatusFragment.employees = new ArrayList<>();
            Bundle bundle = new Bundle();
            bundle.putLong("sift_date", siftDate);
            statusFragment.setArguments(bundle);
            // Added hidden so the history stays visible until the first search;
            // commitAllowingStateLoss lets the commit run even after state has been saved.
            searchListTransaction.add(R.id.fl_search_content, statusFragment, "searchListFragment").hide(statusFragment).commitAllowingStateLoss();
        } else if (!statusFragment.isHidden()) {
            searchListTransaction.hide(statusFragment).commitAllowingStateLoss();
        }
    }

    public void showSearchContent() {
        contentFrame.setVisibility(View.VISIBLE);
        if (statusFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(statusFragment).commitAllowingStateLoss();
        }
    }

    public void hideSearchContent() {
        contentFrame.setVisibility(View.GONE);
        if (statusFragment != null && statusFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(statusFragment).commitAllowingStateLoss();
        }
    }

    public void search(String text) {
        // Cancelling the running task means its onPostExecute is skipped by AsyncTask, so only the
        // newest keyword's matches reach the fragment.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask(this);
        searchTask.execute(text);
        showSearchContent();
    }

    protected void initHandler() {
        handler = new SearchHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 500ms delay lets the window settle before the keyboard is requested.
        handler.sendEmptyMessageDelayed(SearchHandler.MSG_START, 500);
        // The watcher is attached only while resumed, so text restored or changed while paused
        // doesn't start searches.
        keywordEdit.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keywordEdit.removeTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    static class SearchHandler extends Handler {
        public static final int MSG_START = 1;
        public static final int MSG_HIDE_INPUT = 2;

        private List<String> historyList;

        public List<String> getHistoryList() {
            return historyList;
        }

        /**
         * A weak reference, so messages still queued after the activity is gone find null and are
         * dropped.
         */
        private WeakReference<SignManageSearchActivity> activityRef;

        private SearchHandler(SignManageSearchActivity context) {
            activityRef = new WeakReference<SignManageSearchActivity>(context);
            historyList = PreferenceHelper.getSignManageSearchHistory();
        }

        /**
         * Empties and persists the list, then posts MSG_START, which reloads it from preferences
         * and redraws the now empty history.
         */
        public void clearHistory() {
            historyList.clear();
            PreferenceHelper.setSignManageSearchHistory(historyList);
            sendEmptyMessage(MSG_START);
        }

        @Override
        public void handleMessage(Message msg) {
            SignManageSearchActivity context = activityRef.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case MSG_START:
                    context.focusInput();
                    // Reassigns the list from storage, so getHistoryList matches the chips just
                    // drawn.
                    historyList = PreferenceHelper.getSignManageSearchHistory();
                    context.showHistory(historyList);
                    break;
                case MSG_HIDE_INPUT:
                    context.hideKeyboard();
                    break;
                default:
                    break;
            }
        }
    }

    private class SearchTask extends AsyncTask {

        private WeakReference<SignManageSearchActivity> activityRef;

        ArrayList<ReportEmployee> matches = new ArrayList<>();

        private PinyinUtils pinyinHelper = PinyinUtils.getInstance();

        public SearchTask(SignManageSearchActivity context) {
            activityRef = new WeakReference<SignManageSearchActivity>(context);
        }

        private boolean matchesKeyword(String message, String keyword) {
            if (!TextUtils.isEmpty(message)) {
                String pinyin = pinyinHelper.toPinyin(message);
                // A match needs the keyword as a plain substring of the name or of its pinyin
                // form; a null or empty name never matches.
                return message.contains(keyword) || pinyin.contains(keyword);
            }
            return false;
        }

        private void collectMatches(String keyword) {
            SignManageSearchActivity activity = activityRef.get();
            if (activity == null || employees == null || employees.size() <= 0) {
                return;
            }
            // Iterates a copy, so setEmployees replacing the static list during the background run
            // doesn't affect this loop.
            ArrayList<ReportEmployee> all = new ArrayList<>(employees);
            for (ReportEmployee employee : all) {
                if (matchesKeyword(employee.getEmployeeName(), keyword)) {
                    matches.add(employee);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ReportEmployee> doInBackground(Object[] params) {
            // params[0] is the text passed to execute by search.
            String keyword = (String) params[0];
            collectMatches(keyword);
            return matches;
        }

        @Override
        protected void onPostExecute(Object o) {
            ArrayList<ReportEmployee> result = (ArrayList<ReportEmployee>) o;
            onSearchFinished(result);
        }

        protected void onSearchFinished(ArrayList<ReportEmployee> result) {
            super.onPostExecute(result);
            // Runs on the main thread; the fragment receives the matches and redraws, and the
            // content area is made visible again.
            statusFragment.setEmployees(result);
            statusFragment.refreshList();
            showSearchContent();
            handler.sendEmptyMessageDelayed(5, 1000);
        }
    }
}
