/*
 * Feeds ScheduleEntity rows to a ListView and delegates every row view to a single
 * ScheduleViewHelper built with null arguments. The helper starts expanded. onResume collapses it
 * and onPause expands it again, so the host screen has to forward those lifecycle calls.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule4.ScheduleViewHelper;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

	private ScheduleViewHelper helper;

	private Context context;

	private List<ScheduleEntity> schedules;

	public ScheduleAdapter(Context context, List<ScheduleEntity> schedules) {
		this.context = context;
		this.schedules = schedules;
		this.helper = new ScheduleViewHelper(null, null);
		this.helper.expand();
	}

	public void onResume() {
		helper.collapse();
	}

	public void onPause() {
		helper.expand();
	}

	public void setSchedules(List<ScheduleEntity> schedules) {
		this.schedules = schedules;
	}

	@Override
	public int getCount() {
		// schedules must be non-null.
		return schedules.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null for an index past the end instead of throwing.
		return i >= schedules.size() ? null : schedules.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View itemView = null;
		// The recycled view is handed to the helper so it can reuse it for the new schedule.
		itemView = helper.getListItemView(context, view, schedules.get(i));
		return itemView;
	}
}
