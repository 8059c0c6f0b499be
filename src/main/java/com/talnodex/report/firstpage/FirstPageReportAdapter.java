/*
 * Backs the first page list with a list of cards shared with the caller. It maps each card's
 * layout id to one of 13 view types and inflates the matching layout when no recycled view is
 * given. Each card then binds itself into the view, so the adapter keeps no view state beyond the
 * position tag. Callers that reorder the list, such as the list view's moveItem, change the same
 * list returned by getCards and then notify the adapter.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.StringUtils;

import java.util.ArrayList;

public class FirstPageReportAdapter extends BaseAdapter {
	
	private static final String TAG = FirstPageReportAdapter.class.getSimpleName();
	/**
	 * Not copied, so changes made through getCards or getItems show up in the adapter directly.
	 */
	private ArrayList<FirstPageCard> cards;
	private Context context;
	private boolean flag = false;
	
	public FirstPageReportAdapter(Context context, ArrayList<FirstPageCard> data) {
		this.cards = data;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}
	
	public FirstPageCard getCard(int position) {
		return cards.get(position);
	}

	public ArrayList<FirstPageCard> getItems() {
		return cards;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when cards are swapped.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		FirstPageCard data = cards.get(position);
		
		int type;
		
		// Every result must stay below getViewTypeCount; for example, layout 24 gives type 2, and
		// an unlisted id such as 14 falls through to type 3.
		int layoutId = data.getLayoutId();
		if (layoutId == 5) {
			type = 6;
		} else if (layoutId == 11) {
			type = 0;
		} else if (layoutId == 6) {
			type = 5;
		} else if (layoutId == 8 
				|| layoutId == StringUtils.parseInt("9") 
				|| layoutId == 24) {
			type = 2;
		} else if (layoutId == 12) {
			type = 4;
		} else if (layoutId == 13) {
			type = 1;
		} else if (layoutId == 21 || layoutId == 19 || layoutId == 27) {
			type = 7;
		} else if (layoutId == 22) {
			type = 8;
		} else if (layoutId == 17 || layoutId == 18) {
			type = 9;
		} else if (layoutId == 23) {
			type = 10;
		} else if (layoutId == 16) {
			type = 11;
		} else if (layoutId == 25 || layoutId == 26) {
			type = 12;
		}else {
			type = 3;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the largest view type, 12, plus one.
		return 13;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FirstPageCard data = cards.get(position);
		View bvView = convertView;
		int itemViewType = getItemViewType(position);
		// Recycled views are reused only for the same view type, so each type needs one layout
		// here. Types 0 and 5 share one layout, as do types 1 and 4, and type 3 gets the line
		// chart layout.
		if (bvView == null) {
			if (itemViewType == 0) {
				bvView = View.inflate(context, R.layout.firstpage_work_analysis, null);
			} else if (itemViewType == 5) {
				bvView = View.inflate(context, R.layout.firstpage_work_analysis, null);
			}else if (itemViewType == 2) {
				bvView = View.inflate(context, R.layout.firstpage_rank, null);
			}else if (itemViewType == 4) {
				bvView = View.inflate(context, R.layout.firstpage_horizonal_bar_chart_report, null);
			}else if (itemViewType == 1) {
				bvView = View.inflate(context, R.layout.firstpage_horizonal_bar_chart_report, null);
			}else if (itemViewType == 6){
				bvView = View.inflate(context, R.layout.firstpage_plugin, null);
			} else if (itemViewType == 7) {
				bvView = View.inflate(context, R.layout.firstpage_report_type_7, null);
			} else if (itemViewType == 8) {
				bvView = View.inflate(context, R.layout.firstpage_report_type_8, null);
			}  else if (itemViewType == 9) {
				bvView = View.inflate(context, R.layout.firstpage_report_type_9, null);
			}else if (itemViewType == 10) {
				bvView = View.inflate(context, R.layout.firstpage_report_type_10, null);
			}else if (itemViewType == 11) {
				bvView = View.inflate(context, R.layout.firstpage_report_type_11, null);
			} else if (itemViewType == 12) {
				bvView = View.inflate(context, R.layout.firstpage_report_type_12, null);
			}else {
				bvView = View.inflate(context, R.layout.firstpage_line_chart_report, null);
			}
		}
		// Binding happens for new and recycled views alike, and the position tag is refreshed each
		// time.
		data.bind(bvView, position);
		bvView.setTag(position);
		return bvView;
	}
	
	public ArrayList<FirstPageCard> getCards() {
		return cards;
	}

}
