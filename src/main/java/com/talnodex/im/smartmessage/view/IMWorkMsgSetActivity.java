/*
 * A settings screen with one switch backed by the ImWorkMsgBlocked preference. Each tap saves the
 * flipped value at once and redraws the switch. On finish, uploadSecretaryNotDisturb is called
 * only when the value stored then differs from the one read as the layout was built.
 */
package com.talnodex.im.smartmessage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

public class IMWorkMsgSetActivity extends BaseActivity implements View.OnClickListener {
    private ImageView switchView;
    /**
     * True when the preference said blocked as the layout was built. finish compares the current
     * value with it to decide whether to upload.
     */
    private boolean initialState;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_im_work_message_set);

        TextView topActivityName = (TextView) findViewById(R.id.top_activity_name);
        topActivityName.setText(R.string.set);

        ImageView topIcon = (ImageView) findViewById(R.id.top_activity_icon);
        topIcon.setVisibility(View.GONE);

        ImageView topRight1 = (ImageView) findViewById(R.id.top_right_btn1);
        topRight1.setVisibility(View.GONE);

        ImageView topRight = (ImageView) findViewById(R.id.top_right_btn);
        topRight.setVisibility(View.GONE);

        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        switchView = (ImageView) findViewById(R.id.tb_block_msg);
        switchView.setOnClickListener(this);
        // Read before updateSwitch saves that same value again, so this holds the true starting
        // state.
        initialState = isBlocked();
        updateSwitch(initialState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();

        } else if (id == R.id.tb_block_msg) {
            // Flips the stored value, not a cached one, so repeated taps alternate between blocked
            // and not blocked.
            updateSwitch(isBlocked() ? false : true);
        }
    }

    @Override
    public void finish() {
        // An even number of taps restores the starting value and skips the upload.
        if (initialState != isBlocked()) {
            UserSettingsUploadAndSaveUtil.uploadSecretaryNotDisturb();
        }
        super.finish();
    }

    private void updateSwitch(boolean blocked) {
        // The preference is written first, then the icon is set: the open drawable means blocked.
        PreferenceHelper.setImWorkMsgBlocked(blocked);
        switchView.setImageResource(blocked ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
    }

    private boolean isBlocked() {
        return PreferenceHelper.isImWorkMsgBlocked();
    }
}
