/*
 * Schedule search screen: shows stored search history or a placeholder, and on Enter runs a
 * delayed search whose results appear in a ScheduleListFragment kept hidden until needed.
 * SearchHandler holds the activity weakly and owns the history list shown as tags. Half a second
 * after each resume, its message 1 reloads the history and raises the keyboard. Typing anything
 * other than the last searched text hides the results again. The text watcher is attached in
 * onResume and detached in onPause, and onDestroy drops all pending handler work.
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.widget.MultipleTextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 搜索页面
 */
public class ScheduleSearchActivity extends UserTrackActivity implements TextWatcher,
        View.OnClickListener, View.OnKeyListener, MultipleTextView.OnTextClickListener {

    private EditText keywordEdit;
    private ImageView deleteIcon;
    private TextView cancelText;
    private FrameLayout contentFrame;
    private RelativeLayout noResultLayout;
    private LinearLayout defaultLayout, historyLayout;
    private ImageView defaultIcon;
    /**
     * Created in onCreate before initViews, because initViews writes the history into it.
     */
    private SearchHandler searchHandler;

    private MultipleTextView historyView;
    private TextView clearHistoryText;


    /**
     * Assigned in initViews; showKeyboard and hideKeyboard depend on it.
     */
    public InputMethodManager inputMethodManager;
    /**
     * Text of the last search started by Enter. onTextChanged compares edits against it, and the
     * delayed search reads it when it runs.
     */
    private String lastKeyword = null;

    private ScheduleListFragment listFragment;

    /**
     * Taken from the "sub" extra and passed to the fragment on each search.
     */
    private String subTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_inschedule);
        createHandler();
        initViews();
        bindListeners();
        initFragment();
    }

    public void dismissInput() {
        hideKeyboard();
    }

    public void showKeyboard() {
        keywordEdit.requestFocus();
        inputMethodManager.showSoftInput(keywordEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Failures from the input manager are printed and swallowed, so closing the keyboard never
     * interrupts the caller.
     */
    protected void hideKeyboard() {
        try {
            inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initViews() {
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        cancelText = (TextView) findViewById(R.id.btn_cancel_search);

        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        defaultIcon = (ImageView) findViewById(R.id.iv_default_work);
        contentFrame = (FrameLayout) findViewById(R.id.fl_search_content);

        noResultLayout = (RelativeLayout) findViewById(R.id.fl_search_none);

        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        historyView = (MultipleTextView) findViewById(R.id.mtv_rs);
        historyView.setTextBackground(R.drawable.card_view_arpprove_refuse_btn);
        historyView.setTextHeight(21);
        historyView.setTextLeftRightPadding(CommonUtils.dp2px(this, 6.0F));
        clearHistoryText = (TextView) findViewById(R.id.tv_clear_history);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<String> history = PreferenceHelper.getScheduleSearchHistory();
        showHistory(history);
        // The handler keeps the same list object that showHistory just pruned of empty entries, so
        // tag indices match list indices in onItemClick.
        searchHandler.history = history;
        subTitle = getIntent().getStringExtra("sub");
        ((TextView) findViewById(R.id.schedule_tv)).setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        // While the field has focus, the right-hand button reads "search" and the delete icon
        // shows if there is text, or the button reads "cancel" if there is none. Losing focus
        // hides both. The label changes only on focus changes.
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    boolean hasKeyword = keywordEdit.getText().toString().length() > 0;
                    if (hasKeyword) {
                        cancelText.setText(ResourceHelper.getString2(R.string.sousuo));
                        deleteIcon.setVisibility(View.VISIBLE);
                    } else {
                        cancelText.setText(ResourceHelper.getString2(R.string.quxiao));
                    }
                    cancelText.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.INVISIBLE);
                    cancelText.setVisibility(View.GONE);
                }
            }
        });

        cancelText.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        clearHistoryText.setOnClickListener(this);
        historyView.setOnMultipleTVItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Whatever label it shows, this button closes the keyboard and the screen.
        if (id == R.id.btn_cancel_search) {
            dismissInput();
            finish();
        } else if (id == R.id.iv_delete) {
            // Clearing the text fires onTextChanged. A searched keyword is never empty, so this
            // always hides the results.
            keywordEdit.setText("");
            deleteIcon.setVisibility(View.GONE);

        } else if (id == R.id.tv_clear_history) {
            clearHistory();

        }
    }

    private void clearHistory() {
        searchHandler.clearHistory();
    }

    @Override
    public void onItemClick(View v, int index) {

        // Fills the field with the tapped history entry without searching; the user still has to
        // press Enter.
        keywordEdit.setText(searchHandler.getHistory().get(index));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any edit that makes the text differ from the last searched keyword hides the results;
        // retyping exactly that keyword leaves them visible.
        if (!s.toString().equals(lastKeyword)) {
            hideResults();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showHistory(List<String> history) {
        // Empty history shows the default layout. Otherwise empty entries are removed from the end
        // backwards, so removals skip nothing, and the list is edited in place.
        if (history.size() == 0) {
            historyLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
        } else {
            for (int i = history.size() - 1; i >= 0; i--) {
                if (TextUtils.isEmpty(history.get(i))) {
                    history.remove(i);
                }
            }
            defaultLayout.setVisibility(View.GONE);
            historyView.setItems(history, true);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Looks up the fragment by tag first, so one restored after recreation is reused rather
        // than added twice; either way it starts hidden.
        listFragment = (ScheduleListFragment) fm.findFragmentByTag("searchListFragment");

        FragmentTransaction ft = fm.beginTransaction();

        if (listFragment == null) {

            listFragment = ScheduleListFragment.createForAll();
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved.
            ft.add(R.id.fl_search_content, listFragment, "searchListFragment").hide(listFragment)
                    .commitAllowingStateLoss();

        } else {

            if (!listFragment.isHidden()) {
                ft.hide(listFragment).commitAllowingStateLoss();
            }
        }

    }

    public void showResults() {
        contentFrame.setVisibility(View.VISIBLE);
        // A show transaction is committed only when the fragment is hidden, so repeated searches
        // don't stack commits.
        if (listFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(listFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void hideResults() {
        contentFrame.setVisibility(View.GONE);
        if (listFragment != null && listFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(listFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void doSearch(String keyword) {

        if (!TextUtils.isEmpty(keyword)) {
            // The fragment receives the typed text through setProjectId and the "sub" extra
            // through setKeyword, then checkAndLoad.
            listFragment.setProjectId(keyword);
            listFragment.setKeyword(subTitle);
            listFragment.checkAndLoad();
            showResults();
        }
    }

    protected void createHandler() {
        searchHandler = new SearchHandler(this);
    }

    @Override
    public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // One press sends a down and an up event; only the down one searches.
            if (arg2.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            hideKeyboard();
            if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                // 空输入
                deleteIcon.setVisibility(View.INVISIBLE);
                hideResults();
            } else {
                // 有内容
                if (deleteIcon.getVisibility() != View.VISIBLE) {
                    deleteIcon.setVisibility(View.VISIBLE);
                }

                // 延时搜索
                lastKeyword = keywordEdit.getText().toString();
                // The runnable reads lastKeyword when it runs, not when it is posted. Pressing
                // Enter on "ab" and then on "abc" within 500 ms makes both runs search "abc".
                searchHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doSearch(lastKeyword);
                    }
                }, 500);
            }
            return true;
        }
        return false;
    }

    /**
     * Static, with a weak reference, so pending messages don't keep a finished activity alive;
     * messages are ignored once the activity is collected. Message 1 reloads and shows history and
     * raises the keyboard; message 2 hides the keyboard.
     */
    static class SearchHandler extends Handler {

        private WeakReference<ScheduleSearchActivity> activityRef;
        /**
         * The list initViews showed, until message 1 reloads it.
         */
        private List<String> history;

        private SearchHandler(ScheduleSearchActivity activity) {
            activityRef = new WeakReference<ScheduleSearchActivity>(activity);
        }

        public List<String> getHistory() {
            return history;
        }

        /**
         * Empties the shared list in place and persists the empty list. Message 1 then reloads
         * from storage and refreshes the tags.
         */
        public void clearHistory() {
            history.clear();
            PreferenceHelper.saveScheduleSearchHistory(history);
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            ScheduleSearchActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.showKeyboard();
                        history = PreferenceHelper.getScheduleSearchHistory();
                        activity.showHistory(history);
                        break;
                    case 2:
                        activity.hideKeyboard();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume queues message 1, so returning to the screen refreshes history and raises
        // the keyboard after 500 ms.
        searchHandler.sendEmptyMessageDelayed(1, 500);
        // Paired with the removal in onPause, so edits are not reported while paused.
        // setOnKeyListener simply replaces any earlier key listener.
        keywordEdit.addTextChangedListener(this);
        keywordEdit.setOnKeyListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keywordEdit.removeTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending message 1 and any delayed search runnable, which holds a strong
        // reference to this activity.
        searchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
