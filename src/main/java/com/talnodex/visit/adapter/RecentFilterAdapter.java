/*
 * Lists recent employees and departments as checkable rows with an avatar. The adapter never
 * changes selection itself: it reports checkbox and row clicks to itemClickListener and leaves the
 * caller to update each MenuItem and rebind.
 */
package com.talnodex.visit.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.visit.schedule5.HeadImageLoader;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseListAdapter;

import java.util.List;

public class RecentFilterAdapter extends BaseListAdapter<MenuItem> {


	public RecentFilterAdapter(List<MenuItem> dataList) {
		super(dataList);
	}

	@Override
	public int getLayoutRes(int viewType) {
		return R.layout.recent_schedulefilters_adapter;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
		return new FilterViewHolder(itemView);
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {

		final FilterViewHolder h = (FilterViewHolder) holder;
		final MenuItem curItem = getItems().get(position);

		h.nameText.setText(curItem.getName());
		// Checked state is read from the item on every bind, so the caller's listener must update
		// isHasChecked for a change to survive rebinding.
		h.checkBox.setChecked(curItem.isHasChecked());
		// Checkbox clicks and row clicks report the same view, position and item, so the listener
		// cannot tell which one was tapped.
		h.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(h.itemView, position, curItem);
				}
			}
		});

		// Items with children load the department avatar; all others load a user avatar by their
		// code.
		if (curItem.isHasChild()) {
			HeadImageLoader.loadDeptHead(h.headerImage);
		} else {
			HeadImageLoader.loadUserHead(curItem.getCode(), h.headerImage);
		}

		h.roleText.setVisibility(View.GONE);

		// The avatar is hidden when the code is empty or 0, even though one of the load calls
		// above has already run.
		if (TextUtils.isEmpty(curItem.getCode()) || curItem.getCode().equals("0")) {
			h.headerImage.setVisibility(View.GONE);
		} else {
			h.headerImage.setVisibility(View.VISIBLE);
		}

		h.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(h.itemView,position, curItem);
				}
			}
		});
	}

	public static class FilterViewHolder extends RecyclerView.ViewHolder {

		public final CheckBox checkBox;
		public final TextView roleText;
		public final TextView nameText;
		public final ImageView headerImage;

		public FilterViewHolder(View itemView) {
			super(itemView);
			checkBox = (CheckBox) itemView.findViewById(R.id.cb_emp);
			roleText = (TextView) itemView.findViewById(R.id.tv_role);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			headerImage = (ImageView) itemView.findViewById(R.id.iv_header);
		}
	}
}
