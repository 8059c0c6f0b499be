/*
 * Shows search-history keywords as a list with one TextView per row. Each row stores its keyword
 * under the R.id.data tag and uses the listener given to setClickListener, so that listener can
 * read the clicked keyword from the view it receives.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewCache;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	private Context context;

	private List<String> keywords;

	private LayoutInflater inflater;
	
	private View.OnClickListener clickListener;

	public HistoryAdapter(Context context, List<String> keywords) {
		this.context = context;
		this.keywords = keywords;
		initInflater();
	}

	private void initInflater() {
		inflater = LayoutInflater.from(context);
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

	@Override
	public int getCount() {
		// keywords must be non-null, because the size is read directly.
		return keywords.size();
	}

	@Override
	public Object getItem(int i) {
		return keywords.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			// New rows are inflated without a parent.
			convertView = inflater.inflate(R.layout.item_seach_history, null);
		}
		
		TextView textView = (TextView) ViewCache.getCachedView(R.id.view, convertView, R.id.name);
		
		// Bounds are checked again before binding. A null keyword skips the text, tag and
		// listener, so a recycled row keeps the values from its previous use.
		if (keywords != null && i >= 0 && i < keywords.size()) {
			String keyword = keywords.get(i);
			if (keyword != null) {
				if(!TextUtils.isEmpty(keyword)) {
					textView.setText(keyword);
				} else {
					textView.setText("");
				}
				
				// The tag and the listener are set on each bind so that a recycled row reports its
				// current keyword when clicked.
				convertView.setTag(R.id.data, keyword);
				convertView.setOnClickListener(clickListener);
			}
		}
		
		return convertView;
	}

}
