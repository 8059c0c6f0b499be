/*
 * Builds the home page's three data sets from SubscriptionRepository: cards from getCards, reports
 * from getReports and work-item shortcuts from getModules. loadData is the entry point. It
 * rebuilds the card list only when the card codes differ from the last load, delivers the cards at
 * once, then delivers reports and, when modules changed, work items. If any card exists, it asks
 * HomepageDataRepository for card contents, and that request calls back again with the same items.
 * Card holders are long-lived fields, so loaded entities and states carry over between loads.
 * fetchSettings runs the settings request on a cached thread pool.
 */
package com.talnodex.homepage.homepagelist;

import android.text.TextUtils;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.homepage.data.subscription.SubscriptionRepository;
import com.talnodex.homepage.data.entity.CardQueryParams;
import com.talnodex.homepage.data.entity.HomepageCards;
import com.talnodex.homepage.data.entity.HomepageItem;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.repository.HomepageDataRepository;
import com.talnodex.homepage.data.repository.ResultCallback;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.database.AppPreferences;
import com.talnodex.work.entity.WorkItem;

import java.util.ArrayList;
import java.util.List;

public class HomePageListModel {

    /**
     * May fire more than once per loadData: cards arrive once at once and again after the fetch.
     * Cards and work items are passed as the model's own lists, so a later load changes what the
     * receiver holds.
     */
    public interface ListCallback<T> {
        void onLoaded(List<T> list);
    }

    /**
     * Resolved on the first loadData.
     */
    private SubscriptionRepository subscriptionRepository;

    /**
     * Cards shown on the page, in subscription order; holds the holder objects below, so each
     * holder is shared with the receiver.
     */
    private List<HomepageItem> items = new ArrayList<>();
    /**
     * One holder per card type, created once and reused on every rebuild; fetchCards fills them
     * and sets their state.
     */
    private HomepageItem todayScheduleItem = new HomepageItem(1003);
    private HomepageItem followCustomerItem = new HomepageItem(1002);
    private HomepageItem approvalItem = new HomepageItem(1004);
    //订单审批
    private HomepageItem orderApprovalItem = new HomepageItem(1006);
    //订单撤回审批
    private HomepageItem refundApprovalItem = new HomepageItem(1007);

    /**
     * Latest cards list from the repository; buildCardQueryParams reads it to build the request.
     */
    private List<SubscriptionItem> subscriptions;
    private ArrayList<WorkItem> workItems;

    /**
     * Lists from the previous load; compared by code with the current ones to skip rebuilding when
     * nothing changed.
     */
    private List<SubscriptionItem> previousSubscriptions;
    private List<SubscriptionItem> previousModules;

    private HomepageDataRepository homepageRepository;

    public HomePageListModel() {
        homepageRepository = HomepageDataRepository.create();
    }

    public void loadData(
            ListCallback<SubscriptionItem> onSubscriptionLoaded,
            ListCallback<WorkItem> onWorkItemLoaded,
            ListCallback<HomepageItem> onHomepageCardLoaded) {
        if (subscriptionRepository == null) {
            subscriptionRepository = SubscriptionRepository.getInstance();
        }

        subscriptions = subscriptionRepository.getCards();
        // Example: previous codes [C_TODAY_SCHEDULE, C_FOLLOW_CUSTOMER] and the same two codes
        // again in the same order keep items as they are. Any change in count, order or code
        // rebuilds it. Codes not matched below are skipped, so items can be shorter than
        // subscriptions.
        if (!isSameList(subscriptions, previousSubscriptions)) {
            items.clear();
            // Stores the same list reference the repository returned, not a copy.
            previousSubscriptions = subscriptions;
            for (SubscriptionItem item : subscriptions) {
                if (TextUtils.equals("C_TODAY_SCHEDULE", item.getCode())) {
                    // Reset on each rebuild before the holder is added again.
                    todayScheduleItem.setHasVisitTypeSchedule(false);
                    items.add(todayScheduleItem);
                } else if (TextUtils.equals("C_FOLLOW_CUSTOMER", item.getCode())) {
                    items.add(followCustomerItem);
                } else if (TextUtils.equals("C_REQUIRE_APPROVAL", item.getCode())) {
                    items.add(approvalItem);
                } else if (TextUtils.equals("C_REQUIRE_APPROVAL_ORDER", item.getCode())) {
                    //订单审批
                    items.add(orderApprovalItem);
                } else if (TextUtils.equals("C_REQUIRE_APPROVAL_REFUND", item.getCode())) {
                    //订单撤回审批
                    items.add(refundApprovalItem);
                }
            }
        }

        // Delivered at once with whatever state the holders carry from earlier loads; fetchCards
        // delivers again when the request answers.
        onHomepageCardLoaded.onLoaded(items);

        // Reports go out on every call; work items go out only when the module codes changed.
        deliver(onSubscriptionLoaded, onWorkItemLoaded);

        // No request when no known card code is subscribed, so the view gets only the empty card
        // list.
        if (items.size() > 0) {
            fetchCards(onHomepageCardLoaded);
        }
    }

