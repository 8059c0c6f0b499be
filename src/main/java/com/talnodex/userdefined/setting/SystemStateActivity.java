/*
 * Shows one line, upgrading or normal, read from ServerStateManager under the "all" key once when
 * the screen opens. The line is not refreshed while the screen stays open.
 */
package com.talnodex.userdefined.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.serverstate.ServerStateManager;

/**
 * Tells whether the server is being upgraded, as the last responses reported it.
 */
public class SystemStateActivity extends UserTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_state);
        ((TextView) findViewById(R.id.tv_system_state)).setText(ServerStateManager.getInstance().isDegraded("all")
                ? R.string.cigongnengzhengzaishengjizhong : R.string.xitongzhengchang);
    }
}
