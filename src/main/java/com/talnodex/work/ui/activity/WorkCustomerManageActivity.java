/*
 * Builds a customer-management settings screen. It shows rows, some hidden by fixed rules and one
 * by a permission check, and routes each row through one click handler to a web page, a native
 * screen, or closing the activity. onCreate must create the CustomerAuthority before the views are
 * set up, because initViews asks it whether the distribute row is shown. Rows hidden with GONE
 * keep their click listeners, so hiding a row is what stops its action. Web rows open through
 * PluginManager.openUrl with a URL from ApiUrls, while classification and manager setting start
 * native activities.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.customerlevel.CustomerLevelActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.widget.setting.SettingItemView;
import com.talnodex.work.ui.page.customer.manager_setting.CustomerManagerSettingActivity;

public class WorkCustomerManageActivity extends UserTrackActivity implements View.OnClickListener {
    private static final String TAG = WorkCustomerManageActivity.class.getCanonicalName();

    private TextView titleLeft, titleCenter, titleRight;
    private RelativeLayout batchImportLayout;//customer batch import
    private RelativeLayout distributeLayout;// batch distribute customer
    private RelativeLayout classificationLayout;// customer classification setting
    private RelativeLayout permissionsLayout;
    private RelativeLayout workColumnLayout;
    private RelativeLayout contactLayout;
    private SettingItemView managerSetting;

    private View distributeDivider;
    private View permissionsDivider;
    private CustomerAuthority permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads permissionHelper; swapping the two calls would
        // make initViews call into a null helper.
        initPermissionHelper();
        initViews();
    }


    private void initPermissionHelper() {
        permissionHelper = new CustomerAuthority();
    }

    private void initViews() {
        setContentView(R.layout.activity_work_customer_manage);
        titleLeft = (TextView) findViewById(R.id.top_left_text);
        titleCenter = (TextView) findViewById(R.id.top_activity_name);
        titleCenter.setText(ResourceHelper.getString2(R.string.kehuguanli));
        titleRight = (TextView) findViewById(R.id.top_right_text);
        // The right title slot is cleared so no action text shows there.
        titleRight.setText("");
        batchImportLayout = (RelativeLayout) findViewById(R.id.layout_batch_import_customers);
        distributeDivider = findViewById(R.id.view_line_2);
        distributeLayout = (RelativeLayout) findViewById(R.id.layout_distribute_customers);
        classificationLayout = (RelativeLayout) findViewById(R.id.layout_customers_classification);
        permissionsLayout = (RelativeLayout) findViewById(R.id.layout_change_permissions);
        permissionsDivider = findViewById(R.id.view_line_1);
        workColumnLayout = (RelativeLayout) findViewById(R.id.layout_work_column);
        contactLayout = (RelativeLayout) findViewById(R.id.rl_customer_contact);

        // The permissions row and its divider are hidden for every user; its click listener is
        // still bound below but cannot be reached while the row is gone.
        permissionsLayout.setVisibility(View.GONE);
        permissionsDivider.setVisibility(View.GONE);
        // The distribute row and its divider show only when hasManageFollowerAny returns true;
        // otherwise both go, so no stray divider is left.
        if (!permissionHelper.hasManageFollowerAny()) {
            distributeLayout.setVisibility(View.GONE);
            distributeDivider.setVisibility(View.GONE);
        }

        managerSetting = (SettingItemView) findViewById(R.id.siv_manager_setting);

        hideOrderAccount();

        bindClickListeners();
    }

    /**
     * Always hides the order-account row and its divider; the layout must contain both ids or
     * findViewById returns null and setVisibility throws.
     */
    private void hideOrderAccount() {
        View orderDivider = findViewById(R.id.customer_order_account_manage_divider);
        View order = findViewById(R.id.customer_order_account_manage);
        order.setVisibility(View.GONE);
        orderDivider.setVisibility(View.GONE);
    }

    /**
     * Every row shares this activity as its listener, so onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        titleLeft.setOnClickListener(this);
        batchImportLayout.setOnClickListener(this);
        distributeLayout.setOnClickListener(this);
        classificationLayout.setOnClickListener(this);
        permissionsLayout.setOnClickListener(this);
        workColumnLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        managerSetting.setOnClickListener(this);
    }


    /**
     * Dispatches on the clicked view's id; a view that matches no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.layout_batch_import_customers) {
            PluginManager.openUrl(this, ApiUrls.getBatchImportPageUrl());
        } else if (id == R.id.layout_distribute_customers) {
            PluginManager.openUrl(this, ApiUrls.getUserListPageUrl());
        } else if (id == R.id.layout_customers_classification) {
            Intent intent = new Intent();
            intent.setClass(this, CustomerLevelActivity.class);
            // ISEDITED is true only when UserInfo reports an enterprise admin, and false for
            // everyone else.
            if (UserInfo.getUserInfo().isEntAdmin()) {
                intent.putExtra("ISEDITED", true);
            } else {
                intent.putExtra("ISEDITED", false);
            }
            startActivity(intent);
        } else if (id == R.id.layout_change_permissions) {
            PluginManager.openUrl(this, ApiUrls.getModifyProfilePageUrl());
        } else if (id == R.id.layout_work_column) {
            PluginManager.openUrl(this, ApiUrls.getCustomerTemplateCreatePageUrl());
        } else if (id == R.id.rl_customer_contact) {
            PluginManager.openUrl(this, ApiUrls.getContactTemplateCreatePageUrl());
        }else if (id == R.id.siv_manager_setting) {
            // Starts the manager-setting screen through its own static start helper, passing this
            // activity and 300.
            CustomerManagerSettingActivity.start(this, 300);
        }
    }
}
