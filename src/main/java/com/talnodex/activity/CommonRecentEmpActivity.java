/*
 * Lets the user pick employees from a list of recently chosen ones and hands the choice back to
 * the caller as a list of MenuItem under "ORG_TREE_SIFT_PARAMS_RESULT". onCreate reads the launch
 * extras, then LoadRecentTask reads the stored recent list for the selection type on a background
 * thread, orders it newest first, puts the current user on top when hasMe is set and pre-checks
 * rows; applyResult copies the checked rows into the horizontal chosen list. Tapping a recent row
 * or a chosen chip adds it to or removes it from the chosen list, and confirm turns every
 * collected code back into an item through the employee repository. If nothing is stored, the tree
 * data picker opens at once, and cancelling it closes this screen. Every returned selection is
 * merged back into the stored recent list.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao2.EmployeeRepository;
import com.talnodex.employee.dao2.MenuTreeBuilder;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.lib.common.utils.ObjectCompareUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.ui.ChoosedItemAdapter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.adapter.RecentFilterAdapter;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.RecyclerDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 通用的
 * 最近使用员工
 */
public class CommonRecentEmpActivity extends UserTrackActivity implements BaseListAdapter.OnItemClickListener<MenuItem> {
    private TextView backBtn;
    private TextView activityNameText;
    private RelativeLayout selectEmpLayout;
    private RecyclerView recentRecycler;
    private Button confirmBtn;
    private RecentFilterAdapter recentAdapter;

    /**
     * Rows of the recent list; applyResult replaces this reference with the loaded list, so code
     * must not hold on to the old one.
     */
    private List<MenuItem> recentItems = new ArrayList<MenuItem>();
    private List<MenuItem> pendingItems = new ArrayList<>();
    private List<MenuItem> chosenItems = new ArrayList<>();
    private ChoosedItemAdapter chosenAdapter;
    private RecyclerView chosenList;
    private LoadRecentTask loadTask;

