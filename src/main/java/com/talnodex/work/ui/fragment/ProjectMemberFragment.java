/*
 * Shows the members of one project as a lettered, filterable list and opens a contact's detail
 * screen on tap. The project id comes from the bundle built by ProjectMemberArgsBuilder; onCreate
 * reads it and creates the presenter, then onActivityCreated wires the views and asks the
 * presenter for the members. Results come back through showAddedMembers or showRemovedMembers and
 * replace the members list that the adapter also reads. Typing in the filter box is debounced on
 * filterHandler, which also times refreshes and is emptied in onDestroy. A quick-top button
 * appears once the list has scrolled past its first screen.
 */
package com.talnodex.work.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.fragment.BasePageFragment;
import com.talnodex.im.contact_member.adapter.ContactMemberAdapter;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.im.presenter.ContactListPresenter;
import com.talnodex.im.view.MemberListView;
import com.talnodex.im.view.ReloadView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
public class ProjectMemberFragment extends BasePageFragment implements View.OnClickListener, AbsListView.OnScrollListener, SectionIndexer, MemberListView, ReloadView {
    private View rootView;
    private String projectMemberId;
    /**
     * Replaced once in showLoading2 by the list handed to the adapter; after that it is only
     * cleared and refilled, so the adapter keeps seeing the same instance.
     */
    private List<ContactItem> members = new ArrayList<>();
    /**
     * Source set for filtering; it is filled only while empty, so it holds the members present at
     * the first filter request.
     */
    private List<ContactItem> cachedMembers = new ArrayList<>();
    private ContactMemberAdapter adapter;
    private TextView quickTopView;
    private ListView listView;
    private ContactListPresenter presenter;
    private InputMethodManager inputMethodManager;//用户滑动隐藏输入法
    /**
     * Time of the last immediate refresh, used by scheduleRefresh to work out how much of the
     * 1.5-second window is left.
     */
    private long lastRefreshTime;
    /**
     * Handles message 1002, a pending filter query; message 1001 is only a timing marker for
     * scheduleRefresh and falls through to the default branch.
     */
    private Handler filterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // delayed filtering of the member list
                case 1002:
                    String query = (String) msg.obj;
                    // The copy is taken once, so every later query filters this same set rather
                    // than whatever members holds at that moment.
                    if (cachedMembers.size() == 0) {
                        cachedMembers.addAll(members);
                    }

