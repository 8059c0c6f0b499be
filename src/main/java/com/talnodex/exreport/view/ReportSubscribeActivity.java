/*
 * Lets the user manage which reports appear on the first page. A drag grid shows the subscribed
 * reports and a plain grid lists those that can still be added. Taps move entries between the two
 * through FirstPageManager, which holds the actual subscription list, and every change ends in
 * refreshAdapters. On back, a copy of the subscriptions taken at creation is compared with the
 * manager's list to decide how to leave. Plugin install and uninstall events from EventBus add or
 * remove plugin reports while the screen is open.
 */
package com.talnodex.exreport.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.TipHelper;
import com.talnodex.customer.data.entity.CustomerType;
import com.talnodex.exreport.widget.RadioListAdapter;
import com.talnodex.exreport.widget.draggridview.DragGridAdapter;
import com.talnodex.exreport.widget.draggridview.DragGridView;
import com.talnodex.exreport.widget.draggridview.DragGridViewScrollView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginEvent;
import com.talnodex.plugin.PluginManager;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.FirstPageManager;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.UpdatingDialog;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportSubscribeActivity extends BaseActivity implements View.OnClickListener {

    private TextView leftText;

    private TextView titleText;

    private TextView rightText;

    private DragGridView subscribedGrid;

    private GridView availableGrid;

    private DragGridViewScrollView scrollView;

    private TextView addPluginText;

    private ImageView pluginMarketIcon;

    /**
     * Snapshot of the manager's subscriptions, taken once in onSyncPrepare and read only by
     * getMapType2.
     */
    private List<FirstPageItem> subscribedReports = new ArrayList<>();

    private boolean customSetting;

    /**
     * Receives messages from the subscribed grid through setOuterHandler. Message 0 calls
     * setInterceptTouchEvent(false) on the scroll view and message 1 calls it with true. The null
     * checks drop messages that arrive before initView has found the scroll view.
     */
    private Handler touchHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (scrollView != null) {
                        scrollView.setInterceptTouchEvent(false);
                    }
                    break;
                case 1:
                    if (scrollView != null) {
                        scrollView.setInterceptTouchEvent(true);
                    }
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customSetting = ApiUrls.isAdminOrOwner();
        onSyncPrepare();
        // Registered only after the snapshot is taken, so a plugin event cannot change the
        // subscriptions before they are copied.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onSyncPrepare() {
        // addAll copies the current entries into this list, so later additions or removals in the
        // manager leave it unchanged. Only the item objects themselves are shared, which lets
        // getMapType2 compare them by reference.
        subscribedReports.addAll(FirstPageManager.getInstance(context).getItems());
    }

    @Override
    public void initView() {
        leftText = (TextView) findViewById(R.id.top_left_text);
        leftText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText(ResourceHelper.getString2(R.string.dingyue));
        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setVisibility(View.GONE);
        subscribedGrid = (DragGridView) findViewById(R.id.report_subscribed_gridview);
        subscribedGrid.setDragResponseMS(500L);
        // Taps on subscribed entries go to UnsubscribeClickListener, which reads the tapped entry
        // from the view's tag.
        DragGridAdapter subscribedAdapter =
                new DragGridAdapter(this, new UnsubscribeClickListener());
        subscribedGrid.setAdapter(subscribedAdapter);
        availableGrid = (GridView) findViewById(R.id.report_can_be_subscribed_gridview);
        SubscribeAdapter availableAdapter = new SubscribeAdapter(this);
        availableGrid.setAdapter(availableAdapter);

        scrollView = (DragGridViewScrollView) findViewById(R.id.report_subscribed_top_scrview);
        subscribedGrid.setOuterHandler(touchHandler);

        addPluginText = (TextView) findViewById(R.id.tv_report_add_plugin);
        pluginMarketIcon = (ImageView) findViewById(R.id.iv_report_plugin_market);

        addPluginText.setOnClickListener(this);
        pluginMarketIcon.setOnClickListener(this);
        // Runs after both adapters are attached, because showEmpty reads their counts.
        showEmpty();
    }

    /**
     * Per-instance flag. Focus can return many times, but the tip call is made only on this
     * instance's first gain of focus.
     */
    private boolean guideShown = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (!guideShown) {
                TipHelper.showTip(this, findViewById(R.id.canaddfirstdivider), 0,
                        ResourceHelper.getString2(R.string.keyitianjiaxinbaobiao), "guide_dialog_from_report_subscribe");
                guideShown = true;
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.report_subscribe;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            handleBack();

        } else if (id == R.id.tv_report_add_plugin) {
            PluginManager.openMarket(this, 1);

        } else if (id == R.id.iv_report_plugin_market) {
            PluginManager.openMarket(this, 0);
        }

    }

    @Override
    public void handleBack() {
        // If ServerStateManager reports "M_REPORT" as degraded and the subscriptions changed since
        // entry, the updating dialog is shown. Its button only finishes the activity, without
        // uploading settings or setting a result. Otherwise all settings are uploaded and result
        // 102 goes back to the caller.
        if (ServerStateManager
                .getInstance().isDegraded("M_REPORT")
                && getMapType2()) {
            new UpdatingDialog(context).setButtonClickListener(new View.OnClickListener() {

                @Override
                public void onClick(
                        View v) {
                    ReportSubscribeActivity.this.finish();
                }
            }).show();
        } else {
            UserSettingsUploadAndSaveUtil.uploadAllSettings();
            this.setResult(102);
            finish();
        }
    }

    // 当前订阅与进入页面时的订阅是否不同
    private boolean getMapType2() {

        // A difference in size counts as a change. With equal sizes each position is compared by
        // reference, so a reorder also counts: snapshot [A, B] against current [B, A] returns true
        // at index 0.
        List<FirstPageItem> reports = FirstPageManager.getInstance(context).getItems();
        if (reports.size() == subscribedReports.size()) {
            for (int i = 0; i < reports.size(); i++) {
                if (reports.get(i) != subscribedReports.get(i)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }

    }

    /**
     * The top image shows only while nothing is subscribed. The available section and its divider
     * hide when nothing is left to add. They are set visible again only when the section is GONE,
     * and are left alone when already visible.
     */
    private void showEmpty() {
        BaseAdapter subscribedAdapter = (BaseAdapter) subscribedGrid.getAdapter();
        BaseAdapter availableAdapter = (BaseAdapter) availableGrid.getAdapter();
        RelativeLayout availableLayout = (RelativeLayout) findViewById(R.id.report_can_be_subscribed_layout);
        View subscribedTopImage = findViewById(R.id.report_subscribed_top_imgview);
        View dividerView = findViewById(R.id.divider);
        if (subscribedAdapter.getCount() == 0) {
            subscribedTopImage.setVisibility(View.VISIBLE);
        } else {
            subscribedTopImage.setVisibility(View.GONE);
        }
        if (availableAdapter.getCount() == 0) {
            dividerView.setVisibility(View.GONE);
            availableLayout.setVisibility(View.GONE);
        } else if (availableLayout.getVisibility() == View.GONE) {
            dividerView.setVisibility(View.VISIBLE);
            availableLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The tapped view's tag must be the FirstPageItem. The removal happens in the manager, and
     * both grids are reloaded because the available list is rebuilt from that same manager.
     */
    class UnsubscribeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FirstPageItem item = (FirstPageItem) v.getTag();
            FirstPageManager.getInstance(context).removeItem(item);
            refreshAdapters();
        }

    }

    class SubscribeClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {

            FirstPageItem item = (FirstPageItem) view.getTag();
            String type = item.getType();

            // Listed types are added by type alone, with a null code. Type "14" is added as the
            // tapped item itself. Every other type opens a customer-type dialog: for example "7"
            // is added at once, while "3" opens the dialog.
            if (type.equals("2") || type.equals("6") || type.equals("7") || type.equals("8") || type.equals("9") ||
                    type.equals("10") || type.equals("11") || type.equals("12") || type.equals("13") || type.equals("15") ||
                    type.equals("16") || type.equals("18") || type.equals("21") || type.equals("22") || type.equals("17") || type.equals("19") || type.equals("20") ||
                    type.equals("24") || type.equals("23") || type.equals("25") || type.equals("26") || type.equals("27")) {
                FirstPageManager.getInstance(context).addItemWithType(item.getType(), null);
                refreshAdapters();
            } else if (type.equals("14")) {
                FirstPageManager.getInstance(context).addExistingItem(item);
                refreshAdapters();
            } else {
                String title = FirstPageItem.lookupTypeText(type);
                // Customer types are refreshed just before either list is read. Type "3" uses the
                // third list, and any other remaining type uses the fourth.
                FirstPageManager.getInstance(context).refreshCustomerTypes();
                List<CustomerType> tempList = null;
                if (type.equals("3")) {
                    tempList = FirstPageManager.getInstance(context).getCustomerTypes3();
                } else {
                    tempList = FirstPageManager.getInstance(context).getCustomerTypes4();
                }
                // -1 is passed as the checked index. The report is added only when a row in the
                // dialog is tapped.
                showOptionDialog(title, item.getType(), tempList, -1);
            }
        }

    }

    /**
     * Both adapters are notified before showEmpty runs, because SubscribeAdapter rebuilds its list
     * inside notifyDataSetChanged and showEmpty reads the new counts.
     */
    private void refreshAdapters() {
        BaseAdapter subscribedAdapter = (BaseAdapter) subscribedGrid.getAdapter();
        BaseAdapter availableAdapter = (BaseAdapter) availableGrid.getAdapter();
        subscribedAdapter.notifyDataSetChanged();
        availableAdapter.notifyDataSetChanged();
        showEmpty();
    }

    /**
     * Lists the reports that can still be subscribed. The list comes from buildAvailableItems at
     * construction and again on each notifyDataSetChanged, so the grid matches the manager as of
     * the last refresh.
     */
    class SubscribeAdapter extends BaseAdapter {

        private Context context = null;

        private ArrayList<FirstPageItem> reports = null;

        /**
         * One listener serves every cell and tells the cells apart by the tag set in getView.
         */
        private SubscribeClickListener clickListener = new SubscribeClickListener();

        public SubscribeAdapter(Context context) {
            reports = FirstPageManager.getInstance(context).buildAvailableItems();
            this.context = context;
        }

        @Override
        public void notifyDataSetChanged() {
            // The list is rebuilt before calling super, so getCount and getView already see it
            // when the grid redraws.
            reports = FirstPageManager.getInstance(context).buildAvailableItems();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return reports.size();
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given. The text, listener and tag are reset every
            // time, so a reused cell never keeps the previous report. Plugin reports ("14") show
            // their service name, and other types show the text looked up for their type.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.avaliable_subscription_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            FirstPageItem model = reports.get(position);
            if ("14".equals(model.getType())) {
                textView.setText(model.getServiceName());
            } else {
                textView.setText(FirstPageItem.lookupTypeText(model.getType()));
            }

            textView.setOnClickListener(clickListener);
            textView.setTag(model);
            return convertView;
        }

    }

    /**
     * Builds a single-choice dialog of customer type names in list order. Tapping row i adds a
     * report of the given type with the code of list entry i, reloads both grids and closes the
     * dialog. An empty list gives a dialog with no rows, so nothing can be added.
     */
    private void showOptionDialog(String title, final String type, final List<CustomerType> list, int checkedIndex) {
        final Dialog dilog = new Dialog(this, R.style.DialogNoTitle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View upgradeNotesLayout = inflater.inflate(R.layout.radio_dialog, null);
        TextView tvTitle = (TextView) upgradeNotesLayout.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        ListView lvData = (ListView) upgradeNotesLayout.findViewById(R.id.lvData);

        List<String> data = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            data.add(list.get(i).getName());
        }

        final RadioListAdapter adapter = new RadioListAdapter(data, checkedIndex, inflater);
        lvData.setAdapter(adapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                CustomerType type1 = list.get(position);
                FirstPageManager.getInstance(context).addItemWithType(type, type1.getCode());
                refreshAdapters();
                dilog.dismiss();
            }
        });

        dilog.setContentView(upgradeNotesLayout);
        dilog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it EventBus would keep holding this
        // activity and delivering events to it after destruction.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Because of its name, EventBus delivers PluginEvent to this method on the main thread, where
     * the adapters may be touched. Null events, and apps whose apptype is not 1, are ignored.
     */
    public void onEventMainThread(PluginEvent event) {

        if (event == null) {
            return;
        }

        PluginApp app = event.getApp();
        if (app.getApptype() != 1) {
            return;
        }
        if (event.getAction() == "install") {
            // The install branch adds a type "14" report keyed by the app id as text, with the app
            // name as its label.
            FirstPageManager.getInstance(this).addItem("14", String.valueOf(app.getAppid()), app.getAppname());
            refreshAdapters();
        } else if (event.getAction() == "uninstall") {
            // The uninstall branch removes the report only if the plugin map holds that id. The
            // grids are reloaded in either case.
            String key = String.valueOf(app.getAppid());
            HashMap<String, FirstPageItem> mapType14 = FirstPageManager.getInstance(this).getPluginItemMap();
            if (mapType14.containsKey(key)) {
                FirstPageItem item = mapType14.get(key);
                FirstPageManager.getInstance(context).removeItem(item);
            }
            refreshAdapters();
        }
    }
}
