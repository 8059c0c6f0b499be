/*
 * Describes one entry on the work screen and opens the page behind it when tapped. An item is
 * keyed by its id string: equals and hashCode compare only the id, and onItemClick matches it
 * against the module constants. A match mostly starts an Activity, opens a PageRouter route or
 * plugin URL, or shows a toast. Items whose funDiv equals TYPE_PLUGIN skip the id lookup: showIcon
 * loads their iconUrl and a click opens their mobileUrl through PluginManager. Items pass between
 * components as Parcelables, and every instance field except data is written and read in one fixed
 * order.
 */
package com.talnodex.work.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.attendance.activity.AttendanceActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.nearby_customer.NearbyCustomerActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customernew.activity.CustomerListActivity;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.location.attendance.AttendanceManageActivity;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.product.activity.ProductActivity;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.goods.page.list.GoodsListActivity;
import com.talnodex.purchase_sale_stock.order.page.order_list.OrderListActivity;
import com.talnodex.purchase_sale_stock.order.page.refund_list.RefundListActivity;
import com.talnodex.purchase_sale_stock.promotion.PromotionListActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.WarehouseManageFromWorkItemActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.in_out_storage.WarehouseTransferActivity;
import com.talnodex.purchase_sale_stock.warehouse_manage.inventory.InventoryListActivity;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.ResourceHelper;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.userdefined.daily.DailyActivity;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.userdefined.photomsgs.PhotoMsgsListActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.activity.AgendaMainActivity;
import com.talnodex.visit.activity.VisitRouteListActivity;
import com.talnodex.work.ui.activity.MyProjectActivity;
import com.talnodex.work.ui.activity.NewProjectActivity;
import com.talnodex.work.ui.activity.WorkCustomerManageActivity;

/**
 * 描述：工作模块条目
 *
 */

public class WorkItem implements Parcelable {

    /**
     * 通讯录
     */
    public static final String CUSTOMER = "M_CUSTOMER";
    /**
     * 业务电话
     */
    public static final String BUSINESS_TEL = "M_BIZCALL";

    /**
     * 日程
     */
    public static final String AGENDA = "M_SCHEDULE";
    /**
     * 审批
     */
    public static final String APPROVE = "M_APPROVAL";
    /**
     * Matched in onItemClick through the literal "M_PRODUCT" rather than this constant, and opens
     * ProductActivity; changing the value here alone would stop that branch from matching.
     */
    public static final String PRODUCT_SERVICE = "M_PRODUCT";
    /**
     * 公告
     */
    public static final String NOTICE = "M_ANNOUNCEMENT";
    /**
     * 业务简报
     */
    public static final String WORK_SUM = "201";
    /**
     * 考勤签到
     */
    public static final String ATTENDANCE = "M_ATTENDANCE";
    /**
     * 考勤签到
     */
    public static final String ATTENDANCE_NEW2018 = "M_ATTENDANCE_NEW";

    /**
     * 日志
     */
    public static final String DIARY = "M_JOURNEL";
    /**
     * 云盘
     */
    public static final String CLOUD_DISK = "M_CLOUD";
    /**
     * 企业管理
     */
    public static final String ENTERPRISE_MANAGE = "M_ENT_MGT";
    /**
     * 模板管理
     */
    public static final String TEMPLATE_MANAGE = "M_TEMPLATE_MGT";
    /**
     * 拜访路线
     */
    public static final String VISIT_ROUTE = "M_VISIT_ROUTE";
    /**
     * 计划拜访
     *
     */
    public static final String SCHEDULE_TEMPVISIT = "F_SCHEDULE_TEMPVISIT";
    /**
     * 客户管理
     */
    public static final String CUSTOMER_MANAGE = "20003";
    /**
     * 拍照记录
     */
    public static final String TAKE_PHOTO = "M_PHOTO_INFO";
    /**
     * 目标
     */
    public static final String TARGET = "M_GOAL";
    /**
     * 协议
     */
    public static final String AGREEMENT = "M_CONTRACT";

