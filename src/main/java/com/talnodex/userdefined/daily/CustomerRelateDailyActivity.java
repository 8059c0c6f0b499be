/*
 * Shows the daily items linked to one customer, passed in through the intent, as a pull-to-refresh
 * list with paged loading. DailyPresenter does the loading: a pull, the first automatic refresh or
 * any EventBus TemplateChangeMessage calls loadPage(true), and reaching the list end calls
 * loadPage(false). Results arrive in onItemsLoaded, which fills two parallel lists, the raw
 * templates and the DailyItem rows the adapter reads. The filter button opens a template-type
 * picker whose result sets the presenter's template ids and the filter text color, and the start
 * button opens template selection for a new item.
 */
package com.talnodex.userdefined.daily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.SelectTemplateFilterTypeActivity;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.daily.adapter.DailyListAdapter;
import com.talnodex.userdefined.daily.entity.DailyItem;
import com.talnodex.userdefined.daily.presenter.DailyPresenter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.work.common.WorkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// 客户日报列表Activity
public class CustomerRelateDailyActivity extends BaseActivity implements View.OnClickListener, DailyListCallback, LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    private RelativeLayout startLayout;
    private RelativeLayout emptyView;
    private TextView rightText;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ClassicLoadMoreListView listView;
    private DailyPresenter presenter;
    /**
     * Rows shown by the adapter, kept in step with templates: one DailyItem per TemplateItem, in
     * the same order.
     */
    private List<DailyItem> items;
    private List<TemplateItem> templates;
    private DailyListAdapter adapter;

    private CustomerDetail customer;

    /**
     * The whole customer is stored under the "customerCode" key, and initData reads it back from
     * that same key.
     */
    public static void start(Fragment fragment, CustomerDetail customer) {
        Intent intent = new Intent(fragment.getActivity(), CustomerRelateDailyActivity.class);
        // The cast needs CustomerDetail to implement Parcelable, or it throws ClassCastException.
        intent.putExtra("customerCode", (Parcelable) customer);
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        templates = new ArrayList<>();
        items = new ArrayList<>();
        customer = getIntent().getParcelableExtra("customerCode");
        // Without a customer there is no code for the presenter, so the activity closes before the
        // presenter and EventBus registration are set up.
        if (customer == null) {
            Toast.makeText(this, "客户code不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        presenter = new DailyPresenter(this, customer.getCode());
        EventBus.getDefault().register(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_relate_daily);
        TextView titleTv = (TextView) findViewById(R.id.top_activity_name);
        titleTv.setText(getResources().getString(R.string.daily_title));
        findViewById(R.id.top_left_text).setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText(ResourceHelper.getString2(R.string.shaixuan));
        rightText.setOnClickListener(this);
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        refreshLayout.setOnRefreshListener(this);
        emptyView = (RelativeLayout) findViewById(R.id.nodata);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        startLayout = (RelativeLayout) findViewById(R.id.start);
        startLayout.setOnClickListener(this);
        adapter = new DailyListAdapter(this, items, R.layout.daily_sended_item);
        adapter.setShowNavigation(false);
        listView.setAdapter(adapter);
        listView.setHasMore(false);
        listView.setOnMoreRefreshListener(this);
        // Users who may not create this kind of item get no start button.
        if (!WorkUtils.canCreate("F_JOURNEL")) {
            startLayout.setVisibility(View.GONE);
        }
        // The first load goes through the pull-to-refresh path, so onRefresh calls
        // loadPage(true) and the spinner shows.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * Page size is taken as 20 here, so a full page means more may follow.
     */
    @Override
    public void onItemsLoaded(final List<TemplateItem> templateItems, final boolean isRefresh) {
        // A refresh replaces both lists, and a load-more appends to them.
        if (isRefresh) {//重新加载数据
            templates.clear();
            items.clear();
        }
        templates.addAll(templateItems);
        for (TemplateItem item : templateItems) {
            items.add(new DailyItem(item));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    refreshLayout.refreshComplete();
                    // On refresh the total decides: 7 items turn load-more off, 20 turn it on.
                    if (templates.size() < 20) {
                        listView.setHasMore(false);
                    } else {
                        listView.setHasMore(true);
                    }
                } else {
                    // On load-more the new page decides: 13 rows show the no-more footer, 20 keep
                    // load-more on, and a page over 20 changes nothing.
                    if (templateItems.size() < 20) {
                        listView.showNoMoreFooter();
                    } else if (templateItems.size() == 20) {
                        listView.setHasMore(true);
                    }
                }
                adapter.notifyDataSetChanged();
                refreshEmptyView();
            }
        });
    }

    private void refreshEmptyView() {
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the spinner and shows the message. Load-more is turned off only when nothing has loaded
     * yet, so rows already shown still page.
     */
    @Override
    public void onSearchOrgChanged(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
                if (CollectionUtils.isEmpty(templates)) {
                    listView.setHasMore(false);
                }
                Toast.makeText(CustomerRelateDailyActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            // The current template filter is handed to the picker so it can show what is selected.
            String selectedTypes = presenter.getParams().getTemplateIds();
            // The last argument is 1, the same value onActivityResult checks as requestCode.
            SelectTemplateFilterTypeActivity.start(this, getString(R.string.rizhileixing), 1, "log", selectedTypes, 1);
        } else if (id == R.id.start) {
            // When isServerAvailable returns true for this key, the server-state dialog is shown
            // and the picker does not open.
            if (WorkUtils.isServerAvailable("M_JOURNEL")) {
                WorkUtils.showServerStateDialog(this);
                return;
            }
            Intent intent = new Intent(this, SelectTemplateActivity.class);
            intent.putExtra("templateType", "log");
            intent.putExtra("customerCode", (Parcelable) customer);
            // The new item's template picker gets the customer and a flag that it was opened from
            // this customer list.
            intent.putExtra("isFromCustomerRelated", true);
            startActivity(intent);
        }

    }

    @Override
    public void onLoadMore() {
        presenter.loadPage(false);
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollIdle() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        presenter.loadPage(true);
    }

    /**
     * Red marks an active template filter, gray marks none.
     */
    private void setFilterHighlight(boolean hasTemplateIds) {
        rightText.setTextColor(getResources().getColor(hasTemplateIds ? R.color.main_red : R.color.gray_normal));
    }


    /**
     * Runs on the main thread; any TemplateChangeMessage, whatever its content, causes a full
     * reload.
     */
    public void onEventMainThread(TemplateChangeMessage message) {
        presenter.loadPage(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent, such as from a cancelled picker, leaves the filter as it was.
        if (requestCode == 1 && intent != null) {
            TemplateEntity templateEntity = (TemplateEntity) intent.getSerializableExtra("Template");
            if (templateEntity != null) {
                // An empty template id clears the highlight, which treats it as no filter.
                presenter.setTemplateIds(templateEntity.getTemplateId());
                setFilterHighlight(!TextUtils.isEmpty(templateEntity.getTemplateId()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
