/*
 * Shows a filterable list of Duang records, first from the local database and then from the
 * network, with pull-to-refresh, paging on scroll and row actions for detail, confirm, delete and
 * image preview. On activity creation, reloadFromDb runs LocalLoadTask, which queries DuangManager
 * for the current filter under DuangUtils.LOCK, fills the adapter, then calls loadPage(0) so
 * NetworkLoadTask fetches 20 rows, stores them in the database and updates the adapter. sift.type
 * is shared state: it chooses the database query, the request "type" value and which EventBus
 * additions are shown. The loading and hasMore flags gate scroll paging, and viewDestroyed stops
 * task callbacks from touching views after onDestroyView. EventBus registration in onCreateView is
 * matched by unregistering in onDestroyView, so DuangMessage and ServerStateEvent are handled only
 * while the view exists.
 */
package com.talnodex.duang;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.db.entity.Duang;
import com.talnodex.db.repository.DuangManager;
import com.talnodex.duang.adapter.DuangListAdapter;
import com.talnodex.duang.entity.DuangSift;
import com.talnodex.duang.util.DuangDetailTask;
import com.talnodex.duang.util.DuangMessage;
import com.talnodex.duang.util.DuangNavigator;
import com.talnodex.duang.util.DuangStateTask;
import com.talnodex.duang.util.DuangUtils;
import com.talnodex.fragment.BasePageFragment;
import com.talnodex.im.view.ReloadView;
import com.talnodex.lib.common.utils.GsonUtils;
import com.talnodex.lib.http.params.RequestBuilder;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.lib.http.response.ApiResponseHandler;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.task.BaseAsyncTask;
import com.talnodex.widget.dialogfragment.listener.DialogListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentHelper;
import com.talnodex.widget.layout.RefreshEmptyView;
import com.talnodex.widget.popMenu.PopMenuFragment;
import com.talnodex.widget.popMenu.callback.SelectionListener;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.recyclerView.FooterLoadView;
import com.talnodex.widget.recyclerView.HeaderAdapter;
import com.talnodex.widget.recyclerView.RecyclerDividerDecoration;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DuangFragment extends BasePageFragment implements ReloadView, DialogListener, SelectionListener,
        PtrFrameLayout.OnRefreshListener {

    /**
     * Request code for the detail screen; onActivityResult handles only results carrying this
     * code.
     */
    private static final int REQUEST_DUANG_DETAIL = 101;

    private FrameLayout blankLayout;

    private RecyclerView recyclerView;

    private PtrClassicDefaultFrameLayout ptrLayout;

    private DuangListAdapter listAdapter;

    /**
     * Set by NetworkLoadTask: true only when the server returned at least 20 rows, false on an
     * empty or failed response. The scroll listener calls loadMore only while it is true.
     */
    private boolean hasMore;

    /**
     * Footer row after the list items; NetworkLoadTask sets it to state 1 before a page-2 request
     * and to state 4 when that request finishes.
     */
    private FooterLoadView footerView;

    /**
     * Kept so a running confirm or delete task can be cancelled before a new one starts, on
     * pull-to-refresh and in onDestroyView.
     */
    private DuangDetailTask confirmTask;
    private DuangStateTask refreshTask;

    /**
     * Held so each new load cancels the previous one; only the latest task's result reaches the
     * adapter.
     */
    private LocalLoadTask loadTask;
    private NetworkLoadTask pageTask;

    /**
     * Backing list handed to DuangListAdapter when it is built.
     */
    private List<Duang> duangList = new ArrayList<>();

    /**
     * True from loadPage or loadPageAt until showResult or cancelPageTask; it stops the scroll
     * listener from starting overlapping page requests.
     */
    private boolean loading = false;

    /**
     * Set in onDestroyView and onDetach and cleared in onViewCreated, onActivityCreated and
     * onResume. Task callbacks check it before touching adapter or views.
     */
    private boolean viewDestroyed;

    /**
     * Reassigned with a fresh transaction on every show or hide of the filter menu.
     */
    protected FragmentTransaction transaction;
    /**
     * Non-null only while a filter menu is attached; hidePopMenu relies on this to know whether
     * anything is open.
     */
    protected PopMenuFragment popMenu = null;

    /**
     * 当前选中的菜单index
     */
    protected int siftIndex;

    /**
     * 筛选菜单的遮罩
     */
    protected View siftMask;

    private RelativeLayout siftLayout;
    private TextView siftNameView;
    private ImageView siftOpenIcon;

    /**
     * Its type is compared with DuangSift.ALL, SEND, RECEVIED and UNCONFIRMED; both background
     * tasks read it to pick their query.
     */
    private DuangSift sift;

    /**
     * Row chosen by long-press; onConfirm uses it after the user accepts the single-choice dialog.
     */
    private Duang selectedDuang;

    private ServerUpdatingView serverUpdatingView;
    /**
     * 服务恢复后防止重复刷新的标识
     */
    private boolean refreshRequested;
    /**
     * Makes sure the guide is started at most once per fragment instance, however often it becomes
     * visible.
     */
    private boolean guideShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because updateSiftName reads sift.type while the view
        // is being built.
        sift = new DuangSift(DuangSift.ALL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before any task can post; unregistered in onDestroyView, so event handlers
        // never run without a view.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_duang_list, container, false);
        initViews(view);
        initAdapter();
        initListeners();
        updateSiftName();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewDestroyed = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.viewDestroyed = false;

        // First load of the screen; LocalLoadTask.showLocal chains into the network load.
        reloadFromDb();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.viewDestroyed = false;
        //更新duang红点数
        BaseAsyncTask.runOnPool(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DuangMessage(1073741831, DuangUtils.getRemindCount()));
            }
        });
    }

    /**
     * Runs on the main thread. Four type codes update an existing row, one code adds a new row
     * only if it matches the current filter, and one removes a row; any other code is ignored.
     */
    public void onEventMainThread(DuangMessage message) {
        if (message != null) {
            if (1073741825 == message.getType()
                    || 1073741826 == message.getType()
                    || 1073741827 == message.getType()
                    || 1073741829 == message.getType()) {
                if (listAdapter != null) {
                    listAdapter.updateDuang(message.getDuang());
                }
            } else if (1073741823 == message.getType()) {
                if (listAdapter != null) {
                    Duang duang = message.getDuang();
                    // Under ALL every new Duang is added. Other filters need the matching flag to
                    // be "1", for example SEND adds the row only when getIsMyCreate is "1".
                    if (DuangSift.ALL.equals(sift.type)) {
                        listAdapter.addDuang(message.getDuang());
                    } else if (DuangSift.RECEVIED.equals(sift.type) && "1".equals(duang.getIsReveExistCreate())) {
                        listAdapter.addDuang(message.getDuang());
                    } else if (DuangSift.SEND.equals(sift.type) && "1".equals(duang.getIsMyCreate())) {
                        listAdapter.addDuang(message.getDuang());
                    } else if (DuangSift.UNCONFIRMED.equals(sift.type) && "1".equals(duang.getIsMyNoEnt())) {
                        listAdapter.addDuang(message.getDuang());
                    }
                    // Blank view is recomputed even when the new row was filtered out.
                    updateBlankView();
                }
            } else if (1073741828 == message.getType()) {
                if (listAdapter != null) {
                    listAdapter.removeDuang(message.getDuang());
                    updateBlankView();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Set first so that any task callback running later sees the view as gone. Cancelled
        // AsyncTasks get onCancelled rather than onPostExecute, and both handlers check this flag.
        this.viewDestroyed = true;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        cancelDbTask();
        cancelPageTask();
        cancelConfirmTask();
        cancelRefreshTask();
        // Drops the paging scroll listener added in initListeners, so a recreated view does not
        // stack listeners.
        recyclerView.clearOnScrollListeners();
    }

    @Override
    public void onDetach() {
        this.viewDestroyed = true;
        super.onDetach();
    }

    @Override
    public boolean isLazyEnabled() {
        // Closes an open filter menu and returns true only when one was open; with no menu it
        // returns false and does nothing.
        return hidePopMenu();
    }

    private void updateSiftName() {
        // The label shows the filter type string itself, for example the DuangSift.ALL value after
        // onCreate.
        siftNameView.setText(sift.type);
    }

    private void initViews(View view) {
        /* 列表页 */
        serverUpdatingView = (ServerUpdatingView) view.findViewById(R.id.server_updating_view);
        siftLayout = (RelativeLayout) view.findViewById(R.id.rl_sift);
        blankLayout = (FrameLayout) view.findViewById(R.id.fl_blank);
        siftNameView = (TextView) view.findViewById(R.id.tv_sift_name);
        siftOpenIcon = (ImageView) view.findViewById(R.id.iv_sift_open);
        siftMask = view.findViewById(R.id.sift_zhezhao);
        ptrLayout = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.ptr_duang_list);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_duang_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Dividers are drawn below items only; the blank header view supplies the spacing above
        // the first row.
        recyclerView.addItemDecoration(new RecyclerDividerDecoration.Builder(getContext())
                .colorRes(R.color.new_bg_color)
                .sizeRes(R.dimen.list_divider_big)
                .setDrawAtTop(false).build());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initAdapter() {
        listAdapter = new DuangListAdapter(activity, duangList);
        // HeaderAdapter wraps the list adapter so the empty header and the loading footer sit
        // around the Duang rows.
        HeaderAdapter headerAdapter = new HeaderAdapter(listAdapter);
        View headerView = new View(getContext());
        headerAdapter.addHeaderView(headerView);
        //添加空白的item，代替RecycleView自带的头部分割线
        footerView = new FooterLoadView(getContext());
        headerAdapter.addFooterView(footerView);
        recyclerView.setAdapter(headerAdapter);
        // Routes each row action to the matching fragment method; all of them act on the tapped
        // Duang.
        listAdapter.setOnItemClickListener(new DuangListAdapter.DuangActionListener() {

            @Override
            public void onItemLongClick(Duang duang) {
                // Remembered here because the dialog reports its result later through onConfirm on
                // this fragment.
                selectedDuang = duang;
                int resid = R.string.shanchu;
                DialogFragmentHelper.showSingleChoice(getFragmentManager(),
                        ResourceHelper.getString(resid), DuangFragment.this);
            }

            @Override
            public void onItemClick(Duang duang) {
                openDetail(duang);
            }

            @Override
            public void onConfirmClick(Duang duang, int position) {
                confirmDuang(duang);
            }

            @Override
            public void onConfirmNumClick(Duang duang) {
                openConfirm(duang);
            }

            @Override
            public void onAttachmentClick(Duang duang) {
                previewImage(duang);
            }

            @Override
            public void onBizClick(Duang duang) {
                shareDuang(duang);
            }

        });
    }

    private void shareDuang(Duang duang) {
        // Opens the detail through DuangNavigator only while an activity is present and the
        // fragment is attached.
        if (activity != null && !isDetached()) {
            DuangNavigator.openDetail(activity, duang);
        }
    }

    private void initListeners() {
        serverUpdatingView.setRefreshListener(new RefreshEmptyView.RefreshListener() {
            @Override
            public void onRefresh(View view) {
                // Marks a refresh as already requested, so a later server-recovered event does not
                // issue a second loadPage(0).
                refreshRequested = true;
                loadPage(0);
            }
        });

        siftMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopMenu();
            }
        });
        ptrLayout.setOnRefreshListener(this);
        siftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSiftMenu();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断是否滚动到底部
                if (dy > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (!loading && hasMore) {
                        // Loads the next page when the last visible position is within 6 of the
                        // end. Example: 26 items, first visible 15, 5 visible gives 20 >= 20, so
                        // loadMore runs.
                        if ((pastVisibleItems + visibleItemCount) >= totalItemCount - 6) {
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    private void loadMore() {
        // The cursor is the createon of the last adapter row parsed to a long. It is sent as
        // "time" with handStyle 2, and the offline fallback passes it to the ...Before queries.
        long createOn = FormatUtils.parseLongSafe(
                listAdapter.getItems().get(listAdapter.getItems().size() - 1).getCreateon());
        loadPageAt(2, createOn);
    }

    @Override
    public void reload() {
        // Scrolls back to the top only; no data is fetched.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onConfirm() {
        // Without a long-pressed row there is nothing to delete.
        if (selectedDuang != null) {
            refreshDuang(selectedDuang);
        }
    }

    private void refreshDuang(Duang duang) {
        cancelRefreshTask();
        // The row leaves the list only when DuangStateTask returns a non-null Duang; a null result
        // keeps it.
        refreshTask = new DuangStateTask(new DuangStateTask.ResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Duang duang) {
                if (duang != null) {
                    listAdapter.removeDuang(duang);
                    updateBlankView();
                }
            }
        });
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, duang);
    }

    private void cancelRefreshTask() {
        if (refreshTask != null && !refreshTask.isCancelled()) {
            refreshTask.cancel(true);
        }
        refreshTask = null;
    }

    private void confirmDuang(final Duang duang) {
        // Confirming needs the contacts permission. On denial only a toast is shown; on grant a
        // DuangDetailTask runs.
        PermissionHelper.requestPermissionsInFragment(getChildFragmentManager(), PermissionConstants.CONTACTS, new PermissionCallback() {

            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                cancelConfirmTask();
                confirmTask = new DuangDetailTask(new DuangDetailTask.DuangDetailCallback() {
                    @Override
                    public void onStart() {
                        // Shows the result before the task finishes: the row is marked confirmed
                        // ("0") and the remind count drops by one. onProgress undoes both, sets
                        // "1", adds one back and shows an error toast.
                        duang.setIsMyNoEnt("0");
                        listAdapter.updateDuang(duang);
                        DuangUtils.updateRemindCount(DuangUtils.getRemindCount() - 1, true);
                    }

                    @Override
                    public void onResult(Duang duang) {
                        if (duang != null) {
                            // A non-null result reloads the whole list from the database rather
                            // than patching a single row.
                            reloadFromDb();
                        }
                    }

                    @Override
                    public void onProgress(Duang duang) {
                        duang.setIsMyNoEnt("1");
                        listAdapter.updateDuang(duang);
                        ToastUtil.showToast(getActivity(), R.string.duang_confirm_error);
                        DuangUtils.updateRemindCount(DuangUtils.getRemindCount() + 1, true);
                    }
                });
                confirmTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, duang);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                com.talnodex.im.utils.ToastUtil.showToast(getActivity(), ResourceHelper.getString(R.string.huoququanxianshibai));
            }
        }, "contact_tag");
    }

    private void cancelConfirmTask() {
        if (confirmTask != null && !confirmTask.isCancelled()) {
            confirmTask.cancel(true);
        }
        confirmTask = null;
    }

    private void previewImage(Duang duang) {
        String url = duang.getImage();
        // Only a non-empty URL opens the pager, passed as a one-element array.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, ImagePagerActivity.class);
            String[] urls = {url};
            intent.putExtra("image_urls", urls);
            intent.putExtra("autoScaleScreenWidth", true);
            startActivity(intent);
        }
    }

    private void openDetail(Duang duang) {
        Intent intent = new Intent(activity, DuangDetailActivity.class);
        intent.putExtra("PARAM_DUANG_CODE", duang.getDuangCode());
        // Started for a result, so changes made in the detail screen come back through
        // onActivityResult.
        startActivityForResult(intent, REQUEST_DUANG_DETAIL);
    }

    private void openConfirm(Duang duang) {
        // Example: an unconfirmed count of 0 opens the confirm screen with false, and any other
        // count opens it with true.
        if (duang.getUnConfirmCount().intValue() == 0) {
            DuangConfirmActivity.start(activity, false, duang.getDuangCode());
        } else {
            DuangConfirmActivity.start(activity, true, duang.getDuangCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DUANG_DETAIL) {
            // The detail screen returns the Duang code; that row is re-read from the database and
            // updated in place. An empty code or a missing row changes nothing.
            String duangCode = data.getStringExtra("PARAM_DUANG_CODE");
            if (!TextUtils.isEmpty(duangCode)) {
                Duang duang = new DuangManager().findByKey(duangCode);
                if (duang != null && listAdapter != null) {
                    listAdapter.updateDuang(duang);
                }
            }
        }
    }

    private void showSiftMenu() {
        // The four filter options are in a fixed order, and ids holds the index of the current
        // filter as preselection. Any type other than ALL, SEND or RECEVIED maps to 3.
        ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
        MenuItem item00 = new MenuItem(false, DuangSift.ALL, null);
        MenuItem item01 = new MenuItem(false, DuangSift.SEND, null);
        MenuItem item02 = new MenuItem(false, DuangSift.RECEVIED, null);
        MenuItem item03 = new MenuItem(false, DuangSift.UNCONFIRMED, null);
        menuItems.add(item00);
        menuItems.add(item01);
        menuItems.add(item02);
        menuItems.add(item03);
        ArrayList<Integer> ids = new ArrayList<Integer>(1);
        if (DuangSift.ALL.equals(sift.type)) {
            ids.add(0);
        } else if (DuangSift.SEND.equals(sift.type)) {
            ids.add(1);
        } else if (DuangSift.RECEVIED.equals(sift.type)) {
            ids.add(2);
        } else {
            ids.add(3);
        }
        int resid = R.string.shijian;
        // Index 1 is the value showPopMenu compares with siftIndex to decide between opening and
        // closing.
        showPopMenu(menuItems, 13, null, ResourceHelper.getString(resid), ids, 1);
    }

    /**
     * 显示弹出的筛选菜单
     *
     * @param menuType
     * @param index
     */
    protected void showPopMenu(ArrayList<MenuItem> menuItems, int menuType, SparseArray<Integer> childrenCountInGroup, String menuTitle, ArrayList<Integer> ids, int index) {
        // Works as a toggle. With the menu closed siftIndex is 0, so a call with 1 opens it and
        // stores 1; the next call with 1 closes it, and hidePopMenu resets siftIndex to 0.
        if (siftIndex == index) {
            hidePopMenu();
        } else {
            setSiftArrow(true);
            siftOpenIcon.setImageResource(R.drawable.figures_customer_up);
            siftIndex = index;
            transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.short_menu_pop_in, 0);
            // The first show adds the menu fragment; otherwise the old one is removed and replaced
            // by a fresh one in the same transaction. commitAllowingStateLoss lets the commit go
            // through even after state has been saved.
            if (popMenu == null) {
                popMenu = new PopMenuFragment();
                popMenu.setData(menuItems, menuType, childrenCountInGroup, menuTitle, index);
                if (ids == null) {
                    popMenu.setSelectedIds(null);
                } else {
                    popMenu.setSelectedIds(ids);
                }
                popMenu.setListener(this);
                transaction.add(R.id.popFragment, popMenu).commitAllowingStateLoss();
                // The mask is shown with the menu so a tap outside it closes the menu through
                // hidePopMenu.
                siftMask.setVisibility(View.VISIBLE);
            } else {
                transaction.remove(popMenu);
                popMenu = new PopMenuFragment();
                popMenu.setData(menuItems, menuType, childrenCountInGroup, menuTitle, index);
                if (ids == null) {
                    popMenu.setSelectedIds(null);
                } else {
                    popMenu.setSelectedIds(ids);
                }
                popMenu.setListener(this);
                transaction.replace(R.id.popFragment, popMenu).commitAllowingStateLoss();
                siftMask.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setSiftArrow(boolean isOn) {
        if (isOn) {
            siftOpenIcon.setImageResource(R.drawable.figures_customer_up);
        } else {
            siftOpenIcon.setImageResource(R.drawable.figures_customer_down);
        }
    }

    /**
     * 收起筛选菜单，返回是否有菜单被收起
     */
    protected boolean hidePopMenu() {
        //收起筛选
        boolean isPopMenuRemoved = false;
        // With no menu open, only false is returned and the view is left as it is.
        if (popMenu != null) {
            transaction = getFragmentManager().beginTransaction();
            transaction.remove(popMenu).commitAllowingStateLoss();
            setSiftArrow(false);
            siftMask.setVisibility(View.GONE);
            PopMenuFragment.clearInstance();
            popMenu = null;
            // Reset to 0 so the next showPopMenu call with index 1 opens the menu instead of
            // closing it.
            siftIndex = 0;
            isPopMenuRemoved = true;
        }
        return isPopMenuRemoved;
    }

    @Override
    public void onNameSelected(List menuType, String title, int index) {
        // The first element of the list is taken as the new filter type. An empty or null list
        // keeps the old filter, but the list is still reloaded.
        hidePopMenu();
        if (menuType != null && menuType.size() > 0) {
            sift.type = (String) menuType.get(0);
            updateSiftName();
        }
        reloadList();
    }

    private void reloadList() {
        reloadFromDb();
    }

    @Override
    public void onIdsSelected(List<Integer> ids, int index) {
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {// 下拉刷新
        // Pending confirm and delete tasks are cancelled so their callbacks cannot change rows
        // while the list is replaced by page mode 1.
        cancelConfirmTask();
        cancelRefreshTask();
        loadPage(1);
    }

    private void reloadFromDb() {
        // Cancels any earlier local load so a slower query for an old filter cannot overwrite the
        // new one.
        cancelDbTask();
        loadTask = new LocalLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelDbTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    private void loadPage(int type) {
        // cancelPageTask clears loading, so loading must be set to true after it, or paging could
        // start again while this request runs.
        cancelPageTask();
        pageTask = new NetworkLoadTask(type);
        pageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        loading = true;
    }

    private void loadPageAt(int type, long createAt) {
        cancelPageTask();
        pageTask = new NetworkLoadTask(type);
        pageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, createAt);
        loading = true;
    }

    /**
     * cancel(true) interrupts the task, and showResult never runs for it, so loading is reset here
     * instead.
     */
    private void cancelPageTask() {
        if (pageTask != null && !pageTask.isCancelled()) {
            pageTask.cancel(true);
        }
        pageTask = null;
        loading = false;
    }

    /**
     * Loads the rows for the current filter from the database in the background and shows them on
     * the main thread.
     */
    private class LocalLoadTask extends AsyncTask<Void, Void, List<Duang>> {

        @Override
        protected List<Duang> doInBackground(Void... params) {
            return fetchLocal(params);
        }

        @Override
        protected void onPostExecute(List<Duang> duanges) {
            showLocal(duanges);
        }

        protected List<Duang> fetchLocal(Void... params) {
            List<Duang> list = null;
            // Holds the same lock as the network insert, so a query never interleaves with
            // inserting a fetched page.
            synchronized (DuangUtils.LOCK) {//数据库查询同步
                if (DuangSift.SEND.equals(sift.type)) {//我发出去的
                    list = new DuangManager().findMyCreated();
                } else if (DuangSift.RECEVIED.equals(sift.type)) {//我收到的
                    list = new DuangManager().findByTypeOne();
                } else if (DuangSift.UNCONFIRMED.equals(sift.type)) {//未确认
                    list = new DuangManager().findMyNoEnt();
                } else {//全部
                    list = new DuangManager().findAll();
                }
            }
            // An empty result becomes null; showLocal treats null and empty alike by resetting the
            // adapter.
            if (list != null && list.size() > 0) {
                return list;
            } else {
                return null;
            }
        }

        protected void showLocal(List<Duang> list) {
            // After the local rows are shown, a network refresh in mode 0 always follows while the
            // view exists.
            if (!viewDestroyed) {
                if (list != null && list.size() > 0) {
                    listAdapter.setItems(list);
                } else {
                    listAdapter.resetItems();
                }
                updateBlankView();
                loadPage(0);
            }
        }

        @Override
        protected void onCancelled() {//取消时刷新一次列表状态
            if (!viewDestroyed) {
                updateBlankView();
            }
        }

    }

    /**
     * Fetches one page from the server. Mode 0 is the load after the database, server recovery or
     * the banner refresh, mode 1 is pull-to-refresh and mode 2 is the next page with a time
     * cursor.
     */
    private class NetworkLoadTask extends AsyncTask<Long, Void, List<Duang>> {
        private boolean succeeded;
        private int pageMode;

        public NetworkLoadTask(int pageMode) {
            this.pageMode = pageMode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only paging shows the footer's loading state; full refreshes use the pull header or
            // banner.
            if (footerView != null && pageMode == 2) {
                footerView.setState(1);
            }
        }

        @Override
        protected List<Duang> doInBackground(Long... params) {
            return fetchPage(params);
        }

        @Override
        protected void onPostExecute(List<Duang> duanges) {
            showResult(duanges);
        }

        protected List<Duang> fetchPage(Long... params) {
            // A one-element array lets the anonymous response handler store the page. The check on
            // succeeded after get relies on the handler having run before get returns.
            final List[] result = {null};
            try {
                long times = 0;
                if (params != null && params.length > 0) {
                    times = params[0];
                }
                RequestBuilder builder = RequestBuilder.create();
                // Page size 20 is the same number used later to decide hasMore.
                builder.put("pageSize", String.valueOf(20));
                // Filter to request type: SEND is "1", RECEVIED "2", UNCONFIRMED "3", anything
                // else "0".
                if (DuangSift.SEND.equals(sift.type)) {
                    builder.put("type", "1");
                } else if (DuangSift.RECEVIED.equals(sift.type)) {
                    builder.put("type", "2");
                } else if (DuangSift.UNCONFIRMED.equals(sift.type)) {
                    builder.put("type", "3");
                } else {
                    builder.put("type", "0");
                }

                // Modes other than 2 ask for the newest rows with time "0"; mode 2 sends handStyle
                // 2 with the cursor from loadMore.
                if (pageMode != 2) {
                    builder.put("handStyle", "1");
                    builder.put("time", "0");
                } else {
                    builder.put("handStyle", "2");
                    builder.put("time", String.valueOf(times));
                }

                final RequestParams params2 = builder.buildParams();
                SOSApplication.getInstance().getSyncHttpClient().get(SOSApplication.getAppContext(), ApiUrls.getDuangListUrl(), params2,
                        new ApiResponseHandler<List<Duang>>(GsonUtils.getGson()) {
                            @Override
                            protected void onSuccess(ApiResponse<List<Duang>> response, String rawResponse) {
                                handleResponse(response, rawResponse);
                            }

                            protected void handleResponse(ApiResponse<List<Duang>> response, String rawResponse) {
                                // succeeded is set even for an empty page, so an empty success
                                // skips the offline fallback and returns null.
                                if (response.isSuccess()) {
                                    succeeded = true;
                                    List<Duang> list = response.getConvertedData();
                                    hasMore = false;
                                    if (list != null && list.size() > 0) {
                                        for (Duang duang : list) {
                                            // Each row is prepared before it is stored and shown.
                                            DuangUtils.prepareDuang(duang);
                                        }
                                        // Every listed mode stores the page the same way, under
                                        // the lock shared with the local queries.
                                        synchronized (DuangUtils.LOCK) {//插入数据库同步
                                            if (pageMode == 0) {
                                                new DuangManager().insertOrReplaceAll(list);
                                            } else if (1 == pageMode) {
                                                new DuangManager().insertOrReplaceAll(list);
                                            } else if (2 == pageMode) {// 传阅页翻页
                                                new DuangManager().insertOrReplaceAll(list);
                                            } else if (3 == pageMode) {
                                                new DuangManager().insertOrReplaceAll(list);
                                            }
                                        }

                                        // The count is taken before rows with state "-1" are
                                        // removed. Example: 20 returned and 3 removed shows 17
                                        // rows, but hasMore stays true.
                                        int fetchedCount = list.size();
                                        Iterator<Duang> iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            Duang duang = iterator.next();
                                            if ("-1".equals(duang.getState())) {
                                                iterator.remove();
                                            }
                                        }

                                        if (fetchedCount >= 20) {
                                            hasMore = true;
                                        } else {
                                            hasMore = false;
                                        }
                                        // Only a non-empty page is returned; the removed "-1" rows
                                        // are still in the database.
                                        result[0] = list;
                                    }
                                }
                            }

                            @Override
                            protected void onFailure(int statusCode, boolean isCacheData, String errorMessage) {
                            }
                        });

                // On failure paging stops. A toast appears only when the fragment is visible and
                // the M_BIDA module is not degraded, because the banner covers that case. It is
                // posted rather than shown from this background thread.
                if (!succeeded) {
                    hasMore = false;
                    if (isVisible()) {
                        if (!ServerStateManager.getInstance().isDegraded("M_BIDA")) {
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int resid = R.string.qingqiushibai_qingshaohouzhongshi;
                                    Toast toast = Toast.makeText(activity, ResourceHelper.getString(resid), Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            });
                        }
                    }
                    if (2 == pageMode) {// 传阅页翻页
                        // 当网络取不到数据，加载更多从数据库取数据
                        List<Duang> list;
                        // Uses the same filter mapping as fetchLocal, but limited by the paging
                        // cursor through the ...Before queries.
                        synchronized (DuangUtils.LOCK) {
                            if (DuangSift.SEND.equals(sift.type)) {//我发出去的
                                list = new DuangManager().findMyCreatedBefore(times);
                            } else if (DuangSift.RECEVIED.equals(sift.type)) {//我收到的
                                list = new DuangManager().findBeforeByTypeOne(times);
                            } else if (DuangSift.UNCONFIRMED.equals(sift.type)) {//未确认
                                list = new DuangManager().findMyNoEntBefore(times);
                            } else {//全部
                                list = new DuangManager().findBefore(times);
                            }
                        }
                        if (list != null && list.size() > 0) {
                            result[0] = list;
                        }
                    }
                } else {
                    // Counts are refreshed only after a successful response.
                    DuangUtils.refreshDuangCount(true);
                }
            } catch (Exception e) {
                // Any exception ends the fetch with whatever result already holds, usually null.
                e.printStackTrace();
            }

            return result[0];
        }

        @Override
        protected void onCancelled() {
            if (!viewDestroyed) {
                updateBlankView();
            }
        }

        protected void showResult(List<Duang> list) {
            // Cleared first, even when the view is gone, so paging is not left blocked.
            loading = false;
            if (!viewDestroyed) {
                // Modes 0, 1 and 3 replace the rows only with a non-empty list; null keeps what is
                // shown. Mode 2 appends and always puts the footer back to state 4.
                if (pageMode == 0) {
                    if (list != null && list.size() > 0) {
                        listAdapter.setItems(list);
                    }
                } else if (1 == pageMode) {
                    if (list != null && list.size() > 0) {
                        listAdapter.setItems(list);
                    }
                } else if (2 == pageMode) {//加载下一页
                    if (list != null && list.size() > 0) {
                        listAdapter.addItems(list);
                    }
                    if (footerView != null) {
                        footerView.setState(4);
                    }
                } else if (3 == pageMode) {
                    if (list != null && list.size() > 0) {
                        listAdapter.setItems(list);
                    }
                }
                // Both refresh indicators are stopped whichever path started the load.
                serverUpdatingView.setRefreshing(false);
                ptrLayout.refreshComplete();
                updateBlankView();
            }
        }
    }

    private void updateBlankView() {
        // The blank layout shows exactly when the adapter reports zero rows.
        blankLayout.setVisibility(listAdapter.count() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The guide starts on the first visible callback only; guideShown blocks later calls.
        if (!guideShown) {
            GuideHelper.onGuideStart(SOSApplication.getAppContext(), "guide_explain_from_duang");
            guideShown = true;
        }
    }

    @Override
    public void onInVisible() {
        super.onInVisible();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ServerStateEvent event) {// 监听服务降级或升级的消息
        // Events for other modules are ignored.
        if (TextUtils.equals("M_BIDA", event.getModule())) {
            if (event.getCode() == -902) {// 服务正在升级中,显示“服务正在升级中”的banner
                // Cleared so the next recovery event triggers one reload. If the user taps the
                // banner's refresh first, the flag is already true and recovery does not reload
                // again.
                refreshRequested = false;
                serverUpdatingView.setVisibility(View.VISIBLE);
            } else if (event.getCode() == 200) {// 服务已经恢复正常，去掉“服务正在升级中”的banner
                serverUpdatingView.setVisibility(View.GONE);
                if (!refreshRequested) {//防止重复请求
                    refreshRequested = true;
                    loadPage(0);
                }
            }
        }
    }
}
