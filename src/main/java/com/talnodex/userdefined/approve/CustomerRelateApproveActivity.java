/*
 * Shows the approvals linked to one customer in a list with pull-to-refresh, paging and a filter.
 * The customer arrives as a Parcelable extra. An ApproveFilterPresenter built with the customer's
 * code loads pages and reports back through onTemplatesLoaded or onLoadFailed, which wrap their
 * view work in runOnUiThread. Filter choices flow from FilterLauncher through onFilterChanged into
 * the presenter, and an EventBus TemplateChangeMessage of type examine triggers a full reload. The
 * approves list backs the adapter; tapping a row opens a draft editor or a detail screen.
 */
package com.talnodex.userdefined.approve;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.ResourceHelper;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.ViewHolder;
import com.talnodex.commonfilters.launcher.FilterLauncher;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.approve.callback.TemplateListCallback;
import com.talnodex.userdefined.approve.presenter.ApproveFilterPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.common.WorkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class CustomerRelateApproveActivity extends BaseActivity implements View
        .OnClickListener, AdapterView.OnItemClickListener, FilterCallback,
        TemplateListCallback, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout
                .OnRefreshListener {

    private PtrClassicDefaultFrameLayout    ptrLayout;
    private ClassicLoadMoreListView         listView;
    private CustomerApproveAdapter          adapter;
    private ApproveFilterPresenter          loader;
    private RelativeLayout                  noDataView;
    private RelativeLayout                  startView;
    private TextView                        rightText;
    private View                            dividerLine;

    private CustomerDetail              customer;
    private FilterLauncher     filterHelper;
    /**
     * The adapter is built over this same list object. Every load changes it in place and then
     * notifies the adapter.
     */
    private List<TemplateItem> approves = new ArrayList<>();

    /**
     * The customer is stored under the key customerCode, which initData reads back. The cast
     * selects the Parcelable overload of putExtra.
     */
    public static void start(final Fragment fragment, CustomerDetail code) {
        Intent intent = new Intent(fragment.getActivity(), CustomerRelateApproveActivity.class);
        intent.putExtra("customerCode", (Parcelable) code);
        fragment.getActivity().startActivity(intent);
    }

    /**
     * If no customer was passed, it shows a toast and finishes before the presenter, the filter
     * launcher or the EventBus registration is set up.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        customer = getIntent().getParcelableExtra("customerCode");
        if (customer == null) {
            Toast.makeText(this, "客户不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The presenter is keyed on the customer code. Its filters go to FilterLauncher, which
        // delivers choices through onFilterChanged and needs onActivityResult forwarded to it.
        loader = new ApproveFilterPresenter(this, customer.getCode());
        filterHelper = new FilterLauncher();
        filterHelper.prepareForActivity(this, loader.buildFilters(), "test");
        // This is paired with EventBus.getDefault().unregister(this) in onDestroy, and onEventMainThread depends on
        // it.
        EventBus.getDefault().register(this);
    }

    /**
     * Wires the title bar's back and filter texts, the start button and the list. Paging starts
     * off until the first batch shows whether more exists.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_relate_approve);
        TextView topText = (TextView) findViewById(R.id.top_activity_name);
        topText.setText(getResources().getString(R.string.approve_title));
        findViewById(R.id.top_left_text).setOnClickListener(this);


        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText(ResourceHelper.getString2(R.string.shaixuan));
        rightText.setOnClickListener(this);

        ptrLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        ptrLayout.setOnRefreshListener(this);

        noDataView = (RelativeLayout) findViewById(R.id.nodata);
        dividerLine = findViewById(R.id.line2);
        startView = (RelativeLayout) findViewById(R.id.start);
        startView.setOnClickListener(this);

        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        adapter = new CustomerApproveAdapter(this, approves, R.layout.approve_sendbyme_item);
        listView.setAdapter(adapter);
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);

        // The first load is started by the refresh indicator, posted 100 ms after layout, rather
        // than by a direct call to the presenter.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * refresh=false asks the presenter for the next page, and onTemplatesLoaded appends it.
     */
    @Override
    public void onLoadMore() {
        loader.loadList(false);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    /**
     * refresh=true reloads from the start, so onTemplatesLoaded clears the list before adding.
     */
    @Override
    public void onRefresh(PtrFrameLayout frame) {
        loader.loadList(true);
    }

    /**
     * The list is changed on the calling thread, while the views are updated inside runOnUiThread.
     * A batch of fewer than 20 items is taken as the end of the data. For example, a refresh that
     * returns 12 items turns load-more off, and a load-more that returns 12 calls onNoMoreData. A
     * batch of exactly 20 keeps paging on.
     */
    @Override
    public void onTemplatesLoaded(final List<TemplateItem> templates, final boolean refresh) {
        if (refresh) {
            approves.clear();
        }
        approves.addAll(templates);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    ptrLayout.refreshComplete();
                    if (templates.size() < 20) {
                        listView.setHasMore(false);
                    } else {
                        listView.setHasMore(true);
                    }
                } else {
                    if (templates.size() < 20) {
                        listView.onNoMoreData();
                    } else {
                        listView.setHasMore(true);
                    }
                }
                adapter.notifyDataSetChanged();
                refreshEmptyView();
            }
        });
    }

    /**
     * Always stops the refresh indicator and toasts the error. Load-more is turned off only when
     * nothing has been loaded yet, so a list that already has rows keeps its paging state.
     */
    @Override
    public void onLoadFailed(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ptrLayout.refreshComplete();
                if (CollectionUtils.isEmpty(approves)) {
                    listView.setHasMore(false);
                }
                Toast toast = Toast.makeText(CustomerRelateApproveActivity.this, error, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Tints the filter text with R.color.main_red while the presenter reports refreshing, and with
     * gray_normal otherwise.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        rightText.setTextColor(isRefreshing? getResources().getColor(R.color.main_red) : getResources()
                .getColor(R.color.gray_normal));
    }

    /**
     * Runs after each successful load. The no-data view is visible exactly when approves is empty.
     */
    private void refreshEmptyView() {
        if (approves.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                filterHelper.startFilter();
                break;
            // When WorkUtils.isServerAvailable returns true for M_APPROVAL, a server-state dialog
            // is shown. Otherwise the template picker opens for examine templates, with this
            // customer attached and isFromCustomerRelated set.
            case R.id.start:
                if (WorkUtils.isServerAvailable("M_APPROVAL")) {
                    WorkUtils.showServerStateDialog(this);
                } else {
                    Intent intent2 = new Intent(this, SelectTemplateActivity.class);
                    intent2.putExtra("templateType", "examine");
                    intent2.putExtra("customerCode", (Parcelable) customer);
                    intent2.putExtra("isFromCustomerRelated",true);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null map is ignored. Any other map is logged and handed to the presenter.
     */
    @Override
    public void onFilterChanged(Map map) {
        if (map != null) {
            Logs.info("TestFilterActivity", map.toString());
            loader.applyFilter(map);
        }
    }

    /**
     * Binds one approval row. Each branch below sets both the text and the color of the status and
     * date cells, so a reused row view keeps no old values.
     */
    class CustomerApproveAdapter extends BaseListAdapter<TemplateItem> {

        public CustomerApproveAdapter(Context context, List<TemplateItem> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, TemplateItem item) {
            // The icon URL is the image host joined to the template's icon path, passed with 40
            // through CommonUtils.formatWithPrecision.
            String url = CommonUtils.formatWithPrecision(ApiUrls.getImageHost() + item
                    .summary.template.getTemplateIcon(), 40);
            ImageLoader.with(context).load(url).centerCrop().placeholder(R.drawable.work_approval_leave)
                    .into((ImageView) holder.findView(R.id.icon));
            // Only the first row shows its top line.
            holder.setVisible(R.id.top_line, holder.getPosition() == 0);
            holder.setText2(R.id.status, getStatusText(item));
            String newName = item.summary.template.getTemplateName();
            // The title is the submitter's name, cut to 8 characters or replaced by the current
            // user's name when empty, then the R.string.de resource, then the template name.
            newName = getDisplayName(item.empName) + ResourceHelper.getString2(R.string.de) + newName;
            // Pending items (status 0) get a relabelled, highlighted status when
            // extend.nextFlow.code equals the current user's employee code. A missing extend,
            // nextFlow or code leaves nextFlowCode as an empty string.
            if ("0".equals(item.status)) {
                JsonObject nextFlow = null;
                String nextFlowCode = "";
                if (item.extend != null) {
                    nextFlow = item.extend.getAsJsonObject().getAsJsonObject("nextFlow");
                    if (nextFlow != null) {
                        JsonElement jsonElement = nextFlow.get("code");
                        if (jsonElement != null) {
                            nextFlowCode = jsonElement.getAsString();
                        }
                    }
                }

                if (UserInfo.getUserInfo().getEmpCode().equals(nextFlowCode)) {
                    holder.setText2(R.id.status, ResourceHelper.getString2(R.string.dengdaiwoshenpi));
                    holder.setTextColor(R.id.status, Color.parseColor("#E15E15"));
                } else {
                    holder.setTextColor(R.id.status, Color.parseColor("#999999"));
                }
            } else {
                holder.setTextColor(R.id.status, Color.parseColor("#999999"));
            }
            holder.setText2(R.id.templateName, newName);
            // An empty detailId marks a draft, and the date cell shows the draft label. Otherwise
            // createTime is parsed as milliseconds and formatted as yyyy.MM.dd, and an empty
            // createTime clears the cell.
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
            // The new listener captures this row's item and replaces any listener left on a reused
            // view.
            holder.getItemView().setOnClickListener(new CustomerApproveClickListener(item));
        }
    }

    /**
     * Drafts (empty detailId) open the plugin edit page by template id and item id. Submitted
     * items open ApprovesDetailActivity with their detailId and a flag saying whether empCode
     * matches the current user.
     */
    class CustomerApproveClickListener implements View.OnClickListener {
        private TemplateItem approve;

        public CustomerApproveClickListener(TemplateItem templateItem) {
            this.approve = templateItem;
        }

        @Override
        public void onClick(View v) {
            boolean isMyself = approve.empCode.equals(UserInfo.getUserInfo().getEmpCode());
            if (TextUtils.isEmpty(approve.detailId)) {
                String url = ApiUrls.getTemplateEditWithSelectUrl("examine", approve.templateId,
                        approve.id, false);
                PluginManager.openUrl(CustomerRelateApproveActivity.this, url);
            } else {
                Intent intent = new Intent();
                intent.setClass(CustomerRelateApproveActivity.this, ApprovesDetailActivity.class);
                intent.putExtra("detailId", approve.detailId);
                intent.putExtra("isMyselfSend", isMyself);
                startActivity(intent);
            }
        }
    }

    /**
     * Names longer than 8 characters keep only their first 8; for example, a 10-character name
     * loses its last 2. An empty or null name becomes the current user's name.
     */
    private String getDisplayName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 8) {
                name = name.substring(0, 8);
            }
        } else {
            name = UserInfo.getUserInfo().getName();
        }
        return name;
    }

    /**
     * EventBus delivers this on the main thread. Any change to examine templates reloads the list
     * from the start.
     */
    public void onEventMainThread(TemplateChangeMessage message) {
        if (message.type != null && message.type.equals("examine")) {
            loader.loadList(true);
        }
    }

    /**
     * Maps status -1, 0, 1, 2 and 3 to resource strings, and any other value to an empty string.
     * For status 0 it shows extend.nextFlow.name through getDisplayName. A null status, or a
     * missing nextFlow or name, throws inside the try, so the method returns the empty string.
     */
    private String getStatusText(TemplateItem item) {
        String statusText = "";
        try {
            switch (item.status) {
                case "-1":
                    statusText = ResourceHelper.getString2(R.string.yichexiao);
                    break;
                case "0":
                    JsonObject nextFlow = null;
                    String name = "";
                    if (item.extend != null) {
                        nextFlow = item.extend.getAsJsonObject().getAsJsonObject("nextFlow");
                        name = nextFlow.get("name").getAsString();
                    }
                    name = getDisplayName(name);
                    statusText = ResourceHelper.getString2(R.string.dengdai) + name + ResourceHelper.getString2(R.string.shenpi);
                    break;
                case "1":
                    statusText = ResourceHelper.getString2(R.string.shenpiwancheng_tongyi_shenpi);
                    break;
                case "2":
                    statusText = ResourceHelper.getString2(R.string.shenpiwancheng_butongyi_shen);
                    break;
                case "3":
                    statusText = ResourceHelper.getString2(R.string.yizuofei);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusText;
    }

    /**
     * Forwards results so that FilterLauncher can receive the filter screen's answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        filterHelper.onFilterResult(requestCode, resultCode, data);
    }

    /**
     * Removes the EventBus subscription added in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
