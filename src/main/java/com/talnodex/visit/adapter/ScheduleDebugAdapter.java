/*
 * Supplies HistoryLogItem holders to the debug BaseListAdapter, so each element of its raw-typed
 * data list is bound as a HistoryLog timeline entry.
 */
package com.talnodex.visit.adapter;

import android.content.Context;

import com.talnodex.debugsetting.base.BaseHolder;
import com.talnodex.debugsetting.base.BaseListAdapter;

import java.util.List;

public class ScheduleDebugAdapter extends BaseListAdapter {
	public ScheduleDebugAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	protected BaseHolder createHolder(Context context) {
		return createHistoryItem(context);
	}

	/**
	 * Subclasses can override this to return a different HistoryLogItem subtype.
	 */
	protected HistoryLogItem createHistoryItem(Context context) {
		return new HistoryLogItem(context);
	}

}
