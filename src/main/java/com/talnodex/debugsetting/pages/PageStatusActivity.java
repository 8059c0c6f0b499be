/*
 * Demo screen that shows sample text beside an HLayerFrameLayout and switches that layout among
 * five layers from five buttons. onCreate runs setup in order: placeholder step, layout inflation
 * and binding, then filling the text view, which needs the binding to have set tvData first.
 */
package com.talnodex.debugsetting.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.page_status.HLayerFrameLayout;

public class PageStatusActivity extends UserTrackActivity {

	@BindView(R.id.tv_data) TextView tvData;

	@BindView(R.id.fl_status) HLayerFrameLayout flStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPlaceholder();
		initLayout();
		showTestData();
	}

	private void initPlaceholder() {
	}

	private void initLayout() {
		setContentView(R.layout.activity_page_status);
		ButterKnife.bind(this);
	}

	private void showTestData() {
		tvData.setText("data data data data data data data data data data data ");
	}

	@OnClick({R.id.bt_normal, R.id.bt_empty, R.id.bt_connect_failed, R.id.bt_permission_deny, R.id.bt_server_maintaining})
	public void onClick(View view) {
		// Button to layer: normal 0, empty 1, connect failed 2, permission deny 3, server
		// maintaining 4; for example a tap on bt_empty calls setLayer(1).
		switch (view.getId()) {
			case R.id.bt_normal:
				flStatus.setLayer(0);
				break;
			case R.id.bt_empty:
				flStatus.setLayer(1);
				break;
			case R.id.bt_connect_failed:
				flStatus.setLayer(2);
				break;
			case R.id.bt_permission_deny:
				flStatus.setLayer(3);
				break;
			case R.id.bt_server_maintaining:
				flStatus.setLayer(4);
				break;
		}
	}
}
