/*
 * Lists approvals for one tab, chosen by the type argument, with pull-to-refresh, paging and live
 * updates. ApproveListPresenter posts results to messageHandler, and handleMessage2 either
 * replaces or merges them into the shared approves list, depending on the message code.
 * TemplateChangeMessage events of type examine add, update or remove rows in place without a
 * reload; adds and updates are kept or dropped by whether the item belongs to the current user.
 * Types 1 and 2 differ in sort order, row title and status text.
 */
package com.talnodex.userdefined.approve;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SendByMeApproveFragment extends BaseFragment implements AdapterView.OnItemClickListener, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    private PtrClassicDefaultFrameLayout ptrLayout;
    private ClassicLoadMoreListView listView;
    private SendByMeApproveAdapter adapter;
    private View rootView;
    private ApproveListPresenter loader;
    /**
     * Read from the type argument and compared with 1 and 2 throughout. Any other value, null
     * included, takes the non-1 sorting branch and neither branch of the event filter.
     */
    private String approveType;
    private boolean loading;

    private RelativeLayout noDataView;
    /**
     * Backs the adapter. addApproves keeps its entries unique by equals and sorted.
     */
    private List<TemplateItem> approves = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            approveType = getArguments().getString("type");
        }
        // The presenter reports through messageHandler, and its messages arrive in handleMessage2.
        this.loader = new ApproveListPresenter(messageHandler);
        // This is paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_send_by_me_approve, container, false);
        ptrLayout = (PtrClassicDefaultFrameLayout) rootView.findViewById(R.id.listview_ptr);
        ptrLayout.setOnRefreshListener(this);

        noDataView = (RelativeLayout) rootView.findViewById(R.id.nodata);

        listView = (ClassicLoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setHasMore(false);
        adapter = new SendByMeApproveAdapter(attachedActivity, approves, R.layout.approve_sendbyme_item);
        listView.setAdapter(adapter);
        listView.setOnMoreRefreshListener(this);

        // The first load is started by the refresh indicator, posted on messageHandler after the
        // view is built.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        });
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onLoadMore() {
        // Asks for more items of this tab's type. The results come back as handler messages.
        loader.loadByType(approveType);
    }

    @Override
    public void onScrollStart() {
        Log.e("SendByMeApproveFragment", "onListViewScrolled");
    }

    @Override
    public void onScrollIdle() {
        Log.e("SendByMeApproveFragment", "onListViewScrolledFinish");
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Applies an examine change locally. Deletes match drafts (empty detailId) by id and submitted
     * items by detailId. Adds and updates are taken only when the first item fits the tab: the
     * current user's for type 1, someone else's for type 2. The whole batch then goes through
     * addApproves.
     */
    public void onEventMainThread(TemplateChangeMessage message) {
        if (message.type != null && message.type.equals("examine")) {
            List<TemplateItem> updateItems = message.getAsList(TemplateItem.class);
            if (updateItems.isEmpty()) {
                return;
            }
            if (message.isDelete()) {
                // Removal goes through the iterator, so the list can shrink while it is being
                // walked.
                for (Iterator<TemplateItem> localIt = approves.iterator(); localIt.hasNext(); ) {
                    TemplateItem local = localIt.next();
                    for (TemplateItem remote : updateItems) {
                        if (TextUtils.isEmpty(remote.detailId)) {
                            if (remote.id.equals(local.id)) {
                                localIt.remove();
                            }
                            continue;
                        }
                        if (remote.detailId.equals(local.detailId)) {
                            localIt.remove();
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                if (message.isUpdate()) {
                    if (("1".equals(approveType) && isMine(updateItems.get(0))) || ("2".equals(approveType) && !isMine(updateItems.get(0)))) {
                        // Hides the no-data view before the first row appears.
                        if (approves.isEmpty()) {
                            noDataView.setVisibility(View.GONE);
                        }
                        addApproves(updateItems);
                    }
                } else if (message.isAdd()) {
                    if (("1".equals(approveType) && isMine(updateItems.get(0))) || ("2".equals(approveType) && !isMine(updateItems.get(0)))) {
                        if (approves.isEmpty()) {
                            noDataView.setVisibility(View.GONE);
                        }
                        addApproves(updateItems);
                    }
                }
            }
        }
    }

    /**
     * Merges by TemplateItem.equals: a matching entry is replaced at its position, and anything
     * else is appended. For example, [A, B] merged with [B', C] gives [A, B', C] before sorting.
     * Type 1 is then sorted with ApproveOrderComparator, every other type with
     * PendingFirstComparator, and the adapter is notified.
     */
    private void addApproves(List<TemplateItem> items) {
        for (TemplateItem item : items) {
            int index = approves.indexOf(item);
            if (index == -1) {
                approves.add(item);
            } else {
                approves.remove(index);
                approves.add(index, item);
            }
        }
        if ("1".equals(approveType)) {
            Collections.sort(approves, new ApproveOrderComparator());
        } else {
            Collections.sort(approves, new PendingFirstComparator());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Cuts names longer than 8 characters to their first 8. Unlike the activity's getDisplayName,
     * it returns empty or null input unchanged.
     */
    private String truncateName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 8) {
                name = name.substring(0, 8);
            }
        }
        return name;
    }

    class SendByMeApproveAdapter extends BaseListAdapter<TemplateItem> {

        public SendByMeApproveAdapter(Context context, List<TemplateItem> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, TemplateItem item) {
            // The icon load is timed, and the elapsed milliseconds are logged with every bind.
            long time = System.currentTimeMillis();
            ImageLoader.with(context).load(ApiUrls.getImageHost() + item
                    .summary.template.getTemplateIcon()).placeholder(R.drawable.work_approval_leave).into((ImageView) holder.findView(R.id.icon));
            long last = System.currentTimeMillis() - time;
            Logs.error("SendByMeApproveFragment", "Lasts ----" + last);
            holder.setVisible(R.id.top_line, holder.getPosition() == 0);
            holder.setText2(R.id.status, getStatusText(item));
            String newName = item.summary.template.getTemplateName();
            // Only type 2 rows get the submitter-prefixed title with the R.string.shenqing suffix,
            // plus a status color. Other types keep the bare template name.
            if ("2".equals(approveType)) {
                newName = truncateName(item.empName) + ResourceHelper.getString2(R.string.de) + newName + ResourceHelper.getString2(R.string.shenqing);
                if ("0".equals(item.status)) {
                    JsonObject nextFlow = null;
                    String nextFlowCode = "";
                    // Pending items get a relabelled, highlighted status when nextFlow.code equals
                    // the current user's employee code.
                    if (item.extend != null && item.extend.getAsJsonObject().getAsJsonObject("nextFlow") != null) {
                        nextFlow = item.extend.getAsJsonObject().getAsJsonObject("nextFlow");
                        nextFlowCode = nextFlow.get("code").getAsString();
                    }
                    if (UserInfo.getUserInfo().getEmpCode().equals(nextFlowCode)) {
                        holder.setText2(R.id.status, ResourceHelper.getString2(R.string.daishenpi));
                        holder.setTextColor(R.id.status, Color.parseColor("#E15E15"));
                    } else {
                        holder.setTextColor(R.id.status, Color.parseColor("#999999"));
                    }
                } else {
                    holder.setTextColor(R.id.status, Color.parseColor("#999999"));
                }
            }
            holder.setText2(R.id.templateName, newName);
            // An empty detailId marks a draft and shows the draft label. Otherwise createTime is
            // parsed as milliseconds and formatted as yyyy.MM.dd, and an empty createTime clears
            // the cell.
            if (TextUtils.isEmpty(item.detailId)) {
                holder.setText2(R.id.date, ResourceHelper.getString2(R.string.caogao));
                holder.setTextColor(R.id.date, Color.parseColor("#E15E15"));
            } else if (!TextUtils.isEmpty(item.createTime)) {
                Date date = new Date(Long.valueOf(item.createTime));
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
                String dateString = format.format(date);
                holder.setTextColor(R.id.date, Color.parseColor("#999999"));
                holder.setText2(R.id.date, dateString);
            } else {
                holder.setTextColor(R.id.date, Color.parseColor("#999999"));
                holder.setText2(R.id.date, "");
            }
            holder.getItemView().setOnClickListener(new SendByMeApproveClickListener(item));
        }
    }

    /**
     * Both cases open a plugin page. Drafts open the edit page by template id and item id;
     * submitted items open the view page by detailId and template id.
     */
    class SendByMeApproveClickListener implements View.OnClickListener {
        private TemplateItem approve;

        public SendByMeApproveClickListener(TemplateItem templateItem) {
            this.approve = templateItem;
        }

        @Override
        public void onClick(View v) {
            String url = "";
            if (TextUtils.isEmpty(approve.detailId)) {
                url = ApiUrls.getTemplateEditWithSelectUrl("examine", approve.templateId, approve.id, false);
            } else {
                url = ApiUrls.getTemplateViewPageUrl("examine", approve.detailId, approve.templateId, null);
            }
            PluginManager.openUrl(attachedActivity, url);
        }
    }

    /**
     * For type 1, a draft shows R.string.daishenqing before any status check. Otherwise status -1,
     * 0, 1 and 2 map to resource strings, and anything else to an empty string. Status 0 appends
     * nextFlow.name cut to 8 characters, or nothing when nextFlow is absent. Exceptions are
     * caught, and the method then returns the empty string.
     */
    private String getStatusText(TemplateItem item) {
        String statusText = "";
        try {
            if (TextUtils.isEmpty(item.detailId) && "1".equals(approveType)) {
                statusText = ResourceHelper.getString2(R.string.daishenqing);
            } else {
                switch (item.status) {
                    case "-1":
                        statusText = ResourceHelper.getString2(R.string.yichexiao);
                        break;
                    case "0":
                        JsonObject nextFlow = null;
                        String name = "";
                        if (item.extend != null && item.extend.getAsJsonObject().getAsJsonObject("nextFlow") != null) {
                            nextFlow = item.extend.getAsJsonObject().getAsJsonObject("nextFlow");
                            name = nextFlow.get("name").getAsString();
                        }
                        name = truncateName(name);
                        statusText = ResourceHelper.getString2(R.string.dengdai) + name + ResourceHelper.getString2(R.string.shenpi);
                        break;
                    case "1":
                        statusText = ResourceHelper.getString2(R.string.shenpiwancheng_tongyi_shenpi);
                        break;
                    case "2":
                        statusText = ResourceHelper.getString2(R.string.shenpiwancheng_butongyi_shen);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusText;
    }

    /**
     * Shows the no-data view when approves is empty and hides it otherwise.
     */
    private void showLoading2() {
        if (approves.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Codes 5 and 9 end a pull refresh and update the no-data view; 5 clears the list first, so it
     * replaces the list, while 9 merges. Codes 6 and 10 merge another page without touching the
     * refresh indicator. In each of these, a batch under 20 items marks the end of the data; for
     * example, 7 items calls onNoMoreData. Code 12 shows a toast with
     * R.string.wangluoyichang_qingjianchawangluo1.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case 5:
                loading = false;
                ptrLayout.refreshComplete();
                approves.clear();
                addApproves((List<TemplateItem>) msg.obj);
                if (((List<TemplateItem>) msg.obj).size() < 20) {
                    listView.onNoMoreData();
                } else {
                    listView.setHasMore(true);
                }
                showLoading2();
                break;
            case 6:
                loading = false;
                List<TemplateItem> approved3 = (List<TemplateItem>) msg.obj;
                addApproves((List<TemplateItem>) msg.obj);
                if (approved3.size() < 20) {
                    listView.onNoMoreData();
                } else {
                    listView.setHasMore(true);
                }
                break;
            case 9:
                loading = false;
                ptrLayout.refreshComplete();
                addApproves((List<TemplateItem>) msg.obj);
                if (((List<TemplateItem>) msg.obj).size() < 20) {
                    listView.onNoMoreData();
                } else {
                    listView.setHasMore(true);
                }
                showLoading2();
                break;
            case 10:
                loading = false;
                List<TemplateItem> approved2 = (List<TemplateItem>) msg.obj;
                addApproves((List<TemplateItem>) msg.obj);
                if (approved2.size() < 20) {
                    listView.onNoMoreData();
                } else {
                    listView.setHasMore(true);
                }
                break;
            case 12:
                Toast toast = Toast.makeText(attachedActivity, ResourceHelper.getString2(R.string.wangluoyichang_qingjianchawangluo1), Toast.LENGTH_SHORT);
                toast.show();
                break;
            default:
                break;
        }
    }

    /**
     * Drafts, and items with an empty empCode, count as the current user's. Any other item is
     * compared with the logged-in user's employee code.
     */
    private boolean isMine(TemplateItem item) {
        boolean isMine;
        if (item.isDraft() || TextUtils.isEmpty(item.empCode)) {
            isMine = true;
        } else {
            isMine = item.empCode.equals(UserInfo.getUserInfo().getEmpCode());
        }
        return isMine;
    }
}