    /**
     * The repository call runs on a pool thread, and the callback is not moved to the main thread
     * here; the presenter does that.
     */
    public void fetchSettings(final DataCallback callback) {
        ThreadPools.getCachedExecutor().submit(new Runnable() {
            @Override
            public void run() {
                homepageRepository.fetchSettings(callback);
            }
        });
    }

    /**
     * Empties the remembered list in place, so the next loadData comparison fails and the cards
     * rebuild; a null list is left alone.
     */
    public void clearPreviousSubscriptions() {
        if (!CollectionUtils.isEmpty(previousSubscriptions)) {
            previousSubscriptions.clear();
        }
    }

    private void deliver(
            ListCallback<SubscriptionItem> onSubscriptionLoaded,
            ListCallback<WorkItem> onWorkItemLoaded) {
        deliverSubscriptions(onSubscriptionLoaded);

        deliverWorkItems(onWorkItemLoaded);
    }

    private void deliverSubscriptions(ListCallback<SubscriptionItem> onSubscriptionLoaded) {
        // Passed on without any change check, unlike cards and work items.
        final List<SubscriptionItem> reports = subscriptionRepository.getReports();
        onSubscriptionLoaded.onLoaded(reports);
    }

    /**
     * Fills all five holders from the result whether or not they are subscribed, then delivers
     * items again.
     */
    private void fetchCards(final ListCallback<HomepageItem> onLoaded) {
        CardQueryParams params = buildCardQueryParams();
        homepageRepository.fetchSubscriptionList(
                params,
                new ResultCallback<HomepageCards>() {
                    @Override
                    public void onResult(HomepageCards result) {
                        // Holders that are not in items are updated too, but the view never gets
                        // them.
                        todayScheduleItem.setVisitScheduleEntity(result.getF_Card_TodaySchedule());
                        todayScheduleItem.setState("state_success");

                        approvalItem.setAwaitApprovalEntity(result.getF_Card_AwaitApprove());
                        approvalItem.setState("state_success");

                        followCustomerItem.setVipCustomerEntity(result.getF_Card_ImportantAttention());
                        followCustomerItem.setState("state_success");

                        //待订单审批
                        orderApprovalItem.setAwaitOrderEntity(result.getF_Card_ExamineOrder());
                        orderApprovalItem.setState("state_success");
                        //待撤回审批
                        refundApprovalItem.setAwaitCancelOrderEntity(result.getF_Card_ExamineBackOrder());
                        refundApprovalItem.setState("state_success");

                        onLoaded.onLoaded(items);
                    }

                    // Marks every card currently in items as failed and delivers the list again.
                    @Override
                    public void onComplete() {
                        for (HomepageItem item : items) {
                            //标记为加载失败状态
                            item.setState("state_failure");
                        }

                        onLoaded.onLoaded(items);
                    }
                });
    }

    /**
     * One CardParam per subscription, in the same order, sent as the card query.
     */
    private CardQueryParams buildCardQueryParams() {
        CardQueryParams params = new CardQueryParams();
        List<CardQueryParams.CardParam> paramList = new ArrayList<>();
        // A null subscriptions list yields a request with an empty parameter list.
        if (subscriptions != null) {
            for (SubscriptionItem item : subscriptions) {
                // Unknown codes keep an empty card name and order 5 but are still added. Example:
                // C_FOLLOW_CUSTOMER gives ("F_Card_ImportantAttention", 1, 3); C_TODAY_SCHEDULE
                // gives ("F_Card_TodaySchedule", 1, 5).
                String cardName = "";
                String itemCode = item.getCode();
                int order = 5;
                if (TextUtils.equals("C_FOLLOW_CUSTOMER", itemCode)) {
                    cardName = "F_Card_ImportantAttention";
                    order = 3;
                } else if (TextUtils.equals("C_TODAY_SCHEDULE", itemCode)) {
                    cardName = "F_Card_TodaySchedule";
                } else if (TextUtils.equals("C_REQUIRE_APPROVAL", itemCode)) {
                    cardName = "F_Card_AwaitApprove";
                } else if (TextUtils.equals("C_REQUIRE_APPROVAL_ORDER", itemCode)) {
                    //订单审批
                    cardName = "F_Card_ExamineOrder";
                } else if (TextUtils.equals("C_REQUIRE_APPROVAL_REFUND", itemCode)) {
                    //撤回审批
                    cardName = "F_Card_ExamineBackOrder";
                }
                CardQueryParams.CardParam cardParam = new CardQueryParams.CardParam(cardName, 1, order);

                //只有今日行程卡片才添加撤销和完成工作的设置
                if (TextUtils.equals("C_TODAY_SCHEDULE", itemCode)) {
                    // Preference flags are sent as the strings "1" or "0" and read fresh on each
                    // build.
                    cardParam.setIsRevoke(isCancelWorkVisible() ? "1" : "0");
                    cardParam.setIsComplete(isCompleteWorkVisible() ? "1" : "0");
                }

                paramList.add(cardParam);
            }
        }
        params.setParamArr(paramList);
        return params;
    }

