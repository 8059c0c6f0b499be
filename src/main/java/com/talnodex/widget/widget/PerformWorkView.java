/*
 * Shows a paged grid of shortcut icons that open AddOrEditScheduleActivity for a new schedule
 * entry, prefilled with the current customer. The caller sets customer data and then calls
 * createView to inflate and fill the pager. It can also attach a WorkViewCallback, which hears
 * item taps and cancel taps. populate rebuilds the menu list and its pages together, both in
 * createView and whenever EventBus delivers a PluginEvent whose app type is 12. Customer values
 * are copied into the intents only at build time, so they must be set before the rebuild that
 * should carry them.
 */
package com.talnodex.widget.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.view.adapter.PageViewAdapter;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginEvent;
import com.talnodex.plugin.params.CustomerParamBuilder;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PerformWorkView implements AdapterView.OnItemClickListener{
    /**
     * 用来处理用户点击动作的接口
     */
    public interface WorkViewCallback{
        /**
         * 用户点击了跟进细项项目
         */
        void onClick();

        /**
         * 用户点击了取消按钮
         */
        void onCancel();
    }

    /**
     * Holds one menu cell: its label, icon drawable and the prepared Intent launched when the cell
     * is tapped.
     */
    class MenuItem2{
        private String title;
        private int iconRes;
        private android.content.Intent intent;

        public MenuItem2(String title, int iconRes, Intent intent){
            this.title = title;
            this.iconRes = iconRes;
            this.intent = intent;
        }

        public String getTitle(){
            return this.title;
        }
        public int getIconRes(){
            return this.iconRes;
        }
        public Intent getIntent(){
            return this.intent;
        }
    }

    private Activity activity;
    private ViewPager viewPager;
    private LinearLayout pointLayout, cancelButton;
    private int currentPage = 0;
    /**
     * Holds the WorkViewCallback despite its name; it stays null until attachPager, and every use
     * checks for that.
     */
    private WorkViewCallback pager;
    private List<MenuItem2> menuItems;

    /**
     * One adapter per page, recreated by each buildPages call.
     */
    private MenuItemGridAdapter [] gridAdapters;

    /**
     * Makes unregister reach EventBus at most once after register, however many times it is
     * called, the finalizer's call included.
     */
    private boolean registered = false;
    // 本对象被回收时注销事件监听
    private final Object finalizerGuard = new Object(){
        @Override
        protected void finalize()throws Throwable{
            super.finalize();
            unregister();
        }
    };
    /**
     * Starts empty so the cusCode and cusName extras are non-null strings even if setCustomer is
     * never called.
     */
    private String customerCode = "";
    private String customerName = "";
    /**
     * Stays null unless setCustomerFollowup is called, and is put into each intent as is.
     */
    private String customerFollowup;

    /**
     * Subscribes to EventBus right away, so the owner should call unregister when finished with
     * this view.
     */
    public PerformWorkView(Activity activity){
        this.activity = activity;
        this.menuItems = new ArrayList<MenuItem2>();
        register();
    }

    public void setCustomerFollowup(String customerFollowup) {
        this.customerFollowup = customerFollowup;
    }

    private void register() {
        registered = true;
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        if (registered) {
            registered = false;
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 收到类型为12的插件事件时重新构建菜单
     */
    public void onEventMainThread(PluginEvent event) {
        // A null event is checked, but not a null app, so event.getApp() must not be null. Before
        // createView there is no pager to fill yet.
        if (null == event || event.getApp().getApptype() != 12 || viewPager == null) {
            return;
        }
        populate();
    }

    /**
     * Also writes the customer into CustomerParamBuilder's static fields, which every user of that
     * class shares. If either code or name is non-empty, both are copied even when one is empty or
     * null. If both are empty, both static fields are cleared. Point info is reset to null in
     * every case.
     */
    public void setCustomer(String code, String name){
        this.customerCode = code;
        this.customerName = name;
        if(!TextUtils.isEmpty(this.customerCode) || !TextUtils.isEmpty(this.customerName)){
            CustomerParamBuilder.CUSTOMER_CODE = this.customerCode;
            CustomerParamBuilder.CUSTOMER_NAME = this.customerName;
        } else {
            CustomerParamBuilder.CUSTOMER_CODE = null;
            CustomerParamBuilder.CUSTOMER_NAME = null;
        }
        CustomerParamBuilder.setPointInfo(null);
    }

    /**
     * Shows the cancel button only if createView has already run; before that cancelButton is null
     * and the layout alone decides its visibility.
     */
    public void attachPager(WorkViewCallback pager){
        this.pager = pager;
        if(cancelButton != null) cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * With a non-null parent, View.inflate attaches the layout to parent and returns parent
     * itself, so the lookups below search the whole parent. populate needs viewPager and
     * pointLayout, so PluginEvent rebuilds are ignored until this has run.
     */
    public View createView(ViewGroup parent){
        View rootView = View.inflate(activity, R.layout.perform_work_view_layout, parent);
        viewPager = (ViewPager) rootView.findViewById(R.id.vPager);
        pointLayout = (LinearLayout) rootView.findViewById(R.id.point_layout);
        cancelButton = (LinearLayout) rootView.findViewById(R.id.perform_view_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pager != null) pager.onCancel();
            }
        });
        populate();
        return rootView;
    }

    /**
     * Resets currentPage before buildPages so that after every rebuild the enabled dot and the
     * pager's first page agree.
     */
    private void populate(){
        currentPage = 0;
        List<View> list = new ArrayList<View>();
        buildMenuItems();
        buildPages(list);
        viewPager.setAdapter(new PageViewAdapter(list));
        viewPager.setOnPageChangeListener(new MenuPageChangeListener());
    }

    /**
     * Refills menuItems with exactly four entries in a fixed order: visit (type 1), task (2),
     * meeting (3) and training (4). Each intent captures the customer code, name and follow-up
     * current at this moment. onItemClick maps grid positions back into this list, so the order
     * matters.
     */
    private void buildMenuItems(){
        menuItems.clear();
        Intent intentVisit = new Intent();
        intentVisit.setClass(activity, AddOrEditScheduleActivity.class);
        intentVisit.putExtra("type", 1);
        intentVisit.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianbaifang));
        intentVisit.putExtra("cusCode", customerCode);
        intentVisit.putExtra("cusName", customerName);
        intentVisit.putExtra("customerFollowup", customerFollowup);
        MenuItem2 visitMenuItem = new MenuItem2(ResourceHelper.getString2(R.string.xinjianbaifang), R.drawable.im_add_visit_btn, intentVisit);

        Intent intentTask = new Intent();
        intentTask.setClass(activity, AddOrEditScheduleActivity.class);
        intentTask.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianrenwu));
        intentTask.putExtra("type", 2);
        intentTask.putExtra("cusCode", customerCode);
        intentTask.putExtra("cusName", customerName);
        intentTask.putExtra("customerFollowup", customerFollowup);
        MenuItem2 taskMenuItem = new MenuItem2(ResourceHelper.getString2(R.string.xinjianrenwu),  R.drawable.im_add_task_btn, intentTask);

        Intent intentMeet = new Intent();
        intentMeet.setClass(activity, AddOrEditScheduleActivity.class);
        intentMeet.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianhuiyi));
        intentMeet.putExtra("type", 3);
        intentMeet.putExtra("cusCode", customerCode);
        intentMeet.putExtra("cusName", customerName);
        intentMeet.putExtra("customerFollowup", customerFollowup);
        MenuItem2 meetingMenuItem = new MenuItem2(ResourceHelper.getString2(R.string.xinjianhuiyi), R.drawable.im_add_meeting_btn, intentMeet);

        Intent intentTrain = new Intent();
        intentTrain.setClass(activity, AddOrEditScheduleActivity.class);
        intentTrain.putExtra("titleName", ResourceHelper.getString2(R.string.xinjianpeixun));
        intentTrain.putExtra("type", 4);
        intentTrain.putExtra("cusCode", customerCode);
        intentTrain.putExtra("cusName", customerName);
        intentTrain.putExtra("customerFollowup", customerFollowup);
        MenuItem2 trainMenuItem = new MenuItem2(ResourceHelper.getString2(R.string.xinjianpeixun), R.drawable.im_add_train_btn, intentTrain);

        menuItems.add(visitMenuItem);
        menuItems.add(taskMenuItem);
        menuItems.add(meetingMenuItem);
        menuItems.add(trainMenuItem);
    }

    /**
     * Pages hold four items each, counted by ceiling division: four items give 4/4 = 1 with no
     * remainder, so one page. Five items would give 1 + 1 = 2 pages, holding subList(0,4) and
     * subList(4,5). The slices are views backed by menuItems, so menuItems must not change
     * structurally while the pages are in use.
     */
    private void buildPages(List<View> list){
        int pageCount = menuItems.size() / 4;
        if(menuItems.size()%4 > 0){
            pageCount ++;
        }

        gridAdapters = new MenuItemGridAdapter[pageCount];
        for(int i=0;i<pageCount;i++){
            View view = View.inflate(activity, R.layout.perform_work_item_layout,null);
            ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
            gridAdapters[i] = new MenuItemGridAdapter();
            List<MenuItem2> pageItems;
            if((i + 1) * 4 < menuItems.size()){
                pageItems = menuItems.subList(i * 4, (i + 1) * 4);
            } else {
                pageItems = menuItems.subList(i * 4, menuItems.size());
            }
            gridAdapters[i].setItems(pageItems);
            gridView.setAdapter(gridAdapters[i]);
            gridView.setOnItemClickListener(this);
            list.add(view);
        }

        // 多于一页时显示页面指示点
        pointLayout.removeAllViews();
        // With the four fixed items there is a single page, so the dots stay hidden.
        if(pageCount > 1){
            pointLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                View pointView = new View(activity);
                pointView.setBackgroundResource(R.drawable.expression_bottom_point_background);
                // Each dot is 5dp square with a 7dp gap to its right, converted to pixels for this
                // activity.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dp2px(
                        activity, 5), CommonUtils.dp2px(activity, 5));
                layoutParams.rightMargin = CommonUtils.dp2px(activity,
                        7);
                pointView.setLayoutParams(layoutParams);
                // All dots start disabled and only currentPage's dot is enabled, so the enabled
                // state marks the selected page.
                pointView.setEnabled(false);
                pointLayout.addView(pointView);
            }

            pointLayout.getChildAt(currentPage).setEnabled(true);
        }
    }

    /**
     * Position i indexes the tapped grid but is used as an index into the whole menuItems list;
     * with the single page built here the two coincide. The callback runs before the activity
     * starts, and the result returns to the host activity under this request code.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(pager != null){
            pager.onClick();
        }
        activity.startActivityForResult(menuItems.get(i).getIntent(), 10005);
    }

    public class MenuPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        /**
         * The new dot is enabled before the old one is disabled, and currentPage is updated last,
         * so it still names the previous page while the dots switch.
         */
        @Override
        public void onPageSelected(int i) {
            if(pointLayout.getVisibility() == View.VISIBLE){
                pointLayout.getChildAt(i).setEnabled(true);
                pointLayout.getChildAt(currentPage).setEnabled(false);
            }
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    static class MenuIconViewHolder{
        ImageView icon;
        TextView description;
    }

    /**
     * Serves one page's slice of menu items to its grid; a null slice shows as an empty grid.
     */
    public class MenuItemGridAdapter extends BaseAdapter{
        private List<MenuItem2> items;

        public void setItems(List<MenuItem2> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A recycled cell keeps its holder in its tag, so findViewById runs only when a cell is
         * first inflated.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuIconViewHolder holder;
            if(view == null){
                holder = new MenuIconViewHolder();
                view = View.inflate(activity, R.layout.perform_work_icon_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.icon_img);
                holder.description = (TextView) view.findViewById(R.id.icon_desc);
                view.setTag(holder);
            } else {
                holder = (MenuIconViewHolder) view.getTag();
            }

            MenuItem2 menuItem = items.get(i);
            holder.icon.setImageResource(menuItem.getIconRes());
            holder.description.setText(menuItem.getTitle());
            return view;
        }
    }

}
