/*
 * Shows a list of employees, sorted by pinyin and grouped by letter, and returns the picked
 * people's uids and names to the caller. The employees come from a static list that `setEmployees`
 * fills before launch. `initView` turns each `Employee` into a `FriendItem` with a section letter,
 * sorts them and hands them to `FriendAdapter`. In single mode a row tap returns that one person
 * at once. The right title button switches to multi mode, where rows show checkboxes; the same
 * button then returns every checked item. Search text, the side letter bar, a pinned section
 * header and a keyboard-hiding touch listener all work on the adapter's current list.
 */
package com.talnodex.im.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.SortableItem;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own `SectionIndexer`: it maps rows to sections by `getFirstChar`, while the inner
 * adapter maps them by the first character of `getSortLetter`.
 */
public class IMFriendSelectActivity extends UserTrackActivity implements View.OnClickListener, SectionIndexer {

    private TextView rightText;
    private TextView titleText;
    private TextView leftText;
    private LinearLayout iconLayout;

    private FriendAdapter adapter;
    private ClearEditText searchEdit;
    private ListView friendListView;
    private SideBar sideBar;
    private TextView dialogText;
    private String title;
    private PinyinUtils characterParser;
    /**
     * The full sorted list built in `initView`. The adapter may hold a filtered subset of the same
     * `FriendItem` objects, so checked flags are shared between the two lists.
     */
    private List<FriendItem> friends;
    private SortLetterComparator pinyinComparator;

    /**
     * Static, so it is shared by every instance and outlives the activity. A null value yields an
     * empty list.
     */
    private static ArrayList<Employee> employees;
    private TextView noFriendsText;
    private LinearLayout titleLayout;
    /**
     * Together with `titleLayout`, forms the pinned section header drawn above the list and
     * updated from `onScroll`.
     */
    private TextView catalogText;

