/*
 * Holds the delayed-reminder choices as display labels and turns the chosen label into a minute
 * count. initOptions must run first, since every other method indexes into delayOptions, and the
 * ListView methods expect rows laid out in option order.
 */
package com.talnodex.visit.schedule3;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 延期提醒相关逻辑
 */
public class DelayOptions {

	public List delayOptions;                       // 延后提醒

	public int delayMinutes = 5;

	public void initOptions() {
		delayOptions  = new ArrayList();
		delayOptions.add("5分钟");
		delayOptions.add("15分钟");
		delayOptions.add("30分钟");
		delayOptions.add("1小时");
		delayOptions.add("自定义");
	}

	/**
	 * Matches by list position, not by text: the first four labels give 5, 15, 30 or 60. The
	 * custom label or any unknown text leaves delayMinutes unchanged, so it keeps 5 or the last
	 * value set.
	 */
	public void updateDelayMinutes(String content) {
		if (content.equals(delayOptions.get(0))) {
			delayMinutes = 5;
		} else if (content.equals(delayOptions.get(1))) {
			delayMinutes = 15;
		} else if (content.equals(delayOptions.get(2))) {
			delayMinutes = 30;
		} else if (content.equals(delayOptions.get(3))) {
			delayMinutes = 60;
		}
	}

	/**
	 * Relies on child i of the ListView being the row for option i; the row whose label equals
	 * content keeps its current state.
	 */
	public void uncheckOthers(String content, ListView listView) {
		for (int i = 0; i < delayOptions.size(); i++) {
			if (!content.equals(delayOptions.get(i))) {
				RadioButton radioButton = (RadioButton) listView.getChildAt(i).findViewById(R.id.delay_rb);
				radioButton.setChecked(false);
			}
		}
	}

	// 自定义项已选中但尚未选择时间
	public boolean isCustomTimeEmpty(ListView listView) {
		// The custom option is last in the list, so its row is the last child.
		View view = listView.getChildAt(delayOptions.size() - 1);
		RadioButton radioButton = (RadioButton) view.findViewById(R.id.delay_rb);
		TextView textView = (TextView) view.findViewById(R.id.select_time_tv);
		return radioButton.isChecked() && TextUtils.isEmpty(textView.getText().toString());
	}

}
