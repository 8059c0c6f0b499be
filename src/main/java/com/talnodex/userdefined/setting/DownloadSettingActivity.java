package com.talnodex.userdefined.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.database.AppPreferences;

/**
 * Lets the user choose when downloads may run: "1" means Wi-Fi or 3G, and "2" means Wi-Fi only.
 */
public class DownloadSettingActivity extends UserTrackActivity implements
		View.OnClickListener {

	private TextView topLeftText, topRightText, titleText;
	private RelativeLayout wifi3gLayout, wifiLayout;
	private ImageView wifi3gOpen, wifiOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadsetting);
		initViews();
	}

	private void initViews() {
		initTitleBar();
		initNetworkSettings();
	}

	private void initNetworkSettings() {
		wifi3gLayout = (RelativeLayout) findViewById(R.id.wifi_3g_layout);
		wifiLayout = (RelativeLayout) findViewById(R.id.wifi_layout);
		wifi3gLayout.setOnClickListener(this);
		wifiLayout.setOnClickListener(this);

		wifi3gOpen = (ImageView) findViewById(R.id.wifi_3g_open);
		wifiOpen = (ImageView) findViewById(R.id.wifi_open);
		// Any value other than "1", including the default "2", shows Wi-Fi only as selected.
		String setting = getDownloadSetting(this);
		if ("1".equals(setting)) {
			selectOption(wifi3gOpen);
		} else {
			selectOption(wifiOpen);
		}
	}

	private void initTitleBar() {
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topRightText = (TextView) findViewById(R.id.top_right_text);
		titleText = (TextView) findViewById(R.id.top_activity_name);
		titleText.setText(ResourceHelper.getString2(R.string.ruanjianxiazai));
		topRightText.setVisibility(View.INVISIBLE);

		topLeftText.setText(ResourceHelper.getString2(R.string.shezhi));
		topLeftText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == wifi3gLayout) {
			selectOption(wifi3gOpen);
			// The choice is saved locally before the settings upload is started.
			saveDownloadSetting("1");
			UserSettingsUploadAndSaveUtil.uploadWifiSettingEntity();
		} else if (v == wifiLayout) {
			selectOption(wifiOpen);
			saveDownloadSetting("2");
			UserSettingsUploadAndSaveUtil.uploadWifiSettingEntity();
		} else if (v == topLeftText) {
			closeActivity();
		}
	}

	/**
	 * Hides both check marks, then shows the one passed in, so exactly one stays visible.
	 */
	private void selectOption(View v) {
		wifi3gOpen.setVisibility(View.INVISIBLE);
		wifiOpen.setVisibility(View.INVISIBLE);
		v.setVisibility(View.VISIBLE);
	}

	private void saveDownloadSetting(String setting) {
		// Reads must use this same key. Renaming it would lose settings that are already stored.
		AppPreferences.getInstance(this).putString(
				"download_wift_3g_setting", setting);
	}

	/**
	 * Returns "2" (Wi-Fi only) when nothing has been saved yet.
	 */
	public static String getDownloadSetting(Context context) {
		return AppPreferences.getInstance(context).getStringOrDefault(
				"download_wift_3g_setting", "2");
	}
	
	private void closeActivity() {
        finish();
    }
}