    /**
     * When the module codes are unchanged, no callback fires, so the view gets no work items and
     * no extra onLoadFinished.
     */
    private void deliverWorkItems(ListCallback onWorkItemLoaded) {
        List<SubscriptionItem> modules = subscriptionRepository.getModules();
        if (!isSameList(modules, previousModules)) {
            previousModules = modules;

            buildWorkItems(modules);

            onWorkItemLoaded.onLoaded(workItems);
        }
    }

    private void buildWorkItems(List<SubscriptionItem> modules) {
        // One list, reused and cleared on each build, so entries don't pile up; the receiver holds
        // this same list.
        if (workItems == null) {
            workItems = new ArrayList<>();
        }
        workItems.clear();

        for (SubscriptionItem item : modules) {
            String itemCode = item.getCode();
            switch (itemCode) {
                case "M_PROJECT":
                    workItems.add(new WorkItem("M_PROJECT",
                            ResourceHelper.getString2(R.string.xiangmu),
                            R.drawable.new_work_project_btn));
                    break;
                case "M_PRODUCT":
                    workItems.add(new WorkItem("M_PRODUCT",
                            ResourceHelper.getString2(R.string.chanpin),
                            R.drawable.new_work_my_product_icon));
                    break;
                case "M_ANNOUNCEMENT":
                    workItems.add(new WorkItem("M_ANNOUNCEMENT",
                            ResourceHelper.getString2(R.string.gonggao),
                            R.drawable.new_work_new_notice_btn));
                    break;
                case "M_ATTENDANCE":
                    workItems.add(new WorkItem("M_ATTENDANCE",
                            ResourceHelper.getString2(R.string.kaoqin),
                            R.drawable.new_work_new_attendance_btn));
                    break;
                // Same label and icon as M_ATTENDANCE, but the item keeps its own code.
                case "M_ATTENDANCE_NEW":
                    workItems.add(new WorkItem("M_ATTENDANCE_NEW",
                            ResourceHelper.getString2(R.string.kaoqin),
                            R.drawable.new_work_new_attendance_btn));
                    break;
                case "M_APPROVAL":
                    workItems.add(new WorkItem("M_APPROVAL",
                            ResourceHelper.getString2(R.string.shenpi),
                            R.drawable.new_work_new_approve_btn));
                    break;
                case "M_JOURNEL":
                    workItems.add(new WorkItem("M_JOURNEL",
                            ResourceHelper.getString2(R.string.rizhi),
                            R.drawable.new_work_new_work_daily_btn));
                    break;
                case "M_VISIT_ROUTE":
                    workItems.add((new WorkItem("M_VISIT_ROUTE",
                            ResourceHelper.getString2(R.string.baifangxianlu),
                            R.drawable.new_work_new_visit_route_btn)));
                    break;
                case "M_PHOTO_INFO":
                    workItems.add(new WorkItem("M_PHOTO_INFO",
                            ResourceHelper.getString2(R.string.paizhaoxinxi),
                            R.drawable.new_my_jobs_photoinformation));
                    break;
                case "M_BIDA":
                    workItems.add(new WorkItem("M_BIDA",
                            ResourceHelper.getString2(R.string.bida),
                            R.drawable.new_bida));
                    break;
                case "F_APPROVAL_CREATE":
                    workItems.add(new WorkItem("F_APPROVAL_CREATE",
                            ResourceHelper.getString2(R.string.faqishenpi),
                            R.drawable.home_create_approve_icon));
                    break;
                case "F_SCHEDULE_CREATE":
                    workItems.add(new WorkItem("F_SCHEDULE_CREATE",
                            ResourceHelper.getString2(R.string.chuangjianricheng),
                            R.drawable.home_create_schedule_icon));
                    break;
                case "F_JOURNEL_CREATE":
                    workItems.add(new WorkItem("F_JOURNEL_CREATE",
                            ResourceHelper.getString2(R.string.faqirizhi),
                            R.drawable.home_create_daily_icon));
                    break;
                case "F_CUSTOMER_CREATE":
                    workItems.add(new WorkItem("F_CUSTOMER_CREATE",
                            ResourceHelper.getString2(R.string.xinjiankehu),
                            R.drawable.home_create_customer_icon));
                    break;
                case "F_PROJECT_CREATE":
                    workItems.add(new WorkItem("F_PROJECT_CREATE",
                            ResourceHelper.getString2(R.string.chuangjianxiangmu),
                            R.drawable.home_create_project_icon));
                    break;
                case "PRODUCT_CREATE":
                    workItems.add(new WorkItem("PRODUCT_CREATE",
                            ResourceHelper.getString2(R.string.xinjianshangpin),
                            R.drawable.home_create_product_icon));
                    break;
                case "F_SCHEDULE_TEMPVISIT":
                    workItems.add(new WorkItem("F_SCHEDULE_TEMPVISIT",
                            ResourceHelper.getString2(R.string.linshibaifang),
                            R.drawable.home_schedule_tempvisit_icon));
                    break;
                case "F_PSI_INVENTORY_TRANSFER_INV":
                    workItems.add(new WorkItem("F_PSI_INVENTORY_TRANSFER_INV",
                            ResourceHelper.getString2(R.string.kucundiaobo),
                            R.drawable.home_stock_transfer));
                    break;
                case "F_PSI_INVENTORY_CHECK_INV":
                    workItems.add(new WorkItem("F_PSI_INVENTORY_CHECK_INV",
                            ResourceHelper.getString2(R.string.kucunpandian),
                            R.drawable.home_inventory_check));
                    break;
                case "F_PSI_INVENTORY":
                    workItems.add(new WorkItem("F_PSI_INVENTORY",
                            ResourceHelper.getString2(R.string.kucun),
                            R.drawable.home_inventory));
                    break;
                case "F_PSI_ORDER_CREATE":
                    workItems.add(new WorkItem("F_PSI_ORDER_CREATE",
                            ResourceHelper.getString2(R.string.xinjiandingdan),
                            R.drawable.home_create_order_icon));
                    break;
                case "F_PSI_PROMOTION_ACTIVITY_PROMO":
                    workItems.add(new WorkItem("F_PSI_PROMOTION_ACTIVITY_PROMO",
                            ResourceHelper.getString2(R.string.cuxiaohuodong),
                            R.drawable.new_work_psi_promotion_btn));
                    break;
                case "F_PSI_ORDER":
                    workItems.add(new WorkItem("F_PSI_ORDER",
                            ResourceHelper.getString2(R.string.dingdan),
                            R.drawable.new_work_psi_order_btn));
                    break;
                case "F_PSI_REFUND":
                    workItems.add(new WorkItem("F_PSI_REFUND",
                            ResourceHelper.getString2(R.string.tuidan),
                            R.drawable.new_work_psi_refund_btn));
                    break;
                case "F_PSI_ORDER_REFUND_CREATE":
                    workItems.add(new WorkItem("F_PSI_ORDER_REFUND_CREATE",
                            ResourceHelper.getString2(R.string.xinjiantuidan),
                            R.drawable.home_create_refund_icon));
                    break;
                case "F_PSI_COMMODITY_CREATE":
                    workItems.add(new WorkItem("F_PSI_COMMODITY_CREATE",
                            ResourceHelper.getString2(R.string.xinzengshangpin),
                            R.drawable.home_create_commodity_icon));
                    break;
                case "F_PSI_COMMODITY":
                    workItems.add(new WorkItem("F_PSI_COMMODITY",
                            ResourceHelper.getString2(R.string.shangpin),
                            R.drawable.home_commodity_icon));
                    break;
                // Any code not listed becomes a WorkItem built from the subscription's own fun
                // div, code, name, icon and mobile URL.
                default:
                    workItems.add(new WorkItem(item.getFunDiv(), item.getCode(), item.getName(), item.getIcon(), item.getMobileUrl()));
            }
        }
    }

    /**
     * Static and read from AppPreferences on every call, so it needs no model instance.
     */
    public static boolean isCancelWorkVisible() {
        return AppPreferences.getInstance(SOSApplication.getAppContext()).getBoolean("SHOW_CANCEL_WORK");
    }

    public static boolean isCompleteWorkVisible() {
        return AppPreferences.getInstance(SOSApplication.getAppContext()).getBoolean("SHOW_COMPLETE_WORK");
    }

    // Same only if both are non-empty and hold the same codes in the same order
    private boolean isSameList(List<SubscriptionItem> list, List<SubscriptionItem> previousList) {
        // An empty or null list on either side counts as different. Example: [] against [] returns
        // false, so an empty cards list is rebuilt on every load. Only codes are compared, so a
        // renamed item with the same code counts as the same.
        if (CollectionUtils.isEmpty(list)
                || CollectionUtils.isEmpty(previousList)
                || list.size() != previousList.size()) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            SubscriptionItem item1 = list.get(i);
            SubscriptionItem item2 = previousList.get(i);
            if (!TextUtils.equals(item1.getCode(), item2.getCode())) {
                return false;
            }
        }

        return true;
    }

}
