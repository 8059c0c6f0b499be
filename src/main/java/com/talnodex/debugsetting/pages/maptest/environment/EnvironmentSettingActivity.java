/*
 * Shows one switch tied to the stored overseas flag. It starts in the saved state, and each toggle
 * writes the new value back through the EnvironmentSetting singleton. onCreate runs state, view
 * and extras setup in that order, and the first and last steps are empty.
 */
package com.talnodex.debugsetting.pages.maptest.environment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.jdy.R;

/**
 * 地图SDK，与环境有关的设置页面
 */
public class EnvironmentSettingActivity extends Activity {

    @BindView(R.id.sw_oversea)
    Switch swOversea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initState();
        initViews();
        initExtras();
    }

    private void initState() {

    }

    private void initViews() {
        // The layout must be set before bind, because bind looks the switch up in this content
        // view.
        setContentView(R.layout.activity_map_environment);
        ButterKnife.bind(this);

        // The switch is set before the listener is attached, so this initial value is not written
        // back to storage.
        swOversea.setChecked(EnvironmentSetting.getInstance().isOversea());

        swOversea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EnvironmentSetting.getInstance().setOversea(isChecked);
            }
        });

    }

    private void initExtras() {

    }
}
