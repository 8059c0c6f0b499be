/*
 * Runs one search screen over employees and IM groups. The launch intent's "search_what" extra
 * picks the mode, and onCreate may turn it into a flag. Each non-empty edit of the keyword field
 * starts a background SearchTask, whose result map feeds a ContactSearchAdapter inside a
 * SearchListFragment that stays hidden until results exist. With the field empty, a default
 * background and tags of saved history show instead; ActivityHandler re-reads that history 100 ms
 * after each onResume. The text watcher and EventBus subscription are live only between onResume
 * and onPause, and group and refresh events rerun the current search.
 */
package com.talnodex.im.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.ContactSearchAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.entity.SearchEntity;
import com.talnodex.im.model.ContactSearchModel;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.util.ChatNavigator;
import com.talnodex.im.utils.BaseAsyncTask;
import com.talnodex.im.utils.ToastUtil;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.log.Logs;
import com.talnodex.messages.CreateGroupMessage;
import com.talnodex.messages.DestroyGroupMessage;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.daily.DailyByEmployeeActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.FlowLayout;
import com.talnodex.widget.MultipleTextView;
import com.talnodex.widget.SearchListFragment;
import com.talnodex.widget.TagAdapter;
import com.talnodex.widget.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMSearchActivity extends UserTrackActivity implements TextWatcher, View.OnClickListener,
                MultipleTextView.OnTextClickListener {
    /**
     * Contact mode with orgPrivFlag left at "0", so a tapped employee opens ContactInfoActivity
     * and a tapped group opens a group chat.
     */
    public static void startContactSearch(Activity activity) {
        Intent in = new Intent(activity, IMSearchActivity.class);
        in.putExtra("search_what", "search_contact");
        activity.startActivity(in);
    }

    /**
     * Select mode: a tapped employee or group goes back to the caller as extras "id" and "isGroup"
     * with result code -1 (RESULT_OK), and the screen finishes.
     */
    public static void startSelectForResult(Activity activity, int requestCode) {
        Intent in = new Intent(activity, IMSearchActivity.class);
        in.putExtra("search_what", "search_for_select");
        activity.startActivityForResult(in, requestCode);
    }

    // 组织架构
    private boolean isOrgSearch = false;
    // 群组搜索
    public boolean isGroupSearch = false;
    /**
     * Changed only by the search_organization branch of onCreate, which copies the "use_orgpriv"
     * extra; "1" sends employee taps to the daily report screen, and the value is also passed to
     * searchEmployees.
     */
    private String orgPrivFlag = "0";

    // UI
    public InputMethodManager inputManager;
    private TextView advancedSearchBtn;
    private EditText keywordEdit;
    private TextView cancelButton;
    private ImageView deleteButton;

    private FrameLayout searchContainer;
    private SearchListFragment searchFragment;
    private ContactSearchAdapter adapter;
    // 历史记录
    private ViewStub historyStub;
    private View historyView;
    TagFlowLayout historyLayout;
    private List<String> historyList = new ArrayList<String>();

    // 空结果提示
    private ViewStub emptyStub;
    private View emptyView;
    // 背景
    private View defaultView;
    private ImageView defaultImage;

    /**
     * Holds only the latest task; search cancels the previous one before replacing it, so an older
     * keyword's work is abandoned.
     */
    private SearchTask searchTask;
    private ActivityHandler handler;
    private String searchType;

    /**
     * 1 means the initial keyboard focus is still owed; focusSearchInput clears it, so the soft
     * keyboard is raised once after creation and not on every later resume.
     */
    private int pendingFocus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_im_default);
        // search_organization and search_group both become search_contact plus a flag, so later
        // code compares searchType only with search_work, search_for_select, search_chat and
        // search_contact.
        searchType = getIntent().getStringExtra("search_what");
        if (searchType != null && searchType.equals("search_organization")) {
            searchType = "search_contact";
            isOrgSearch = true;
            orgPrivFlag = getIntent().getStringExtra("use_orgpriv");
        } else if (searchType != null && searchType.equals("search_group")) {
            searchType = "search_contact";
            isGroupSearch = true;
        }

        // Created before the views so that handler.getHistoryList() and the mode are ready for the
        // listeners; it keeps only a weak reference to this activity.
        handler = new ActivityHandler(this);
        handler.setSearchWhat(searchType);
        initViews();
        bindListeners();
        initSearchList();

        // this is the first time we come, then we will set the focus
        pendingFocus = 1;
    }

    private void initViews() {
        advancedSearchBtn = (TextView) findViewById(R.id.btn_advanced_search);
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        cancelButton = (TextView) findViewById(R.id.btn_cancel_search);
        // Only work-message mode shows the advanced search button; every other mode hides it.
        if (searchType.equals("search_work")) {
            // 选人，转发等操作暂时不提供高级搜索入口
            advancedSearchBtn.setVisibility(View.VISIBLE);
            advancedSearchBtn.setOnClickListener(this);
            keywordEdit.setHint(R.string.im_work_search_hint);
        } else {
            advancedSearchBtn.setVisibility(View.GONE);
        }
        // 组织架构搜索和群组搜索的提示语
        if (isOrgSearch) {
            keywordEdit.setHint(R.string.im_work_search_hint);
        } else if (isGroupSearch) {
            keywordEdit.setHint(ResourceHelper.getString(R.string.sousuoqunmingcheng_qunchengyuan));
        }

        defaultView = findViewById(R.id.ll_default);
        defaultImage = (ImageView) findViewById(R.id.iv_default_chat);
        if (isOrgSearch) {
            defaultImage.setImageResource(R.drawable.search_default_work);
        } else if (isGroupSearch) {
            defaultImage.setImageResource(R.drawable.group_search_background);
        }
        searchContainer = (FrameLayout) findViewById(R.id.fl_search_content);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Group search never shows history, only the default image. Other modes read chat or work
        // history: a non-empty list shows as tags; an empty one shows the default view, whose
        // image is hidden in work mode. Message 1 of ActivityHandler repeats this check on resume.
        List<String> list = null;
        // 群组搜索，隐藏历史
        if (isGroupSearch) {
            defaultImage.setVisibility(View.VISIBLE);
        } else {
            if (!searchType.equals("search_work")) {
                list = PreferenceHelper.getImChatSearchHistory();
            } else {
                list = PreferenceHelper.getImWorkSearchHistory();
            }
            if (list.size() == 0) {
                hideHistory();
                defaultView.setVisibility(View.VISIBLE);
                if (!searchType.equals("search_work")) {
                    defaultImage.setVisibility(View.VISIBLE);
                } else {
                    defaultImage.setVisibility(View.GONE);
                }
            } else {
                defaultView.setVisibility(View.GONE);
                showHistory(list);
            }
        }
    }

    private void initSearchList() {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment already registered under the tag, for example after the activity is
        // recreated, is reused rather than added twice; in both branches it ends up hidden until
        // showResults runs.
        searchFragment = (SearchListFragment) fm.findFragmentByTag("searchListFragment");
        FragmentTransaction ft = fm.beginTransaction();
        if (searchFragment == null) {
            searchFragment = SearchListFragment.newInstance(false);
            ft.add(R.id.fl_search_content, searchFragment, "searchListFragment")
                    .hide(searchFragment).commitAllowingStateLoss();
        } else if (!searchFragment.isHidden()) {
            ft.hide(searchFragment).commitAllowingStateLoss();
        }

        // Work-message mode gets no item click handling, so its results are display-only.
        if (!searchType.equals("search_work")) {
            // 工作消息搜索这里不需要结果的点击事件
            searchFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    hideKeyboard();
                    // The position indexes the adapter built by the last onPostExecute, so a click
                    // always resolves against the currently shown result set.
                    SearchEntity se = (SearchEntity) adapter.getItem(position);
                    if (!isGroupSearch) {
                        // The tapped name is saved into the handler's history list, which message
                        // 1 loads on resume; group search keeps no history.
                        PreferenceHelper.addImChatSearchHistory(handler.getHistoryList(),
                                se.getName());
                    }
                    Object obj = se.getData();
                    if (obj instanceof Employee) {
                        Employee emp = (Employee) obj;

                        //因为无法判断arraylist是否发生改变，所以在此再次判断一下是否存在这个员工，如果不存在则给一个toast提示
                        Employee isExist = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, emp.getUid());
                        if (isExist == null) {
                            ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString(R.string.renyuanbucunzai));
                        } else {
                            // Select mode returns the uid and finishes, chat mode opens a
                            // one-to-one chat, and contact mode opens a profile or daily report.
                            if (searchType.equals("search_for_select")) {
                                Intent res = new Intent();
                                res.putExtra("id", emp.getUid());
                                res.putExtra("isGroup", false);
                                setResult(-1, res);
                                finish();
                            } else if (searchType.equals("search_chat")) {
                                ChatNavigator.startChat(IMSearchActivity.this, emp.getUid());
                            } else if (searchType.equals("search_contact")) {
                                // With orgPrivFlag "1" the daily report opens: for the signed-in
                                // user it uses type "1" and no employeeCode, and for anyone else
                                // type "0" with the employee code. Both use templateId "-1" and a
                                // title made of the employee name plus a localized suffix.
                                if ("1".equals(orgPrivFlag)) {
                                    if (UserInfo.getUserInfo().getUid().equals(emp.getUid())) {
                                        Intent intent = new Intent();
                                        intent.setClass(IMSearchActivity.this, DailyByEmployeeActivity.class);
                                        intent.putExtra("name", emp.getName() + ResourceHelper.getString(R.string.derizhi));
                                        intent.putExtra("templateId", "-1");
                                        intent.putExtra("uid", emp.getUid());
                                        intent.putExtra("type", "1");
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(IMSearchActivity.this, DailyByEmployeeActivity.class);
                                        intent.putExtra("name", emp.getName() + ResourceHelper.getString(R.string.derizhi));
                                        intent.putExtra("employeeCode", emp.getCode());
                                        intent.putExtra("templateId", "-1");
                                        intent.putExtra("uid", emp.getUid());
                                        intent.putExtra("type", "0");
                                        startActivity(intent);
                                    }

                                } else {
                                    Intent intent = new Intent(IMSearchActivity.this, ContactInfoActivity.class);
                                    intent.putExtra("im_contact_id", emp.getUid());
                                    startActivity(intent);
                                }

                            }
                        }
                    } else if (obj instanceof IMGroup) {
                        // The group must still be present in the application's group map, keyed by
                        // IM group id; otherwise a toast is shown instead of navigating.
                        if (!SOSApplication.getInstance().getGroupMap().containsKey(((IMGroup) obj).getImGroupId())) {
                            ToastUtil.showToast(getApplicationContext(), ResourceHelper.getString(R.string.xuanzedequnidbucunzai));
                        } else {
                            IMGroup g = (IMGroup) obj;
                            String _id = g.getImGroupId();
                            if (searchType.equals("search_for_select")) {
                                Intent res = new Intent();
                                res.putExtra("id", _id);
                                res.putExtra("isGroup", true);
                                setResult(-1, res);
                                finish();
                            } else {
                                ChatNavigator.startGroupChat(IMSearchActivity.this, g.getImGroupId());
                            }
                        }
                    }
                }
            });
        }
    }

    private void bindListeners() {
        // Gaining focus shows the delete button if there is text, otherwise sets the cancel label,
        // and always shows cancel. Losing focus makes delete INVISIBLE, which keeps its layout
        // space.
        keywordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (keywordEdit.getText().toString().length() > 0) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setText(ResourceHelper.getString(R.string.quxiao));
                    }
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.INVISIBLE);
                }
            }

        });
        advancedSearchBtn.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * A ViewStub inflates only once, so the first call inflates it and keeps the view; later calls
     * just make it visible.
     */
    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyStub == null) {
                emptyStub = (ViewStub) findViewById(R.id.empty_container);
            }
            emptyView = emptyStub.inflate();
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call finds and inflates the history stub and binds the clear link once. Every call
     * copies the given list into the activity's own historyList, which is separate from the
     * handler's, and rebuilds the tags.
     */
    private void showHistory(List<String> list) {
        if (historyView != null) {
            historyView.setVisibility(View.VISIBLE);
            historyList.clear();
            if (list != null && list.size() > 0) {
                historyList.addAll(list);
            }
            setupHistoryTags(historyList);
        } else {
            if (historyStub == null) {
                historyStub = (ViewStub) findViewById(R.id.search_history_container);
                historyView = historyStub.inflate();
            }
            historyLayout = (TagFlowLayout) historyView.findViewById(R.id.history_content);
            historyList.clear();
            if (list != null && list.size() > 0) {
                historyList.addAll(list);
            }
            ((TextView) findViewById(R.id.clear_history)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearHistory();
                        }
                    }
            );
            setupHistoryTags(historyList);
        }
    }

    /**
     * Each tag's TextView carries its string under the R.id.data tag. A click puts that string
     * into keywordEdit; while the watcher is attached, afterTextChanged then runs a search.
     * Returning true consumes the click.
     */
    private void setupHistoryTags(List<String> list) {
        historyLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String text = (String) view.getTag(R.id.data);
                keywordEdit.setText(text);
                return true;
            }
        });
        // A new adapter is set on every call, so the tags always reflect the list passed in.
        historyLayout.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(IMSearchActivity.this).
                        inflate(R.layout.item_contact_search_history, historyLayout, false);
                textView.setText(s);
                textView.setTag(R.id.data, s);
                return textView;
            }
        });
    }

    /**
     * Does nothing before the history stub has been inflated.
     */
    private void hideHistory() {
        if (historyView != null) {
            historyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message 1 runs 100 ms later to give focus and reload history. The watcher and EventBus
        // registration added here are removed in onPause. searchCurrentText then refreshes results
        // for any text that is still in the field.
        handler.sendEmptyMessageDelayed(1, 100);
        keywordEdit.addTextChangedListener(this);
        EventBus.getDefault().register(this);
        searchCurrentText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        keywordEdit.removeTextChangedListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running search so that no result arrives after the screen is destroyed.
        if(searchTask!=null){
            searchTask.cancel(true);
        }
    }

    /**
     * Acts only while pendingFocus is 1; resetting it to 0 makes later message-1 runs skip the
     * keyboard.
     */
    public void focusSearchInput() {
        if (pendingFocus == 1) {
            keywordEdit.requestFocus();
            inputManager.showSoftInput(keywordEdit, InputMethodManager.SHOW_IMPLICIT);
            pendingFocus = 0;
        }
    }

    private void hideKeyboard() {
        // Failures here are only printed and never reach the click handler that called this.
        try {
            inputManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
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
            case R.id.iv_delete:
                // Clearing the text triggers afterTextChanged, which cancels the search and
                // restores the default view. GONE is then set after the watcher's INVISIBLE.
                keywordEdit.setText("");
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.tv_clear_history:
                clearHistory();
                break;
            default:
                break;
        }
    }

    private void clearHistory() {
        // Delegated to the handler so that its list is emptied and saved, and message 1 then reads
        // the empty list back and redraws the default state.
        handler.reloadHistory();
    }

    @Override
    public void onItemClick(View v, int position) {
        // Indexes the handler's history list, which is non-null only after message 1 has run.
        keywordEdit.setText(handler.getHistoryList().get(position));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: typing "a" then "b" starts a search for "a", then cancels it and searches "ab";
     * deleting both characters cancels that task, hides results and the empty notice, and shows
     * the default view. The history tags are not shown again here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        if (!TextUtils.isEmpty(content)) {
            if (deleteButton.getVisibility() != View.VISIBLE) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            search(content);
            defaultView.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            hideResults();
            hideEmptyView();
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索并显示结果
     */
    private class SearchTask extends BaseAsyncTask<String, Void, HashMap<String, ArrayList<SearchEntity>>> {
        /**
         * New for each task. A key is put only when its list is non-empty, so an empty map means
         * no hits in any category, and onPostExecute treats it as an empty result.
         */
        HashMap<String, ArrayList<SearchEntity>> resultMap = new HashMap<String, ArrayList<SearchEntity>>();
        // 搜索
        private ContactSearchModel dao;

        public SearchTask() {
            super();
            dao = new ContactSearchModel(getApplicationContext());
        }

        /**
         * Group search looks up groups only. All other modes look up employees, with orgPrivFlag
         * and true, and add groups unless the mode is work messages or organization search.
         */
        @Override
        protected HashMap<String, ArrayList<SearchEntity>> doInBackground(String... params) {
            String keyWord = params[0];
            if (isGroupSearch) {
                ArrayList<SearchEntity> groupList = dao.searchGroups(keyWord);
                if (ObjectUtils.isNotEmpty(groupList)) {
                    resultMap.put(ContactSearchModel.TYPE_GROUP, groupList);
                }
            } else {
                ArrayList<SearchEntity> contactList = dao.searchEmployees(keyWord, orgPrivFlag, true);
                if (ObjectUtils.isNotEmpty(contactList)) {
                    resultMap.put(ContactSearchModel.TYPE_CONTACT, contactList);
                }

                // 工作消息搜索和组织架构搜索里面不显示群组
                if (!searchType.equals("search_work") && !isOrgSearch) {
                    ArrayList<SearchEntity> groupList = dao.searchGroups(keyWord);
                    if (ObjectUtils.isNotEmpty(groupList)) {
                        resultMap.put(ContactSearchModel.TYPE_GROUP, groupList);
                    }
                }
            }

            return resultMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<SearchEntity>> result) {
            super.onPostExecute(result);
            if (adapter == null) {
                if (isOrgSearch || isGroupSearch) {
                    adapter = new ContactSearchAdapter(IMSearchActivity.this, result, false);
                } else {
                    adapter = new ContactSearchAdapter(IMSearchActivity.this, result);
                }
            } else {
                adapter.setGroups(result);
            }

            if (result == null || result.size() == 0) {
                hideResults();
                showEmptyView();
                hideHistory();
            } else {
                showResults();
                handler.sendEmptyMessageDelayed(5, 33);
                hideEmptyView();
            }
        }
    }

    /**
     * Reruns the search for the text already in the field and does nothing when it is empty;
     * onResume and the EventBus handlers rely on it.
     */
    public void searchCurrentText() {
        String content = keywordEdit.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            search(content);
        }
    }

    public void search(String keyword) {
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask();
        searchTask.execute(keyword);
        // Called before the task finishes. On the very first search the adapter is still null, so
        // showResults attaches nothing; the showResults call from onPostExecute then attaches the
        // new adapter.
        showResults();
    }

    public void showResults() {
        searchContainer.setVisibility(View.VISIBLE);
        // Only a fragment with no adapter gets one, so after the first attach later results reach
        // it through adapter.setGroups.
        if (searchFragment.getAdapter() == null) {
            searchFragment.setAdapter(adapter);
        }
        // 结果容器状态
        if (searchFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(searchFragment)
                    .commitAllowingStateLoss();
        }
    }

    public void hideResults() {
        searchContainer.setVisibility(View.GONE);
        // The null check allows this to run even if the fragment was never set up.
        if (searchFragment != null && searchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Static, with a weak reference, so that delayed messages still queued do not keep a finished
     * activity alive; handleMessage returns early once the activity has been collected. what 1
     * gives focus and reloads history; what 2 hides the keyboard.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<IMSearchActivity> activityRef;
        private String searchWhat;
        /**
         * Null until message 1 first runs. reloadHistory and onItemClick depend on that having
         * happened.
         */
        private List<String> historyList;

        private ActivityHandler(IMSearchActivity activity) {
            activityRef = new WeakReference<IMSearchActivity>(activity);
        }

        public void setSearchWhat(String what) {
            this.searchWhat = what;
        }

        public List<String> getHistoryList() {
            return historyList;
        }

        /**
         * Empties the shared list in place and saves the empty list to chat or work history by
         * mode, then posts message 1. That message re-reads the now-empty preference, hides the
         * tags and shows the default view.
         */
        public void reloadHistory() {
            historyList.clear();
            if (!searchWhat.equals("search_work")) {
                PreferenceHelper.saveImChatSearchHistory(historyList);
            } else {
                PreferenceHelper.saveImWorkSearchHistory(historyList);
            }
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            IMSearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A what value with no case here is ignored.
            switch (msg.what) {
                case 1:
                    activity.focusSearchInput();
                    // Group search skips all history handling, matching initViews.
                    if (!activity.isGroupSearch) {
                        if (!searchWhat.equals("search_work")) {
                            // The list read from preferences replaces historyList; the result
                            // click handler then adds to this same object.
                            historyList = PreferenceHelper.getImChatSearchHistory();
                        } else {
                            historyList = PreferenceHelper.getImWorkSearchHistory();
                        }
                        if (historyList.size() == 0) {
                            activity.hideHistory();
                            activity.defaultView.setVisibility(View.VISIBLE);
                            if (!searchWhat.equals("search_work")) {
                                activity.defaultImage.setVisibility(View.VISIBLE);
                            } else {
                                activity.defaultImage.setVisibility(View.GONE);
                            }
                        } else {
                            activity.defaultView.setVisibility(View.GONE);
                            activity.showHistory(historyList);
                        }
                    }
                    break;
                case 2:
                    activity.hideKeyboard();
                    break;
            }
        }
    }

    /**
     * Uses EventBus's onEventMainThread naming, so these run on the UI thread while the activity
     * is registered between onResume and onPause. Rerunning the search makes created or removed
     * groups appear in or drop out of the results.
     */
    public void onEventMainThread(DestroyGroupMessage dgm) {
        Logs.info("test", "receive ExitGroupMessage");
        searchCurrentText();
    }

    public void onEventMainThread(CreateGroupMessage cgm) {
        Logs.info("IM", "create Groups Updated!");
        searchCurrentText();
    }


    public void onEventMainThread(ImRefreshEvent event) {
        try {
            // Any exception from the refreshed search is printed and does not propagate back into
            // the event dispatch.
            searchCurrentText();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
