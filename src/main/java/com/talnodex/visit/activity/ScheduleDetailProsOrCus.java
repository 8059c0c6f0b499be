/*
 * Shows the customers or projects linked to a schedule, filters them by a search keyword and opens
 * the detail screen of the tapped entry. The schedule and a flag arrive in the intent, and
 * onSyncPrepare turns them into a master list plus an adapter holding a copy of it. Typing starts
 * a background FilterTask that rebuilds the adapter's rows from the master list. Tapping an entry
 * runs an OpenDetailTask that checks access off the main thread, then opens the detail or shows a
 * no-permission dialog. Both tasks hold the activity weakly and are cancelled in onDestroy.
 */
package com.talnodex.visit.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.VisitNoticeRepeatBaseActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.db.entity.CrmProject;
import com.talnodex.db.entity.Project;
import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.task.NetManager;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScheduleDetailProsOrCus extends VisitNoticeRepeatBaseActivity implements TextWatcher, AdapterView.OnItemClickListener {
    private static final String TAG = ScheduleDetailProsOrCus.class.getSimpleName();
    /**
     * Master list built by getMapType2. Filtering reads it but never changes it, so clearing the
     * keyword brings every entry back.
     */
    private List<MenuItem> menuItems;
    private BaseListAdapter<MenuItem> menuAdapter;
    private EditText searchEdit;
    public InputMethodManager inputMethodManager3;
    private ListView listView;
    /**
     * Used both to delay searches and to deliver the keyboard messages.
     */
    private KeyboardHandler handler;
    private FilterTask filterTask;
    /**
     * 0 means customers and any other value means projects. It chooses the title, the code stored
     * per item, whether a server check runs and which detail screen opens.
     */
    private int type = 0;
    private OpenDetailTask openTask;

    @Override
    public int getLayoutId() {
        return R.layout.visitdetail_datalist;
    }

    @Override
    public void initView() {
        super.initView();
        initHandler();
        listView = (ListView) findViewById(R.id.listview_exeemp);
        searchEdit = (EditText) findViewById(R.id.et_keyword);

        inputMethodManager3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * Builds the menu items from the customers or projects of the passed schedule.
     */
    public void getMapType2() {
        ScheduleEntity scheduleEntity = (ScheduleEntity) getIntent().getSerializableExtra("entity");
        type = this.getIntent().getIntExtra("useFlag", 0);
        menuItems = new ArrayList<MenuItem>();
        if (type == 0) {
            List<ScheduleCustomer> list = scheduleEntity.getCustomer();
            if (list != null && list.size() > 0) {
                for (ScheduleCustomer customer : list) {
                    MenuItem i = new MenuItem();
                    // For customers the item code is the customer code, and for projects below it
                    // is the project id; openDetail relies on this pairing when choosing the
                    // detail screen.
                    i.setCode(customer.getCustCode());
                    i.setName(customer.getName());
                    menuItems.add(i);
                }
            }
        } else {
            List<CrmProject> list = scheduleEntity.getProject();
            if (list != null && list.size() > 0) {
                for (CrmProject project : list) {
                    MenuItem i = new MenuItem();
                    i.setCode(project.getProjectId());
                    i.setName(project.getName());
                    menuItems.add(i);
                }
            }
        }
    }

    @Override
    public void onSyncPrepare() {
        super.onSyncPrepare();
        // The items must exist before the title and the adapter are set, because both depend on
        // type and menuItems.
        getMapType2();
        if (titleText != null) {
            titleText.setText(type == 0 ? ResourceHelper.getString2(R.string.guanliankehu) :
                    ResourceHelper.getString2(R.string.guanlianxiangmu));
        }

        // The adapter gets its own copy, so FilterTask can replace the shown rows without touching
        // menuItems.
        menuAdapter = new BaseListAdapter<MenuItem>(this, new ArrayList<MenuItem>(menuItems), R.layout.visitdetail_datalist_item) {
            @Override
            public void convert(ViewHolder helper, MenuItem item) {
                helper.setText2(R.id.iv_item_name, item.getName());
            }
        };
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Handles message 1: focuses the search box and asks for the soft keyboard.
     */
    public void showEmpty() {
        searchEdit.requestFocus();
        inputMethodManager3.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideKeyboard() {
        try {
            // Any failure while hiding the keyboard is only logged.
            inputMethodManager3.hideSoftInputFromWindow(
                    searchEdit.getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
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
        final String keyword = s.toString();
        // Each edit posts a search 100 ms later with the text as it was at that moment; search
        // then cancels any filter still running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                search(keyword);
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the list in case a tap left it disabled. The watcher is added here and
        // removed in onPause, so it is registered once and no searches start while paused.
        listView.setEnabled(true);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchEdit.removeTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (filterTask != null) {
            // A cancelled AsyncTask does not reach onPostExecute, so neither task touches the list
            // or opens a screen after destruction.
            filterTask.cancel(true);
        }

        if (openTask != null && !openTask.isCancelled()) {
            openTask.cancel(true);
        }
    }

    public void search(String keyword) {
        // Cancelling the running filter keeps an older, slower keyword from overwriting newer
        // results.
        if (filterTask != null && !filterTask.isCancelled()) {
            filterTask.cancel(true);
        }
        filterTask = new FilterTask(this);
        filterTask.execute(keyword);
    }

    protected void initHandler() {
        handler = new KeyboardHandler(this);
    }

    /**
     * Holds the activity weakly and ignores messages once it is gone. Message 1 shows the keyboard
     * and 2 hides it; any other value does nothing.
     */
    static class KeyboardHandler extends Handler {
        private WeakReference<ScheduleDetailProsOrCus> activityRef;

        private KeyboardHandler(ScheduleDetailProsOrCus activity) {
            activityRef = new WeakReference<ScheduleDetailProsOrCus>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            ScheduleDetailProsOrCus activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.showEmpty();
                        break;
                    case 2:
                        activity.hideKeyboard();
                        break;
                }
            }
        }
    }

    private class OpenDetailTask extends AsyncTask<String, Object, String> {
        private WeakReference<ScheduleDetailProsOrCus> activityRef;

        public OpenDetailTask(ScheduleDetailProsOrCus activity) {
            this.activityRef = new WeakReference<ScheduleDetailProsOrCus>(activity);
        }

        @Override
        protected String doInBackground(String... params) {
            return checkPermission(params);
        }

        @Override
        protected void onPostExecute(String code) {
            openDetail(code);
        }

        protected String checkPermission(String... params) {
            // Returns the id when access is granted, and an empty string when access is denied or
            // the activity is gone. Returns null when the request fails, the response is not
            // successful or the employee list is empty; openDetail treats null and empty alike.
            String id = params[0];
            boolean isAllowed = false;
            ScheduleDetailProsOrCus activity = activityRef.get();
            if (activity != null) {
                // Only projects (any non-zero type) are checked against the server; customers
                // always pass here.
                if (activity.type != 0) {
                    try {
                        RequestParams requestParams = RequestBuilder.create()
                                .put("projectId", id)
                                .buildParams();
                        // The request blocks here, which is acceptable only because this runs on
                        // the task's background thread.
                        String url = AsyncHttpClient.getUrlWithQueryString(true, ApiUrls.getProjectDetailUrl(), requestParams);
                        String result = NetManager.getString(null, url);
                        if (result == null) return null;
                        Gson gson = new Gson();
                        ApiResponse response = gson.fromJson(result, new ApiResponse().getClass());
                        if (response == null || !response.isSuccess()) return null;
                        JSONObject jsonData = new JSONObject(response.getJsonData().toString());
                        Project project = new Project();
                        project.setProjectId(jsonData.optLong("projectId"));
                        project.setCreatedBy(jsonData.optString("createdBy"));
                        project.setEmployeeList(jsonData.optString("employeeList"));
                        if (project == null) return null;
                        if (TextUtils.isEmpty(project.getEmployeeList())) return null;
                        // The access list is the non-empty entries of the comma-separated employee
                        // list plus the creator. Example: employeeList "E1,,E2" with creator "E9"
                        // gives [E1, E2, E9].
                        String[] founders = project.getEmployeeList().split(",");
                        List<String> authEmpCodeList = new ArrayList<String>();
                        for (String founder : founders) {
                            if (!TextUtils.isEmpty(founder)) {
                                authEmpCodeList.add(founder);
                            }
                        }

                        authEmpCodeList.add(project.getCreatedBy());

                        isAllowed = AuthorityManager.getInstance().isAllowedForOwnersAndDept("F_PROJECT", "ACCESS", project.getCreatedBy(), authEmpCodeList);

                    } catch (Exception e) {
                        // Any exception in the request, the parsing or the check counts as denied.
                        e.printStackTrace();
                        isAllowed = false;
                    }
                } else {
                    isAllowed = true;
                }
            }

            return isAllowed ? id : "";
        }

        protected void openDetail(String code) {
            super.onPostExecute(code);
            ScheduleDetailProsOrCus activity = activityRef.get();

            if (activity != null) {
                // Runs on the main thread after the check and re-enables the list whatever the
                // outcome, undoing the disable done in onItemClick.
                listView.setEnabled(true);
                if (TextUtils.isEmpty(code)) {
                    // 通知权限不足
                    hideKeyboard();
                    showNoPermissionDialog(activity);
                } else {
                    // A non-zero type opens project detail by project id; otherwise customer
                    // detail by customer code.
                    if (activity.type != 0) {
                        ScheduleNavigator.startProjectDetail(activity, code);
                    } else {
                        CustomerDetailActivity.checkAndStart((Context) activity, code);
                    }
                }
            }

        }

        private void showNoPermissionDialog(ScheduleDetailProsOrCus activity) {
            // Builds a one-off dialog whose tip and message depend on whether customers or
            // projects are listed; the close text only dismisses it.
            final Dialog noPermissionDialog = new Dialog(activity, R.style.DialogNoTitle);
            LayoutInflater in = LayoutInflater.from(activity);
            View alertView = in.inflate(R.layout.export_tip_dialog, null);
            ImageView imageView = (ImageView) alertView.findViewById(R.id.iv_loading);
            imageView.setImageResource(R.drawable.customer_popup_editdata);
            TextView tip1 = (TextView) alertView.findViewById(R.id.tv_tip1);
            if (activity.type == 0) {
                tip1.setText(ResourceHelper.getString2(R.string.chakankehu));
            } else {
                tip1.setText(ResourceHelper.getString2(R.string.chakanxiangmu));
            }
            TextView message = (TextView) alertView.findViewById(R.id.tv_message);
            if (activity.type == 0) {
                message.setText(ResourceHelper.getString2(R.string.ninbushigaikehudegenjinren));
            } else {
                message.setText(ResourceHelper.getString2(R.string.ninbushigaixiangmudechengyuan_1));
            }
            TextView close = (TextView) alertView.findViewById(R.id.tv_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noPermissionDialog.dismiss();
                }
            });
            noPermissionDialog.setContentView(alertView);
            noPermissionDialog.show();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disable the list until the detail check finishes
        if (parent != null) {
            parent.setEnabled(false);
        }
        // Any open task still pending is cancelled, so only the latest tap can open a screen.
        if (openTask != null && !openTask.isCancelled()) {
            openTask.cancel(true);
        }
        openTask = new OpenDetailTask(this);
        // position indexes the adapter's current, possibly filtered, rows and not menuItems, so
        // the code is read through menuAdapter.
        openTask.execute(menuAdapter.getItem(position).getCode());
    }

    /**
     * Collects matches into its own results list on a background thread. An AsyncTask instance
     * runs only once, so results starts empty for each keyword.
     */
    private class FilterTask extends AsyncTask<String, Object, List<MenuItem>> {
        private WeakReference<ScheduleDetailProsOrCus> activityRef;
        private PinyinUtils pinyin = PinyinUtils.getInstance();
        List<MenuItem> results = new ArrayList<MenuItem>();

        public FilterTask(ScheduleDetailProsOrCus activity) {
            activityRef = new WeakReference<ScheduleDetailProsOrCus>(activity);
        }

        private boolean matches(String str, String keyword) {
            // An empty keyword keeps every item and an empty name never matches. Otherwise the
            // keyword must be a substring of the name or of its pinyin, compared as-is without
            // case folding.
            if (TextUtils.isEmpty(keyword))
                return true;
            if (TextUtils.isEmpty(str))
                return false;
            String pinyin = this.pinyin.toPinyin(str);
            if (str.contains(keyword) || pinyin.contains(keyword)) {
                return true;
            }

            return false;
        }

        private void filterItems(String keyword) {
            ScheduleDetailProsOrCus activity = activityRef.get();
            if (activity != null) {
                // Reads the master list, so each search covers all entries rather than the
                // previous result.
                List<MenuItem> items = activity.menuItems;
                MenuItem item;

                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    if (matches(item.getName(), keyword)) {
                        results.add(item);
                    }

                }

            }

        }

        @Override
        protected List<MenuItem> doInBackground(String... params) {
            return doFilter(params);
        }

        protected List<MenuItem> doFilter(String... params) {
            filterItems(params[0]);
            return results;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<MenuItem> menuItems) {
            showResults(menuItems);
        }

        protected void showResults(List<MenuItem> results) {
            super.onPostExecute(results);
            ArrayList<MenuItem> copy = null;
            // A fresh list is always set, and it is empty when nothing matched, so earlier rows
            // never stay visible.
            if (results != null && results.size() > 0) {
                copy = new ArrayList<MenuItem>(results);
            } else {
                copy = new ArrayList<MenuItem>();
            }
            menuAdapter.setItems(copy);
            menuAdapter.notifyDataSetChanged();
        }

    }


}
