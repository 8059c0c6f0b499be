package com.talnodex.work.ui.activity;

import android.view.View;

import com.talnodex.userdefined.BaseActivity;

/**
 * Layout id 0 and an empty initView; a click does nothing.
 */
public class MyProjectDetailMoreActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void initView() {
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
	}
	
}
