/*
 * A settings screen with one switch whose state is stored in the ImSec block-message preference.
 * Each tap writes the flipped value to the preference at once and redraws the switch. On finish,
 * the upload util is called only if the stored value differs from the one read when the layout was
 * built.
 */
package com.talnodex.im.smartmessage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

/**
 * Description : IM消息免打扰设置
 */
public class IMSecSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView switchView;
    private boolean initialState; // true for blocked, while false for not

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_imsec_set);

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
        // Captured before updateSwitch writes the same value back, so finish compares against the
        // state the screen opened with.
        initialState = isBlocked();
        updateSwitch(initialState);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.top_left_text) {
            finish();

        } else if (id == R.id.tb_block_msg) {
            // Flips the stored preference value rather than a field, so the switch always follows
            // what is stored.
            updateSwitch(isBlocked() ? false : true);
        }
    }

    @Override
    public void finish() {
        // Two taps bring the value back to where it started, so nothing is uploaded. One tap leads
        // to uploadWorkNotDisturb before the screen closes.
        if (initialState != isBlocked()) {
            UserSettingsUploadAndSaveUtil.uploadWorkNotDisturb();
        }
        super.finish();
    }

    private void updateSwitch(boolean blocked) {
        // The value is saved before the redraw. The open icon stands for blocked.
        PreferenceHelper.setImSecBlockMsg(blocked);
        switchView.setImageResource(blocked ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
    }

    private boolean isBlocked() {
        return PreferenceHelper.isImSecBlockMsg();
    }
}
