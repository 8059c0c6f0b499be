/*
 * Shows a sortable, searchable checklist of receivers that arrive through the static
 * selectedReceivers or pendingReceivers lists, picked by the PARAM_TYPE extra that launchSelected
 * (4657) or launchPending (4658) puts on the intent. onCreate reads the extras, binds the views
 * and builds the list before it wires the listeners, since the side bar and select-all handlers
 * use the adapter and the receivers list that initList creates. Each check-change handler ends in
 * updateSelectedCount, which keeps selectedCount and the confirm button text in step. Confirming,
 * or opening the picker, writes the checked items back into selectedReceivers for the next screen
 * to read.
 */
package com.talnodex.duang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ThreadPools;
import com.talnodex.duang.adapter.SelectedReceiverAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class ReviewReceiversActivity extends UserTrackActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener, SelectedReceiverAdapter.OnCheckChangeListener {

    private TextView backButton;
    private TextView confirmButton;
    private RelativeLayout selectEmpLayout;
    private ListView receiverListView;
    private CheckBox selectAllCheckBox;
    private RelativeLayout searchLayout;
    private RelativeLayout selectAllLayout;

    /**
     * Read once from the PARAM_TYPE extra; 4657 and 4658 choose the list source in initList and
     * the action in confirmSelection, and any other value takes the pending branches there but
     * leaves the views as laid out.
     */
    private int paramType;  //参数类型
    private SelectedReceiverAdapter adapter;
    /**
     * Sum of getChildCount over checked receivers, recomputed by updateSelectedCount and passed on
     * by confirmSelection.
     */
    private int selectedCount;  //已选人数

    /**
     * The full list shown when the search box is empty; it is the very list object read from the
     * static handoff field, so check changes mark those shared items.
     */
    private List<MenuItem> receivers;       //数据
    /**
     * Replaced, not filled, by each finished search whose keyword still matches the search box.
     */
    private List<MenuItem> filteredReceivers;   //搜索结果

    //拼音工具类
    private PinyinUtils pinyinHelper;
    //字母排序规则
    private SortLetterComparator pinyinComparator;
    //已选联系人，取出后清空
    public static List<MenuItem> selectedReceivers;
    //待选联系人，取出后清空
    public static List<MenuItem> pendingReceivers;
    private View catalogView;   //目录
    private SideBar sideBar;
    private TextView centerTextView;
    //搜索
    private ClearEditText searchEditText;
    /**
     * Taken from the isIngaoguanModel extra and passed to the picker through setSeniorWrapper.
     */
    private boolean ingaoguanModel = false;

    /**
     * filteredReceivers starts empty so it is never null before the first search.
     */
    public ReviewReceiversActivity() {
        filteredReceivers = new ArrayList<>();
    }

    /**
     * 获取已选联系人参数
     */
    public static List<MenuItem> takeSelectedReceivers() {
        List<MenuItem> menuItemList = selectedReceivers;
        selectedReceivers = null;
        return menuItemList;
    }

    /**
     * 获取待选联系人
     */
    public static List<MenuItem> takePendingReceivers() {
        List<MenuItem> menuItemList = pendingReceivers;
        pendingReceivers = null;
        return menuItemList;
    }

    /**
     * 选择联系人
     *
     * @param activity
     */
    public static void launchSelected(Activity activity, boolean isIngaoguan) {
        Intent intent = new Intent(activity, ReviewReceiversActivity.class);
        intent.putExtra("PARAM_TYPE", 4657);
        intent.putExtra("isIngaoguanModel", isIngaoguan);
        activity.startActivity(intent);
    }

    /**
     * 选择联系人
     *
     * @param activity
     * @param isIngaoguan
     */
    public static void launchPending(Activity activity, boolean isIngaoguan) {
        Intent intent = new Intent(activity, ReviewReceiversActivity.class);
        intent.putExtra("PARAM_TYPE", 4658);
        intent.putExtra("isIngaoguanModel", isIngaoguan);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_receivers);

        readIntentExtras();
        bindViews();
        initList();
        setListeners();
    }

    private void readIntentExtras() {
        // A missing extra defaults to 4657, the value launchSelected uses.
        paramType = getIntent().getIntExtra("PARAM_TYPE", 4657);
        ingaoguanModel = getIntent().getBooleanExtra("isIngaoguanModel", false);
    }

    private void bindViews() {
        pinyinHelper = PinyinUtils.getInstance();
        //字母排序规则
        pinyinComparator = new SortLetterComparator();
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        confirmButton = (TextView) findViewById(R.id.top_right);
        selectEmpLayout = (RelativeLayout) findViewById(R.id.rl_select_emp);

        receiverListView = (ListView) findViewById(R.id.lv_selected_receivers);
        // The catalog, select-all row and checkbox live in a list header, so list positions are
        // offset by getHeaderViewsCount.
        View header = getLayoutInflater().inflate(R.layout.header_selected_receivers, null);
        catalogView = header.findViewById(R.id.catalog);
        selectAllLayout = (RelativeLayout) header.findViewById(R.id.rl_all_click);
        selectAllCheckBox = (CheckBox) header.findViewById(R.id.cb_all_select);
        receiverListView.addHeaderView(header);

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        centerTextView = (TextView) findViewById(R.id.tv_center);

        searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
    }

    private void setListeners() {
        sideBar.setTextView(centerTextView);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (s.equals("↑")) {
                    // The arrow entry scrolls to the very top, header included.
                    receiverListView.setSelection(0);
                } else {
                    // getPositionForSection gives the first adapter row with that letter, or -1
                    // when no row has it; the header count is added because ListView positions
                    // include the header, so row 3 with one header becomes selection 4.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        receiverListView.setSelection(position + receiverListView.getHeaderViewsCount());
                    }
                }
            }
        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box state is read before toggling: if it was checked, every receiver in the
                // full list is unchecked, and the reverse, even while a search shows fewer rows;
                // the box is then flipped to match.
                boolean checked = selectAllCheckBox.isChecked();
                for (MenuItem receviert : receivers) {
                    receviert.setHasChecked(!checked);
                }
                adapter.notifyDataSetChanged();
                selectAllCheckBox.toggle();
                updateSelectedCount();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        selectEmpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmployeePicker();
            }
        });
    }

    private void openEmployeePicker() {
        // The checked items are stored in the static selectedReceivers before the picker starts.
        List<MenuItem> selected = new ArrayList<MenuItem>();
        for (MenuItem menuItem : this.receivers) {
            if (menuItem.isHasChecked()) {
                selected.add(menuItem);
            }
        }
        selectedReceivers = selected;
        List<String> filters = new ArrayList<String>();
        filters.add("F_CONTACT");
        // Launches the picker for a result with request code 100 and only the F_CONTACT function
        // code, passing ingaoguanModel as the senior wrapper flag.
        DataPickerLauncher.startForResult(
                ReviewReceiversActivity.this,
                100,
                DataPickerBuilder.create()
                        .setNeedChooseOrgButton(true)
                        .setSeniorWrapper(ingaoguanModel)
                        .setHasChecked(true)
                        .setStyle(1)
                        .setBizCode(7)
                        .setFunctionCodeList(filters)
                        .build());
    }

    private void confirmSelection() {
        // In selected mode the checked items are copied into a new list and published through the
        // static field (the local name shadows it, hence the class-qualified assignment) before
        // DuangSendActivity starts with selectedCount; other modes start the schedule flow and
        // hand nothing over.
        if (paramType == 4657) {
            List<MenuItem> selectedReceivers = new ArrayList<MenuItem>();
            for (MenuItem menuItem : this.receivers) {
                if (menuItem.isHasChecked()) {
                    selectedReceivers.add(menuItem);
                }
            }
            ReviewReceiversActivity.selectedReceivers = selectedReceivers;
            DuangSendActivity.startWithTypeAndCount(this,
                    10005,
                    selectedCount);
        } else {
            DuangSendActivity.startForSchedule(this);
        }
    }

    private void finishPage() {
        finish();
    }

    private void initList() {
        boolean allChecked = true;
        // Pending mode hides the employee-select entry and the catalog header and shows the search
        // bar; selected mode keeps the layout's own visibility.
        if (paramType == 4658) {
            //待选联系人，隐藏选择入口
            selectEmpLayout.setVisibility(View.GONE);
            // 待选隐藏目录
            catalogView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }

        if (paramType == 4657) {
            //选择联系人
            this.receivers = ReviewReceiversActivity.selectedReceivers;
            // A null handoff becomes an empty list, so later loops and the adapter never see null.
            if (this.receivers == null) {
                this.receivers = new ArrayList<>();
            }
            //全选
            for (MenuItem receiver : this.receivers) {
                // In selected mode every incoming receiver starts checked, whatever state it
                // arrived with.
                receiver.setHasChecked(true);
            }
            selectAllCheckBox.setChecked(true);
        } else {
            //待选联系人
            this.receivers = ReviewReceiversActivity.pendingReceivers;
            if (this.receivers == null) {
                this.receivers = new ArrayList<>();
            }
            for (MenuItem receiver : this.receivers) {
                if (!receiver.isHasChecked()) {
                    // The select-all box starts checked only when every pending item is already
                    // checked; an empty list leaves it checked.
                    allChecked = false;
                }
            }
            selectAllCheckBox.setChecked(allChecked);
        }
        // sortAndIndex writes sort letters onto the shared items; the next line then sorts
        // receivers itself in place by those letters.
        sortAndIndex(this.receivers);
        Collections.sort(this.receivers, new SortLetterComparator());
        adapter = new SelectedReceiverAdapter(this, this.receivers);
        adapter.setCheckListener(this);
        receiverListView.setAdapter(adapter);
        updateSelectedCount();
    }

    /**
     * 更新已选人数
     */
    private void updateSelectedCount() {
        // Department items carry their employee count as childCount, so checking one person (1)
        // and one department of 12 gives 13, not 2.
        selectedCount = 0;
        for (MenuItem receiver : this.receivers) {
            if (receiver.isHasChecked()) {
                selectedCount += receiver.getChildCount();
            }
        }
        // The button text is the queding_ string followed by the count and a closing parenthesis.
        confirmButton.setText(ResourceHelper.getString2(R.string.queding_) + selectedCount + ")");
    }

    /**
     * 初始化字母
     *
     * @param meunItems
     */
    private List<MenuItem> sortAndIndex(List<MenuItem> meunItems) {
        List<MenuItem> indexList = new ArrayList<>();
        if (meunItems != null) {
            for (MenuItem menuItem : meunItems) {
                if (menuItem.getName() != null) {
                    // The first pinyin character, upper-cased, becomes the sort letter, so pinyin
                    // starting with "zhang" gives "Z"; anything outside A-Z, or a null name, gives
                    // "#", and an empty pinyin leaves the item's letter as it was.
                    String first = pinyinHelper.toPinyin(menuItem.getName());
                    if (!TextUtils.isEmpty(first)) {
                        String letter = first.substring(0, 1).toUpperCase();
                        if (letter.matches("[A-Z]")) {// A-Z
                            menuItem.setSortLetter(letter);
                            menuItem.setFirstChar(letter.charAt(0));
                        } else {// #
                            menuItem.setSortLetter("#");
                            menuItem.setFirstChar('#');
                        }
                    }
                } else {
                    menuItem.setSortLetter("#");
                    menuItem.setFirstChar('#');
                }
                indexList.add(menuItem);
            }
            // 根据a-z进行排序源数据
            Collections.sort(indexList, pinyinComparator);
        }
        // indexList is a new list holding the same items, sorted by pinyinComparator; the order of
        // the input list is left unchanged.
        return indexList;
    }

    /**
     * checkListener
     *
     * @param menuItem
     * @param position
     * @param isChecked
     */
    @Override
    public void onCheckChanged(MenuItem menuItem, int position, boolean isChecked) {
        // The tapped item is updated first so the scan below sees its new state; the scan stops at
        // the first unchecked item and walks adapter.getItems() rather than receivers.
        menuItem.setHasChecked(isChecked);
        boolean selectAll = true;
        for (MenuItem item : adapter.getItems()) {
            if (!item.isHasChecked()) {
                selectAll = false;
                break;
            }
        }
        selectAllCheckBox.setChecked(selectAll);
        //更新已选人数
        updateSelectedCount();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //全选
        for (MenuItem item : this.receivers) {
            // Sets every item in the full list to the box state, then refreshes the rows and the
            // count.
            item.setHasChecked(isChecked);
        }
        adapter.notifyDataSetChanged();
        //更新已选人数
        updateSelectedCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The text watcher is attached only while resumed and is removed in onPause, so repeated
        // resumes never register it twice and no search starts while paused.
        searchEditText.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchEditText.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
// do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
// do nothing
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String keyword = s.toString();
        // An empty keyword restores the full list at once with no background search; a non-empty
        // keyword with no receivers leaves the adapter as it is.
        if (TextUtils.isEmpty(keyword)) {
            adapter.setItems(receivers);
        } else if (receivers != null && receivers.size() > 0) {
                // Each search fills its own list. Matching runs on a pooled thread, and the result
                // is handed back to the adapter through uiHandler if the keyword is still current.
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    public void run() {
                        final List<MenuItem> result = new ArrayList<>();
                        for(MenuItem receiver : receivers) {
                            if (matchesKeyword(receiver.getName(), keyword)) {
                                result.add(receiver);
                            }
                        }
                        uiHandler.post(new Runnable() {
                            public void run() {
                                // Comparing with the box's current text drops the result of an
                                // older search that finishes late, e.g. a search for "z" ending
                                // after "zh" was typed.
                                if (keyword.equals(searchEditText.getText().toString())) {
                                    filteredReceivers = result;
                                    adapter.setItems(filteredReceivers);
                                }
                            }
                        });
                    }
                });
        }
    }

    private boolean matchesKeyword(String target, String keyword) {
        // A plain, case-sensitive substring test on the raw name or its pinyin, so "zh" matches a
        // name whose pinyin contains "zh"; an empty or null name never matches.
        if (!TextUtils.isEmpty(target)) {
            String pinyin4j = pinyinHelper.toPinyin(target);
            if (target.contains(keyword) || pinyin4j.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
