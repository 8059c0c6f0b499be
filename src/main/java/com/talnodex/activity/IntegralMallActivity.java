/*
 * Shows the integral mall screen from activity_integral_mall and wires only its go_back view,
 * whose click finishes the activity. initViews must run after setContentView because it looks that
 * view up by id.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class IntegralMallActivity extends UserTrackActivity implements View.OnClickListener{
	private TextView mGoBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_mall);
		initViews();
		initData();
	}
	
	private void initViews(){
		mGoBack = (TextView)findViewById(R.id.go_back);
		mGoBack.setOnClickListener(this);
	}
	
	private void initData(){
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