    private String selectType;
    /**
     * Default cap of 30, overwritten by the "count" extra and passed to PreferenceHelper when the
     * recent list is saved.
     */
    private int maxCount = 30;
    private boolean hasMe = false;
    private ArrayList<String> codes = new ArrayList<>();
    /**
     * Codes preselected by the caller that are not yet shown as chips; collectCodes appends them,
     * and applyResult drops each code that matched a recent row.
     */
    private ArrayList<String> initialCodes = new ArrayList<>();
    protected EmployeeRepository employeeDao;
    private MenuTreeBuilder employeeConverter;
    private String title;
    private boolean hasDataAuth;
    private boolean inContactScope;
    private String parentCode;
    /**
     * True only while the picker was opened automatically because no recent items existed; in that
     * state a cancel from the picker finishes this activity too.
     */
    private boolean waitingForData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scheduleemps);
        // The "type" extra is required because it keys the stored recent list; a missing or empty
        // value throws right away.
        selectType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(selectType)) {
            throw new RuntimeException(ResourceHelper.getString2(R.string.xuanqurenyemianleixingcanshu_));
        }
        maxCount = getIntent().getIntExtra("count", 30);
        // The caller's codes are copied into initialCodes, which is what the loader and
        // collectCodes use.
        codes = (ArrayList<String>) getIntent().getSerializableExtra("codes");
        initialCodes.addAll(codes);
        // Defaults to true when the extra is absent, unlike the field initializer.
        hasMe = getIntent().getBooleanExtra("hasMe", true);
        title = getIntent().getStringExtra("title");
        hasDataAuth = getIntent().getBooleanExtra("hasDataAuth", false);
        inContactScope = getIntent().getBooleanExtra("isInContactScope", false);
        parentCode = getIntent().getStringExtra("parentCode");
        employeeConverter = DepartmentProviderFactory.createDepartmentService();
        employeeDao = DepartmentProviderFactory.createEmployeeRepository();
        initViews();
        bindListeners();
        // Runs last because it starts the background load, which needs the views, the adapters and
        // all extras in place.
        setupLists();
    }


    private void initViews() {
        backBtn = (TextView) findViewById(R.id.top_left_imgBtn);
        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        selectEmpLayout = (RelativeLayout) findViewById(R.id.rl_select_emp);
        recentRecycler = (RecyclerView) findViewById(R.id.rv_recent_receivers);
        confirmBtn = (Button) findViewById(R.id.btn_sift_confirm);
        chosenList = (RecyclerView) findViewById(R.id.rv_choosed);
    }

    private void bindListeners() {
        selectEmpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDataPicker();
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectSelectedItems builds an ArrayList, so this cast holds; codes without an
                // employee record are left out of the result.
                List<MenuItem> items = collectSelectedItems();
                confirmSelection((ArrayList<MenuItem>) items);

            }
        });
    }

    /**
     * 保存最近选择
     */
    private void saveRecent(ArrayList<MenuItem> selectedEmp) {
        // New items are appended after the stored ones, skipping any already present by equals, so
        // the stored list runs oldest to newest; LoadRecentTask reverses it for display.
        List<MenuItem> items = PreferenceHelper.getRecentMenuItems(selectType);
        for (MenuItem item : selectedEmp) {
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        PreferenceHelper.saveRecentMenuItems(selectType, maxCount, items);
    }

    /**
     * 关闭Activity
     */
    private void closeActivity() {
        finish();
    }

    private void setupLists() {

        // recent receivers
        recentAdapter = new RecentFilterAdapter(recentItems);
        recentAdapter.setOnItemClickListener(this);
        // VerticalLayout
        LinearLayoutManager receiverLayout = new LinearLayoutManager(CommonRecentEmpActivity.this, LinearLayoutManager.VERTICAL, false);
        recentRecycler.setLayoutManager(receiverLayout);
        recentRecycler.addItemDecoration(new RecyclerDividerDecoration.Builder(this).colorRes(R.color.divider_line).sizeRes(R.dimen.list_divider_small).build());
        recentRecycler.setAdapter(recentAdapter);

        // choosed List
        chosenList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        chosenAdapter = new ChoosedItemAdapter(chosenItems);
        chosenList.setAdapter(chosenAdapter);
        // Tapping a chip removes it: its flags are cleared, it leaves the chosen list, and the
        // matching recent row is unchecked through syncItem.
        chosenAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem item) {
                // 移除
                item.setHasCheckedPart(false);
                item.setHasChecked(false);
                // The returned index is where the chip used to be, or 0 if it was not in the list.
                final int scrollTo = setItemChecked(item, false);
                syncItem(item);
                chosenAdapter.notifyDataSetChanged();
                // Posting defers the scroll and the button label until the list has handled the
                // data change.
                chosenList.post(new Runnable() {
                    @Override
                    public void run() {
                        chosenList.smoothScrollToPosition(scrollTo);
                        updateConfirmText();
                    }
                });

            }
        });

        if (!TextUtils.isEmpty(title)) {
            activityNameText.setText(title);
        }
        reloadRecent();
    }

    /**
     * Rows are matched by code rather than by identity; only the first matching row is updated,
     * and the whole list is redrawn.
     */
    private void syncItem(MenuItem item) {
        final int length = recentItems.size();
        for (int i = 0; i < length; i++) {
            MenuItem m = recentItems.get(i);
            if (m.getCode().equals(item.getCode())) {
                m.setHasChecked(item.isHasChecked());
                m.setHasCheckedPart(item.isHasCheckedPart());
                break;
            }
        }
        recentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a load that is still running from touching the adapters after the
        // screen is gone, because a cancelled AsyncTask does not call onPostExecute.
        cancelLoadTask();
    }

    private void openDataPicker() {
        // This scope covers the whole enterprise including sub-departments, and it is sent only
        // when the user has no data authority.
        List<DeptScope> scopeList = new ArrayList<>();
        DeptScope deptScope = new DeptScope();
        deptScope.setDeptCode(UserInfo.getUserInfo().getEntCode());
        deptScope.setIncludeSub(true);
        scopeList.add(deptScope);
        // Outside contact scope, the tree root is forced to the enterprise code, and this
        // overwrites the parentCode taken from the intent.
        if (!inContactScope) {
            parentCode = UserInfo.getUserInfo().getEntCode();
        }
        List<String> list = new ArrayList<>();
        list.add("F_CONTACT");
        DataPickerBuilder builder = DataPickerBuilder.create()
                //标题
                .setTitle(TextUtils.isEmpty(title) ? ResourceHelper.getString2(R.string.xuanzerenyuan) : title)
                //需要选中的codes
                .setCodes(StringUtils.join(collectCodes()))
                //需要展示的树的根节点
                .setParentCode(parentCode)
                //是否允许选中自己
                .setHasSelf(hasMe)
                //显示风格
                .setStyle(0)
                //是否有数据功能权限
                .setHasDataAuth(hasDataAuth)
                //业务线
                .setBizCode(3);
        if (hasDataAuth) {
            builder.setFunctionCodeList(list);
        } else {
            builder.setScopeList(scopeList);
        }
        // onActivityResult does not check this request code, so any result that comes back to this
        // screen is handled as a picker result.
        DataPickerLauncher.launch(this, 10000, builder.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the picker is returned to the caller at once, skipping this screen's
        // confirm button.
        if (resultCode == RESULT_OK && null != data) {
            ArrayList<MenuItem> matchedItems = (ArrayList<MenuItem>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            confirmSelection(matchedItems);
        } else if (resultCode == RESULT_CANCELED && waitingForData) {
            waitingForData = false;
            finish();
        }
    }

    /**
     * 返回选择的人员
     */
    private void confirmSelection(final ArrayList<MenuItem> selectedEmp) {
        Intent data = new Intent();
        data.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", selectedEmp);
        setResult(RESULT_OK, data);
        saveRecent(selectedEmp);
        finish();
    }

    @Override
    public void onItemClick(View view, final int position, MenuItem item) {
        // The row is fetched by position from recentItems, and the item passed in is ignored.
        MenuItem curItem = recentItems.get(position);
        curItem.setHasChecked(!curItem.isHasChecked());
        curItem.setHasCheckedPart(false);
        recentAdapter.setItems(recentItems);
        // The row object itself becomes the chip, so chip and row share checked state.
        final int scrollTo = setItemChecked(curItem, curItem.isHasChecked());
        chosenAdapter.notifyDataSetChanged();
        chosenList.post(new Runnable() {
            @Override
            public void run() {
                chosenList.smoothScrollToPosition(scrollTo);
                updateConfirmText();
            }
        });
    }

    /**
     * Adds an item at the end when checking and returns the last index, or removes it when
     * unchecking and returns its old index; if nothing changes it returns 0. Example: with chips
     * [A, B], checking C returns 2, and unchecking A returns 0 and leaves [B].
     */
    private int setItemChecked(MenuItem item, boolean checked) {
        final List<MenuItem> chosenItems = chosenAdapter.getItems();
        int scrollTo = 0;
        if (checked) {
            final int index = chosenItems.indexOf(item);
            if (index == -1) {
                chosenItems.add(item);
                scrollTo = chosenItems.size() - 1;
            }
        } else {//remove
            final int index = chosenItems.indexOf(item);
            if (index != -1) {
                chosenItems.remove(index);
                scrollTo = index;
            }
        }
        return scrollTo;
    }

    private void updateConfirmText() {
        // The count covers chips plus the remaining initial codes, so 2 chips and 1 unmatched
        // initial code read as "...3)".
        confirmBtn.setText(ResourceHelper.getString2(R.string.queding_) + collectCodes().size() + ")");
    }

    private void reloadRecent() {
        // Any earlier load is cancelled first, so only one task can overwrite recentItems.
        cancelLoadTask();
        loadTask = new LoadRecentTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelLoadTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * Chip codes come first, then the initial codes that never matched a recent row; this list
     * feeds the picker preselection, the button count and the confirm lookup.
     */
    private List<String> collectCodes() {
        List<String> codes = new ArrayList<String>();
        for (MenuItem item : chosenAdapter.getItems()) {
            codes.add(item.getCode());
        }
        for (String cd : initialCodes) {
            codes.add(cd);
        }
        return codes;
    }

    private List<MenuItem> collectSelectedItems() {
        List<MenuItem> selectedItems = new ArrayList<>();
        List<String> codes = collectCodes();
        for (String code : codes) {
            // Each code costs one repository lookup, and a null employee or a null converted item
            // is skipped.
            Employee emp = employeeDao.findByCode(code);
            if (emp != null) {
                MenuItem menuItem = employeeConverter.employeeToItem(emp);
                if (menuItem != null) {
                    selectedItems.add(menuItem);
                }
            }
        }
        return selectedItems;
    }

    private class LoadRecentTask extends AsyncTask<Void, Void, List<MenuItem>> {
        @Override
        protected List<MenuItem> doInBackground(Void... params) {
            return loadRecent(params);
        }

        protected List<MenuItem> loadRecent(Void[] params) {
            // Reversed so the most recently saved entries come first.
            List<MenuItem> items = PreferenceHelper.getRecentMenuItems(selectType);
            Collections.reverse(items);
            // An empty stored list is returned untouched, and applyResult then opens the picker.
            if (!CollectionUtils.isEmpty(items)) {
                // Stands for the current user and is found in the stored list by MenuItem
                // equality.
                MenuItem curItem = new MenuItem();
                curItem.setCode(UserInfo.getUserInfo().getEmpCode());
                curItem.setName(UserInfo.getUserInfo().getName());
                curItem.setUid(UserInfo.getUserInfo().getUid());
                curItem.setChildCount(1);
                // The stored copy of the current user is removed so the row is not shown twice
                // once the user is put first.
                final int index = items.indexOf(curItem);
                if (index >= 0) {
                    items.remove(index);
                }
                if (hasMe) {
                    items.add(0, curItem);
                }
                //设置默认未选中
                for (MenuItem item : items) {
                    item.setHasChecked(false);
                    // With no initial codes, only the current user's row starts checked.
                    if (CollectionUtils.isEmpty(initialCodes)) {
                        if (item.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                            item.setHasChecked(true);
                        }
                    }
                }
                // With initial codes, every row whose code appears among them starts checked.
                if (!CollectionUtils.isEmpty(initialCodes)) {
                    for (MenuItem item : items) {
                        // Matched codes are removed from initialCodes in applyResult because those
                        // items now reach collectCodes through the chosen list.
                        for (Iterator it = initialCodes.iterator(); it.hasNext(); ) {
                            String code = (String) it.next();
                            if (ObjectCompareUtils.areEqual(code, item.getCode())) {
                                item.setHasChecked(true);
                            }
                        }
                    }
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<MenuItem> result) {
            applyResult(result);
        }

        protected void applyResult(List<MenuItem> items) {
            // An empty result means there is nothing to pick from, so the full picker opens and
            // waitingForData is set for its cancel path.
            if (!CollectionUtils.isEmpty(items)) {
                recentItems = items;
                recentAdapter.setItems(recentItems);
                for (MenuItem item : recentItems) {
                    if (item.isHasChecked()) {
                        setItemChecked(item, true);
                        // Every copy of the code is removed, so collectCodes counts this employee
                        // once, as a chip.
                        initialCodes.removeAll(Collections.singleton(item.getCode()));
                    }
                }
                chosenAdapter.notifyDataSetChanged();
                updateConfirmText();
                waitingForData = false;
            } else {
                waitingForData = true;
                openDataPicker();
            }
        }
    }
}
