/*
 * start passes the customer's code and name as extras. checkIntent reads them back and returns
 * false when the code is empty. initLayout shows the name and three switches, each starting from
 * the customer's stored IMCustomerSettings. Every toggle saves that one flag for the customer and
 * then calls uploadCustomerSettings, so each switch change leads to one upload.
 */
package com.talnodex.im.customer.conversationsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.im.model.dao.IMCustomerSettings;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.widget.control.CheckedChangeListener;
import com.talnodex.widget.control.TitleSwitchBar;

/**
 * The settings of one customer conversation: set on top, no disturbing and showing member
 * names. Each change is saved in IMCustomerSettings and the customer settings are uploaded.
 */
public class CustomerConversationSettingActivity extends BaseActivity {

    /**
     * This is required: the three listeners below key their writes on it, and checkIntent rejects
     * an empty value.
     */
    private String customerCode;
    /**
     * This may be null. It is only shown in the name view.
     */
    private String customerName;

    public static void start(Context context, String customerCode, String customerName) {
        Intent intent = new Intent(context, CustomerConversationSettingActivity.class);
        // These extra keys must match the ones read in checkIntent.
        intent.putExtra("customerCode", customerCode);
        intent.putExtra("customerName", customerName);
        context.startActivity(intent);
    }

    @Override
    public boolean checkIntent(Bundle savedInstanceState) {
        customerCode = getIntent().getStringExtra("customerCode");
        customerName = getIntent().getStringExtra("customerName");
        return !TextUtils.isEmpty(customerCode);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_customer_conversation_setting);
        ((TextView) findViewById(R.id.tv_customer_name)).setText(customerName);
        // The settings are read once, when the layout is built. The switches start from these
        // values and are not refreshed while the screen stays open.
        IMCustomerSettings settings = IMCustomerSettings.get(customerCode);

        ((TitleSwitchBar) findViewById(R.id.tsb_set_top)).setTitle(R.string.zhidingliaotian)
                .setChecked(settings.isTop())
                .setCheckedListener(new CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean checked) {
                        // The flag is saved locally, then the upload is called. The other two
                        // switches follow the same two steps in the same order.
                        IMCustomerSettings.switchIsTop(customerCode, checked);
                        UserSettingsUploadAndSaveUtil.uploadCustomerSettings();
                    }
                });
        ((TitleSwitchBar) findViewById(R.id.tsb_no_disturb)).setTitle(R.string.miandaraomoshi)
                .setChecked(settings.isBlockMsg())
                .setCheckedListener(new CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean checked) {
                        IMCustomerSettings.switchIsBlockMsg(customerCode, checked);
                        UserSettingsUploadAndSaveUtil.uploadCustomerSettings();
                    }
                });
        ((TitleSwitchBar) findViewById(R.id.tsb_show_member_name)).setTitle(R.string.xianshichengyuanmingcheng)
                .setChecked(settings.isShowMemberName())
                .setCheckedListener(new CheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(boolean checked) {
                        IMCustomerSettings.switchIsShowMemberName(customerCode, checked);
                        UserSettingsUploadAndSaveUtil.uploadCustomerSettings();
                    }
                });
    }
}
