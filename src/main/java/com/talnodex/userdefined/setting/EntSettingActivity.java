/*
 * Builds the enterprise settings screen as a list of titled groups of tappable rows and shows only
 * the rows the current user may see. onCreate sets the layout and calls setupViews, which first
 * runs buildGroups to describe every group and row as plain EntryGroup and EntryItem data, then
 * hands that list to renderGroups to inflate the views. Each row holds icon, title and subtitle
 * resource ids and a click listener that opens a page through PluginManager, starts another
 * screen, or shows a toast. Product type, plugin switch, attendance state and permission codes are
 * read only while the list is built, so a later change shows only after the screen is created
 * again.
 */
package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.commodity.activity.CommodityManageActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.page.manage_center.PluginCenterActivity;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.location.attendance.data.AttendanceRemoteService;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.common.PluginSwitch;
import com.talnodex.product.activity.ProductServeActivity;
import com.talnodex.util.ProductUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.visit.activity.ScheduleManageNewActivity;
import com.talnodex.work.common.WorkUtils;
import com.talnodex.work.ui.activity.WorkCustomerManageActivity;

import java.util.ArrayList;
import java.util.List;

public class EntSettingActivity extends UserTrackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because setupViews looks up the container and
        // title bar views in it and findViewById returns null for views that are not in the
        // current layout.
        setContentView(R.layout.activity_entsetting_layout);
        setupViews();
    }

    /**
     * Describes the whole screen as data without touching any view: groups in display order, each
     * with its rows in display order. Rows are gated in two ways: some blocks sit inside an if and
     * are not added at all, others are always added but get visible from WorkUtils.isAuthorized
     * with a permission code, so renderGroups skips them. Each group's items list is assigned
     * before the group is added, and the EntryGroup helpers and renderGroups rely on it being set.
     */
    private List<EntryGroup> buildGroups() {
        List<EntryGroup> groups = new ArrayList<>();

        {
            EntryGroup group = new EntryGroup();
            group.titleRes = R.string.yuangongguanli;

            List<EntryItem> items = new ArrayList<>();
            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_01;
                item.titleRes = R.string.bumenguanli;
                item.subtitleRes = R.string.tiaozhengbumenheyuangong;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three branches, tested in order: when isNotSysAdmin is true the
                        // department page opens as is; otherwise, when isSysAdmin is true, the
                        // same page opens with the user's org code as a query parameter; when both
                        // are false the user only sees the toast.
                        if (ApiUrls.isNotSysAdmin()) {
                            PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getDepartmentIndexPageUrl());
                        } else if (ApiUrls.isSysAdmin()) {
                            // The '?' starts the query string, so for a base page U and org code C
                            // the opened address is U?parentCode=C; the base is expected to carry
                            // no query of its own.
                            String url = ApiUrls.getDepartmentIndexPageUrl() + "?parentCode=" + UserInfo.getUserInfo().getOrgCode();
                            PluginManager.openUrl(EntSettingActivity.this, url);
                        } else {
                            Toast toast = Toast.makeText(EntSettingActivity.this, ResourceHelper.getString2(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                };
                items.add(item);
            }
            // The attendance row is built only while isAttendOpen is false; when it is true the
            // block is skipped entirely and the M_ATTENDANCE check below never runs.
            if (!AttendanceRemoteService.isAttendOpen()) {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_02;
                item.titleRes = R.string.kaoqinguanli;
                item.subtitleRes = R.string.shezhiyuangongshangbanshijian;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Which attendance page opens is decided at tap time rather than when the
                        // list is built, so a change to isAttendanceFlagEnabled takes effect
                        // without rebuilding the screen.
                        if (AttendanceRemoteService.isAttendanceFlagEnabled()) {
                            PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getNewAttendanceIndexPageUrl());
                        } else {
                            PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getOldAttendanceIndexPageUrl());
                        }
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_ATTENDANCE");
                items.add(item);
            }

            {

                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_03;
                item.titleRes = R.string.yuangongdingweiguanli;
                item.subtitleRes = R.string.shezhiyuangongdingweiguijihedianziweilan;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getLocationPageUrl());
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_EMPLOYEE_LOCATION");
                items.add(item);
            }
            group.items = items;
            groups.add(group);
        }

        {
            EntryGroup group = new EntryGroup();
            group.titleRes = R.string.yewuguanli;
            List<EntryItem> items = new ArrayList<>();

            {
                // This row and the schedule row below never assign visible, so they keep the
                // default of true and appear for every user who reaches this screen.
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_05;
                item.titleRes = R.string.kehuguanli;
                item.subtitleRes = R.string.lanweifenpeichakanquanxian;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(EntSettingActivity.this, WorkCustomerManageActivity.class);
                        startActivity(intent);
                    }
                };
                items.add(item);
            }

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.schedule_manage;
                item.titleRes = R.string.richengguanli;
                item.subtitleRes = R.string.zidingyirichengleixingrurenwu;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(EntSettingActivity.this, ScheduleManageNewActivity.class);
                        startActivity(intent);
                    }
                };
                items.add(item);
            }

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_07;
                // The project row keeps one icon but swaps both title and subtitle by product
                // type; its visibility is tied to M_PROJECT in either case.
                if (ProductUtils.isCrmProduct()) {
                    item.titleRes = R.string.neibuxiangmuguanli;
                    item.subtitleRes = R.string.neibuxiangmudezidingyilanwei;
                } else {
                    item.titleRes = R.string.xiangmuguanli;
                    item.subtitleRes = R.string.xiangmudezidingyilanwei;
                }
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getProjectTemplateCreatePageUrl());
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_PROJECT");
                items.add(item);
            }

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_08;
                item.titleRes = R.string.chanpinguanli;
                item.subtitleRes = R.string.chanpindefenleiguanli;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(EntSettingActivity.this, ProductServeActivity.class);
                        startActivity(intent);
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_PRODUCT");
                items.add(item);
            }


            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_16;
                item.titleRes = R.string.shenpiguanli;
                item.subtitleRes = R.string.shenpiguanlitps;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getExamineTemplateIndexPageUrl());
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_APPROVAL");
                items.add(item);
            }

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_15;
                item.titleRes = R.string.rizhiguanli;
                item.subtitleRes = R.string.rizhiguanlitips;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getLogTemplateIndexPageUrl());
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_JOURNEL");
                items.add(item);
            }

            // Built only when the plugin switch is on and the user is an enterprise admin; the row
            // then has no permission code of its own and stays visible.
            if (PluginSwitch.isEnabled() && UserInfo.getUserInfo().isEntAdmin()) {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_17;
                item.titleRes = R.string.chajianguanlizhongxin;
                item.subtitleRes = R.string.keduiyianzhuangdechajianjinxingpeizhiguanli;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PluginCenterActivity.start(EntSettingActivity.this);
                    }
                };
                items.add(item);
            }

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_12;
                item.titleRes = R.string.qiyeyingyong;
                item.subtitleRes = R.string.zaiwodeyemiantianjiah5;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //企业应用管理
                        String url = ApiUrls.getPluginHost() + "enterprise/enterpriseApp/enterpriseApp.html";
                        PluginManager.openUrl(EntSettingActivity.this, url);
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_ENTERPRISE_APPLICATION");
                items.add(item);
            }
            // 商品管理
            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.icon_commodity_manage;
                item.titleRes = R.string.shangpinguanli;
                item.subtitleRes = R.string.shangpinguanli_desc;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening goes through the static CommodityManageActivity.launch helper
                        // instead of an Intent built here; the row is shown only with the M_PSI
                        // permission.
                        CommodityManageActivity.launch(EntSettingActivity.this);
                    }
                };
                item.visible = WorkUtils.isAuthorized("M_PSI");
                items.add(item);
            }
            group.items = items;
            groups.add(group);
        }

        {
            // CRM管理
            if (ProductUtils.isCrmProduct()) {
                // For non-CRM products this whole group, title included, is never created, so
                // nothing of it reaches renderGroups.
                EntryGroup group = new EntryGroup();
                group.titleRes = R.string.crm_manage;
                List<EntryItem> items = new ArrayList<>();
                {
                    EntryItem item = new EntryItem();
                    item.iconRes = R.drawable.entsetting_09;
                    item.titleRes = R.string.crmshezhi;
                    item.subtitleRes = R.string.crm_manage_message;
                    item.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The CRM settings screen is reached through PageRouter by route name,
                            // so this class refers to it only by that string, not by a class
                            // reference.
                            startActivity(PageRouter.getInstance().newIntent(EntSettingActivity.this, "PAGE_CRMENTSETTINGS"));
                        }
                    };
                    items.add(item);
                }
                {
                    EntryItem item = new EntryItem();
                    item.iconRes = R.drawable.entsetting_10;
                    item.titleRes = R.string.project_template;
                    item.subtitleRes = R.string.lanweifenpeichakanquanxian;
                    item.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getCreateTemplatePageUrl is asked for the edit page of one template
                            // key; if it returns null or an empty string the tap does nothing
                            // instead of opening a blank page. The rows below repeat this guard
                            // for the crm-contract, crm-expense and crm-receipts keys, and all
                            // four template rows share one subtitle resource with the customer
                            // row.
                            String url = ApiUrls.getCreateTemplatePageUrl("edit", "crm-project");
                            if (!TextUtils.isEmpty(url)) {
                                PluginManager.openUrl(EntSettingActivity.this, url);
                            }
                        }
                    };
                    items.add(item);
                }
                {
                    EntryItem item = new EntryItem();
                    item.iconRes = R.drawable.entsetting_11;
                    item.titleRes = R.string.project_contract_template;
                    item.subtitleRes = R.string.lanweifenpeichakanquanxian;
                    item.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = ApiUrls.getCreateTemplatePageUrl("edit", "crm-contract");
                            if (!TextUtils.isEmpty(url)) {
                                PluginManager.openUrl(EntSettingActivity.this, url);
                            }
                        }
                    };
                    items.add(item);
                }
                {
                    EntryItem item = new EntryItem();
                    item.iconRes = R.drawable.entsetting_11;
                    item.titleRes = R.string.item_cost_template;
                    item.subtitleRes = R.string.lanweifenpeichakanquanxian;
                    item.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = ApiUrls.getCreateTemplatePageUrl("edit", "crm-expense");
                            if (!TextUtils.isEmpty(url)) {
                                PluginManager.openUrl(EntSettingActivity.this, url);
                            }
                        }
                    };
                    items.add(item);
                }
                {
                    EntryItem item = new EntryItem();
                    item.iconRes = R.drawable.entsetting_11;
                    item.titleRes = R.string.declare_payment_template;
                    item.subtitleRes = R.string.lanweifenpeichakanquanxian;
                    item.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = ApiUrls.getCreateTemplatePageUrl("edit", "crm-receipts");
                            if (!TextUtils.isEmpty(url)) {
                                PluginManager.openUrl(EntSettingActivity.this, url);
                            }
                        }
                    };
                    items.add(item);
                }
                group.items = items;
                groups.add(group);
            }
        }

        {
            // 商务电话录音设置
            if (ProductUtils.isCrmProduct()) {
                // A one-row group, again built only for CRM products; its page is opened through
                // PageRouter with a route string written like a class name.
                EntryGroup group = new EntryGroup();
                group.titleRes = R.string.shangwudianhua;
                List<EntryItem> items = new ArrayList<>();
                {
                    EntryItem item = new EntryItem();
                    item.iconRes = R.drawable.entsetting_09;
                    item.titleRes = R.string.luyinshezhishengyufenzhong;
                    item.subtitleRes = R.string.shangwudianhuashezhi;
                    item.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(PageRouter.getInstance().newIntent(EntSettingActivity.this, "com.talnodex.bizphone.ui.SettingsUI"));
                        }
                    };
                    items.add(item);
                }
                group.items = items;
                groups.add(group);
            }
        }

        {
            EntryGroup group = new EntryGroup();
            group.titleRes = R.string.gaojigongneng;
            List<EntryItem> items = new ArrayList<>();

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_11;
                item.titleRes = R.string.wodeqiye;
                item.subtitleRes = R.string.xiugaiqiyemingchengjiesanqiye;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All three rows in this group follow one rule: only isNotSysAdmin opens
                        // the page and everyone else gets the toast, with no separate isSysAdmin
                        // branch as the department row has.
                        if (ApiUrls.isNotSysAdmin()) {
                            PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getEpInfoPageUrl());
                        } else {
                            Toast toast = Toast.makeText(EntSettingActivity.this, ResourceHelper.getString2(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                };
                items.add(item);
            }

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_09;
                item.titleRes = R.string.shujuhuishouzhan;
                item.subtitleRes = R.string.yishanchukehumobanhelizhiyuangong;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ApiUrls.isNotSysAdmin()) {
                            PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getTrashPageUrl());
                        } else {
                            Toast toast = Toast.makeText(EntSettingActivity.this, ResourceHelper.getString2(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                };
                items.add(item);
            }

            {
                EntryItem item = new EntryItem();
                item.iconRes = R.drawable.entsetting_10;
                item.titleRes = R.string.tongyongshezhi;
                item.subtitleRes = R.string.xianshishuiyinfangjietu;
                item.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ApiUrls.isNotSysAdmin()) {
                            PluginManager.openUrl(EntSettingActivity.this, ApiUrls.getDataScrtPageUrl());
                        } else {
                            Toast toast = Toast.makeText(EntSettingActivity.this, ResourceHelper.getString2(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                };
                items.add(item);
            }

            group.items = items;
            groups.add(group);
        }

        return groups;
    }

    /**
     * Turns the data into views in list order, appending one inflated group card per group to
     * container. A group whose rows are all hidden is skipped before anything is inflated, so no
     * title appears without rows under it. Every group's items list must be non-null, since
     * hasVisibleItems and lastVisibleIndex both iterate over it.
     */
    private void renderGroups(List<EntryGroup> groups, LinearLayout container) {
        for (EntryGroup group : groups) {
            if (!group.hasVisibleItems()) {
                continue;
            }
            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_entsetting_group, null);
            LinearLayout itemContainer = (LinearLayout) linearLayout.findViewById(R.id.group_layout);
            TextView title = (TextView) linearLayout.findViewById(R.id.title);
            title.setText(group.titleRes);

            // An index loop rather than for-each, because the index of each row is compared with
            // lastVisibleIndex to decide whether a divider follows it.
            for (int index = 0; index < group.items.size(); ++index) {
                EntryItem item = group.items.get(index);
                // Hidden rows are skipped without a view or divider, so they leave no gap in the
                // card.
                if (!item.visible) {
                    continue;
                }
                RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_entsetting_item, null);
                ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.icon);
                imageView.setImageResource(item.iconRes);

                TextView mainTitle = (TextView) relativeLayout.findViewById(R.id.main_title);
                // A non-empty titleText takes priority over titleRes; both null and an empty
                // string fall back to the resource id, and the subtitle below follows the same
                // rule.
                if (!TextUtils.isEmpty(item.titleText)) {
                    mainTitle.setText(item.titleText);
                } else {
                    mainTitle.setText(item.titleRes);
                }

                TextView subTitle = (TextView) relativeLayout.findViewById(R.id.sub_title);
                if (!TextUtils.isEmpty(item.subtitleText)) {
                    subTitle.setText(item.subtitleText);
                } else {
                    subTitle.setText(item.subtitleRes);
                }

                // A row without a listener is still drawn, only no click handler is attached to
                // it.
                if (item.clickListener != null) {
                    relativeLayout.setOnClickListener(item.clickListener);
                }

                itemContainer.addView(relativeLayout);
                // Dividers go after every visible row except the last visible one. With visibility
                // [true, false, true], lastVisibleIndex is 2: row 0 is added and, since 0 differs
                // from 2, gets a divider; row 1 is skipped; row 2 is added with no divider,
                // leaving one line between the two rows.
                if (index != group.lastVisibleIndex()) {
                    addDivider(itemContainer);
                }
            }

            container.addView(linearLayout);
        }
    }

    /**
     * Adds a thin separator line to the card, with height and left inset converted from 0.5 and 15
     * dp by TimeUtils.dpToPx; the inset leaves the line short of the card's left edge.
     */
    private void addDivider(LinearLayout container) {
        View view = new View(this);
        view.setBackgroundResource(R.color.main_tab_bar_line);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(this, 0.5f));
        params.leftMargin = TimeUtils.dpToPx(this, 15.0f);
        container.addView(view, params);
    }

    /**
     * Runs once from onCreate: builds the data, renders it into the container, then wires the
     * title bar. Calling it again would append a second copy of every group to the same container.
     */
    private void setupViews() {
        LinearLayout container = (LinearLayout) this.findViewById(R.id.container);
        List<EntryGroup> entryGroups = buildGroups();
        renderGroups(entryGroups, container);

        // The left title bar text acts as a back button and simply closes this screen.
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title bar text is hidden with GONE, so it also takes no space in the bar.
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        TextView sectionHeader = (TextView) findViewById(R.id.top_activity_name);
        sectionHeader.setText(ResourceHelper.getString2(R.string.qiyeshezhi));
    }

    /**
     * Plain data for one row, filled in by buildGroups and read by renderGroups. iconRes, titleRes
     * and subtitleRes are resource ids; titleText and subtitleText, when non-empty, override the
     * matching title ids.
     */
    public static class EntryItem {
        public int iconRes;
        public int titleRes;
        public int subtitleRes;
        public String titleText;
        public String subtitleText;

        public View.OnClickListener clickListener;

        /**
         * Defaults to true, so a row whose block never assigns visible is always shown.
         */
        public boolean visible = true;
    }

    /**
     * One titled card of rows; items must be assigned before any method here or renderGroups reads
     * it.
     */
    static class EntryGroup {
        public int titleRes;
        public List<EntryItem> items;

        /**
         * Returns true at the first visible row and false when none is visible, including for an
         * empty list, which makes renderGroups drop the whole group.
         */
        public boolean hasVisibleItems() {
            for (EntryItem item : items) {
                if (item.visible) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Scans from the end and returns the index of the first visible row it meets, or -1 when
         * none is visible. For visibility [true, true, false] it checks index 2, then returns 1.
         * renderGroups calls it only inside groups that passed hasVisibleItems, so there the
         * result is never -1.
         */
        public int lastVisibleIndex() {
            for (int i = items.size() - 1; i >= 0; --i) {
                EntryItem entryItem = items.get(i);
                if (entryItem.visible) {
                    return i;
                }
            }
            return -1;
        }
    }
}