    /**
     * Default funDiv for items built with the three-argument constructor; any funDiv other than
     * TYPE_PLUGIN, null included, gets a resource icon and id-based click handling.
     */
    public static String TYPE_COMMON = "1";

    /**
     * 商机
     */
    public static final String PROJECT = "M_PROJECT";

    /**
     * Id that opens CustomerCreateOrUpdateActivity with no extras.
     */
    public static final String CUSTOMER_CREATE = "F_CUSTOMER_CREATE";

    /**
     * 项目跳转
     */
    public static final String PROJECT_CREATE = "F_PROJECT_CREATE";

    /**
     * 日志新建
     */
    public final static String JOURNEL_CREATE = "F_JOURNEL_CREATE";

    /**
     * 审批新建
     */
    public final static String APPROVAL_CREATE = "F_APPROVAL_CREATE";

    /**
     * 日程新建
     */
    public final static String SCHEDULE_CREATE = "F_SCHEDULE_CREATE";

    /**
     * Id that opens DuangSendActivity from onItemClick.
     */
    public final static String BI_DA_CREATE = "M_BIDA";

    /**
     * funDiv that marks a plugin item: showIcon loads iconUrl with the plugin placeholder, and
     * onItemClick opens mobileUrl without looking at id at all.
     */
    public static String TYPE_PLUGIN = "2";

    /**
     * funDiv value that nothing in this class tests for, so such items are drawn and clicked like
     * common ones, by id.
     */
    public static String TYPE_REPROT = "3";

    /**
     * 商品新建
     */
    public static final String PRODUCT_CREATE = "PRODUCT_CREATE";


    /**
     * 参数Flag：工作项
     */
    public static String PARAM_FLAG_WORKITEM = "PARAM_FLAG_WORKITEM";
    /**
     * --------------进销存模块id-----------------
     */
    public static final String PSI_CUSTOMER_OVERDUE = "PSI_CUSTOMER_OVERDUE";

    /**
     * 销售单(进销存)
     */
    public static final String PSI_ORDER = "F_PSI_ORDER";

    /**
     * 销售新建
     */
    public static final String PSI_ORDER_CREATE = "F_PSI_ORDER_CREATE";

    /**
     * 商品新建
     */
    public static final String PSI_COMMODITY_CREATE = "F_PSI_COMMODITY_CREATE";

    /**
     * 工作项-销售退货
     */
    public static final String PSI_RETURN = "PSI_RETURN_ORDER";

    /**
     * 退货新建
     */
    public static final String PSI_ORDER_REFUND_CREATE = "F_PSI_ORDER_REFUND_CREATE";

    /**
     * 库存盘点
     */
    public static final String PSI_INVENTORY_CHECK_INV = "F_PSI_INVENTORY_CHECK_INV";

    /**
     * 调拨
     */
    public static final String PSI_INVENTORY_TRANSFER_INV = "F_PSI_INVENTORY_TRANSFER_INV";

    /**
     * 新建活动
     */
    public static final String PSI_PROMOTION_ACTIVITY_PROMO = "F_PSI_PROMOTION_ACTIVITY_PROMO";

    /**
     * Caller-attached payload; it is transient and left out of writeToParcel, so an item rebuilt
     * from a Parcel always has null data.
     */
    private transient Object data;

    /**
     * Key of the item: the only input to equals and hashCode, and the value onItemClick matches
     * against the module constants.
     */
    private String id;

    private String name;

    /**
     * Drawable resource id that showIcon sets for non-plugin items; 0 when built with the
     * no-argument or five-argument constructor and never set.
     */
    private int icon;

    /**
     * Parceled as one byte, 1 for true and 0 for false; nothing here uses it beyond the accessors
     * and parceling.
     */
    private boolean enabled;

    /**
     * Parceled with the item; nothing here uses it beyond the accessors.
     */
    private int num;

    /**
     * Item kind compared against TYPE_PLUGIN; it decides both where the icon comes from and what a
     * click does.
     */
    private String funDiv;

    /**
     * Page URL handed to PluginManager.openUrl when a plugin item is clicked.
     */
    private String mobileUrl;

