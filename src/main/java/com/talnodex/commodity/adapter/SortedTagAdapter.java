/*
 * RecyclerView adapter for a list of tags, where each row shows the tag's display text and, in
 * edit mode, a move-to-top icon and a two-step delete control. setTags copies the given list into
 * the adapter's own list and refreshes. Binding then reads tags by position and attaches click
 * listeners that report positions to an OnTagActionListener. Every holder bound so far is kept in
 * boundHolders, and each click calls resetOtherHolders, so opening a delete confirmation closes
 * the one on any other row. Subclasses override bindTag to change how edit mode looks while
 * reusing this shared state.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class SortedTagAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * Set in the constructor; bindTag reads it to decide whether the edit controls appear.
	 */
	protected boolean editable = false;

	/**
	 * The adapter's own list, created in the constructor and never null; setTags replaces its
	 * contents.
	 */
	protected ArrayList<SortableTag> tags;

	/**
	 * Every holder bound so far, each held once; resetOtherHolders walks this list to close
	 * confirmations on rows other than the clicked one.
	 */
	protected ArrayList<ViewHolder> boundHolders;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
		bindTag((ViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public SortedTagAdapter(Context context, boolean editable) {
		this.context = context;
		this.editable = editable;
		this.tags = new ArrayList<>();
		boundHolders = new ArrayList<>();
	}

	public void setTags(List<SortableTag> tags) {
		// Copying the elements means later changes to the caller's list do not reach the adapter,
		// and a null argument leaves the adapter empty.
		this.tags.clear();
		if (tags != null) {
			this.tags.addAll(tags);
		}

		notifyDataSetChanged();
	}

	public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent drops the root layout params from the XML, so the row is
		// given match-parent width and wrap-content height explicitly.
		View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_sorted_tag, null);
		itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.WRAP_CONTENT));
		ViewHolder holder = new ViewHolder(itemView);
		return holder;
	}

	public void bindTag(final ViewHolder holder, final int position) {
		if (!boundHolders.contains(holder)) {
			boundHolders.add(holder);
		}

		SortableTag tag = tags.get(position);
		holder.tvName.setText(tag.getShowingTag());

		if (editable) {
			holder.ivTop.setVisibility(View.VISIBLE);
			holder.ivWantDelete.setVisibility(View.VISIBLE);
			holder.tvDelete.setVisibility(View.GONE);
			// Every listener captures the position from this bind. The top icon closes this row's
			// confirmation and every other row's, then reports the position.
			holder.ivTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.ivWantDelete.setVisibility(View.VISIBLE);
					holder.tvDelete.setVisibility(View.GONE);
					if (listener != null) {
						listener.onTopClick(position);
					}
					resetOtherHolders(null);
				}
			});
			// First delete click: shows the confirm text in place of the icon and closes
			// confirmations on all rows except this one.
			holder.ivWantDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.ivWantDelete.setVisibility(View.GONE);
					holder.tvDelete.setVisibility(View.VISIBLE);
					resetOtherHolders(holder);
				}
			});
			// Second click: restores the icon, reports a delete for the captured position, and
			// resets the other rows.
			holder.tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.ivWantDelete.setVisibility(View.VISIBLE);
					holder.tvDelete.setVisibility(View.GONE);
					if (listener != null) {
						listener.onDeleteClick(position);
					}
					resetOtherHolders(holder);
				}
			});
			// A tap on the name closes all confirmations, including this row's, and reports a tag
			// click.
			holder.tvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.ivWantDelete.setVisibility(View.VISIBLE);
					holder.tvDelete.setVisibility(View.GONE);
					if (listener != null) {
						listener.onTagClick(position);
					}
					resetOtherHolders(null);
				}
			});
		} else {
			// Read-only mode hides all three controls and leaves only the name.
			holder.ivTop.setVisibility(View.GONE);
			holder.ivWantDelete.setVisibility(View.GONE);
			holder.tvDelete.setVisibility(View.GONE);
		}
	}

	// Puts every bound holder except the given one back into its non-deleting state.
	protected void resetOtherHolders(ViewHolder excludeHolder) {
		// Holders are compared by identity, so passing null resets every bound holder.
		for (ViewHolder holder: boundHolders) {
			if (holder != excludeHolder) {
				holder.resetState();
			}
		}
	}

	@Override
	public int getItemCount() {
		return tags != null ? tags.size() : 0;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		@BindView(R.id.iv_want_delete)
		ImageView ivWantDelete;
		@BindView(R.id.tv_name)
		TextView tvName;
		@BindView(R.id.iv_top)
		ImageView ivTop;
		@BindView(R.id.tv_delete)
		TextView tvDelete;

		/**
		 * The null checks cover view fields that are not set, such as after the binding's unbind
		 * has cleared them.
		 */
		public void resetState() {
			if (ivWantDelete != null) {
				ivWantDelete.setVisibility(View.VISIBLE);
			}
			if (tvDelete != null) {
				tvDelete.setVisibility(View.GONE);
			}
		}

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			// Fills the @BindView fields from itemView; they stay null until this call runs.
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Optional listener; every click handler checks it for null before calling it.
	 */
	protected OnTagActionListener listener;

	public void setOnTagActionListener(OnTagActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Each callback receives the adapter position captured when the row was last bound.
	 */
	public interface OnTagActionListener {
		void onTopClick(int pos);
		void onDeleteClick(int pos);
		void onTagClick(int pos);
	}

}
