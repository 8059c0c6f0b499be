/*
 * Shows the payment success layout; its two handlers both return to MainFragmentActivity.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.mgm.jdy.R;

public class PaySuccessActivity extends UserTrackActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
	}
	
	public void backSettingCenter(View v){
		Intent intent = new Intent(PaySuccessActivity.this, MainFragmentActivity.class);
		// CLEAR_TOP brings an existing MainFragmentActivity forward and removes the activities
		// above it, including this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void backHome(View v){
		Intent intent = new Intent(PaySuccessActivity.this, MainFragmentActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	}
