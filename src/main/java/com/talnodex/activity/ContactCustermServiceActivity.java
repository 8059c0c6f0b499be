/*
 * Shows two support phone entries; tapping either opens the dialer with that number filled in and
 * closes this screen. The views are looked up right after super.onCreate, so the layout from
 * getLayoutId must be set by then or findViewById returns null.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;

/**
 * 客服电话
 */
public class ContactCustermServiceActivity extends BaseActivity implements View.OnClickListener {
	private TextView phoneOne, phoneTwo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		phoneOne = (TextView) findViewById(R.id.tvPhone1);
	    phoneTwo = (TextView) findViewById(R.id.tvPhone2);
		phoneOne.setOnClickListener(this);
		phoneTwo.setOnClickListener(this);
	}

	@Override
	public void onSyncPrepare() {

	}

	@Override
	public void initView() {
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_contact_custermer_dialog;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvPhone1:
			// ACTION_DIAL only fills in the dialer, so no call is placed until the user acts, and
			// no call permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000001")));
			finish();
			break;
		case R.id.tvPhone2:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000002")));
			finish();
			break;
		default:
			break;
		}
	}
}
