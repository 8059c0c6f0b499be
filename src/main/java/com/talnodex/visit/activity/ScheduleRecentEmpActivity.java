/*
 * Lets the user pick schedule executors from a list of recent employees and returns the picked
 * items to the caller. onCreate reads the caller's extras, wires both lists and starts
 * LoadEmpTask. On a pool thread that task turns stored or passed codes into MenuItems, led by an
 * "all" header and the current user whenever any codes exist. The recent list (recentEmps) and the
 * chosen strip (the siftAdapter's items) hold the same MenuItem objects, and updateChosenList and
 * syncRecentItem keep their check state in step. The result leaves through the confirm button, or
 * is forwarded unchanged from the full data picker.
 */
package com.talnodex.visit.activity;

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
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.lib.authority.data.entity.DeptScope;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.ui.ChoosedItemAdapter;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.visit.adapter.RecentFilterAdapter;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 日程 最近执行人
 */
public class ScheduleRecentEmpActivity extends UserTrackActivity implements BaseListAdapter.OnItemClickListener<MenuItem> {

    private TextView backView;
    private RelativeLayout selectEmpLayout;
    private RecyclerView recentRecycler;
    private RecyclerView chosenRecycler;
    private Button confirmButton;
    /**
     * Recent rows. After loading, index 0 is the "all" header with code "0" and index 1 is the
     * current user. applyResult replaces this list object, so code must not keep an older
     * reference to it.
     */
    private List<MenuItem> recentEmps = new ArrayList<>();
    /**
     * Backing list handed to the chosen-items adapter; the rest of the code reads the chosen items
     * through siftAdapter.getItems().
     */
    private List<MenuItem> chosenEmps = new ArrayList<>();
    private RecentFilterAdapter recentAdapter;
    private ChoosedItemAdapter siftAdapter;
    /**
     * Items the caller marks as already chosen. They are matched against loaded rows with indexOf,
     * so matching depends on MenuItem equality.
     */
    private List<MenuItem> preSelected = null;
    private LoadEmpTask loadTask;
    private TextView titleView;
    private String externalTitle;
    private String externalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scheduleemps);
        Intent intent=getIntent();
        if(intent!=null){
            externalTitle=intent.getStringExtra("external_title");
            externalData=intent.getStringExtra("external_data");
            // The unchecked cast assumes the caller stored a List of MenuItem under this key.
            // Without the extra, preSelected stays null and loadEmps treats it as nothing
            // preselected.
            preSelected= (List<MenuItem>) intent.getSerializableExtra("external_per_select");
        }
        initViews();
        bindListeners();
        setupAdapters();
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.top_left_imgBtn);
        selectEmpLayout = (RelativeLayout) findViewById(R.id.rl_select_emp);
        recentRecycler = (RecyclerView) findViewById(R.id.rv_recent_receivers);
        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
        chosenRecycler = (RecyclerView) findViewById(R.id.rv_choosed);
        titleView= (TextView) findViewById(R.id.external_title);
        // The custom title is applied only when external_data was also supplied; otherwise the
        // layout's own text stays.
        if(!TextUtils.isEmpty(externalData)){
            titleView.setText(externalTitle);
        }
    }

    private void bindListeners() {
        selectEmpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmpPicker();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chips currently in the strip become the result. The cast needs the adapter's
                // list to be an ArrayList so it can travel as a Serializable extra.
                List<MenuItem> results = siftAdapter.getItems();
                Intent data = new Intent();
                data.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", (ArrayList) results);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void close() {
        finish();
    }

    /**
     * Builds the vertical recent list and the horizontal chosen strip, then starts loading.
     * Loading has to start after both adapters exist, because applyResult writes to both.
     */
    private void setupAdapters() {
        recentAdapter = new RecentFilterAdapter(recentEmps);
        recentAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recentRecycler.setLayoutManager(layoutManager);
        recentRecycler.setAdapter(recentAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        chosenRecycler.setLayoutManager(layoutManager1);
        siftAdapter = new ChoosedItemAdapter(chosenEmps);
        chosenRecycler.setAdapter(siftAdapter);
        siftAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem data) {
                // Tapping a chip unselects it: the flags are cleared on the chip's object, it is
                // removed from the strip, and the matching recent row is updated by code.
                data.setHasCheckedPart(false);
                data.setHasChecked(false);
                int targetPosition = updateChosenList(data, false);
                syncRecentItem(data);
                siftAdapter.notifyDataSetChanged();
                // The scroll is posted so it runs after the strip has laid out the changed data.
                // targetPosition is the index the removed chip had.
                chosenRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        chosenRecycler.smoothScrollToPosition(targetPosition);
                        updateConfirmText();
                    }
                });

            }
        });
        startLoadTask();
    }

    /**
     * Finds the first recent row with the same code and copies both check flags onto it. Rows are
     * matched by code string, not by object identity.
     */
    private void syncRecentItem(MenuItem data) {
        int size = recentEmps.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = recentEmps.get(i);
            if (menuItem.getCode().equals(data.getCode())) {
                menuItem.setHasChecked(data.isHasChecked());
                menuItem.setHasCheckedPart(data.isHasCheckedPart());
                break;
            }
        }
        recentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task stops onPostExecute from running, so applyResult never touches the
        // adapters of a destroyed activity.
        cancelLoadTask();
    }

    /**
     * Opens the full organisation picker with request code 100, seeded with the current chips. Its
     * scope is the contact scopes followed by the schedule scopes, with any overlap between the
     * two kept.
     */
    private void openEmpPicker() {
        List<DeptScope> deptScopes = new ArrayList<>();
        deptScopes.addAll(AuthorityManager.getInstance().getScopes("F_CONTACT"));
        deptScopes.addAll(AuthorityManager.getInstance().getScopes("F_SCHEDULE"));

        DataPickerLauncher.launch(this, 100,
                DataPickerBuilder.create()
                        .setTitle(ResourceHelper.getString2(R.string.xuanzezhixingren))
                        .setItems(siftAdapter.getItems())
                        .setNeedChooseOrgButton(true)
                        .setStyle(0)
                        .setBizCode(33)
                        .setScopeList(deptScopes)
                        .build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result, whatever its request code, is forwarded under the same key and
        // this screen closes. The picker's choice therefore replaces everything chosen here.
        if (resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("ORG_TREE_SIFT_PARAMS_RESULT", data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT"));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position, MenuItem data) {
        // Row 0 is the "all" header. Toggling it gives every other row the header's new flags and
        // adds each row to the strip or removes it.
        if (position == 0) {
            MenuItem header = recentEmps.get(position);
            header.setHasChecked(!header.isHasChecked());
            header.setHasCheckedPart(!header.isHasCheckedPart());
            for (int i = 1; i < recentEmps.size(); i++) {
                MenuItem item = recentEmps.get(i);
                item.setHasChecked(header.isHasChecked());
                item.setHasCheckedPart(header.isHasCheckedPart());
                updateChosenList(item, item.isHasChecked());
            }
            recentAdapter.setItems(recentEmps);
            siftAdapter.notifyDataSetChanged();
            updateConfirmText();
        } else {
            MenuItem item = recentEmps.get(position);
            item.setHasChecked(!item.isHasChecked());
            item.setHasCheckedPart(!item.isHasCheckedPart());
            if (!item.isHasChecked()) {
                recentEmps.get(0).setHasChecked(false);
                recentEmps.get(0).setHasCheckedPart(false);
            } else {
                // Counting starts at 1 to include the header and stops at the first unchecked row,
                // so it reaches the list size only when every row is checked. Example: header plus
                // three checked rows gives 4 == size 4 and the header turns checked; if row 2 is
                // unchecked, counting stops at 2.
                int checkCount = 1;
                for (int i = 1; i < recentEmps.size(); i++) {
                    MenuItem menuItem = recentEmps.get(i);
                    if (menuItem.isHasChecked()) {
                        checkCount++;
                    } else {
                        break;
                    }
                }
                if (checkCount == recentEmps.size()) {
                    recentEmps.get(0).setHasChecked(true);
                    recentEmps.get(0).setHasCheckedPart(true);
                }
            }
            recentAdapter.setItems(recentEmps);
            // The returned index is where the item was added to or removed from the strip; the
            // posted scroll goes there.
            final int targetPosition = updateChosenList(item, item.isHasChecked());
            siftAdapter.notifyDataSetChanged();
            chosenRecycler.post(new Runnable() {
                @Override
                public void run() {
                    chosenRecycler.smoothScrollToPosition(targetPosition);
                    updateConfirmText();
                }
            });
        }
    }

    /**
     * When checking, adds the item to the end of the strip unless indexOf already finds it, so no
     * duplicates appear. When unchecking, removes it and always clears the header's checked flag,
     * which needs recentEmps to hold at least one row. Returns the new last index, the removed
     * index, or 0 when nothing changed.
     */
    private int updateChosenList(MenuItem item, boolean check) {
        List<MenuItem> chosens = siftAdapter.getItems();
        int targetPosition = 0;
        if (check) {
            if (chosens.indexOf(item) == -1) {
                chosens.add(item);
                targetPosition = chosens.size() - 1;
            }
        } else {
            int index = chosens.indexOf(item);
            if (index != -1) {
                targetPosition = index;
                chosens.remove(index);
            }
            recentEmps.get(0).setHasChecked(false);
        }
        return targetPosition;
    }

    /**
     * The count is the sum of each chosen item's child count, not the number of chips; the current
     * user counts as 1. It is appended to the confirm string followed by ")". Example: chips
     * reporting 1, 1 and 5 give 7.
     */
    private void updateConfirmText() {
        int size = 0;
        List<MenuItem> chosens = siftAdapter.getItems();
        for (MenuItem chosen : chosens) {
            size += chosen.getChildCount();
        }
        confirmButton.setText(ResourceHelper.getString2(R.string.queding_) + size + ")");
    }

    /**
     * Only one load runs at a time, because any earlier task is cancelled first. The task runs on
     * the shared thread pool rather than the serial executor.
     */
    private void startLoadTask() {
        cancelLoadTask();
        loadTask = new LoadEmpTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelLoadTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private class LoadEmpTask extends AsyncTask<Void, Void, List<MenuItem>> {

        @Override
        protected List<MenuItem> doInBackground(Void... voids) {
            return loadEmps(voids);
        }

        @Override
        protected void onPostExecute(List<MenuItem> menuItems) {
            applyResult(menuItems);
        }

        protected List<MenuItem> loadEmps(Void... voids) {
            // With no external_data, codes come from the stored recent list. Otherwise they are
            // the comma-separated parts with empty parts dropped, so "a,,b" yields [a, b].
            List<String> codes = null;
            if(TextUtils.isEmpty(externalData)){
                codes=PreferenceHelper.getRecentMenuCodes();
            }else{
                String eds[]=externalData.split(",");
                codes= new ArrayList<>();
                for (String s:eds) {
                    if(!TextUtils.isEmpty(s)){
                        codes.add(s);
                    }
                }
            }
            // Reversed so the last code in the source is listed first.
            Collections.reverse(codes);
            List<MenuItem> menuItems = null;
            if (codes != null && codes.size() > 0) {
                menuItems = DepartmentProviderFactory.createDepartmentService().buildItemsFromCodes(codes);

                // The current user is built as a checked item with child count 1. Any equal item
                // already loaded is removed, and the user is placed at index 0.
                MenuItem self = new MenuItem();
                self.setCode(UserInfo.getUserInfo().getEmpCode());
                self.setName(UserInfo.getUserInfo().getName());
                self.setUid(UserInfo.getUserInfo().getUid());
                self.setChildCount(1);
                self.setHasChecked(true);
                int remove = menuItems.indexOf(self);
                if (remove >= 0) {
                    menuItems.remove(remove);
                }
                menuItems.add(0, self);
                // Walks backwards down to index 1, so removals don't shift rows not yet visited
                // and the user at 0 stays checked. Rows that report children are dropped; the
                // remaining rows are unchecked.
                for (int i = (menuItems.size() - 1); i > 0; i--) {
                    MenuItem menuItem = menuItems.get(i);
                    if (menuItem.isHasChild()) {
                        menuItems.remove(i);
                    } else {
                        menuItem.setHasChecked(false);
                    }
                }
            }
            // Preselection runs after the unchecking loop, so only preselected rows and the
            // current user start checked.
            if(preSelected!=null&&preSelected.size()>0&&menuItems!=null){
                for (MenuItem per:preSelected) {
                    int index=menuItems.indexOf(per);
                    if(index>=0){
                        MenuItem item=menuItems.get(index);
                        item.setHasChecked(true);
                    }
                }
            }
            // The header starts checked only if every loaded row is checked; with no preselection,
            // that happens only when the user is the sole row. Its code "0" is how applyResult
            // tells it apart.
            if (menuItems != null && menuItems.size() > 0) {
                MenuItem header = new MenuItem();
                header.setCode("0");
                header.setName(ResourceHelper.getString2(R.string.quanbu));
                header.setUid("0");
                header.setChildCount(0);
                header.setHasChecked(true);
                for (MenuItem item : menuItems) {
                    if (!item.isHasChecked()) {
                        header.setHasChecked(false);
                        break;
                    }
                }
                menuItems.add(0, header);
            }
            return menuItems;
        }

        protected void applyResult(List<MenuItem> items) {
            // A null result, which happens when there are no codes, leaves the current lists
            // untouched.
            if (items != null) {
                recentEmps = items;
                recentAdapter.setItems(recentEmps);
                for (MenuItem item : recentEmps) {
                    // Each non-header row is pushed into or out of the strip to match its flag, so
                    // the strip starts with the checked rows in list order.
                    if (!"0".equals(item.getCode())) {
                        if (item.isHasChecked()) {
                            updateChosenList(item, true);
                        } else {
                            updateChosenList(item, false);
                        }
                    }
                }
                siftAdapter.notifyDataSetChanged();
                updateConfirmText();
            }
        }
    }
}
