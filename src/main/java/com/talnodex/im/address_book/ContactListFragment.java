/*
 * Shows the address book as a ListView of contacts with a letter side bar, a header of shortcut
 * entries and a floating back-to-top button. initData creates the presenter, passing this fragment
 * as its view, and registers for EventBus events, which onDestroy unregisters. showAddedMembers
 * refills the contacts list that the adapter holds by reference, so the rows change without a new
 * adapter. Contact, user-center and refresh events lead into refreshData, which limits loads to
 * about one per 1500 ms. Row clicks open contact details, and header entries open group, customer,
 * phone contact, invite or picker screens.
 */
package com.talnodex.im.address_book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.customer.contact.list.CustomerContactListActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.enterprisemanager.activity.InviteColleagueActivity;
import com.talnodex.im.address_book.adapter.ContactListAdapter;
import com.talnodex.im.group.view.impl.GroupListActivity;
import com.talnodex.im.model.event.ImContactEvent;
import com.talnodex.im.model.entity.ContactItem;
import com.talnodex.im.phone_contact.list.PhoneContactActivity;
import com.talnodex.im.presenter.ContactListPresenter;
import com.talnodex.im.view.MemberListView;
import com.talnodex.im.view.ReloadView;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.im.view.widget.ContactHeaderView;
import com.talnodex.messages.ImRefreshEvent;
import com.talnodex.mgm.jdy.R;
import com.talnodex.search.DataSearchActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerState;
import com.talnodex.usercenter.model.event.UserCenterEvent;
import com.talnodex.widget.SideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, MemberListView, ReloadView {
    /**
     * 快速回到最顶部
     */
    private TextView quickTopView;
    /**
     * 最后一次滚动item的最后item位置
     */
    private int lastScrollPosition = -1;

    private ContactListPresenter presenter;

    /**
     * The same list object is given to ContactListAdapter, so it must be changed in place
     * (clear/addAll) and never replaced, or the adapter would keep showing the old list.
     */
    private List<ContactItem> contacts = new ArrayList<>();

    private ListView listView;
    private ContactListAdapter adapter;
    private View searchContainer;
    private ContactHeaderView headerView;
    /**
     * Time of the last immediate refresh, used to work out how long a delayed refresh must wait.
     */
    private long lastRefreshTime;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_contacts_new;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void refreshData() {
        // A pending message 1001 marks a refresh that ran less than 1500 ms ago. Within that
        // window, earlier delayed runs are dropped and one run is set for 1500 ms after the last
        // one; for example, a call 400 ms after it waits 1100 ms. Many calls in a burst thus give
        // at most one extra load.
        if (handler.hasMessages(1001)) {
            long absRefreshStamp = 1500L - (System.currentTimeMillis() - lastRefreshTime);
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, absRefreshStamp);
        } else {
            // Outside the window the load runs at once and the 1500 ms marker starts.
            handler.post(refreshRunnable);
            handler.sendMessageDelayed(handler.obtainMessage(1001), 1500L);
            lastRefreshTime = System.currentTimeMillis();
        }

        // searchContainer is null until initView runs. The search entry is hidden when the
        // F_CONTACT permission is limited to the user's own data.
        if (searchContainer != null) {
            if (AuthorityUtils.isSelfOnly("F_CONTACT")) {
                searchContainer.setVisibility(View.GONE);
            } else {
                searchContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // presenter is null until initData runs; a refresh posted earlier does nothing.
            if (presenter != null) {
                presenter.loadContacts(true);
            }
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new ContactListPresenter(getActivity().getApplication(), this);
        // Paired with the unregister in onDestroy; until then the onEvent methods below receive
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View rootView) {
        searchContainer = rootView.findViewById(R.id.search_container);
        searchContainer.setOnClickListener(this);

        TextView dialog = (TextView) rootView.findViewById(R.id.navigation_tip);
        SideBar sideBar = (SideBar) rootView.findViewById(R.id.navigation);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (s.equals("↑")) {
                    // The arrow entry jumps to the very top, header included.
                    listView.setSelection(0);
                } else {
                    // The adapter's section key is the letter's char code; -1 means no contact
                    // starts with it, so the list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        int headerViewCount = listView.getHeaderViewsCount();
                        // ListView positions count header views, but adapter positions do not, so
                        // the header count is added.
                        listView.setSelection(position + headerViewCount);
                    }
                }

            }
        });

        listView = (ListView) rootView.findViewById(R.id.contact_list);

        //header
        headerView = createHeaderView();
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

        View footView = View.inflate(context, R.layout.main_footer, null);
        listView.addFooterView(footView);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(onItemClickListener);

        adapter = new ContactListAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);

        //回到顶部
        quickTopView = (TextView) rootView.findViewById(R.id.tv_quick_top);
        quickTopView.setOnClickListener(this);
    }

    @Override
    public void showAddedMembers(final List<ContactItem> data) {
        // Posted through handler so the list swap and notifyDataSetChanged run together on that
        // handler's thread. The list is replaced, not appended to, despite the method name.
        handler.post(new Runnable() {
            @Override
            public void run() {
                contacts.clear();
                contacts.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void showRemovedMembers(List<ContactItem> contactItems) {

    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void reload() {
        // Reloading only scrolls back to the top; it does not fetch data.
        resetListPosition();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_container) {
            openSearch();
        } else if (id == R.id.tv_quick_top) {
            resetListPosition();
        }
    }

    private ContactHeaderView.ContactHeaderListener headerListener = new ContactHeaderView.ContactHeaderListener() {
        @Override
        public void onGroupChatClick() {
            Intent groupList = new Intent(getActivity(), GroupListActivity.class);
            startActivity(groupList);

        }

        @Override
        public void onCustomerContactClick() {
            Intent customerContact = new Intent(getActivity(), CustomerContactListActivity.class);
            startActivity(customerContact);

        }

        @Override
        public void onPhoneContactClick() {
            Intent localContact = new Intent(getActivity(), PhoneContactActivity.class);
            startActivity(localContact);
        }

        @Override
        public void onInviteClick() {
            // 鼓动同事
            Intent inviteColleague = new Intent(getActivity(), InviteColleagueActivity.class);
            startActivity(inviteColleague);
        }

        @Override
        public void onEnterpriseClick() {
            List<String> functions = new ArrayList<>();
            functions.add("F_CONTACT");

            // Single-choice picker that cannot select departments, limited to the F_CONTACT
            // function, launched with request code 1.
            PickerState state = DataPickerBuilder
                    .create()
                    .setMultiple(false)
                    .setCanSelectDept(false)
                    .setStyle(1)
                    .setBizCode(31)
                    .setFunctionCodeList(functions).build();


            DataPickerLauncher.launch(getActivity(), 1, state);
        }

        @Override
        public void onOrganizationClick() {

            List<String> functions = new ArrayList<>();
            functions.add("F_CONTACT");

            // Same picker as the enterprise entry, but setShowDepTCode limits it to the current
            // user's organization code.
            PickerState state = DataPickerBuilder
                    .create()
                    .setShowDepTCode(UserInfo.getUserInfo().getOrgCode()).setMultiple(false).setCanSelectDept(false)
                    .setStyle(1).setBizCode(31)
                    .setFunctionCodeList(functions).build();


            DataPickerLauncher.launch(getActivity(), 1, state);
        }
    };

    private ContactHeaderView createHeaderView() {
        ContactHeaderView headerView = new ContactHeaderView(context);
        headerView.setHeaderListener(headerListener);
        return headerView;
    }

    private void openSearch() {
        DataSearchActivity.launchDataSearch(getActivity());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the first finger drag records the position, because later drags find
        // lastScrollPosition already set.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (lastScrollPosition < 0) {
                lastScrollPosition = view.getLastVisiblePosition();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The button appears once the first visible item moves past the position recorded on the
        // first drag. For example, if rows 0 to 9 were visible then, it shows when row 10 reaches
        // the top. A recorded value of 0 or -1 keeps it hidden.
        if (lastScrollPosition > 0) {
            if (firstVisibleItem > lastScrollPosition) {
                showQuickTop();
            } else {
                hideQuickTop();
            }
        } else {
            hideQuickTop();
        }

    }

    /**
     * 重置位置到顶部
     */
    private void resetListPosition() {
        if (listView != null) {
            // setSelection jumps at once; the smooth scroll then settles on the same top position.
            listView.setSelection(0);
            listView.smoothScrollToPosition(0);
        }
        // Hidden right away, since onScroll would otherwise leave it showing until the next scroll
        // callback.
        hideQuickTop();
    }

    /**
     * 隐藏快速回到顶部的View
     */
    private void hideQuickTop() {
        if (quickTopView != null) {
            if (quickTopView.getVisibility() != View.GONE) {
                quickTopView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示快速回到顶部的View
     */
    private void showQuickTop() {
        if (quickTopView != null) {
            if (quickTopView.getVisibility() != View.VISIBLE) {
                quickTopView.setVisibility(View.VISIBLE);
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses id instead of position: the adapter's id is the index into contacts, while
            // header and footer rows report -1, so no header offset needs subtracting.
            if (id != -1) {
                int index = (int) id;
                // Bounds check in case the list changed between the click and this callback.
                if (index >= 0 && index < contacts.size()) {
                    ContactItem item = contacts.get(index);
                    openContactInfo(item);
                }
            }
        }
    };

    /**
     * 打开联系人
     */
    private void openContactInfo(ContactItem item) {
        Intent intent = new Intent(getActivity(), ContactInfoActivity.class);
        // The detail screen receives the contact's id under the "im_contact_id" key.
        intent.putExtra("im_contact_id", item.getId());
        startActivity(intent);
    }

    /**
     * 刷新头部
     */
    private void refreshHeader() {
        // EventBus onEvent methods run on the posting thread, so the header refresh is posted
        // through handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (headerView != null) {
                    headerView.refresh();
                }
            }
        });
    }

    public void onEvent(ImRefreshEvent event) {
        // Only state 4 refreshes the header; other states are ignored.
        if (event.getState() == 4) {
            refreshHeader();
        }
    }

    public void onEvent(ImContactEvent event) {
        // Any add, delete, update, activate or stop of a contact triggers a reload, and
        // refreshData merges bursts of these.
        if (event.isContactAdded() ||
                event.isContactDeleted() ||
                event.isContactUpdated() ||
                event.isContactActivated() ||
                event.isContactStopped()) {
            refreshData();
        }
    }

    public void onEvent(UserCenterEvent event) {
        switch (event.getType()) {
            // Only type 1 triggers a reload; other types are ignored.
            case 1:
                //刷新
                refreshData();
                break;

        }
    }
}
