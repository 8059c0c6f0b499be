/*
 * Binds the home page's multi-type list: each HomepageItem's item type selects a layout registered
 * in the constructor, and convert fills that row. Types 1002, 1003 and 1004 each show a titled
 * nested RecyclerView. Its child adapter is created the first time a row view is bound and only
 * fed new data on later binds, and showEmptyState adds a loading, failure or empty footer when
 * there are no records. Types 1006 and 1007 go through bindTabs, which shows up to four tabs over
 * a WrapContentViewPager backed by the inner OrderTabPagerAdapter. Tab indexes and pager pages
 * both follow the order of the item's entity list. Type 1005 only sets a fixed title and hides the
 * view-all link.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.order.activity.OrderDetailActivity;
import com.talnodex.commodity.order.activity.ReturnOrderDetailActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.homepage.data.entity.AwaitApprovalEntity;
import com.talnodex.homepage.data.entity.ApprovalRecord;
import com.talnodex.homepage.data.entity.CrmCustomer;
import com.talnodex.homepage.data.entity.HomepageItem;
import com.talnodex.homepage.data.entity.ScheduleExtension;
import com.talnodex.homepage.data.entity.VipCustomerEntity;
import com.talnodex.homepage.data.entity.VisitScheduleEntity;
import com.talnodex.homepage.homepagelist.HomePageFragment;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.order.data.enums.OrderStatus;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundSortField;
import com.talnodex.purchase_sale_stock.order.data.enums.RefundStatus;
import com.talnodex.purchase_sale_stock.order.data.entity.Order;
import com.talnodex.purchase_sale_stock.order.data.entity.OrderFilter;
import com.talnodex.purchase_sale_stock.order.data.entity.RefundFilter;
import com.talnodex.purchase_sale_stock.order.page.order_list.SimpleOrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.SimpleRefundListActivity;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.ViewUtils;
import com.talnodex.util.decoration.DividerDecoration;
import com.talnodex.visit.ScheduleNavigator;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.activity.VisitNavigationActivity;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.widget.ViewPagerBaseAdapter;
import com.talnodex.widget.recyclerView.IgnoreExceptionLinearLayoutManager;
import com.talnodex.widget.WrapContentViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageAdapter extends BaseMultiItemQuickAdapter<HomepageItem, BaseViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Divider thickness in pixels, converted once from 0.5dp in the constructor because the result
     * depends on screen density and never changes while the adapter lives.
     */
    private final int dividerSize;
    /**
     * Opaque ARGB color passed with dividerSize to each DividerDecoration built in convert for the
     * schedule and approval lists.
     */
    private final int dividerColor = 0xFFE6E8EA;
    /**
     * Footer view inflated lazily the first time a type 1003 row has a visit-type schedule, then
     * reused on every later bind; removeAllFooterView runs before each addFooterView of it.
     */
    private View navigationView;
    /**
     * Handed to every OrderListAdapter created for a pager page in OrderTabPagerAdapter.
     */
    private HomePageFragment fragment;
    /**
     * Intent extra key under which the customer's item id is sent to CustomerDetailActivity.
     */
    private final String codeKey = "code";
    private final String typeValue = "1";

    /**
     * Three types share item_homepage_recyclerview and two share item_homepage_viewpager, which is
     * why convert switches on the view type again to decide what to bind into the same layout.
     */
    public HomePageAdapter(Context context, HomePageFragment fragment, List<HomepageItem> data) {
        super(data);
        this.context = context;
        this.fragment = fragment;
        this.dividerSize = ViewUtils.dpToPx(context, 0.5f);
        inflater = LayoutInflater.from(context);
        addItemType(1003, R.layout.item_homepage_recyclerview);
        addItemType(1002, R.layout.item_homepage_recyclerview);
        addItemType(1004, R.layout.item_homepage_recyclerview);
        addItemType(1006, R.layout.item_homepage_viewpager);
        addItemType(1007, R.layout.item_homepage_viewpager);
        addItemType(1005, R.layout.item_homepage_recyclerview_server_degrade);
    }

    /**
     * Runs for each row as it is bound; row views are recycled within their view type, so every
     * branch first looks for a nested adapter already attached to the view and then only swaps
     * data, which keeps listeners and decorations from being added twice. Every branch also sets
     * tv_view_all to visible or gone explicitly because a recycled view keeps its previous
     * visibility.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomepageItem item) {
        switch (helper.getItemViewType()) {
            case 1002://关注的客户
                TextView vip_title = helper.getView(R.id.tv_title);
                RecyclerView vip_rv = helper.getView(R.id.rl_list);
                // Keeps the nested list from taking focus, so binding it does not pull the outer
                // list's scroll position toward it.
                vip_rv.setFocusable(false);
                vip_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                VipCustomerEntity vipCustomerEntity = item.getVipCustomerEntity();
                List<CrmCustomer> datas = null;
                // A missing entity or a blank title falls back to the default string; records stay
                // null when the entity is absent, and the later checks treat null like an empty
                // list.
                if (vipCustomerEntity != null) {
                    if (TextUtils.isEmpty(vipCustomerEntity.getTitle())) {
                        vip_title.setText(R.string.guanzhukehu);
                    } else {
                        vip_title.setText(vipCustomerEntity.getTitle());
                    }
                    datas = vipCustomerEntity.getPage().getRecords();
                } else {
                    vip_title.setText(R.string.guanzhukehu);
                }
                // The view-all link appears only with three or more customers, e.g. two records
                // hide it and three show it; the tag stores the row type so one shared click
                // handler can tell which section was tapped.
                if (datas != null && datas.size() >= 3) {
                    helper.getView(R.id.tv_view_all).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_view_all).setTag(1002);
                } else {
                    helper.getView(R.id.tv_view_all).setVisibility(View.GONE);
                }
                // Registers tv_view_all as a child click of this row, so taps go to whatever
                // OnItemChildClickListener is set on this outer adapter rather than to a listener
                // created here.
                helper.addOnClickListener(R.id.tv_view_all);
                // Views are recycled only within one view type, so a 1002 row's list holds either
                // no adapter yet or the VipCustomerAdapter set below.
                VipCustomerAdapter vipAdapter = (VipCustomerAdapter) vip_rv.getAdapter();
                if (vipAdapter == null) {
                    vipAdapter = new VipCustomerAdapter(datas);
                    // Child clicks dispatch on the tapped view id: the name opens the customer
                    // detail, the IM icon opens contact info, and the content area or description
                    // opens a follow record or a schedule detail.
                    vipAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // The customer is read from the adapter at click time, so after
                            // setNewData the listener sees the current list without being
                            // replaced.
                            CrmCustomer customer = (CrmCustomer) adapter.getItem(position);
                            int id = view.getId();
                            if (id == R.id.tvCustomerName) {//客户名字
                                Intent intent = new Intent(mContext, CustomerDetailActivity.class);
                                intent.putExtra(codeKey, customer.getItemId());
                                mContext.startActivity(intent);
                            } else if (id == R.id.imIcon) {//IM
                                String empCode = customer.getExt().getEmpCode();
                                // An empCode unknown to EmployeeManager does nothing; a known
                                // employee opens contact info only when the user holds F_CONTACT
                                // ACCESS for that owner, and otherwise a toast is shown.
                                if (EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, empCode) != null) {
                                    boolean allowedForOwner = AuthorityManager.getInstance().isAllowedForOwner("F_CONTACT", "ACCESS", empCode);
                                    if (allowedForOwner) {
                                        // The cast requires the adapter's context to be an
                                        // Activity.
                                        ContactInfoActivity.start((Activity) mContext, empCode);
                                    } else {
                                        ToastUtils.showToast(mContext, ResourceHelper.getString2(R.string.wuquanchakan));
                                    }
                                }
                            } else if (id == R.id.llContent || id == R.id.tvDesc) {//跳转
                                CrmCustomer.CustomerDynamicExt ext = customer.getExt();
                                // Dynamic type "7" opens a follow detail built from the ext's own
                                // title, subtitle, content and formatted time; every other type
                                // opens the schedule by its exeScheduleId.
                                if ("7".equals(ext.getType())) {
                                    CustomerFollowDetailActivity.start(mContext, ext.getTitle(), ext.getSubTitle(), ext.getContent(), DateUtils2.formatTime(ext.getTime()));
                                } else {
                                    ScheduleNavigator.startDetail(mContext, ext.getExeScheduleId(), 1, null);
                                }
                            }
                        }
                    });
                    vip_rv.setAdapter(vipAdapter);
                    // Replaces the manager set above; a default LinearLayoutManager is also
                    // vertical and not reversed.
                    vip_rv.setLayoutManager(new LinearLayoutManager(mContext));
                } else {
                    // On rebind only the data changes, keeping the existing listener and any
                    // footer until the footer step below resets it.
                    vipAdapter.setNewData(datas);
                }
                // Records present clear the footer; none at all hand the choice of footer to
                // showEmptyState based on the item's load state.
                if (datas != null && datas.size() >= 1) {
                    vipAdapter.removeAllFooterView();
                } else {
                    showEmptyState(item, vipAdapter);
                }
                break;
            case 1003://前排日程
                TextView visit_title = helper.getView(R.id.tv_title);
                RecyclerView visit_rv = helper.getView(R.id.rl_list);
                visit_rv.setFocusable(false);
                visit_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                // Same title fallback and null handling as the customer section, with a different
                // default string.
                VisitScheduleEntity visitScheduleEntity = item.getVisitScheduleEntity();
                List<ScheduleExtension> schedules = null;
                if (visitScheduleEntity != null) {
                    if (TextUtils.isEmpty(visitScheduleEntity.getTitle())) {
                        visit_title.setText(R.string.dangqianricheng);
                    } else {
                        visit_title.setText(visitScheduleEntity.getTitle());
                    }
                    schedules = visitScheduleEntity.getPage().getRecords();
                } else {
                    visit_title.setText(R.string.dangqianricheng);
                }
                // Unlike the customer list, a single schedule is enough to show the view-all link.
                if (schedules != null && schedules.size() >= 1) {
                    helper.getView(R.id.tv_view_all).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_view_all).setTag(1003);
                } else {
                    helper.getView(R.id.tv_view_all).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.tv_view_all);
                ScheduleListAdapter visitAdapter = (ScheduleListAdapter) visit_rv.getAdapter();
                if (visitAdapter == null) {
                    visitAdapter = new ScheduleListAdapter(schedules);
                    // The ScheduleEntity travels as an Intent extra, so it must be Parcelable or
                    // Serializable for putExtra to accept it.
                    visitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ScheduleExtension scheduleExtension = (ScheduleExtension) adapter.getItem(position);
                            ScheduleEntity ext = scheduleExtension.getExt();
                            Intent intent = new Intent(mContext, VisitDetailActivityNew.class);
                            intent.putExtra("param_key_entity", ext);
                            mContext.startActivity(intent);
                        }
                    });
                    visit_rv.setAdapter(visitAdapter);
                    visit_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    // The divider is added only when the adapter is first created; adding it on
                    // each bind would stack another decoration on the recycled list every time.
                    DividerDecoration divider = new DividerDecoration.Builder(mContext)
                            .size(dividerSize)
                            .color(dividerColor)
                            .build();
                    visit_rv.addItemDecoration(divider);
                } else {
                    visitAdapter.setNewData(schedules);
                }
                //判断是否存在类型为拜访的日程
                item.setHasVisitTypeSchedule(false);
                // The flag is reset just before and set only by a schedule whose type is "1" and
                // whose isAgendaRevoke is false; the first match ends the loop. E.g. types 2, then
                // 1 revoked, then 1 not revoked gives true at the third record.
                if (schedules != null && schedules.size() > 0) {
                    for (ScheduleExtension scheduleExtension : schedules) {
                        ScheduleEntity ext = scheduleExtension.getExt();
                        if (TextUtils.equals("1", ext.getType()) && !ext.isAgendaRevoke()) {
                            item.setHasVisitTypeSchedule(true);
                            break;
                        }
                    }
                }
                // Footer choice in priority order: a visit-type schedule shows the navigation
                // footer, otherwise existing records clear the footers, otherwise the empty-state
                // footer from showEmptyState is used.
                if (item.isHasVisitTypeSchedule()) {
                    if (navigationView == null) {
                        // Inflated with a null parent, since its layout params are set when it is
                        // added as a footer.
                        navigationView = inflater.inflate(R.layout.item_map_navigation, null);
                        navigationView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the current time in milliseconds as a string; the cast
                                // requires the adapter's context to be a FragmentActivity.
                                VisitNavigationActivity.start((FragmentActivity) mContext, String.valueOf(System.currentTimeMillis()));
                            }
                        });
                    }
                    // Clearing first keeps exactly one navigation footer no matter how often the
                    // row is rebound.
                    visitAdapter.removeAllFooterView();
                    visitAdapter.addFooterView(navigationView);
                } else if (schedules != null && schedules.size() >= 1) {
                    visitAdapter.removeAllFooterView();
                } else {
                    showEmptyState(item, visitAdapter);
                }
                break;
            case 1004://审批
                TextView await_title = helper.getView(R.id.tv_title);
                RecyclerView await_rv = helper.getView(R.id.rl_list);
                await_rv.setFocusable(false);
                await_rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                AwaitApprovalEntity awaitApprovalEntity = item.getAwaitApprovalEntity();
                List<ApprovalRecord> datas2 = null;
                    // Same title fallback and null handling as the other list sections, with the
                    // approval default string.
                    if (awaitApprovalEntity != null) {
                    if (TextUtils.isEmpty(awaitApprovalEntity.getTitle())) {
                        await_title.setText(R.string.daishenpi);
                    } else {
                        await_title.setText(awaitApprovalEntity.getTitle());
                    }
                    datas2 = awaitApprovalEntity.getPage().getRecords();
                } else {
                    await_title.setText(R.string.daishenpi);
                }

                // As with schedules, one approval record is enough to show the view-all link.
                if (datas2 != null && datas2.size() >= 1) {
                    helper.getView(R.id.tv_view_all).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_view_all).setTag(1004);
                } else {
                    helper.getView(R.id.tv_view_all).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.tv_view_all);
                ApproveSendByMeAdapter awaitApprovalAdapter = (ApproveSendByMeAdapter) await_rv.getAdapter();
                if (awaitApprovalAdapter == null) {
                    awaitApprovalAdapter = new ApproveSendByMeAdapter(datas2);
                    awaitApprovalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ApprovalRecord approvalRecord = (ApprovalRecord) adapter.getItem(position);
                            // The approval detail is opened by the detailId from the record's ext,
                            // with isMyselfSend always false from this list.
                            String detailId = approvalRecord.getExt().detailId;
                            Intent intent = new Intent(mContext, ApprovesDetailActivity.class);
                            intent.putExtra("detailId", detailId);
                            intent.putExtra("isMyselfSend", false);
                            mContext.startActivity(intent);
                        }
                    });
                    await_rv.setAdapter(awaitApprovalAdapter);
                    await_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    DividerDecoration divider = new DividerDecoration.Builder(mContext)
                            .size(dividerSize)
                            .color(dividerColor)
                            .build();
                    // Added once per recycled list for the same reason as the schedule divider.
                    await_rv.addItemDecoration(divider);
                } else {
                    awaitApprovalAdapter.setNewData(datas2);
                }
                if (datas2 != null && datas2.size() >= 1) {
                    awaitApprovalAdapter.removeAllFooterView();
                } else {
                    showEmptyState(item, awaitApprovalAdapter);
                }
                break;
            case 1006:
                // Both tab types share bindTabs, which reads the item type itself to choose order
                // or refund entities.
                bindTabs(item, helper);
                break;
            case 1007:
                // Refund rows take the same path as order rows; bindTabs shows only three tabs for
                // this type.
                bindTabs(item, helper);
                break;
            case 1005://服务降级
                // Only a fixed title is bound; the layout shows no list data and the view-all link
                // is hidden.
                TextView subscription_server = helper.getView(R.id.tv_title);
                subscription_server.setText(ResourceHelper.getString2(R.string.dingyuexinxi));
                helper.getView(R.id.tv_view_all).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 进入订单列表
     */
    private void openOrderList(HomepageItem item, String type) {
        // Maps a page's entity type string to one status in a new filter and opens the full list;
        // an unmatched type passes an empty status list on to the list screen. Called only from a
        // page's show-more footer.
        if (item.getItemType() == 1006) {
            OrderFilter filter = new OrderFilter();
            List<OrderStatus> statusList = new ArrayList<>();
            switch (type) {
                case "financeExmineOrder":
                    statusList.add(OrderStatus.WAIT_FINANCIAL_AUDIT);
                    break;
                case "outInventoryOrder":
                    statusList.add(OrderStatus.WAIT_WAREHOUSE_OUT_AUDIT);
                    break;
                case "deliverOrder":
                    statusList.add(OrderStatus.WAIT_ACKNOWLEDGEMENT_OF_SHIPPING);
                    break;
                case "exmineOrder":
                    statusList.add(OrderStatus.WAIT_ORDER_AUDIT);
                    break;
                default:
                    break;
            }
            filter.setStatusList(statusList);
            // The cast requires the constructor's context to be an Activity.
            SimpleOrderListActivity.start((Activity) context, 0, filter, ResourceHelper.getString2(R.string.dingdanliebiao), "", 1);
        } else if (item.getItemType() == 1007) {
            RefundFilter filter = new RefundFilter();
            List<RefundStatus> statusList = new ArrayList<>();
            switch (type) {
                case "examineBackOrder":
                    statusList.add(RefundStatus.WAIT_REFUND_AUDIT);
                    break;
                case "receiveOrder":
                    statusList.add(RefundStatus.WAIT_ACKNOWLEDGEMENT_OF_RECEIPT);
                    break;
                case "returnOrder":
                    statusList.add(RefundStatus.WAIT_RETURN_CONFIRM);
                    break;
                default:
                    break;
            }
            // Refund lists get an explicit time sort; the order list filter sets no sort here.
            filter.setSort(RefundSortField.TIME);
            filter.setRefundStatusList(statusList);
            SimpleRefundListActivity.start((Activity) context, 0, filter, ResourceHelper.getString2(R.string.tuihuodan), "", 1);
        }
    }

    /**
     * Shows one tab per entity type present on the item and links tabs and pager in both
     * directions. Types are checked in a fixed order (for 1006: exmineOrder, financeExmineOrder,
     * outInventoryOrder, deliverOrder), each present type taking the next index, so the item's
     * entity list must be stored in that same order for titles and pages to match. tabIndexes maps
     * each visible tab's view id to its page index, and the page shown before binding is restored
     * at the end.
     */
    private void bindTabs(HomepageItem item, BaseViewHolder helper) {
        final WrapContentViewPager viewPager = helper.getView(R.id.wrapContentViewPager);
        RelativeLayout tab1_container = helper.getView(R.id.tab1_container);
        RelativeLayout tab2_container = helper.getView(R.id.tab2_container);
        RelativeLayout tab3_container = helper.getView(R.id.tab3_container);
        RelativeLayout tab4_container = helper.getView(R.id.tab4_container);

        final TextView tab1 = helper.getView(R.id.tab1);
        final TextView tab2 = helper.getView(R.id.tab2);
        final TextView tab3 = helper.getView(R.id.tab3);
        final TextView tab4 = helper.getView(R.id.tab4);

        ImageView tab1_tip = helper.getView(R.id.iv_tab1_tip);
        ImageView tab2_tip = helper.getView(R.id.iv_tab2_tip);
        ImageView tab3_tip = helper.getView(R.id.iv_tab3_tip);
        ImageView tab4_tip = helper.getView(R.id.iv_tab4_tip);

        // Built fresh on every bind and captured by the listeners below; those listeners are
        // replaced on each bind, so none keeps an older map.
        final Map<Integer, Integer> tabIndexes = new HashMap<>();
        if (item.getItemType() == 1006) {
            // Example: with only financeExmineOrder and deliverOrder present, tab2 gets index 0
            // and tab4 index 1, while tab1 and tab3 are hidden and have no map entry.
            int index = 0;
            //处理Tab的显示
            if (item.hasTypeOrder("exmineOrder")) {//待审核
                tab1_container.setVisibility(View.VISIBLE);
                tab1.setText(item.getAwaitOrderEntity().get(0).getTitle());
                tabIndexes.put(tab1.getId(), 0);
                // Setting index to 1 equals incrementing here, since the first tab can only take
                // index 0.
                index = 1;
                // The tip marker shows when that entity's page holds at least one record.
                if (item.getAwaitOrderEntity().get(0).getPage().getRecords().size() > 0) {
                    tab1_tip.setVisibility(View.VISIBLE);
                } else {
                    tab1_tip.setVisibility(View.GONE);
                }
            } else {
                tab1_container.setVisibility(View.GONE);
            }

            if (item.hasTypeOrder("financeExmineOrder")) {//待财务审核
                tab2_container.setVisibility(View.VISIBLE);
                tab2.setText(item.getAwaitOrderEntity().get(index).getTitle());
                tabIndexes.put(tab2.getId(), index);
                if (item.getAwaitOrderEntity().get(index).getPage().getRecords().size() > 0) {
                    tab2_tip.setVisibility(View.VISIBLE);
                } else {
                    tab2_tip.setVisibility(View.GONE);
                }
                index++;
            } else {
                tab2_container.setVisibility(View.GONE);
            }

            if (item.hasTypeOrder("outInventoryOrder")) {//待出库审核
                tab3_container.setVisibility(View.VISIBLE);
                tab3.setText(item.getAwaitOrderEntity().get(index).getTitle());
                tabIndexes.put(tab3.getId(), index);
                if (item.getAwaitOrderEntity().get(index).getPage().getRecords().size() > 0) {
                    tab3_tip.setVisibility(View.VISIBLE);
                } else {
                    tab3_tip.setVisibility(View.GONE);
                }
                index++;
            } else {
                tab3_container.setVisibility(View.GONE);
            }

            if (item.hasTypeOrder("deliverOrder")) {//待发货
                tab4_container.setVisibility(View.VISIBLE);
                // The last tab needs no increment after it, since no later tab reads index.
                tab4.setText(item.getAwaitOrderEntity().get(index).getTitle());
                tabIndexes.put(tab4.getId(), index);
                if (item.getAwaitOrderEntity().get(index).getPage().getRecords().size() > 0) {
                    tab4_tip.setVisibility(View.VISIBLE);
                } else {
                    tab4_tip.setVisibility(View.GONE);
                }
            } else {
                tab4_container.setVisibility(View.GONE);
            }
        } else if (item.getItemType() == 1007) {
            //处理Tab的显示
            int index = 0;
            if (item.hasTypeCancelOrder("examineBackOrder")) {//待退单审核
                tab1_container.setVisibility(View.VISIBLE);
                tab1.setText(item.getAwaitCancelOrderEntity().get(0).getTitle());
                tabIndexes.put(tab1.getId(), 0);
                index = 1;
                if (item.getAwaitCancelOrderEntity().get(0).getPage().getRecords().size() > 0) {
                    tab1_tip.setVisibility(View.VISIBLE);
                } else {
                    tab1_tip.setVisibility(View.GONE);
                }
            } else {
                tab1_container.setVisibility(View.GONE);
            }

            if (item.hasTypeCancelOrder("receiveOrder")) {//待收货
                tab2_container.setVisibility(View.VISIBLE);
                tab2.setText(item.getAwaitCancelOrderEntity().get(index).getTitle());
                tabIndexes.put(tab2.getId(), index);
                if (item.getAwaitCancelOrderEntity().get(index).getPage().getRecords().size() > 0) {
                    tab2_tip.setVisibility(View.VISIBLE);
                } else {
                    tab2_tip.setVisibility(View.GONE);
                }
                index++;
            } else {
                tab2_container.setVisibility(View.GONE);
            }

            if (item.hasTypeCancelOrder("returnOrder")) {//待退货
                tab3_container.setVisibility(View.VISIBLE);
                tab3.setText(item.getAwaitCancelOrderEntity().get(index).getTitle());
                tabIndexes.put(tab3.getId(), index);
                if (item.getAwaitCancelOrderEntity().get(index).getPage().getRecords().size() > 0) {
                    tab3_tip.setVisibility(View.VISIBLE);
                } else {
                    tab3_tip.setVisibility(View.GONE);
                }
                index++;
            } else {
                tab3_container.setVisibility(View.GONE);
            }
            // Refund rows never use the fourth tab, so it is always hidden for this type.
            tab4_container.setVisibility(View.GONE);
        }

        //选中tab按钮后根据位置切换页面
        int selectedTabIndex = viewPager.getCurrentItem();
        // A recycled pager keeps its adapter; setItem rebuilds its pages in place, and
        // notifyDataSetChanged makes the pager ask getItemPosition about each page it holds.
        if (viewPager.getAdapter() != null) {
            ((OrderTabPagerAdapter) viewPager.getAdapter()).setItem(item);
            viewPager.getAdapter().notifyDataSetChanged();
        } else {
            viewPager.setAdapter(new OrderTabPagerAdapter(context, item));
        }

        //切换tabs显示状态
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        // Marks the tab whose index equals the current page; if no visible tab has that index, all
        // four stay unselected.
        for (Map.Entry<Integer, Integer> entry : tabIndexes.entrySet()) {
            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (selectedTabIndex == entry.getValue()) {
                if (tab1.getId() == entry.getKey()) {
                    tab1.setSelected(true);
                } else if (tab2.getId() == entry.getKey()) {
                    tab2.setSelected(true);
                } else if (tab3.getId() == entry.getKey()) {
                    tab3.setSelected(true);
                } else if (tab4.getId() == entry.getKey()) {
                    tab4.setSelected(true);
                }
                break;
            }
        }

        //监听tabs点击，切换viewpager页面
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);
                // The tapped tab is marked even without a map entry, in which case the page stays
                // where it is.
                switch (view.getId()) {
                    case R.id.tab1:
                        tab1.setSelected(true);
                        if (tabIndexes.containsKey(R.id.tab1)) {
                            viewPager.setCurrentItem(tabIndexes.get(R.id.tab1));
                        }
                        break;
                    case R.id.tab2:
                        tab2.setSelected(true);
                        if (tabIndexes.containsKey(R.id.tab2)) {
                            viewPager.setCurrentItem(tabIndexes.get(R.id.tab2));
                        }
                        break;
                    case R.id.tab3:
                        tab3.setSelected(true);
                        if (tabIndexes.containsKey(R.id.tab3)) {
                            viewPager.setCurrentItem(tabIndexes.get(R.id.tab3));
                        }
                        break;
                    case R.id.tab4:
                        tab4.setSelected(true);
                        if (tabIndexes.containsKey(R.id.tab4)) {
                            viewPager.setCurrentItem(tabIndexes.get(R.id.tab4));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        tab1.setOnClickListener(clickListener);
        tab2.setOnClickListener(clickListener);
        tab3.setOnClickListener(clickListener);
        tab4.setOnClickListener(clickListener);

        //监听page滑动，切换tab选中状态
        ViewPager.OnPageChangeListener oldPageChangeListener = (ViewPager.OnPageChangeListener) viewPager.getTag(R.id.wrapContentViewPager);
        if (oldPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(oldPageChangeListener);
        }
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab1.setSelected(false);
                tab2.setSelected(false);
                tab3.setSelected(false);
                tab4.setSelected(false);
                viewPager.setCurrentItem(position);
                // Maps the newly selected page back to its tab through tabIndexes, mirroring the
                // click listener.
                for (Map.Entry<Integer, Integer> entry : tabIndexes.entrySet()) {
                    if (position == entry.getValue()) {
                        if (tab1.getId() == entry.getKey()) {
                            tab1.setSelected(true);
                        } else if (tab2.getId() == entry.getKey()) {
                            tab2.setSelected(true);
                        } else if (tab3.getId() == entry.getKey()) {
                            tab3.setSelected(true);
                        } else if (tab4.getId() == entry.getKey()) {
                            tab4.setSelected(true);
                        }
                        break;
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Stored under the pager's own view id as the tag key, which is what the next bind reads
        // back.
        viewPager.setTag(R.id.wrapContentViewPager, pageChangeListener);

        // Restores the page read before binding; ViewPager clamps the index to the new page count,
        // e.g. index 3 with two pages lands on page 1.
        viewPager.setCurrentItem(selectedTabIndex);
    }

    /**
     * Replaces all footers with at most one view chosen by the item's state string and type: a
     * loading placeholder for "state_loading" regardless of type, and a per-type failure or empty
     * message for "state_failure" or "state_success". Any other state, or type 1005, leaves the
     * list with no footer.
     */
    private void showEmptyState(HomepageItem item, BaseQuickAdapter adapter) {
        adapter.removeAllFooterView();
        if (TextUtils.equals("state_loading", item.getState())) {
            adapter.addFooterView(inflater.inflate(R.layout.item_homepage_loading_empty, null));
        } else if (TextUtils.equals("state_failure", item.getState())) {
            if (1003 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_schedule, R.string.huoqurichengshujushibai));
            } else if (1002 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_follow, R.string.huoqukehushujushibai));
            } else if (1004 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_approval, R.string.huoqushenpishujushibai));
            } else if (1006 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_follow, R.string.huoqudingdanliebiaoshibai));
            } else if (1007 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_approval, R.string.huoqutuidanliebiaoshibai));
            }
        } else if (TextUtils.equals("state_success", item.getState())) {
            if (1003 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_schedule, R.string.jintianmeiyouricheng));
            } else if (1002 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_follow, R.string.meiyouguanzhukehu));
            } else if (1004 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_approval, R.string.meiyoudaishenpineirong));
            } else if (1006 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_follow, R.string.ninzanshimeiyoudaichulidedingdanla));
            } else if (1007 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_approval, R.string.ninzanshimeiyoudaichulidetuidanla));
            }
        }
    }

    /**
     * Inflates the shared empty layout and puts the icon to the left of the message with 6dp
     * between them.
     */
    private View createEmptyView(int icon, int desp) {
        View view = inflater.inflate(R.layout.item_failure_empty, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_empty);

        tv.setText(mContext.getResources().getString(desp));
        Drawable scheduleDrawable = ContextCompat.getDrawable(mContext, icon);
        // setCompoundDrawables draws a drawable at its current bounds, so they are set to its
        // minimum size first or the icon would not be shown at a usable size.
        scheduleDrawable.setBounds(0, 0, scheduleDrawable.getMinimumWidth(), scheduleDrawable.getMinimumHeight());
        tv.setCompoundDrawablePadding(ViewUtils.dpToPx(mContext, 6));
        tv.setCompoundDrawables(scheduleDrawable, null, null, null);
        return view;
    }

    /**
     * Pager adapter whose pages are prebuilt RecyclerViews, one per entity in the item's order or
     * refund list. Pages are created in refreshPages, which the constructor and setItem call,
     * rather than in instantiateItem, so getCount and instantiateItem only read pageViews.
     */
    private class OrderTabPagerAdapter extends ViewPagerBaseAdapter {
        /**
         * Pages are RecyclerViews reused across rebinds and indexed like the item's
         * entity list.
         */
        private ArrayList<RecyclerView> pageViews = new ArrayList<>();

        private Context context;
        /**
         * Current row item; the click and show-more listeners in bindOrderPage read this field
         * when tapped, so after setItem they act on the newest item.
         */
        private HomepageItem item;

        public OrderTabPagerAdapter(Context context, HomepageItem item) {
            this.context = context;
            this.item = item;
            refreshPages();
        }

        /**
         * Called from bindTabs when a recycled pager already owns this adapter, so existing pages
         * are rebound instead of recreated.
         */
        private void setItem(HomepageItem item) {
            this.item = item;
            refreshPages();
        }

        /**
         * 刷新可见页面
         */
        private void refreshPages() {
            // Reuses page i when it exists and builds a new one otherwise, then trims surplus
            // pages from the end. Example: four pages before and two entities now rebinds pages 0
            // and 1 and removes pages 2 and 3. A null entity list leaves the pages as they were.
            if (item.getItemType() == 1006) {
                if (item.getAwaitOrderEntity() != null) {
                    for (int i = 0; i < item.getAwaitOrderEntity().size(); i++) {
                        if (pageViews.size() > i) {
                            bindOrderPage(pageViews.get(i), item.getAwaitOrderEntity().get(i).getPage().getRecords(), item.getAwaitOrderEntity().get(i).getType());
                        } else {
                            // Passing null makes bindOrderPage create and append a page; since
                            // this happens in ascending i, each new page lands at the index of its
                            // entity.
                            bindOrderPage(null, item.getAwaitOrderEntity().get(i).getPage().getRecords(), item.getAwaitOrderEntity().get(i).getType());
                        }
                    }
                    while (pageViews.size() > item.getAwaitOrderEntity().size()) {
                        pageViews.remove(pageViews.size() - 1);
                    }
                }
            } else if (item.getItemType() == 1007) {
                if (item.getAwaitCancelOrderEntity() != null) {
                    for (int i = 0; i < item.getAwaitCancelOrderEntity().size(); i++) {
                        if (pageViews.size() > i) {
                            bindOrderPage(pageViews.get(i), item.getAwaitCancelOrderEntity().get(i).getPage().getRecords(), item.getAwaitCancelOrderEntity().get(i).getType());
                        } else {
                            bindOrderPage(null, item.getAwaitCancelOrderEntity().get(i).getPage().getRecords(), item.getAwaitCancelOrderEntity().get(i).getType());
                        }
                    }
                    while (pageViews.size() > item.getAwaitCancelOrderEntity().size()) {
                        pageViews.remove(pageViews.size() - 1);
                    }
                }
            }
        }

        /**
         * 绑定订单列表的提示页面
         *
         * @param rv   订单列表
         * @param list 订单数据
         */
        private void bindOrderPage(RecyclerView rv, List<Order> list, final String type) {
            // Each call installs a new layout manager and a new OrderListAdapter even on a reused
            // page, so footers and listeners from an earlier bind go away with the old adapter.
            boolean isAdd = false;
            if (rv == null) {
                rv = new RecyclerView(context);
                isAdd = true;
            }
            rv.setFocusable(false);
            rv.setLayoutManager(new IgnoreExceptionLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            boolean isShowMore = false;
            // At most three orders are shown; with more, the list is cut with subList and a
            // show-more footer is added. E.g. five orders give three rows plus the footer, while
            // exactly three give three rows and no footer.
            if (list.size() > 3) {
                list = list.subList(0, 3);
                isShowMore = true;
            }
            OrderListAdapter adapter = new OrderListAdapter((Activity) context, fragment, list, item.getItemType(), type);
            final List<Order> finalList = list;
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (item.getItemType() == 1006) {
                        // The order code is read from the adapter's data at click time and opens
                        // the order or refund detail according to the current item's type.
                        OrderDetailActivity.start(context, ((Order) adapter.getData().get(position)).getCode(), 0);
                    } else if (item.getItemType() == 1007) {
                        ReturnOrderDetailActivity.start(context, ((Order) adapter.getData().get(position)).getCode());
                    }
                }
            });
            rv.setAdapter(adapter);
            // Footers are decided after the adapter is set: an empty page gets showEmptyState's
            // footer and a page with more than three orders gets the show-more footer; both cannot
            // happen for the same list.
            adapter.removeAllFooterView();
            if (finalList.size() == 0) {
                showEmptyState(item, adapter);
            }
            if (isShowMore) {
                final View showMoreView = inflater.inflate(R.layout.item_show_more, null);
                showMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured type is the page's entity type, which openOrderList turns
                        // into that page's status filter.
                        openOrderList(item, type);
                    }
                });
                adapter.addFooterView(showMoreView);
            }
            rv.getAdapter().notifyDataSetChanged();
            if (isAdd) {
                // Only pages created in this call are appended; reused pages already sit at their
                // index.
                pageViews.add(rv);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt page for this position with full width and content height, so the
            // pager's height follows the page's rows.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(pageViews.get(position), lp);    // 这里一定要注意是addView，而不是add……
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the RecyclerView stays in pageViews for reuse by the next
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count always equals the number of pages refreshPages kept, which matches the
            // entity list size after a refresh.
            return pageViews.size();
        }

        /**
         * A page view that refreshPages dropped is no longer in pageViews, so the pager removes it.
         */
        @Override
        public int getItemPosition(Object object) {
            return pageViews.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
