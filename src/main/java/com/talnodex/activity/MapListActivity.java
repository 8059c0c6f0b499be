/*
 * Lets the user pick a map provider. It shows Gaode and Baidu, or only Google, depending on
 * LocationDebugConfig.useGoogleClient(). A pick returns the provider id string in the
 * selectMapType extra with result code 99. Cancel and back close the screen without setting a
 * result.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.locate.LocationDebugConfig;
import com.talnodex.mgm.jdy.R;

public class MapListActivity extends UserTrackActivity implements
		View.OnClickListener {
	private LinearLayout gaodeLayout, baiduLayout, googleLayout;
	private TextView cancelText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		initViews();
	}

	public void initViews() {
		gaodeLayout = (LinearLayout) findViewById(R.id.ll_gd);
		baiduLayout = (LinearLayout) findViewById(R.id.ll_baidu);
		googleLayout = (LinearLayout) findViewById(R.id.ll_google);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		// Only one group is visible at a time: Google alone, or Gaode and Baidu.
		if (!LocationDebugConfig.useGoogleClient()) {
			googleLayout.setVisibility(View.GONE);
		} else {
			gaodeLayout.setVisibility(View.GONE);
			baiduLayout.setVisibility(View.GONE);
		}
		gaodeLayout.setOnClickListener(this);
		baiduLayout.setOnClickListener(this);
		googleLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}

	public int getLayoutId() {
		return R.layout.activity_map_list;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.ll_gd) {
			Intent intent = new Intent();
			intent.putExtra("selectMapType", "com.talnodex.sales.gaode");
			setResult(99, intent);
			finish();
		} else if (i == R.id.ll_baidu) {
			Intent intent = new Intent();
			intent.putExtra("selectMapType", "com.talnodex.sales.baidu.all");
			setResult(99, intent);
			finish();
		} else if (i == R.id.ll_google) {
			Intent intent = new Intent();
			intent.putExtra("selectMapType", "com.talnodex.sales.google.all");
			setResult(99, intent);
			finish();
		} else if (i == R.id.tv_cancel) {
			// Hides the view with id view before closing, as the back key also does.
			findViewById(R.id.view).setVisibility(View.GONE);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			findViewById(R.id.view).setVisibility(View.GONE);
			finish();
			// Finishes the activity but returns false, so the key event is reported as unhandled.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
