/*
 * Activity that displays one message passed in its launching Intent and closes when its button is
 * tapped. start() skips empty content and adds FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity, which Android requires for launches from such contexts. initData() reads the extra and
 * initLayout() displays it, so the text appears only if initData() runs before initLayout().
 */
package com.talnodex.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.jdy.R;

public class ContentButtonAlertActivity extends BaseActivity {

	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.tv_button)
	TextView tvButton;
	private String content;


	public static void start(Context context, String content) {
		if (!TextUtils.isEmpty(content)) {
			Intent intent = new Intent(context, ContentButtonAlertActivity.class);
			intent.putExtra("content", content);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.dialog_content_button);
		ButterKnife.bind(this);
		tvContent.setText(content);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if (getIntent().hasExtra("content")) {
			content = getIntent().getStringExtra("content");
		}
	}

	@OnClick(R.id.tv_button)
	public void onClick() {
		finish();
	}
}
