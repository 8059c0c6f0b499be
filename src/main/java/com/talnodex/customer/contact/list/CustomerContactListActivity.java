/*
 * Shows customer contacts grouped by a sort letter, with pull-to-refresh, paged loading, a letter
 * side bar and a sticky header that follows the top visible row. Pages of 20, ordered by name, are
 * fetched on the cached executor and handled on the UI thread. Each contact gets a sort letter
 * from its pinyin, is merged into contacts by id, and then the whole list is sorted again.
 * currentPage counts from 1 and is set to the page after the last success, and a first-page
 * success clears the list. EventBus types 1025 to 1027 and a result for request 302 reload the
 * list. The reload waits for onResume while the activity is not resumed.
 */
package com.talnodex.customer.contact.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.adapter.CustomerContactsAdapter;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.AppConstants;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.contact.search.CustomerContactSearchActivity;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinUtils;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as both the list's load-more listener and the pull frame's refresh listener, so both
 * gestures end in loadContacts.
 */
public class CustomerContactListActivity extends BaseActivity implements LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {
    /**
     * Number of contacts per request. A page of exactly this size turns load-more on, and a
     * shorter page ends it.
     */
    private final int PAGE_SIZE = 20;

    @BindView(R.id.sidrbar)
    SideBar mSideBarView;

    @BindView(R.id.tv_center)
    TextView tvCenter;

    @BindView(R.id.listview)
    ClassicLoadMoreListView lvContacts;

    @BindView(R.id.listview_ptr)
    PtrClassicDefaultFrameLayout flListContainer;

    @BindView(R.id.tv_sticky_header)
    TextView tvStickyHeader;

    private CustomerContactsAdapter contactsAdapter;
    private CustomerRepository repository;
    /**
     * Backing list shared with the adapter. It is changed in place, and the adapter picks up
     * changes at notifyDataSetChanged.
     */
    private List<CustomerContact2> contacts = new ArrayList<>();
    /**
     * Page number counted from 1. resetAndLoad sets it to 1 and each success sets it to the loaded
     * page plus one.
     */
    private int currentPage = 1;

    private Activity activity;
    /**
     * True while the pull header is dragged down. The scroll handler keeps the sticky header
     * hidden while it is set.
     */
    private boolean isPulling = false;
    /**
     * Set when a reload is asked for while the activity is not resumed. onResume clears it and
     * reloads once.
     */
    private boolean reloadPending;

    public CustomerContactListActivity() {
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Registered here and unregistered in onDestroy. Events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        repository = new CustomerRepository();
        activity = this;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_contacts);
        ButterKnife.bind(this);

        flListContainer.setOnRefreshListener(this);

        lvContacts.setEmptyView(findViewById(R.id.no_content_prompt_layout));

        lvContacts.setOnMoreRefreshListener(this);
        // Load-more starts off and is turned on only once a full page arrives.
        lvContacts.setHasMore(false);

