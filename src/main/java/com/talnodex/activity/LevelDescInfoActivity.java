/*
 * Shows the user's level and how many integral points remain before the next level, read once in
 * initViews from the reward summary that IntegralHelper returns. The only interaction is go_back,
 * which finishes the activity. The base context is wrapped for Calligraphy fonts.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.entity.RewardSummary;
import com.talnodex.mgm.jdy.R;
import com.talnodex.rank.RankLevel;
import com.talnodex.userdefined.integral.IntegralHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LevelDescInfoActivity extends Activity implements View.OnClickListener{
	
	private TextView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_leveldesc);
		initViews();
		initListeners();
	}
	
	private void initListeners(){
		
	}
	
	private void initViews(){
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		
		TextView mylevel = (TextView) findViewById(R.id.mylevel);
		TextView nextLevelNeed = (TextView) findViewById(R.id.next_level_need);
		
		RewardSummary summary = IntegralHelper.getOrCreateRewardSummary(this);
		// When no summary is returned, both texts keep their layout values.
		if (summary != null) {
			// Example: a summary at level 3 shows the prefix string, then 3, a space and the rank
			// that RankLevel gives for level 3.
			mylevel.setText(ResourceHelper.getString2(R.string.wodedengji__Lv) + summary.getLevel() + " " + RankLevel.ofLevel(summary.getLevel()).getRank());
			// Builds one sentence from string pieces: the total points, the next level as level
			// plus one, and the points the summary reports as still needed. At level 3, for
			// example, it names level 4.
			nextLevelNeed.setText(ResourceHelper.getString2(R.string.yileiji_)
					+ summary.getIntegralCount() + ResourceHelper.getString2(R.string.fen__julixiayijiLv) + (summary.getLevel() + 1)
					+ ResourceHelper.getString2(R.string.haicha) + summary.getNextLevelNeedIntegralCount()
					+ ResourceHelper.getString2(R.string.jifen));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Wrapping the base context lets Calligraphy apply its fonts to views this activity inflates.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
}