    /**
     * Remote icon address, loaded only for plugin items.
     */
    private String iconUrl;

    /**
     * Built-in item: funDiv is fixed to TYPE_COMMON, so clicks go through the id lookup and the
     * icon comes from the resource id; both URL fields stay null.
     */
    public WorkItem(String id, String name, int icon) {
        this.funDiv = TYPE_COMMON;
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Two items are equal when their ids match, whatever their name, icon or counts;
     * TextUtils.equals treats two null ids as equal, so items without an id all compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof WorkItem) {
            WorkItem oo = (WorkItem) o;
            return TextUtils.equals(oo.getId(), getId());
        } else {
            return false;
        }
    }

    /**
     * Agrees with equals: equal ids give equal hashes, and a null id hashes to 0, which covers the
     * null-equals-null case, so items behave as set members and map keys.
     */
    @Override
    public int hashCode() {
        String itemId = getId();
        return itemId == null ? 0 : itemId.hashCode();
    }

    /**
     * Item described by its kind and URLs: funDiv selects plugin or common handling, and icon
     * stays 0, so a non-plugin item built this way shows resource 0.
     */
    public WorkItem(String funDiv, String id, String name, String iconUrl, String mobileUrl) {
        this.funDiv = funDiv;
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.mobileUrl = mobileUrl;
    }

    /**
     * Leaves every field at its default: funDiv is null, so showIcon sets resource 0, and with a
     * null id a click ends in the fallback toast.
     */
    public WorkItem() {

    }

    public String getFunDiv() {
        return funDiv;
    }

    public void setFunDiv(String funDiv) {
        this.funDiv = funDiv;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private final static String TAG = WorkItem.class.getSimpleName();

    private void showAttendenceDialog(Context context) {
        DialogManager.getInstance(context).showAlert(null,
                ResourceHelper.getString2(R.string.thismodulehaslocked),
                ResourceHelper.getString2(R.string.zhidaole), new DialogManager.DialogButtonListener() {
                    @Override
                    public void onDialogBottomButtonClick() {
                    }
                });
    }

    /**
     * Plugin items load iconUrl through ImageLoader, with the plugin drawable as placeholder; all
     * other items set the icon resource on the view directly.
     */
    public void showIcon(ImageView image) {
        if (TextUtils.equals(TYPE_PLUGIN, getFunDiv())) {
            ImageLoader.with(image.getContext()).load(getIconUrl()).placeholder(R.drawable.plugin).into(image);
        } else {
            image.setImageResource(getIcon());
        }
    }

    /**
     * The fragment's context is passed on unchanged, and most branches call startActivity on it,
     * so the fragment should be attached when this runs.
     */
    public void onItemClick(Fragment fragment) {
        onItemClick(fragment.getContext());
    }

    /**
     * Dispatch has two levels: plugin items go straight to their mobileUrl, and everything else is
     * routed by id.
     */
    public void onItemClick(Context context) {

        if (TextUtils.equals(TYPE_PLUGIN, getFunDiv())) {
            PluginManager.openUrl(context, getMobileUrl());
        } else {
            // Ids are tested one after another and the first match wins. Several tests use
            // literals such as "M_GOAL", "M_CONTRACT" and "M_PROJECT", which equal TARGET,
            // AGREEMENT and PROJECT, so a constant's value and its literal must change together.
            // Goal and agreement lists open through PageRouter by route name instead of an
            // Activity class.
            if ("M_GOAL".equals(getId())) {
                //目标
                context.startActivity(PageRouter.getInstance().newIntent(context, "com.talnodex.hqcrm.goal.list"));
            } else if ("M_CONTRACT".equals(getId())) {
                //协议
                context.startActivity(PageRouter.getInstance().newIntent(context, "com.talnodex.hqcrm.agreement.list"));
            } else if ("M_PROJECT".equals(getId())) {
                //商机
                Intent project = new Intent(context, MyProjectActivity.class);
                // The opportunity list receives the employee code of the user held in UserInfo,
                // read at click time.
                project.putExtra("myproject_intent_empcode", UserInfo.getUserInfo().getEmpCode());
                context.startActivity(project);
            } else if (TEMPLATE_MANAGE.equals(getId())) {
                //模板管理
                PluginManager.openUrl(context, ApiUrls.getTemplateIndexPageUrl());
            } else if (CUSTOMER_MANAGE.equals(getId())) {
                //客户管理
                Intent intent = new Intent(context, WorkCustomerManageActivity.class);
                // Customer management opens with no extras.
                context.startActivity(intent);
            } else if (ENTERPRISE_MANAGE.equals(getId())) {
                //企业管理
                PluginManager.openUrl(context, ApiUrls.getEnterpriseIndexPageUrl());
            } else if ("M_PRODUCT".equals(getId())) {
                Intent intent = new Intent();
                intent.setClass(context, ProductActivity.class);
                context.startActivity(intent);
            } else if ("M_ANNOUNCEMENT".equals(getId())) {//通知公告
                context.startActivity(new Intent(context, NoticeActivity.class));
            } else if (ATTENDANCE.equals(getId()) || ATTENDANCE_NEW2018.equals(getId())) {
                // Both attendance ids share this branch. If AttendanceRemoteService reports
                // attendance open, AttendanceActivity starts; otherwise its attendance flag picks
                // NAttendanceManageActivity or AttendanceManageActivity. Both values are read on
                // each click.
                if (AttendanceRemoteService.isAttendOpen()) {
                    context.startActivity(new Intent(context, AttendanceActivity.class));
                } else {
                    if (AttendanceRemoteService.isAttendanceFlagEnabled()) {
                        context.startActivity(new Intent(context, NAttendanceManageActivity.class));
                    } else {
                        context.startActivity(new Intent(context, AttendanceManageActivity.class));
                    }
                }
            } else if (APPROVE.equals(getId())) {//审批
                context.startActivity(new Intent(context, ApproveActivity.class));
            } else if (WORK_SUM.equals(getId())) {//业务简报
            } else if (DIARY.equals(getId())) {//日志
                context.startActivity(new Intent(context, DailyActivity.class));
            } else if (BUSINESS_TEL.equals(getId())) {//业务电话
                // Business calls and cloud disk show the same toast as unmatched ids, shown
                // through the application context rather than the one passed in.
                ToastUtil.showToast(SOSApplication.getAppContext(), ResourceHelper
                    .getString2(R.string.jingqingqidai));
            } else if (CLOUD_DISK.equals(getId())) {//云盘
                ToastUtil.showToast(SOSApplication.getAppContext(), ResourceHelper
                    .getString2(R.string.jingqingqidai));
            } else if (VISIT_ROUTE.equals(getId())) {
                //拜访路线
                context.startActivity(new Intent(context, VisitRouteListActivity.class));
            } else if (CUSTOMER.equals(getId())) { // 客户列表
                context.startActivity(new Intent(context, CustomerListActivity.class));
            } else if (AGENDA.equals(getId())) { // 日程
                context.startActivity(new Intent(context, AgendaMainActivity.class));
            } else if (TAKE_PHOTO.equals(getId())) {
                //拍照
                TemplateEntity photoTemplateEntity = TemplateManager.getInstance().getPhotoTemplate();
                // A photo template from TemplateManager is required: without one a short toast
                // appears and nothing opens; with one its templateId goes into the "templateId"
                // extra of PhotoMsgsListActivity.
                if (photoTemplateEntity == null) {
                    Toast toast = Toast.makeText(context,
                        context.getResources().getString(R.string.meizhaodaoxiangguanmoban), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Intent photoIntent = new Intent();
                    photoIntent.setClass(context, PhotoMsgsListActivity.class);
                    photoIntent.putExtra("templateId", photoTemplateEntity
                        .getTemplateId());
                    context.startActivity(photoIntent);
                }
            } else if ("F_PSI_COMMODITY".equals(getId())) {
                //商品库
                GoodsListActivity.start(context);
            } else if ("F_PSI_PROMOTION".equals(getId())) {
                //活动管理
                context.startActivity(new Intent(context, PromotionListActivity.class));
            } else if (PSI_ORDER.equals(getId())) {
                //销售单
                OrderListActivity.start(context);
            } else if ("F_PSI_REFUND".equals(getId())) {
                //退货单
                RefundListActivity.start(context);
            } else if ("F_PSI_INVENTORY".equals(getId())) {
                //库存单
                WarehouseManageFromWorkItemActivity.start(context);
            } else if ("F_PSI_PURCHASE".equals(getId())) {
                //采购单，已屏蔽
            } else if (PSI_INVENTORY_TRANSFER_INV.equals(getId())) {
                //调拨
                context.startActivity(new Intent(context, WarehouseTransferActivity.class));
            } else if (PSI_INVENTORY_CHECK_INV.equals(getId())) {
                //库存盘点
                context.startActivity(new Intent(context, InventoryListActivity.class));
            } else if (PSI_PROMOTION_ACTIVITY_PROMO.equals(getId())) {
                //新建活动
                PromotionListActivity.start(context);
            } else if (PSI_ORDER_CREATE.equals(getId()) || PSI_ORDER_REFUND_CREATE.equals(getId())) {
                //销售新建，退货新建 已废弃
            } else if (PSI_COMMODITY_CREATE.equals(getId())) {
                //商品新建
                PluginManager.openUrl(context, ApiUrls.getCommodityPhotoTemplateUrl(PurchaseSaleCache.getCommodityConfig().isEnableCommodityImages()));
            } else if (BI_DA_CREATE.equals(getId())) { // 币达新建
                context.startActivity(new Intent(context, DuangSendActivity.class));
            } else if (CUSTOMER_CREATE.equals(getId())) { // 客户新建
                context.startActivity(new Intent(context, CustomerCreateOrUpdateActivity.class));
            } else if (JOURNEL_CREATE.equals(getId())) { // 新建日志
                // Log and approval shortcuts start SelectTemplateActivity through its startLog and
                // startExamine entry points rather than a plain Intent.
                SelectTemplateActivity.startLog(context);
            } else if (APPROVAL_CREATE.equals(getId())) { // 新建审批
                SelectTemplateActivity.startExamine(context);
            } else if (SCHEDULE_CREATE.equals(getId())) { // 新建日程
                ScheduleQuickOperationActivity.start(context, 0L);
            } else if (PROJECT_CREATE.equals(getId())) { // 新建商机
                context.startActivity(new Intent(context, NewProjectActivity.class));
            } else if (SCHEDULE_TEMPVISIT.equals(getId())) { // 计划拜访
                // Planned visits open NearbyCustomerActivity.
                NearbyCustomerActivity.start(context);
            } else {
                // Fallback for every unmatched id, a null id included, because each test calls
                // equals on a constant; it shows a toast instead of navigating.
                ToastUtil.showToast(SOSApplication.getAppContext(), ResourceHelper
                    .getString2(R.string.jingqingqidai));
            }
        }
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.icon);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.num);
        dest.writeString(this.funDiv);
        dest.writeString(this.mobileUrl);
        dest.writeString(this.iconUrl);
    }

    /**
     * Mirror of writeToParcel; any byte other than 0 restores enabled as true, and data is not
     * read, so it stays null.
     */
    protected WorkItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readInt();
        this.enabled = in.readByte() != 0;
        this.num = in.readInt();
        this.funDiv = in.readString();
        this.mobileUrl = in.readString();
        this.iconUrl = in.readString();
    }

    /**
     * Needed for Parcelable; WorkItemWrapper's readList passes WorkItem's class loader so this
     * creator can be found to rebuild each item.
     */
    public static final Creator<WorkItem> CREATOR = new Creator<WorkItem>() {
        @Override
        public WorkItem createFromParcel(Parcel source) {
            return new WorkItem(source);
        }

        @Override
        public WorkItem[] newArray(int size) {
            return new WorkItem[size];
        }
    };

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