                    if (presenter != null) {
                        presenter.filterContacts(query, cachedMembers);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * Last visible row recorded at the first touch scroll; -1 until then and never reset
     * afterwards.
     */
    private int lastVisiblePosition = -1;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id, not the position, is used as the index into members; an id of -1 or an
            // id outside the list is ignored.
            int index = (int) id;
            boolean isAll = (id == -1);
            if (!isAll && index >= 0 && index < members.size()) {
                ContactItem contactItem = members.get(index);
                // Tapping the current user's own entry does nothing; the item's code is compared
                // with the logged-in user's user code.
                boolean isSelf = EmployeeManager.getInstance().isCurrentUser(EmployeeField.USER_CODE, contactItem.getCode());
                if (!isSelf) {
                    openContactDetail(contactItem);
                }
            }
        }
    };
    /**
     * Asks the presenter for this project's members; it is run through filterHandler by
     * scheduleRefresh.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (presenter != null) {
                presenter.searchContacts(projectMemberId);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the presenter, the keyboard manager and the project id are
        // ready before any view or callback uses them.
        initArguments();
    }

    private void initArguments() {
        presenter = new ContactListPresenter(activity, this);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requires arguments set through newInstance; the key matches the one written by
        // ProjectMemberArgsBuilder.build, and a missing key yields null.
        projectMemberId = getArguments().getString("project_member_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views and the adapter must exist before the refresh, because the presenter's callbacks
        // refill members and call adapter.notifyDataSetChanged.
        showLoading2();
        scheduleRefresh();
    }

    private void showLoading2() {
        // Found before the scroll listener is attached below, since onScroll changes this view's
        // visibility.
        quickTopView = (TextView) rootView.findViewById(R.id.tv_quick_top);
        quickTopView.setOnClickListener(this);
        TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
        SideBar sidrbar = (SideBar) rootView.findViewById(R.id.sidrbar);
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                final int headerViewsCount = listView.getHeaderViewsCount();
                // The arrow entry jumps to the first row; a letter asks the adapter for its first
                // row and offsets it by the list's header rows, and -1 means no member starts with
                // that letter.
                if (s.equals("↑")) {
                    listView.setSelection(0);
                } else {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(headerViewsCount + position);
                    }
                }
            }
        });

        this.listView = ((ListView) rootView.findViewById(R.id.country_lvcountry));
        listView.setOnScrollListener(this);
        final EditText filterEditText = ((EditText) rootView.findViewById(R.id.filter_edit));
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke only reschedules the filter; the query itself runs 200 ms after
                // the last change.
                String content = s.toString();
                scheduleFilter(content);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        listView.setOnTouchListener(new KeyboardHideTouchListener());


        listView.setOnItemClickListener(itemClickListener);

        // The adapter keeps this exact list, so later updates must mutate it rather than assign a
        // new one.
        members = new ArrayList<>();
        adapter = new ContactMemberAdapter(getActivity(), members);
        listView.setAdapter(adapter);

        ViewTreeObserver vto = sidrbar.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The sidebar is hidden when shorter than 300 dp; INVISIBLE keeps its layout
                    // space, so its height is still measured on later layouts and it can reappear
                    // when it grows.
                    if (sidrbar.getHeight() < TimeUtils.dpToPx(SOSApplication.getAppContext(), 300.0F)) {
                        sidrbar.setVisibility(View.INVISIBLE);
                    } else {
                        sidrbar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void scheduleFilter(String query) {
        if (filterHandler != null) {
            // Dropping the pending query debounces typing: for keystrokes "a" then "ab" 100 ms
            // apart, only "ab" is filtered, 200 ms after the second.
            filterHandler.removeMessages(1002);
            Message msg = filterHandler.obtainMessage();
            msg.what = 1002;
            msg.obj = query;
            filterHandler.sendMessageDelayed(msg, 200L);
        }
    }

    private void openContactDetail(ContactItem contactItem) {
        Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
        // ContactInfoActivity receives the contact's id under the key im_contact_id.
        intent.putExtra("im_contact_id", contactItem.getId());
        startActivity(intent);
    }

    // message 1001 marks a refresh that happened within the last 1.5 seconds
    private void scheduleRefresh() {
        // Example: a refresh at t=0 and a call at t=400 ms give a delay of 1100, so the runnable
        // runs at t=1500; removing any earlier delayed runnable first keeps at most one queued.
        if (filterHandler.hasMessages(1001)) {
            long delay = 1500L - (System.currentTimeMillis() - lastRefreshTime);
            filterHandler.removeCallbacks(refreshRunnable);
            filterHandler.postDelayed(refreshRunnable, delay);
        } else {
            filterHandler.post(refreshRunnable);
            // The marker carries no work; it sits in the queue for 1.5 s so hasMessages can tell
            // whether the window is still open.
            filterHandler.sendMessageDelayed(filterHandler.obtainMessage(1001),
                    1500L);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    private void updateMembers(List<ContactItem> contacts) {
        // Replaces the whole list; a null or empty result leaves it empty and still notifies the
        // adapter.
        members.clear();
        if (contacts != null && contacts.size() > 0) {
            members.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAddedMembers(final List<ContactItem> contacts) {
        // Posted through the inherited messageHandler so the list change runs on that handler's
        // thread rather than the caller's.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                updateMembers(contacts);
            }
        });
    }

    @Override
    public void showRemovedMembers(final List<ContactItem> contacts) {
        // Handled the same as added members: the given list becomes the full member list.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                updateMembers(contacts);
            }
        });
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        int firstChar = 0;
        try {
            // Gives the first character of the member at that position, 0 for an empty list, and 0
            // for an out-of-range position because the exception is caught.
            firstChar = (members.size() > 0 ? members.get(position).getFirstChar() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return firstChar;
    }

    @Override
    public int getPositionForSection(int codePoint) {
        // Linear scan for the first member whose first character matches; -1 when none does.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getFirstChar() == codePoint) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterHandler != null) {
            // Drops pending filter queries, delayed refreshes and the 1001 marker so none of them
            // reaches the presenter after destruction.
            filterHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                // Only the first touch scroll records the position, so it marks the end of the
                // initial screen for the rest of the fragment's life.
                if (lastVisiblePosition < 0) {
                    lastVisiblePosition = view.getLastVisiblePosition();
                }
            }
            break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: if the first screen showed rows 0 to 9, the button appears once row 10 is the
        // first visible row. A recorded value of 0 keeps it hidden.
        if (lastVisiblePosition > 0 && firstVisibleItem > lastVisiblePosition)
            showQuickTop();
        else
            hideQuickTop();
    }

    private void hideQuickTop() {
        quickTopView.setVisibility(View.GONE);
    }

    private void showQuickTop() {
        quickTopView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_quick_top) {
            scrollToTop();
        }
    }

    @Override
    public void reload() {
        // Reloading only scrolls back to the top; it does not fetch members again.
        scrollToTop();
    }


    private void scrollToTop() {
        listView.setSelection(0);
        listView.smoothScrollToPosition(0);
        quickTopView.setVisibility(View.GONE);
    }

    /**
     * Keeps the previous touch point across events so each move can be measured against it.
     */
    private class KeyboardHideTouchListener implements View.OnTouchListener {

        float lastX;
        float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            float dy, dx;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    dy = Math.abs(y - lastY);
                    dx = Math.abs(x - lastX);
                    lastX = x;
                    lastY = y;
                    // A step under 2 px sideways and over 2 px vertically counts as a vertical
                    // drag; only then is the keyboard hidden from the focused view and its focus
                    // cleared.
                    if (dx < 2 && dy > 2) {
                        try {
                            if (inputMethodManager.isActive()) {
                                View focusView = getActivity().getCurrentFocus();
                                if (focusView != null) {
                                    inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    focusView.clearFocus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // Returning false leaves the event to the list, so scrolling and item clicks still
            // work.
            return false;
        }
    }

    /**
     * Pass a bundle from ProjectMemberArgsBuilder.build; initArguments reads getArguments without
     * a null check.
     */
    public static ProjectMemberFragment newInstance(Bundle args) {
        ProjectMemberFragment fragment = new ProjectMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the argument bundle for newInstance; an unset id is stored as null.
     */
    public static class ProjectMemberArgsBuilder {

        private String projectMemberId;

        public ProjectMemberArgsBuilder withProjectMemberId(String projectMemberId) {
            this.projectMemberId = projectMemberId;
            return this;
        }

        public Bundle build() {
            Bundle args = new Bundle();
            args.putString("project_member_id", projectMemberId);
            return args;
        }
    }

}
