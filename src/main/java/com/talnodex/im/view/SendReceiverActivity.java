/*
 * Lets the user pick group chats and coworkers as receivers and returns their ids. onCreate reads
 * the preselected member login ids and group ids from the intent, builds the views, and fills
 * GroupMemberAdapter with groups from the application group map, followed by coworkers bucketed by
 * the first pinyin letter; it then wires the listeners. The selection lives in four lists:
 * selectedIds and selectedNames are index-aligned and feed the horizontal chip row, while
 * selectedUids and selectedGroupIds keep each kind apart for the result. Search rebuilds the
 * adapter from the same sorted data, and confirming returns both kinds as comma-separated extras.
 */
package com.talnodex.im.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.fragment.ListDividerDecoration;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.view.adapter.GroupMemberAdapter;
import com.talnodex.im.view.adapter.SelectedNamesAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class SendReceiverActivity extends UserTrackActivity implements View.OnClickListener {

    private TextView emptyView;

    private RecyclerView contactRecyclerView;
    private TextView titleView;
    private SideBar sideBar;
    private RecyclerView choosedRecyclerView;
    private Button confirmButton;
    private TextView hintView;
    private LinearLayoutManager contactLayoutManager;
    private LinearLayoutManager choosedLayoutManager;
    private SelectedNamesAdapter selectedAdapter;
    private GroupMemberAdapter contactAdapter;

    private PinyinUtils pinyinHelper;
    private SortLetterComparator employeeComparator;
    private InputMethodManager inputMethodManager;

    private String sourceTag = "xzry";
    /**
     * Raw comma-separated extras holding the member login ids and IM group ids chosen before this
     * screen opened.
     */
    private String selectedMembers;
    private String selectedGroups;
    /**
     * Display names of every selected item, index-aligned with selectedIds; its size sets the
     * confirm label and enables the button.
     */
    private List<String> selectedNames = new ArrayList<>();
    /**
     * Uids and group ids mixed in selection order; this list is handed to GroupMemberAdapter, and
     * removeSelected uses its indexes to drop the matching name.
     */
    private List<String> selectedIds = new ArrayList<>();
    //存放选择的圈子id(单独选中的)
    private List<String> selectedGroupIds = new ArrayList<>();
    /**
     * Uids of the selected employees only, returned as the members extra; login ids from the
     * intent are converted to uids before they land here.
     */
    private List<String> selectedUids = new ArrayList<>();
    //员工按首字母分组: key:首字母 value:员工列表
    private android.support.v4.util.ArrayMap<String, List<Employee>> employeeGroups = new android.support.v4.util.ArrayMap<>();
    //群列表
    private List<IMGroup> groupList = new ArrayList<>();
    /**
     * The TreeSet keeps each A–Z letter once and in alphabetical order, which fixes the section
     * order. "#" never goes in here, so the catch-all bucket is appended separately after the
     * letters.
     */
    private TreeSet<String> sectionLetters = new TreeSet<>();//存放所有字母表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: intent data fills the selection lists before initAdapters hands them to
        // the adapters, and initViews must find the views that initAdapters and setListeners use.
        loadIntentData();
        initViews();
        initAdapters();
        setListeners();
    }

    /**
     * Resolves each preselected login id through EmployeeManager and each group id through the
     * application group map. Ids with no match are dropped, and if the map is null every
     * preselected group is ignored. Members are added before groups, so the chip row lists them
     * first; e.g. members "a,b" and group "g1" give selectedIds [uid(a), uid(b), g1].
     */
    public void loadIntentData() {
        // These helpers are created here because initAdapters and the search filter use them right
        // after.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pinyinHelper = PinyinUtils.getInstance();
        employeeComparator = new SortLetterComparator();
        Intent intent = getIntent();
        if (null != intent) {
            selectedMembers = getIntent().getStringExtra("intent_selected_members");
            selectedGroups = intent.getStringExtra("intent_selected_groups");
            if (!TextUtils.isEmpty(selectedMembers)) {
                String[] loginids = selectedMembers.split(",");
                for (String loginid : loginids) {
                    Employee e = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginid);
                    if (e != null) {
                        // The same uid goes into both lists so the shared selection and the
                        // member-only result stay in step.
                        selectedIds.add(e.getUid());
                        selectedUids.add(e.getUid());
                        selectedNames.add(e.getName());
                    }
                }
            }
            if (!TextUtils.isEmpty(selectedGroups)) {
                String[] gids = selectedGroups.split(",");
                Map<String, IMGroup> groupMap = SOSApplication.getInstance().getGroupMap();
                if (groupMap != null) {
                    for (String gid : gids) {
                        IMGroup group = groupMap.get(gid);
                        if (group != null) {
                            selectedIds.add(gid);
                            selectedGroupIds.add(gid);
                            selectedNames.add(group.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout and looks up the views. The left top text becomes a cancel button
     * without icons, and the right one is hidden but still takes its space.
     */
    public void initViews() {
        setContentView(R.layout.activity_send_receiver_choose);
        titleView = (TextView) findViewById(R.id.title_layout_catalog);
        TextView name = (TextView) findViewById(R.id.top_activity_name);
        TextView leftBtn = (TextView) findViewById(R.id.top_left_text);
        name.setText(ResourceHelper.getString2(R.string.fasongji));
        leftBtn.setText(ResourceHelper.getString2(R.string.quxiao));
        leftBtn.setOnClickListener(this);
        leftBtn.setCompoundDrawables(null, null, null, null);
        findViewById(R.id.top_right_text).setVisibility(View.INVISIBLE);

        emptyView = (TextView) findViewById(R.id.group_list_no_friends);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        contactRecyclerView = (RecyclerView) findViewById(R.id.pick_friends);

        ClearEditText search = (ClearEditText) findViewById(R.id.search_group_name);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the whole contact list from the stored groups and
                // buckets.
                filterContacts(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        hintView = (TextView) findViewById(R.id.tv_hint);
        choosedRecyclerView = (RecyclerView) findViewById(R.id.rv_choosed);
        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
    }

    /**
     * Builds both adapters and fills the contact list; groupList and the letter buckets must be
     * filled before sortData sorts them and adds them to the adapter. The confirm button starts
     * disabled, and updateConfirmButton turns it on when the intent supplied a selection.
     */
    private void initAdapters() {
        titleView.setText(ResourceHelper.getString2(R.string.qun));
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        //已选择的人员名称
        selectedAdapter = new SelectedNamesAdapter(this, selectedNames);
        choosedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        choosedRecyclerView.setLayoutManager(choosedLayoutManager);
        choosedRecyclerView.setAdapter(selectedAdapter);
        // The adapter gets the shared selectedIds list itself, not a copy made here.
        contactAdapter = new GroupMemberAdapter(this, selectedIds);
        loadGroups();
        groupEmployees();
        sortData();

        contactRecyclerView.setHasFixedSize(true);
        contactLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contactRecyclerView.addItemDecoration(new ListDividerDecoration(this));
        contactRecyclerView.setLayoutManager(contactLayoutManager);

        contactAdapter.notifyDataSetChanged();
        contactRecyclerView.setAdapter(contactAdapter);
        updateEmptyView();
        updateConfirmButton();

    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        //字母索引监听器
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The "↑" entry jumps to the top. Any other letter scrolls to the start of its
                // section, and a null position means no such section exists, so nothing moves.
                if (s.equals("↑")) {
                    //置顶
                    contactLayoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    Integer position = contactAdapter.getSectionPosition(s);
                    if (null != position) {
                        contactLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }
        });

        //已选择列表项点击事件
        selectedAdapter.setOnItemClickListener(new SelectedNamesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //找到当前按钮item在联系人列表中的位置，移至最显著位置
                int contactPosition = findPosition(selectedIds.get(position));
                if (contactPosition >= 0) {
                    contactLayoutManager.scrollToPositionWithOffset(contactPosition, titleView.getHeight());
                }
            }
        });
        //触摸联系人列表时隐藏键盘
        contactRecyclerView.setOnTouchListener(new TouchHideKeyboardListener());


        // Each callback updates the kind-specific list first, then the shared ids and names
        // through addSelected or removeSelected.
        contactAdapter.setSelectionListener(new GroupMemberAdapter.SelectionListener() {
            @Override
            public void onGroupSelected(String id, String name) {
                selectedGroupIds.add(id);
                addSelected(id, name);
            }

            @Override
            public void onGroupDeselected(String id, String name) {
                // A String argument selects List.remove(Object), so this removes the first
                // matching id rather than an index.
                selectedGroupIds.remove(id);
                removeSelected(id, name);
            }

            @Override
            public void onFriendSelected(String id, String name) {
                selectedUids.add(id);
                addSelected(id, name);
            }

            @Override
            public void onFriendDeselected(String id, String name) {
                selectedUids.remove(id);
                removeSelected(id, name);
            }
        });
        contactRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Makes sure the floating section header is shown once the list scrolls.
                if (titleView.getVisibility() != View.VISIBLE) {
                    titleView.setVisibility(View.VISIBLE);
                }
                int firstVisibleItem = contactLayoutManager.findFirstVisibleItemPosition();
                // A value of -1 means no row is visible, and a null view means the row is not laid
                // out; in either case the header keeps its old text.
                if (-1 != firstVisibleItem && null != contactLayoutManager.findViewByPosition(firstVisibleItem)) {
                    titleView.setText(contactAdapter.getSectionTitle(firstVisibleItem));
                }
            }
        });

    }

    /**
     * Appends to both aligned lists, refreshes the confirm state and scrolls the chip row to the
     * new last chip, e.g. to index 2 when three names are selected.
     */
    private void addSelected(String id, String name) {
        selectedIds.add(id);
        selectedNames.add(name);
        updateConfirmButton();
        selectedAdapter.notifyDataSetChanged();
        choosedLayoutManager.scrollToPositionWithOffset(selectedNames.size() - 1, 0);
    }

    private void removeSelected(String id, String name) {
        // The index is taken from selectedIds and applied to selectedNames too, which keeps the
        // two lists aligned; an unknown id leaves everything unchanged.
        int position = selectedIds.indexOf(id);
        if (position >= 0) {
            selectedIds.remove(position);
            selectedNames.remove(position);
            updateConfirmButton();
            selectedAdapter.notifyDataSetChanged();
            // After a removal the chip row shows the previous chip, e.g. removing index 3 scrolls
            // to 2; removing the first chip scrolls to 0 rather than -1.
            if (position == 0) {
                choosedLayoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                choosedLayoutManager.scrollToPositionWithOffset(position - 1, 0);
            }
        }
    }

    /**
     * 根据IMId寻找该Id在联系人列表中的位置
     */
    private int findPosition(String id) {
        // Scans the current adapter items in order and returns the first row whose id matches. It
        // compares uids for view type 2 and IM group ids for view type 1, skips rows of other view
        // types, and returns -1 when nothing matches.
        List<Object> items = contactAdapter.getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // 2: 员工, 1: 群组
            if (2 == contactAdapter.getItemViewType(i)) {
                String uid = ((Employee) items.get(i)).getUid();
                if (id.equals(uid)) {
                    return i;
                }
            } else if (1 == contactAdapter.getItemViewType(i)) {
                String gid = ((IMGroup) items.get(i)).getImGroupId();
                if (id.equals(gid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Buckets every employee except the current user by the uppercase first character of the
     * pinyin name. A letter A–Z gets its own bucket and is recorded in sectionLetters; a blank
     * name or any other first character goes to "#", e.g. a pinyin name starting with "3".
     */
    private void groupEmployees() {
        String current = UserInfo.getUserInfo().getImLoginId();
        List<Employee> employees = EmployeeManager.getInstance().getAllEmployees();
        for (Employee e : employees) {
            //过滤掉自己
            if (e.getUid().equals(current)) {
                continue;
            }
            if (!TextUtils.isEmpty(e.getName().trim())) {
                String firstLetter = pinyinHelper.toPinyin(e.getName()).trim().substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {
                    sectionLetters.add(firstLetter);
                    List<Employee> employeeList = employeeGroups.get(firstLetter);
                    // Buckets are created on first use, so only keys that actually occur get an
                    // entry.
                    if (null == employeeList) {
                        employeeList = new ArrayList<>();
                        employeeGroups.put(firstLetter, employeeList);
                    }
                    employeeList.add(e);
                } else {
                    List<Employee> employeeList = employeeGroups.get("#");
                    if (null == employeeList) {
                        employeeList = new ArrayList<>();
                        employeeGroups.put("#", employeeList);
                    }
                    employeeList.add(e);
                }
            } else {
                List<Employee> employeeList = employeeGroups.get("#");
                if (null == employeeList) {
                    employeeList = new ArrayList<>();
                    employeeGroups.put("#", employeeList);
                }
                employeeList.add(e);
            }
        }
    }

    /**
     * Copies every group from the application group map into groupList; sortData puts them in
     * order later.
     */
    private void loadGroups() {
        Map<String, IMGroup> groupMap = SOSApplication.getInstance().getGroupMap();
        groupList.addAll(groupMap.values());
    }

    /**
     * 过滤关键字
     */
    private void filterContacts(String keyword) {
        // The adapter is emptied before refilling so that old matches do not stay; it is then set
        // on the list again, and the empty text is updated.
        contactAdapter.clear();
        filterByKeyword(keyword);
        contactAdapter.notifyDataSetChanged();
        contactRecyclerView.setAdapter(contactAdapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty text shows only when the adapter has no rows at all.
        if (contactAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Refills the adapter in the same order sortData uses: groups, then each letter section, then
     * "#". Because sortData sorted groupList and the buckets in place, the matches keep that sort
     * order.
     */
    private void filterByKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword and every name both go through toPinyin and are matched by substring, so
            // the test compares the converted forms rather than the raw text.
            keyword = pinyinHelper.toPinyin(keyword).trim();
            //加入群组
            List<IMGroup> matchedGroups = new ArrayList<>();
            for (IMGroup group : groupList) {
                String pyName = pinyinHelper.toPinyin(group.getName()).trim();
                if (!TextUtils.isEmpty(pyName) && pyName.contains(keyword)) {
                    matchedGroups.add(group);
                }
            }
            contactAdapter.addGroups(matchedGroups);

            List<Employee> matchedEmployees = new ArrayList<>();
            //按首字母迭代
            for (String letter : sectionLetters) {
                // The same list is reused for each letter and emptied before it is filled again.
                matchedEmployees.clear();
                List<Employee> emps = employeeGroups.get(letter);
                for (Employee e : emps) {
                    String tempName = pinyinHelper.toPinyin(e.getName()).trim();
                    if (!TextUtils.isEmpty(tempName) && tempName.contains(keyword)) {
                        matchedEmployees.add(e);
                    }
                }
                contactAdapter.addEmployees(matchedEmployees, letter);
            }
            List<Employee> otherEmployees = employeeGroups.get("#");
            if (null != otherEmployees && !otherEmployees.isEmpty()) {
                matchedEmployees.clear();
                for (Employee employee : otherEmployees) {
                    String tempName = pinyinHelper.toPinyin(employee.getName()).trim();
                    if (!TextUtils.isEmpty(tempName) && tempName.contains(keyword)) {
                        matchedEmployees.add(employee);
                    }
                }
                contactAdapter.addEmployees(matchedEmployees, "#");
            }
        } else {
            //加入群组
            contactAdapter.addGroups(groupList);
            for (String letter : sectionLetters) {
                contactAdapter.addEmployees(employeeGroups.get(letter), letter);
            }
            //加入其他
            List<Employee> others = employeeGroups.get("#");
            if (null != others && !others.isEmpty()) {
                contactAdapter.addEmployees(others, "#");
            }
        }
    }

    /**
     * Sorts groupList with GroupSortComparator and each letter bucket with SortLetterComparator in
     * place. It then adds the groups, the letter sections in alphabetical order, and "#" last.
     * Later filtering relies on this in-place sort for its order.
     */
    private void sortData() {
        //群组加入显示列表
        Collections.sort(groupList, new GroupSortComparator());
        contactAdapter.addGroups(groupList);
        //员工加入显示列表
        for (String letter : sectionLetters) {
            List<Employee> empList = employeeGroups.get(letter);
            Collections.sort(empList, employeeComparator);
            contactAdapter.addEmployees(empList, letter);
        }
        List<Employee> others = employeeGroups.get("#");
        if (null != others && !others.isEmpty()) {
            Collections.sort(others, employeeComparator);
            contactAdapter.addEmployees(others, "#");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                // Finishing without setResult leaves the caller with the default canceled result.
                finish();
                break;
            case R.id.btn_sift_confirm:
                confirmSelection();
                break;
        }
    }

    /**
     * Each extra is put only when its list has items, so with no groups selected the caller sees
     * no groups extra rather than an empty string. The result is always RESULT_OK.
     */
    private void confirmSelection() {
        Intent intent = new Intent();
        if (!CollectionUtils.isEmpty(selectedUids)) {
            String values = joinIds(selectedUids);
            intent.putExtra("response_selected_members", values);
        }

        if (!CollectionUtils.isEmpty(selectedGroupIds)) {
            String values = joinIds(selectedGroupIds);
            intent.putExtra("response_selected_groups", values);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private String joinIds(List<String> ids) {
        // The early return keeps the trailing-comma cut below from running on an empty string.
        if (CollectionUtils.isEmpty(ids)) {
            return "";
        }
        // For example, ["u1","u2"] builds "u1,u2,", and the trailing comma is cut to give "u1,u2".
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            builder.append(id);
            builder.append(",");
        }
        String value = builder.toString();
        value = value.substring(0, value.length() - 1);
        return value;
    }

    /**
     * Counts selectedNames, which holds members and groups together. With none selected the button
     * is disabled and the hint shown, otherwise the reverse, and the count is formatted into the
     * label.
     */
    private void updateConfirmButton() {
        if (selectedNames.isEmpty()) {
            confirmButton.setEnabled(false);
            hintView.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setEnabled(true);
            hintView.setVisibility(View.GONE);
        }
        confirmButton.setText(String.format(ResourceHelper.getString2(R.string.queding__d_), selectedNames.size()));
    }


    /**
     * Hides the soft keyboard when the list is dragged mostly up or down. Each move is measured
     * from the previous event, not from the down point, because the stored point is updated on
     * every move.
     */
    private class TouchHideKeyboardListener implements View.OnTouchListener {

        float downY;
        float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            float currentX = event.getX();
            float currentY = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = currentY;
                    downX = currentX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetY = Math.abs(currentY - downY);
                    float offsetX = Math.abs(currentX - downX);
                    downY = currentY;
                    downX = currentX;
                    //判定上下滑动时隐藏键盘
                    if (offsetX < 2 && offsetY > 2) {
                        try {
                            if (inputMethodManager.isActive()) {
                                View view = getCurrentFocus();
                                if (null != view) {
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    view.clearFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling still works.
            return false;
        }
    }

    /**
     * A raw Comparator that casts both items to IMGroup, so it must only be given IMGroup lists.
     */
    private static class GroupSortComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareGroups((IMGroup) o1, (IMGroup) o2);
        }

        /**
         * Pinned groups come first. Within the same pin state, a group with no IM conversation
         * sorts after one that has a conversation, and two groups without conversations count as
         * equal. Otherwise each group's time is the largest of its pin update, last message and
         * creation times, and the later time comes first.
         */
        public int compareGroups(IMGroup o1, IMGroup o2) {
            //Top 无论何时都会排在最前面
            if (o1.getGroupSettings().isTop() && !o2.getGroupSettings().isTop()) {
                return -1;
            } else if (!o1.getGroupSettings().isTop() && o2.getGroupSettings().isTop()) {
                return 1;
            } else {
                //比较时间
                long t1topUpdate = o1.getGroupSettings().getTopUpdateon();
                long t1create = o1.getCreateon();

                long t2topUpdate = o2.getGroupSettings().getTopUpdateon();
                long t2create = o2.getCreateon();

                EMConversation conversation1 = EMClient.getInstance().chatManager().getConversation(o1.getImGroupId(), EMConversation.EMConversationType.GroupChat);
                EMConversation conversation2 = EMClient.getInstance().chatManager().getConversation(o2.getImGroupId(), EMConversation.EMConversationType.GroupChat);
                // When both are missing they count as equal, so their pin and creation times are
                // not compared.
                if (conversation1 == null && conversation2 == null) {
                    return 0;
                }
                if (conversation1 == null) {
                    return 1;
                }
                if (conversation2 == null) {
                    return -1;
                }
                //记录会话最后一条的发送时间
                EMMessage m1 = conversation1.getLastMessage();
                // A conversation with no messages counts its last message time as 0, so the other
                // two times decide.
                long t1last = m1 == null ? 0 : m1.getMsgTime();
                //置顶时间/最近消息时间/创建时间
                long t1 = Math.max(Math.max(t1topUpdate, t1last), t1create);

                EMMessage m2 = conversation2.getLastMessage();
                long t2last = m2 == null ? 0 : m2.getMsgTime();
                long t2 = Math.max(Math.max(t2topUpdate, t2last), t2create);

                // The order is descending: e.g. t1 500 and t2 800 returns 1, which places o2
                // ahead.
                return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
            }
        }
    }

}