    /**
     * Must be called before the activity starts. The list is stored as given, and `toFriendItem`
     * later writes a sort letter back into each `Employee` in it.
     */
    public static void setEmployees(ArrayList<Employee> employees) {
        IMFriendSelectActivity.employees = employees;
    }

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imfriend_select);
        // The screen always opens in single-pick mode; the right button is the only place that
        // turns multi mode on.
        multiMode = false;
        Logs.info("IMFriendSelectActivity","mFriendList size=" + (employees == null ? 0 : employees.size()) + " content:" + employees);

        // Defaults to true when the caller sets no such extra.
        multiSelectEnabled = getIntent().getBooleanExtra("multi_select_enabled", true);
        title = getIntent().getStringExtra("title");
        initView();
    }

    /**
     * Chooses between tap-to-return (false) and checkbox selection (true). Once set to true it
     * stays true for this instance.
     */
    private boolean multiMode;
    // Whether multiple selection may be switched on; read from the "multi_select_enabled" extra.
    private boolean multiSelectEnabled;

    /**
     * Order matters here: `characterParser` and `pinyinComparator` must exist before
     * `buildFriendList` and the sort use them. The side-bar listener refers to `adapter`, which is
     * only assigned further down, but that listener runs only on a later touch.
     */
    private void initView() {
        try {
            titleText = (TextView) findViewById(R.id.top_activity_name);
            leftText = (TextView) findViewById(R.id.top_left_text);
            rightText = (TextView) findViewById(R.id.top_right_text);
            if (title != null) {
                titleText.setText(title);
            }

            // `initView` is only called from `onCreate` after `multiMode` is set to false, so the
            // else branch is the one taken on start.
            if (multiSelectEnabled && multiMode) {
                leftText.setText(ResourceHelper.getString2(R.string.quxiao));
                rightText.setText(ResourceHelper.getString2(R.string.queding));

            } else {
                leftText.setText(ResourceHelper.getString2(R.string.quxiao));
                if (multiSelectEnabled) {
                    rightText.setText(ResourceHelper.getString2(R.string.duoxuan));
                } else {
                    // Without multi-select the right button shows no text.
                    rightText.setText("");
                }
            }

            titleLayout = (LinearLayout) findViewById(R.id.title_layout);
            catalogText = (TextView) findViewById(R.id.title_layout_catalog);
            noFriendsText = (TextView) findViewById(R.id.group_list_no_friends);

            characterParser = PinyinUtils.getInstance();

            pinyinComparator = new SortLetterComparator();

            dialogText = (TextView) findViewById(R.id.dialog);
            sideBar = (SideBar) findViewById(R.id.sidrbar);
            sideBar.setTextView(dialogText);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // The arrow entry jumps to the top. Any other letter is looked up by its char
                    // code through the adapter: touching "C" searches for the first row whose sort
                    // letter starts with 'C' (67). A result of -1 means there is no such section,
                    // and the list stays where it is.
                    if (s.equals("↑")) {// if it is on the top, scroll to top
                        Log.i("IM", "scroll to top");
                        friendListView.setSelection(0);
                    } else {
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            friendListView.setSelection(position);
                        }
                    }

                }
            });

            friendListView = (ListView) findViewById(R.id.pick_friends);
            friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In multi mode this does nothing, because taps are handled by the row click
                    // listener set in `getView`, which toggles the checkbox instead.
                    if (!multiMode) {
                        ArrayList<String> idList = new ArrayList<String>(1);
                        idList.add(((FriendItem) adapter.getItem(position)).getUid());
                        ArrayList<String> nameList = new ArrayList<String>(1);
                        nameList.add(((FriendItem) adapter.getItem(position)).getName());
                        finishWithResult(idList, nameList);
                    }
                }
            });

            // The sorted list becomes both `friends` and the adapter's initial list.
            // `filterFriends` and the multi-select confirm step read `friends`.
            friends = buildFriendList();
            Collections.sort(friends, pinyinComparator);
            adapter = new FriendAdapter(this, friends);
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            friendListView.setAdapter(adapter);
            //上下滑动列表时隐藏输入法
            friendListView.setOnTouchListener(new KeyboardHideTouchListener());
            // Keeps the pinned header showing the letter of the top row, and slides it up as the
            // next section's first row arrives.
            friendListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // These lookups use the activity's indexer on `firstChar`. At the last row,
                    // `firstVisibleItem + 1` is out of range, so the lookup logs and yields 0.
                    int section = getSectionForPosition(firstVisibleItem);
                    int nextSection = getSectionForPosition(firstVisibleItem + 1);
                    int nextSecPosition = getPositionForSection(+nextSection);
                    // Runs only when the top row changes; `lastFirstVisible` starts at -1, so the
                    // first callback always runs it. The header margin is reset and its text is
                    // set to the top row's letter. The count check skips this on an empty list.
                    if (firstVisibleItem != lastFirstVisible) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        params.topMargin = 0;
                        titleLayout.setLayoutParams(params);
                        if (firstVisibleItem < adapter.getCount()) {
                            catalogText.setText(((FriendItem) adapter
                                    .getItem(firstVisibleItem))
                                    .getSortLetter());
                        }
                    }
                    // When the next row starts a new section, the header is moved up by however
                    // much the top row's bottom is above the header height. For example, with a
                    // header height of 40 and a child bottom of 25, `topMargin` becomes -15 and
                    // the header slides 15 px up. Once the bottom is 40 or more, the margin
                    // returns to 0.
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                    .getLayoutParams();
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
                    lastFirstVisible = firstVisibleItem;

                }
            });

            this.searchEdit = (ClearEditText) findViewById(R.id.search_group_name);
            searchEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering reruns on every text change, including when the text is cleared.
                    filterFriends(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            leftText.setOnClickListener(this);
            rightText.setOnClickListener(this);

            iconLayout = (LinearLayout) findViewById(R.id.icon_list_layout);
            iconLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            // An exception during setup is logged and the activity is closed, since its views
            // are only partly bound.
            Logs.info("testAt", "select at members initview exception: " + Log.getStackTraceString(e));
            finish();
        }
    }

    private List<FriendItem> buildFriendList() {
        List<FriendItem> friends = new ArrayList<>();
        if(employees != null) {
            for(Employee employee : employees) {
                friends.add(toFriendItem(employee));
            }
        }
        return friends;
    }

    private FriendItem toFriendItem(Employee employee) {
        // The section letter is the uppercased first character of the name's pinyin if it is A–Z,
        // otherwise "#". For example, if `toPinyin` returns a string starting with "z", the letter
        // is "Z". A pinyin starting with a digit, or an empty pinyin, gives "#".
        String sortLetter = "#";
        String pingYin = characterParser.toPinyin(employee.getName());
        if(!TextUtils.isEmpty(pingYin)) {
            String sortString = pingYin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortLetter = sortString.toUpperCase();
            }
        }
        // Also written back into the `Employee` passed in, which is the caller's object from the
        // static list.
        employee.setSortLetter(sortLetter);
        FriendItem item = new FriendItem();
        item.setUid(employee.getUid());
        item.setDeptName(employee.getDeptName());
        // `firstChar` is copied from the `Employee` as is, and is not derived from `sortLetter`.
        item.setFirstChar(employee.getFirstChar());
        item.setImage(employee.getImage());
        item.setName(employee.getName());
        item.setTel(employee.getTel());
        item.setSortLetter(sortLetter);
        item.setSortOrder(0);
        return item;
    }

    /**
     * Empty text restores the full `friends` list: the same object, not a copy, which the sort
     * below then sorts in place. Otherwise the query is lowercased and a name matches if it
     * contains the query, or if its pinyin or its initials start with it. For example, "zs"
     * matches any name whose initials string starts with "zs". Since the matched items are the
     * shared `FriendItem` objects, checked flags survive filtering.
     */
    private void filterFriends(String s) {
        List<FriendItem> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            filterDateList = friends;
            noFriendsText.setVisibility(View.GONE);
            friendListView.setVisibility(View.VISIBLE);
        } else {
            String filterName = s.toLowerCase();
            filterDateList.clear();
            for (FriendItem friend : friends) {
                String name = friend.getName();
                if (name.contains(filterName)
                        || characterParser.toPinyin(name).startsWith(
                        filterName)
                        || characterParser.toInitials(name).startsWith(
                        filterName)) {
                    filterDateList.add(friend);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateFriends(filterDateList);
        // An empty result hides the list and the pinned header and shows the no-friends text in
        // their place.
        if (filterDateList.size() == 0) {
            findViewById(R.id.title_layout).setVisibility(
                    View.GONE);
            noFriendsText.setVisibility(View.VISIBLE);
            friendListView.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            noFriendsText.setVisibility(View.GONE);
            friendListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the adapter's current list, which may be filtered. It returns 0 when that list is
     * empty, or when the index is out of range (the exception is caught and logged).
     */
    @Override
    public int getSectionForPosition(int position) {
        int p = '\0';
        try {
            if(adapter.friends.size() > 0) {
                p = adapter.friends.get(position).getFirstChar();
            }
        } catch (Exception e) {
            Logs.info("testAt", "getSectionForPosition exception: " + position + Log.getStackTraceString(e));
        }
        return p;
    }

    /**
     * Linear scan for the first row with the given `firstChar`. If none matches it returns 0,
     * where the adapter's version returns -1.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int position = 0;
        for (int index = 0; index < adapter.friends.size(); index++) {
            if (adapter.friends.get(index).getFirstChar() == sectionIndex) {
                position = index;
                break;
            }
        }
        return position;
    }


    /**
     * No section array is provided; the callers here use the two position methods directly.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The ids and names go back in matching order under "idList" and "nameList" with `RESULT_OK`,
     * and the screen closes.
     */
    private void finishWithResult(ArrayList<String> idList, ArrayList<String> nameList) {
        Intent intent = new Intent();

        intent.putStringArrayListExtra("idList", idList);
        intent.putStringArrayListExtra("nameList", nameList);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Logs.info("testAt", "onclick: " + v);
        switch (v.getId()) {
            // Finishing without `setResult` leaves the caller with `RESULT_CANCELED`.
            case R.id.top_left_text:
                this.finish();
                break;

            case R.id.top_right_text:
                // Confirm: collects the checked items from the full `friends` list, in sorted
                // order, so items checked and then hidden by a search are still returned.
                if (multiMode) {
                    ArrayList<String> idList = new ArrayList<String>();
                    ArrayList<String> nameList = new ArrayList<String>();
                    for (FriendItem friend : friends) {
                        if(friend.checked) {
                            idList.add(friend.getUid());
                            nameList.add(friend.getName());
                        }
                    }
                    finishWithResult(idList, nameList);
                } else {
                    // Switch: turns on multi mode and rebinds the rows so checkboxes appear. The
                    // button then becomes the confirm button, disabled until a checkbox listener
                    // finds a checked item.
                    Logs.info("testAt", "switch to multi at mode");
                    multiMode = true;
                    adapter.notifyDataSetChanged();
                    rightText.setText(ResourceHelper.getString2(R.string.queding));
                    rightText.setEnabled(false);
                }
                break;

            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onFriendItemChanged(FriendItem item, int position) {
    }

    /**
     * Holds the list currently on screen. `updateFriends` swaps in a filtered list without copying
     * it. Its own section indexer works on the first character of `sortLetter`.
     */
    private class FriendAdapter extends BaseAdapter implements SectionIndexer {

        private List<FriendItem> friends = null;
        private Context context;

        public FriendAdapter(Context context, List<FriendItem> friends) {
            this.context = context;
            this.friends = friends;
        }

        public void updateFriends(List<FriendItem> friends) {
            this.friends = friends;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return friends.size();
        }

        @Override
        public Object getItem(int position) {
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the `ViewHolder` stored as the view's tag saves repeating the
            // `findViewById` lookups.
            final FriendItem item = friends.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.friend_select_item, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.name_of_friend);
                holder.header = (TextView) convertView
                        .findViewById(R.id.header_of_group_pick);
                holder.deptView = (TextView) convertView
                        .findViewById(R.id.department_of_friend);
                holder.avatar = (ImageView) convertView
                        .findViewById(R.id.avatar_of_friend);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkbox_of_group_pick);
                holder.itemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.friend_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A row shows its letter header only if it is the first row with that letter. For
            // example, rows with letters A, A, B get headers on rows 0 and 2. This relies on the
            // list being sorted so that each letter's rows are adjacent.
            int section = getSectionForPosition(position);

            // Only show the first friend of the section header
            if (position == getPositionForSection(section)) {
                holder.header.setVisibility(View.VISIBLE);
                holder.header.setText(item.getSortLetter());
            } else {
                holder.header.setVisibility(View.GONE);
            }

            // deal with the checkbox logic
            // The checkbox is not to be shown unless
            // the multiple selection feature is enabled
            if (multiSelectEnabled && multiMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setButtonDrawable(R.drawable.checkbox);

                if (holder.checkBox != null) {
                    // The listener is replaced on every bind, before `setChecked` below, because a
                    // recycled view still carries the previous row's listener. With this order,
                    // the bind-time `setChecked` reaches the new listener, whose equality guard
                    // sees no change, rather than writing this row's state into another item.
                    holder.checkBox
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if(item.checked != isChecked) {
                                        item.checked = isChecked;
                                        onFriendItemChanged(item ,position);
                                    }

                                    // Here `friends` is the adapter's list, so the confirm button
                                    // is enabled only while at least one row in the shown list is
                                    // checked.
                                    boolean enabled = false;
                                    for (FriendItem friend : friends) {
                                        if(friend.checked) {
                                            enabled = true;
                                            break;
                                        }
                                    }
                                    if(enabled) {
                                        rightText.setEnabled(true);
                                    } else {
                                        rightText.setEnabled(false);
                                    }

                                }

                            });

                    // Tapping anywhere on the row flips its checkbox, which in turn runs the
                    // change listener above.
                    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox checkBox = ((CheckBox) v.findViewById(R.id.checkbox_of_group_pick));
                            checkBox.setChecked(!checkBox.isChecked());
                        }

                    });
                    holder.checkBox.setChecked(item.checked);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            holder.nameView.setText(friends.get(position).getName());
            holder.deptView.setText(friends.get(position).getDeptName());

            // The avatar is loaded from the item's image, with a uid-based chat head icon as the
            // placeholder.
            ImageLoader.with(IMFriendSelectActivity.this.getApplicationContext()).load(item.getImage()).centerCrop().placeholder(ConversationUtils
                    .getChatHeadIcon(item.getUid())).into(holder.avatar);

            return convertView;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the sort letter's first character, for example "Z" gives
            // 90. `toFriendItem` always sets a one-character letter, so `charAt(0)` has a
            // character to read.
            return friends.get(position).getSortLetter().charAt(0);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Returns the first row whose letter matches, or -1 if there is none; the side bar
            // relies on the -1.
            for (int i = 0, n = getCount(); i < n; i++) {
                if (friends.get(i).getSortLetter().charAt(0) == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        final class ViewHolder {
            TextView header;
            TextView nameView;
            TextView deptView;
            ImageView avatar;
            CheckBox checkBox;
            RelativeLayout itemLayout;
        }
    }

    /**
     * Coordinates of the previous touch event, kept for `KeyboardHideTouchListener`.
     */
    float lastY;
    float lastX;
    /**
     * Starts at -1 so the first `onScroll` always updates the pinned header.
     */
    private int lastFirstVisible = -1;

    /**
     * Compares each move with the previous touch point. A mostly vertical step (x change under 2
     * px, y change over 2 px) hides the soft keyboard and clears focus: a move from (100,200) to
     * (101,206) gives dx 1 and dy 6, so it hides. Returning false lets the `ListView` still
     * receive the event and scroll.
     */
    private class KeyboardHideTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            float y = motionEvent.getY();
            float x = motionEvent.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaY = Math.abs(y - lastY);
                    float deltaX = Math.abs(x - lastX);
                    lastY = y;
                    lastX = x;
                    boolean flag = deltaX < 2 && deltaY > 2;
                    if (flag) {
                        try {
                            if (inputMethodManager.isActive()) {
                                View focusView = getCurrentFocus();
                                if (focusView != null) {
                                    inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                    focusView.clearFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    };

    /**
     * Record the information of one member of a group
     *
     */
    private static final class FriendItem implements SortableItem {
        public String uid;
        public String name;
        public String deptName;
        public String image;
        public String sortLetter;
        public char firstChar;
        public int sortOrder;
        /**
         * The selection state for multi mode. It is mutable and shared between the full and
         * filtered lists, so it survives searching and view recycling.
         */
        public boolean checked;
        public String tel;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String getSortLetter() {
            return sortLetter;
        }

        public void setSortLetter(String sortLetter) {
            this.sortLetter = sortLetter;
        }

        @Override
        public char getFirstChar() {
            return firstChar;
        }

        public void setFirstChar(char firstChar) {
            this.firstChar = firstChar;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }

}