        mSideBarView.setTextView(tvCenter);
        mSideBarView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The arrow entry jumps to the top. Any other entry jumps to the first row of its
                // section, and -1 (no contact under that letter) leaves the scroll position
                // unchanged.
                if (s.equals("↑")) {
                    lvContacts.setSelection(0);
                } else {
                    int position = contactsAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        lvContacts.setSelection(position);
                    }
                }

            }
        });
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into contacts, and the contact's id is used to open
                // its detail.
                openDetail(contacts.get(position).getId());
            }
        });
        contactsAdapter = new CustomerContactsAdapter(this, contacts);
        lvContacts.setAdapter(contactsAdapter);

        // This listener only drives the sticky header. Its footer hooks do nothing and
        // createFooterView returns null. It is the list's outer listener, so the list still loads more.
        lvContacts.setOuterScrollListener(new LoadMoreListView(this) {
            @Override
            public void showLoadingFooter() {
            }

            @Override
            public void showNormalFooter() {
            }

            @Override
            public void showNoMoreFooter() {
            }

            @Override
            public View createFooterView() {
                return null;
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                super.onScrollStateChanged(absListView, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // super runs first so the base scroll handling still happens, and then the header
                // text is taken from the first visible row.
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                if (CollectionUtils.isEmpty(contacts)) {
                    tvStickyHeader.setVisibility(View.GONE);
                    return;
                }

                if (isPulling) {
                    tvStickyHeader.setVisibility(View.GONE);
                } else {
                    tvStickyHeader.setVisibility(View.VISIBLE);

                    // When getSafely returns null, the header keeps its previous text.
                    CustomerContact2 contact = CollectionUtils.getSafely(contacts, firstVisibleItem);
                    if (contact != null) {
                        // An empty sort letter falls back to AppConstants.qunliaoName.
                        String sortLetter = TextUtils.isEmpty(contact.getSortLetter()) ? AppConstants.qunliaoName : contact.getSortLetter();
                        tvStickyHeader.setText(sortLetter);
                    }
                }
            }
        });
        flListContainer.setOnUIPositionChangeListener(new PtrClassicFrameLayout.OnUIPositionChangeListener() {
            @Override
            public void onUIPositionChange(int x, int px, int y) {
                // A positive x means the list is pulled down, so the sticky header is hidden. When
                // x drops back, the header returns, but only if there are contacts.
                if (x > 0) {
                    isPulling = true;
                    tvStickyHeader.setVisibility(View.GONE);
                } else {
                    isPulling = false;
                    if (!CollectionUtils.isEmpty(contacts)) {
                        tvStickyHeader.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Reloads now while resumed. Otherwise it only sets reloadPending, so several events that
     * arrive while paused lead to one load on resume.
     */
    private void reloadOrDefer() {
        if (isResumed) {
            resetAndLoad();
        } else {
            reloadPending = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadPending) {
            reloadPending = false;
            resetAndLoad();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the main thread. Types 1025, 1026 and
     * 1027 reload the list, and every other type is ignored.
     */
    public void onEventMainThread(EventBusObject busObject) {
        switch (busObject.getType()) {
            case 1025:
            case 1026:
            case 1027:
                reloadOrDefer();
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        // The first load runs here, after initData has created the repository and initLayout has
        // bound the views and adapter.
        resetAndLoad();
    }

    private void resetAndLoad() {
        currentPage = 1;
        loadContacts(currentPage);
    }

    private void loadNextPage() {
        // currentPage already points past the last loaded page, so this method does not increment
        // it.
        loadContacts(currentPage);
    }

    private void loadContacts(final int page) {
        ThreadPools.getCachedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Asks for the given page sorted by name in ascending order, with an empty first
                // argument.
                repository.loadCustomerRecords("", page, PAGE_SIZE, "name", "asc", new DataCallback<List<CustomerContact2>>() {
                    @Override
                    public void onSuccess(final List<CustomerContact2> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Tests the requested page. On the first page it ends the pull
                                // indicator and drops the old contacts.
                                if (page == 1) {
                                    flListContainer.refreshComplete();
                                    contacts.clear();
                                }

                                // With PAGE_SIZE 20, a page of 12 calls onNoMoreData and a page of
                                // 20 turns load-more on.
                                if (list.size() < PAGE_SIZE) {
                                    lvContacts.onNoMoreData();
                                } else if (list.size() == PAGE_SIZE) {
                                    lvContacts.setHasMore(true);
                                }

                                for (CustomerContact2 contact : list) {
                                    assignSortLetter(contact);
                                }

                                // Merging and then sorting again keeps the whole list in letter
                                // order, even when a later page adds letters that are already
                                // shown.
                                mergeContacts(list);
                                Collections.sort(contacts, new SortLetterComparator());

                                contactsAdapter.notifyDataSetChanged();

                                updateSideBarVisibility();

                                // The next page comes from the page just loaded, so after a reload
                                // of page 1 the next load-more asks for page 2.
                                currentPage = page + 1;
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failures end the pull indicator on the first page and show the
                                // message. The page counter and list stay as they are.
                                if (page == 1) {
                                    flListContainer.refreshComplete();
                                }
                                ToastUtil.showToast(activity, message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * For each incoming contact, removes every existing entry with the same id and every entry
     * with an empty id, then appends the incoming one. For example, contacts [A, B] with incoming
     * [B'] becomes [A, B']. The sort that follows restores letter order.
     */
    private void mergeContacts(List<CustomerContact2> list) {
        for (CustomerContact2 contact2 : list) {
            Iterator<CustomerContact2> iterator = contacts.iterator();
            while (iterator.hasNext()) {
                CustomerContact2 cc = iterator.next();
                if (TextUtils.isEmpty(cc.getId()) || cc.getId().equals(contact2.getId())) {
                    iterator.remove();
                }
            }
            contacts.add(contact2);
        }
    }

    private void openDetail(String customerContactId) {
        // Opens the detail screen with request code 303. onActivityResult only handles 302, so
        // returning from detail does not reload.
        CustomerContactDetailActivity.start(this, 303, customerContactId);
    }

    @OnClick({R.id.top_left_imgBtn, R.id.top_right, R.id.im_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_imgBtn:
                goBack();
                break;
            case R.id.top_right:
                openCreate();
                break;
            case R.id.im_search:
                openSearch();
                break;
            default:
                break;
        }
    }

    private void openSearch() {
        CustomerContactSearchActivity.start(this);
    }

    private void openCreate() {
        // Opens the create screen with request code 302, and onActivityResult turns its result
        // into a reload.
        CustomerContactCreateOrUpdateActivity.start(this, 302, null, null, null, 101);
    }

    private void goBack() {
        finish();
    }

    private void updateSideBarVisibility() {
        if (mSideBarView != null) {
            // Hides the side bar when there are no contacts to index.
            if (contacts == null || contacts.size() == 0) {
                mSideBarView.setVisibility(View.GONE);
            } else {
                mSideBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the stored pinyin, or converts the name when that is empty, and upper-cases its first
     * character. For example, "zhang" gives "Z", and a leading digit gives "#". A null name also
     * gives "#". A non-null name whose pinyin comes out empty leaves the sort letter unset.
     */
    private void assignSortLetter(CustomerContact2 contact) {
        if (contact.getName() != null) {
            String pinyin = contact.getName_py();
            if (ObjectUtils.isEmpty(pinyin)) {
                pinyin = PinyinUtils.getInstance().toPinyin(contact.getName());
            }

            if (!TextUtils.isEmpty(pinyin)) {
                String leadingLetter = pinyin.substring(0, 1).toUpperCase();
                if (leadingLetter.matches("[A-Z]")) {
                    contact.setSortLetter(leadingLetter);
                    contact.setFirstChar(leadingLetter.charAt(0));

                } else {
                    contact.setSortLetter("#");
                    contact.setFirstChar('#');

                }
            }
        } else {
            contact.setSortLetter("#");
            contact.setFirstChar('#');
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more continues from currentPage without resetting the list.
        loadNextPage();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        resetAndLoad();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 302 is handled here. The result code and data are not examined.
        switch (requestCode) {
            case 302:
                onCreateResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void onCreateResult(int resultCode, Intent data) {
        // resultCode is ignored, so any return from the create screen leads to a reload.
        reloadOrDefer();
    }
}
