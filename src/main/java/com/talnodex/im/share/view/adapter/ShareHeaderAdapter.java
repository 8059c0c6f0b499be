/*
 * Binds ShareEntryItem entries into header rows that show a name and an optional count, with click
 * forwarding inherited from ClickableAdapter.
 */
package com.talnodex.im.share.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.im.share.entity.ShareEntryItem;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class ShareHeaderAdapter extends ClickableAdapter<ShareHeaderAdapter.ShareHeaderHolder>{

	private List<ShareEntryItem> items;


	public ShareHeaderAdapter( List<ShareEntryItem> items) {
		this.items = items;
	}

	@Override
	public ShareHeaderHolder onCreateViewHolder(ViewGroup parent, int i) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_header,parent,false);
		return new ShareHeaderHolder(view);
	}

	@Override
	public void onBindViewHolder(ShareHeaderHolder holder, int position) {
		super.onBindViewHolder(holder,position);

		ShareEntryItem item = items.get(position);
		String text = item.getName();
		holder.nameView.setText(text);
		// A count of 3 shows "3", while 0 or a negative count shows an empty string. The text is
		// set on every bind, so a recycled row never keeps an old count.
		holder.countView.setText(( item.getCount() > 0 ) ? Integer.toString(item.getCount() ) : "");
	}



	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return items != null ? items.size() : 0;
	}

	public static class ShareHeaderHolder extends RecyclerView.ViewHolder {

		public TextView nameView;
		public TextView countView;

		public ShareHeaderHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.text);
			countView = (TextView) itemView.findViewById(R.id.tv_count);
		}
	}
}
