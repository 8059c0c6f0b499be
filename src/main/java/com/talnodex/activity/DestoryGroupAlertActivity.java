/*
 * Shows a read-only notice about a group chat. The group name and message text come from intent
 * extras, and the group type decides which alert block becomes visible. The title-bar back text is
 * the only control, and it finishes the activity.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class DestoryGroupAlertActivity extends UserTrackActivity {

	private TextView titleBarView;// 标题
	private TextView leftView;// 返回
	private TextView groupNameView;

	private LinearLayout enterpriseAlertView;
	private LinearLayout projectAlertView;

	private TextView contentView;
	private String paramMessages; // 自定义提示
	private String groupType;// 群组类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destory_group_alert);
		enterpriseAlertView = (LinearLayout) findViewById(R.id.enterprise_alert);
		projectAlertView = (LinearLayout) findViewById(R.id.project_alert);
		contentView = (TextView) findViewById(R.id.content);
		titleBarView = (TextView) findViewById(R.id.top_activity_name);
		titleBarView.setText(getResources().getString(R.string.qunliaotixing));
		leftView = (TextView) findViewById(R.id.top_left_text);
		leftView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		groupNameView = (TextView) findViewById(R.id.title);
		String groupName = getIntent().getStringExtra("groupname");
		groupNameView.setText(groupName);

		groupType = getIntent().getStringExtra("grouptype");

		// Types "1" to "3" show the enterprise alert and "4" shows the project alert; any other or
		// missing type leaves both blocks as the layout sets them.
		if ("1".equals(groupType) || "2".equals(groupType) || "3".equals(groupType)) {
			enterpriseAlertView.setVisibility(View.VISIBLE);
		}
		if ("4".equals(groupType)) {// 项目组
			projectAlertView.setVisibility(View.VISIBLE);
		}
		// The custom message is shown as given; a missing extra leaves the text empty.
		paramMessages = getIntent().getStringExtra("paramMessages");
		contentView.setText(paramMessages);
	}
}
