/*
 * Lets the user type a city name and hands it back to the activity that launched it. start opens
 * it with startActivityForResult. On confirm, the trimmed text is returned with RESULT_OK under
 * "key_city" and the activity finishes.
 */
package com.talnodex.map.page.selectcity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;

/**
 * 选择搜索的城市：输入城市名，确认后以"key_city"返回给调用方。
 */
public class SelectCityActivity extends UserTrackActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        final EditText cityInput = (EditText) findViewById(R.id.et_city);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String city = cityInput.getText().toString().trim();
                // Empty or whitespace-only input is ignored: the screen stays open and no result
                // is set, so leaving with back gives the caller RESULT_CANCELED.
                if (!TextUtils.isEmpty(city)) {
                    setResult(RESULT_OK, new Intent().putExtra("key_city", city));
                    finish();
                }
            }
        });
    }
}
