/*
 * Lets the user pick group members to mention and returns them to the caller as parallel "idList"
 * and "nameList" string extras with RESULT_OK. The group id comes from the "group_id" extra.
 * Members are read from the application's cached group map, turned into ContactItems with
 * one-letter sort keys, and sorted. The list shows a letter side bar, a section header pinned to
 * the top that the next section pushes up, and a search box that refilters on each keystroke. In
 * single mode a row tap returns that member at once. The right title button switches to multi mode
 * with checkboxes, and a second press returns the checked members. The "all" row returns the id
 * "all".
 */
package com.talnodex.im.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.adapter.GroupPickAdapter;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupAtSelectActivity extends BaseActivity implements View.OnClickListener, SectionIndexer {
    /**
     * Starts false and is set to true only by the right-button click. Nothing switches it back.
     */
    private boolean isMultiMode;
    private SideBar sideBar;
    private GroupPickAdapter adapter;
    private ListView listView;
    private TextView dialogText;
    private PinyinUtils pinyinUtil;
    private String groupId;
    private SortLetterComparator memberComparator;
    /** 搜索框 */
    private ClearEditText searchInput;
    /**
     * The full sorted member list. Searches hand subsets to the adapter, but multi-select
     * confirmation walks this full list, so checked members hidden by the current filter are still
     * returned.
     */
    private List<ContactItem> members;
    /** 标题文本 */
    private TextView leftText,rightText, titleText;
    private TextView noFriendsText;
    private LinearLayout titleLayout;
    private TextView catalogText;
    private View selectAllContainer;
    /**
     * Starts at -1 so that the first onScroll callback always resets the header margin and sets
     * its letter.
     */
    private int lastScrollPosition = -1;

    private InputMethodManager inputMethodManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        isMultiMode = false;
        groupId = getIntent().getStringExtra("group_id");

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initLayout() {
        try {
            setContentView(R.layout.activity_group_at);

            findViewById(R.id.ll_sift_confirm).setVisibility(View.GONE);
            titleText = (TextView) findViewById(R.id.top_activity_name);
            leftText = (TextView) findViewById(R.id.top_left_text);
            rightText = (TextView) findViewById(R.id.top_right_text);
            titleText.setText(ResourceHelper.getString2(R.string.xuanzeyao_deren));
            if (isMultiMode) {
                leftText.setText(ResourceHelper.getString2(R.string.quxiao));
                rightText.setText(ResourceHelper.getString2(R.string.queding));
            } else {
                leftText.setText(ResourceHelper.getString2(R.string.quxiao));
                rightText.setText(ResourceHelper.getString2(R.string.duoxuan));
            }

            titleLayout = (LinearLayout) findViewById(R.id.title_layout);
            catalogText = (TextView) findViewById(R.id.title_layout_catalog);
            noFriendsText = (TextView) findViewById(R.id.group_list_no_friends);

            selectAllContainer = findViewById(R.id.select_all_container);
            selectAllContainer.setOnClickListener(this);
            ImageView avatarOfAll = (ImageView) findViewById(R.id.avatar_of_friend);
            avatarOfAll.setImageResource(R.drawable.all);
            TextView nameOfAll = (TextView) findViewById(R.id.name_of_friend);
            nameOfAll.setText(ResourceHelper.getString2(R.string.all));

            pinyinUtil = PinyinUtils.getInstance();
            memberComparator = new SortLetterComparator();

            dialogText = (TextView) findViewById(R.id.dialog);
            sideBar = (SideBar) findViewById(R.id.sidrbar);
            sideBar.setTextView(dialogText);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String letter) {
                    // "↑" jumps to the first row. Any other letter asks the adapter, not this
                    // activity, for its section's first row. A result of -1 means no member starts
                    // with that letter, and the list stays where it is.
                    if (letter.equals("↑")){
                        Log.i("IM", "scroll to top");
                        listView.setSelection(0);
                    }else {
                        int position = adapter.getPositionForSection(letter.charAt(0));
                        if (position != -1) {
                            listView.setSelection(position);
                        }
                    }
                }
            });

            listView = (ListView) findViewById(R.id.pick_friends);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In multi mode, row taps do not return a result here. Selection then goes
                    // through the adapter's checkboxes and the confirm button.
                    if (!isMultiMode) {
                        ArrayList<String> idList = new ArrayList<String>(1);
                        idList.add(((ContactItem) adapter.getItem(position)).getId());
                        ArrayList<String> nameList = new ArrayList<String>(1);
                        nameList.add(((ContactItem) adapter.getItem(position)).getName());
                        returnSelection(idList, nameList);
                    }
                }
            });


            members = loadMembers(groupId);
            // Sorted once. This activity's section lookups index into the list the adapter is
            // showing.
            Collections.sort(members, memberComparator);

            adapter = new GroupPickAdapter(this, members);
            // The confirm button is enabled only while at least one row is checked. onClick
            // disables it when multi mode starts, so it waits for this callback.
            adapter.setSelectionListener(new GroupPickAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(boolean isAtLeastOneSelected) {
                    if (isAtLeastOneSelected) {
                        rightText.setEnabled(true);
                    } else {
                        rightText.setEnabled(false);
                    }
                }

            });
            adapter.setShowCheckBox(isMultiMode);
            listView.setAdapter(adapter);
            //设置滚动触发软件键盘消失
            listView.setOnTouchListener(new ScrollTouchListener());



            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Sections are the rows' firstChar values. nextSecPosition equals
                    // firstVisibleItem + 1 exactly when the next row opens a new section. Example:
                    // rows A, A, B with firstVisibleItem 1 give the section of row 2 as 'B', whose
                    // first row is 2, which equals 1 + 1. Past the last row, getSectionForPosition
                    // catches the lookup failure and returns 0.
                    int section = getSectionForPosition(firstVisibleItem);
                    int nextSecPosition = getPositionForSection(getSectionForPosition(firstVisibleItem + 1));
                    // The margin and letter are reset only when the top row changes, so small
                    // scrolls within one row keep the pushed offset below.
                    if (firstVisibleItem != lastScrollPosition) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        // Guards the empty list before indexing the adapter's rows.
                        if (adapter.getCount() > 0) {
                            // The header shows the first character of the sort letter of the first
                            // row in the top row's section.
                            catalogText.setText(((ContactItem) adapter.getItem(getPositionForSection(section))).getSortLetter().substring(0, 1));
                        }

                    }
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                            // While the top row's bottom edge lies inside the header's height, the
                            // header is shifted up by the overlap. Example: a bottom of 30 px and
                            // a header of 50 px give topMargin -20, so the next section's row
                            // pushes the header out.
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(params);
                            } else {
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    titleLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    lastScrollPosition = firstVisibleItem;
                }
            });
            searchInput = (ClearEditText) findViewById(R.id.search_group_name);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    filterMembers(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });
            leftText.setOnClickListener(this);
            rightText.setOnClickListener(this);
        }catch (Exception e){
            // Any exception during setup is logged and swallowed. Setup stops at the failing step,
            // and the screen keeps whatever was already wired.
            Logs.info("testAt", "select at members initview exception: " + Log.getStackTraceString(e));
        }

    }

    /**
     * Fills in a missing sort letter on the Employee itself. It takes the first character of
     * name_py, or of the name's pinyin when name_py is empty, upper-cased. Examples: "zhang" gives
     * "Z", and a leading digit or an empty pinyin gives "#". The ContactItem then keeps only the
     * first character of the Employee's sort letter, with type 0.
     */
    private ContactItem toMember(Employee user) {
        if(TextUtils.isEmpty(user.getSortLetter())){
            String py = user.getName_py();
            if (ObjectUtils.isEmpty(user.getName_py())){
                py = pinyinUtil.toPinyin(user.getName());
            }
            if(!TextUtils.isEmpty(py)){
                String firstLetter = py.substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {
                    user.setSortLetter(firstLetter.toUpperCase());
                } else {
                    user.setSortLetter("#");
                }
            }else{
                user.setSortLetter("#");
            }
        }
        ContactItem member = new ContactItem();
        member.setId(user.getUid());
        member.setDesc(user.getDeptName());
        member.setFirstChar(user.getFirstChar());
        member.setIcon(user.getImage());
        member.setName(user.getName());
        member.setPhone(user.getTel());
        member.setSortLetter(user.getSortLetter().substring(0, 1));
        member.setType(0);
        return member;
    }

    /**
     * 根据输入框中的值来过滤好友
     *
     * @param filterStr
     */
    private void filterMembers(String filterStr) {
        // An empty filter shows the whole member list, with the list itself passed to the adapter.
        // Otherwise the lowercased filter keeps rows whose name contains it, or whose name_py,
        // full pinyin or initials start with it. The result is sorted again before display.
        List<ContactItem> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = members;
            noFriendsText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            filterStr = filterStr.toLowerCase();
            filterDateList.clear();
            for (ContactItem sortModel : members) {
                String name = sortModel.getName();
                if (name.contains(filterStr)
                        ||(ObjectUtils.isNotEmpty(sortModel.getName_py()) && sortModel.getName_py().startsWith(filterStr))
                        || pinyinUtil.toPinyin(name).startsWith(filterStr)
                        || pinyinUtil.toInitials(name).startsWith(
                        filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, memberComparator);
        adapter.setContacts(filterDateList);
        if (filterDateList.size() == 0){
            // Looks up the same header view that titleLayout holds, so the header is hidden while
            // no row matches and shown again on the next non-empty result.
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            noFriendsText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            noFriendsText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object[] getSections() {
        // Only the position/section mapping below is used in this activity. No section array is
        // provided.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns a row's firstChar as an int. It returns 0 when the adapter is empty, or when the
        // position is out of range and the exception is caught.
        char firstChar = 0;
        try {
            if(adapter.getCount()>0) {
                firstChar = ((ContactItem) adapter.getItem(position)).getFirstChar();
            }
        }catch (Exception e){
            Logs.info("testAt", "getSectionForPosition exception: " + position + Log.getStackTraceString(e));
        }
        return firstChar;
    }

    @Override
    public int getPositionForSection(int i) {
        // A linear scan over the rows the adapter currently shows, returning the first row whose
        // firstChar matches. It also returns 0 when nothing matches, which cannot be told apart
        // from a match in the first row.
        for (int j = 0; j < adapter.getCount(); j++) {
            char firstChar = ((ContactItem) adapter.getItem(j)).getFirstChar();
            if (firstChar == i){
                return j;
            }
        }
        return 0;
    }

    /**
     * Every result path ends here, and the activity closes right after setting the result.
     */
    private void returnSelection(ArrayList<String> idList, ArrayList<String> nameList) {
        Intent result = new Intent();
        result.putStringArrayListExtra("idList", idList);
        result.putStringArrayListExtra("nameList", nameList);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onClick(View view) {
        Logs.info("testAt", "onclick: " + view);
        int i = view.getId();
        if (i == R.id.top_left_text) {
            finish();

        } else if (i == R.id.top_right_text) {
            // Confirmation in multi mode collects checked members in the sorted order of the full
            // list.
            if (isMultiMode) {

                ArrayList<String> idList = new ArrayList<String>();
                ArrayList<String> nameList = new ArrayList<String>();
                for (ContactItem member : members) {
                    if(member.isSelected()){
                        idList.add(member.getId());
                        nameList.add(member.getName());
                    }
                }
                returnSelection(idList, nameList);
            } else {
                Logs.info("testAt", "switch to multi at mode");
                // The first press only switches modes: checkboxes appear, the label becomes the
                // confirm text, and the button stays disabled until something is checked.
                adapter.setShowCheckBox(true);
                isMultiMode = true;
                adapter.notifyDataSetChanged();
                rightText.setText(ResourceHelper.getString2(R.string.queding));
                rightText.setEnabled(false);
            }

        } else if (i == R.id.select_all_container) {
            selectAll();

        }
    }

    /**
     * Returns the single id "all" with the localized "all" name, without looking at the members.
     */
    private void selectAll() {

        ArrayList<String> idList = new ArrayList<String>();
        ArrayList<String> nameList = new ArrayList<String>();
        idList.add("all");
        nameList.add(ResourceHelper.getString2(R.string.all));
        returnSelection(idList, nameList);
    }

    /**
     * 加载群成员列表
     * @param groupId 群ID
     */
    private List<ContactItem> loadMembers(String groupId) {
        // A group missing from the cache, or one with no members, yields an empty list. Each
        // member's IM account is looked up as a LOGIN_ID, with the group id as the fallback
        // argument. Accounts with no Employee found are dropped, so the list can be shorter than
        // the group.
        List<ContactItem> members = new ArrayList<>();

        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        List<IMGroup.Member> memberList = group == null ? null : group.getMemberList();
        if (memberList != null && memberList.size() > 0) {
            String[] ids = new String[memberList.size()];
            for (int i = 0; i < memberList.size(); i++) {
                ids[i] = memberList.get(i).getImAccount();
            }
            for (String id : ids) {
                Employee employee = EmployeeManager.getInstance().findEmployeeWithFallback(EmployeeField.LOGIN_ID, id, groupId);
                if (employee != null) {
                    members.add(toMember(employee));
                }
            }
        }

        return members;
    }

    /**
     * 解决滚动触发软键盘，软键盘消失问题
     */
    private class ScrollTouchListener implements View.OnTouchListener{
        float oldY;
        float oldX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            float x = event.getX();
            float y = event.getY();

            switch(eventAction){
                case MotionEvent.ACTION_DOWN:
                    oldY = y;
                    oldX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = Math.abs(y - oldY);
                    float deltaX = Math.abs(x - oldX);
                    oldY = y;
                    oldX = x;
                    if(deltaX < 2.0F && deltaY > 2.0F){
                        try {
                            if(inputMethodManager.isActive()){
                                View view = getCurrentFocus();
                                if(view != null){
                                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                    view.clearFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return false;
        }
    }
}
