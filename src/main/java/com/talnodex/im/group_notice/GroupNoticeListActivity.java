/*
 * Shows a group's notices as a paged list, newest first, with pull-to-refresh for newer entries
 * and load-more for older ones. Both gestures go through requestNotices, and its server replies
 * are passed to handleMessage as uiHandler message 1. There they are merged into the shared
 * notices list and cached in GroupNoticeRepository, while failed or unsuccessful replies fall back
 * to loadNoticesFromDb. The loading, initialLoad, pullRefreshing, insertAtHead and hasMore flags
 * carry state from a gesture to its reply. A long press lets an owner, admin or the author delete
 * a notice through GroupNoticePresenter, with the result arriving in setToggled, and created or
 * edited notices come back through onActivityResult.
 */
package com.talnodex.im.group_notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.repository.GroupNoticeRepository;
import com.talnodex.im.group_notice.create.CreateGroupNoticeActivity;
import com.talnodex.im.model.GroupAdminChecker;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.model.event.ConversationEvent;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.ToggleView;
import com.talnodex.im.view.adapter.NoticeAdapter;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ItemsInfoDialog;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群公告列表
 */
public class GroupNoticeListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ToggleView, ItemsInfoDialog.ItemClickListener,
        LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {


    private static final String TAG = GroupNoticeListActivity.class.getSimpleName();

    /**
     * Page size sent to the server and used for cache queries; a reply or cache page shorter than
     * this marks the end of older data, e.g. 7 items out of 10 sets hasMore false.
     */
    private final int pageSize = 10;

    protected String imLoginId;
    /**
     * 公告集合
     */
    private List<GroupNotice> notices = new ArrayList<>();
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView noticeListView;

    private IMGroup group;
    private NoticeAdapter adapter;

    private GroupNoticeRepository noticeDao;

    /**
     * Set while a request is in flight so onRefresh and onLoadMore ignore new gestures; cleared on
     * both the failure path and the message path.
     */
    private boolean loading;
    /**
     * True until the first reply or failure is handled; if that first load fails, the list is
     * filled from the cache starting at the current time.
     */
    private boolean initialLoad;
    /**
     * Marks the current request as a pull refresh, which changes how failures and footer state are
     * handled; handleMessage clears it for every message.
     */
    private boolean pullRefreshing;
    /**
     * Chooses whether merged server results are prepended (newer notices from a refresh) or
     * appended (older pages).
     */
    private boolean insertAtHead = true;
    private boolean canManage;
    /**
     * False once a page came back short; onLoadMore then only re-shows the no-more footer.
     */
    private boolean hasMore = true;
    private String groupId;
    GroupNoticePresenter presenter;
    private ItemsInfoDialog itemsDialog;
    /**
     * Index of the long-pressed row, read by the delete menu callback and by setToggled instead of
     * their own arguments.
     */
    private int selectedPosition = 0;
    /**
     * Notice whose delete request is pending; it is removed from the list when setToggled reports
     * success.
     */
    private GroupNotice deletedNotice;
    private LinearLayout emptyView;
    /**
     * Handle of the latest notice request, cancelled before a new one is sent so that only one
     * reply is in flight.
     */
    private RequestHandle requestHandle;
    /**
     * Static flag set when a delete removed the row at index 0; it outlives this activity
     * instance.
     */
    public static boolean firstNoticeDeleted = false;

    /**
     * NEW_TASK is added only when the context is not an activity, because Android requires that
     * flag to start an activity from such a context.
     */
    public static void start(Context context, String groupId) {
        Intent starter = new Intent(context, GroupNoticeListActivity.class);
        starter.putExtra("intent_group_id", groupId);
        if (!(context instanceof FragmentActivity) && !(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The group is looked up from the application's group map, and every request and cache
        // call reads its IM group id.
        groupId = getIntent().getStringExtra("intent_group_id");
        group = SOSApplication.getInstance().getGroupMap().get(groupId);
        noticeDao = new GroupNoticeRepository();
        imLoginId = UserInfo.getUserInfo().getImLoginId();
        initialLoad = true;
        // Whether the current IM user may delete any notice rather than only their own.
        canManage = new GroupAdminChecker().isGroupOwnerOrAdmin(imLoginId,group);
        presenter = new GroupNoticePresenter(getApplicationContext());
        presenter.setStateView(this);
        // Registered here and unregistered in onDestroy so that onEvent receives conversation
        // events.
        EventBus.getDefault().register(this);
    }

    /**
     * Valid only when the group id extra names a group in the application's group map.
     */
    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        String temp = getIntent().getStringExtra("intent_group_id");
        return SOSApplication.getInstance().getGroupMap().containsKey(temp);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_group_notice);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        TextView top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setOnClickListener(this);
        top_right_text.setText(ResourceHelper.getString2(R.string.chuangjian));
        TextView top_activity_name = (TextView) findViewById(R.id.top_activity_name);
        top_activity_name.setText(ResourceHelper.getString2(R.string.qungonggao));
        noticeListView = (ClassicLoadMoreListView) findViewById(R.id.lv_notice);
        adapter = new NoticeAdapter(getApplicationContext(), notices);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
        noticeListView.setAdapter(adapter);
        noticeListView.setOnItemLongClickListener(this);
        noticeListView.setOnItemClickListener(this);
        noticeListView.setFooterDividersEnabled(false);
        // Paging stays disabled until the first reply or cache load enables it.
        noticeListView.setPullLoadEnable(false);
        noticeListView.setOnMoreRefreshListener(this);
        noticeListView.setHasMore(true);
        //下拉刷新布局
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.ptr_im_sec);
        refreshLayout.setPullRefreshEnable(true);
        refreshLayout.setRefreshTimeVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        String[] titles = new String[4];
        titles[0] = ResourceHelper.getString2(R.string.xialashuaxin);
        titles[1] = ResourceHelper.getString2(R.string.songkaihuoqu);
        titles[2] = ResourceHelper.getString2(R.string.zhengzaihuoqu___);
        titles[3] = ResourceHelper.getString2(R.string.huoquwancheng);
        refreshLayout.setTitleTexts(titles);
        // Posted so the refresh starts after layout setup returns; autoRefresh drives onRefresh,
        // so the first load is a pull refresh with initialLoad still true.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            // Request code 100; the created notice returns to onActivityResult and is prepended to
            // the list.
            Intent intent = new Intent(this, CreateGroupNoticeActivity.class);
            intent.putExtra("groupCode", group.getImGroupId());
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Posts one page request. time is the boundary timestamp, handStyle is "2" for load-more and
     * "1" otherwise, type is fixed at "0" and code is the IM group id. A successful reply is
     * forwarded to handleMessage; a failure falls back to the local cache.
     */
    private void requestNotices(String time, boolean fromLoadMore) {
        //如果正在请求执行前一次请求
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }
        String handStyle = fromLoadMore ? "2" : "1";
        RequestParams params = RequestBuilder.create()
                .put("pageSize", String.valueOf(pageSize))
                .put("time", time)
                .put("handStyle", handStyle)
                .put("type", "0")
                .put("code", group.getImGroupId())
                .buildParams();
        requestHandle = SOSApplication.getInstance().getHttpClient().post(GroupNoticeListActivity.this, ApiUrls.getGroupNoticeUrl(), params, new ApiResponseHandler<List<GroupNotice>>() {
            @Override
            protected void onSuccess(ApiResponse<List<GroupNotice>> o, String url) {
                handleResponse(o, url);
            }

            protected void handleResponse(ApiResponse<List<GroupNotice>> entity, String url) {
                Logs.error(TAG, "onSuccess,entity=" + entity);
                hideLoading3();
                // Sent as message 1 so the merge runs in handleMessage on the handler's thread.
                uiHandler.obtainMessage(1, entity).sendToTarget();
            }

            @Override
            protected void onFailure(int statusCode, boolean b, String responseString) {
                try {
                    Logs.error(TAG, "onFailure,statusCode=" + statusCode);
                    hideLoading3();
                    // The very first load shows the newest cached page, a later pull refresh keeps
                    // the current list, and a failed load-more shows the cached page older than
                    // the last row (or the newest page when the list is empty).
                    if (initialLoad && pullRefreshing) {
                        //下拉刷新 请求网络失败
                        pullRefreshing = false;
                        loadNoticesFromDb(System.currentTimeMillis());
                    } else if (pullRefreshing) {
                        //下拉刷新 请求网络失败
                        pullRefreshing = false;
                    } else if (initialLoad) {
                        loadNoticesFromDb(System.currentTimeMillis());
                    } else {
                        if (notices.size() == 0) {
                            loadNoticesFromDb(System.currentTimeMillis());
                        } else {
                            // Example: a last row with updateon "1700000000000" loads up to
                            // pageSize cached notices before that time, and loadNoticesFromDb
                            // appends them because the time matches the last row.
                            loadNoticesFromDb(Long.parseLong(notices.get(notices.size() - 1).updateon));
                        }
                    }
                } catch (Exception e) {
                    Logs.error("imgroup_notice", Log.getStackTraceString(e));
                } finally {
                    // Always reset, even if the fallback threw, so the next gesture is accepted
                    // and the header spinner stops.
                    initialLoad = false;
                    loading = false;
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * On a successful reply, the page is sorted newest first, merged into notices, and only its
     * new items are cached; then the footer and empty view are updated. An unsuccessful reply
     * falls back to the cache as onFailure does. The finally block clears loading, initialLoad and
     * pullRefreshing for every message.
     */
    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    ApiResponse<List<GroupNotice>> entity = (ApiResponse<List<GroupNotice>>) msg.obj;
                    if (entity.isSuccess()) {
                        List<GroupNotice> list = entity.getConvertedData();
                        Collections.sort(list, noticeComparator);
                        // 与现有记录合并
                        List<GroupNotice> copy = new ArrayList<GroupNotice>();
                        if (list.size() > 0) {
                            for (GroupNotice notice : list) {
                                // Skips notices flagged as deleted and ones already in the list,
                                // so a refresh that overlaps current rows adds nothing twice.
                                if (!notice.isDelete()
                                        && !notices.contains(notice)) {
                                    copy.add(notice);
                                }
                            }
                            if (copy.size() > 0) {
                                if (insertAtHead) {
                                    // Pull refresh of a non-empty list: the newer page goes above
                                    // the existing rows.
                                    notices.addAll(0, copy);
                                } else {
                                    notices.addAll(copy);
                                }
                                noticeDao.saveAll(copy, group.getImGroupId());
                            }
                        }
                        // A pull refresh only adds newer items at the head, so the no-more footer
                        // is updated only for first-page and load-more responses; a pull refresh
                        // only re-enables paging.
                        if (!pullRefreshing) {
                            noticeListView.showFooter();
                            noticeListView.setPullLoadEnable(true);
                            noticeListView.onLoadComplete();
                            // Example: with pageSize 10, a 4-item reply means there are no older
                            // pages, so the no-more footer is shown.
                            if (list.size() < pageSize) {
                                hasMore = false;
                                noticeListView.onNoMoreData();
                            }
                        } else if (!hasMore) {
                            // The server answered, so older pages may exist beyond what the cache held.
                            hasMore = true;
                            noticeListView.setHasMore(true);
                        }
                        adapter.notifyDataSetChanged();
                        // An empty list disables load-more and shows the placeholder view.
                        if (notices.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            noticeListView.setPullLoadEnable(false);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        refreshLayout.refreshComplete();
                    } else {
                        // Unsuccessful reply: the first load and load-more fall back to the cache
                        // as in onFailure, while a pull refresh keeps the current list.
                        if (initialLoad) {
                            loadNoticesFromDb(System.currentTimeMillis());
                        } else {
                            if (!pullRefreshing) {
                                if (notices.size() == 0) {
                                    loadNoticesFromDb(System.currentTimeMillis());
                                } else {
                                    loadNoticesFromDb(Long.parseLong(notices.get(notices.size() - 1).updateon));
                                }
                            }
                        }
                        refreshLayout.refreshComplete();
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            loading = false;
            initialLoad = false;
            pullRefreshing = false;
        }
    }

    /**
     * Reads up to pageSize cached notices older than time for this group on the calling thread,
     * then updates the list on uiHandler. If time equals the last row's updateon, the page is
     * appended as a cached load-more; otherwise the list is replaced, as for a first load or an
     * event-triggered reload.
     */
    public void loadNoticesFromDb(final long time) {
        final List<GroupNotice> list = noticeDao.listBefore(group.getImGroupId(), time, pageSize);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                noticeListView.showFooter();
                noticeListView.setPullLoadEnable(true);
                noticeListView.onLoadComplete();
                // Fewer than pageSize cached rows means the cache holds nothing older.
                if (list.size() < pageSize) {
                    hasMore = false;
                    noticeListView.onNoMoreData();
                }
                //case: 支持断网时操作
                if (notices.size() == 0 || !String.valueOf(time).equals(notices.get(notices.size() - 1).updateon)) {
                    notices.clear();
                }
                notices.addAll(list);
                adapter.notifyDataSetChanged();
                if (notices.size() == 0) {
                    noticeListView.setPullLoadEnable(false);
                }
            }
        });
    }

    /**
     * A gesture during a request only stops the header animation. With an empty list it asks for
     * the newest page in load-more style (before now, appended); otherwise it asks for notices
     * newer than the first row's updateon and prepends them.
     */
    @Override
    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
        if (loading) {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        } else {
            loading = true;
            pullRefreshing = true;
            if (notices.size() == 0) {
                insertAtHead = false;
                requestNotices(System.currentTimeMillis() + "", true);
            } else {
                insertAtHead = true;
                requestNotices(notices.get(0).updateon, false);
            }
        }
    }

    /**
     * Asks for the page older than the last row's updateon and appends it; ignored while another
     * request runs or once hasMore is false.
     */
    @Override
    public void onLoadMore() {
        if (!hasMore) {
            noticeListView.onNoMoreData();
        } else {
            if (loading) {
                noticeListView.onLoadComplete();
            } else {
                loading = true;
                if (notices.size() == 0) {
                    insertAtHead = false;
                    requestNotices(System.currentTimeMillis() + "", true);
                } else {
                    insertAtHead = false;
                    requestNotices(notices.get(notices.size() - 1).updateon, true);
                }
            }
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * Only managers and the notice's author get the delete menu, and the dialog is built once and
     * reused. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        GroupNotice notice = notices.get(position);
        if ((canManage || imLoginId.equals(notice.uid))) {
            if (itemsDialog == null) {
                ArrayList<String> menus = new ArrayList<>();
                menus.add(ResourceHelper.getString2(R.string.shanchugonggao));
                itemsDialog = ItemsInfoDialog.newInstance(menus);
            }
            itemsDialog.setListener(this);
            FragmentManager fm = getSupportFragmentManager();
            itemsDialog.show(fm, "notice");
            // Stored because onItemClick(int) and setToggled act on this index and ignore their
            // own arguments.
            selectedPosition = position;
        }
        return true;
    }

    /**
     * Delete menu callback: the notice is kept in deletedNotice until setToggled reports the
     * outcome, and setToggled also hides the spinner shown here.
     */
    @Override
    public void onItemClick(int position) {
        showLoading3();
        GroupNotice notice = notices.get(selectedPosition);
        if (notice != null) {
            deletedNotice = notice;
            presenter.deleteNotice(notice.code, groupId);
        }
    }

    /**
     * Handles results from both the create screen (100) and the detail screen (101). A returned
     * notice whose code matches a row updates that row's content and time in place; any other
     * notice is treated as new and prepended.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            GroupNotice notice = data.getParcelableExtra("notice");
            boolean edited = false;
            //更新内容
            for (GroupNotice gn : notices) {
                if (gn.code.equals(notice.code)) {
                    gn.content = notice.content;
                    gn.updateon = notice.updateon;
                    edited = true;
                    break;
                }
            }
            if (!edited) {
                notices.add(0, notice);
                // First notice in an empty list: hide the placeholder and show the footer in its
                // no-more state.
                if (notices.size() == 1) {
                    emptyView.setVisibility(View.GONE);
                    noticeListView.onNoMoreData();
                    noticeListView.showFooter();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Compares updateon strings in reverse order, so for timestamp strings of equal length the
     * newest comes first, e.g. "1700000000500" before "1700000000000".
     */
    private Comparator<GroupNotice> noticeComparator = new Comparator<GroupNotice>() {
        @Override
        public int compare(GroupNotice gn1, GroupNotice gn2) {
            return compareNotices(gn1, gn2);
        }

        public int compareNotices(GroupNotice conv1, GroupNotice conv2) {
            return conv2.updateon.compareTo(conv1.updateon);
        }

    };

    /**
     * Types 1 and 3 reload the newest cached page and replace the list; the detail screen posts
     * type 1 after a read confirmation.
     */
    public void onEvent(ConversationEvent event) {

        switch (event.getType()) {
            case 1:
            case 3:
                loadNoticesFromDb(System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    /**
     * Delete result, applied on the UI thread: success removes the pending notice, and failure
     * shows a toast.
     */
    @Override
    public void setToggled(final boolean toggled) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading3();
                if (toggled) {
                    if (selectedPosition == 0) {
                        firstNoticeDeleted = true;
                    }
                    // by its code: the delete event may have reloaded the list from the cache already
                    notices.remove(deletedNotice);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(GroupNoticeListActivity.this, ResourceHelper.getString2(R.string.shanchushibai));
                }

            }
        });
    }

    /**
     * Request code 101; an edit made on the detail screen returns the updated notice to
     * onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, IMGroupNoticeDetailActivity.class);
        intent.putExtra("groupCode", group.getImGroupId());
        intent.putExtra("notice", notices.get(position));
        startActivityForResult(intent, 101);
    }
}
