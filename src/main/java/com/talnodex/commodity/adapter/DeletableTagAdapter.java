/*
 * Shows sortable tags like its parent adapter, but in edit mode it hides the move-to-top icon and
 * disables the delete icon when only one tag is left. Each bind records the holder in the
 * inherited boundHolders list, so that resetOtherHolders can close an open delete confirmation on
 * other rows. Deleting takes two clicks. The icon first swaps itself for the confirm text, and the
 * confirm text then reports the row position to the listener.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.view.View;

import com.talnodex.commodity.entity.SortableTag;
import com.talnodex.mgm.jdy.R;

public class DeletableTagAdapter extends SortedTagAdapter {

	public DeletableTagAdapter(Context context, boolean editable) {
		super(context, editable);
	}

	@Override
	public void bindTag(final ViewHolder holder, final int position) {
		// Each holder is recorded once, so resetOtherHolders reaches every row that has been
		// shown.
		if (!boundHolders.contains(holder)) {
			boundHolders.add(holder);
		}

		SortableTag tag = tags.get(position);
		holder.tvName.setText(tag.getShowingTag());

		if (editable) {
			holder.ivTop.setVisibility(View.GONE);
			holder.ivWantDelete.setVisibility(View.VISIBLE);
			// The last remaining tag cannot be deleted.
			if (tags.size() <= 1) {
				holder.ivWantDelete.setImageResource(R.drawable.dissable);
				// A disabled view does not fire its click listener, so with one tag the two-step
				// delete cannot start.
				holder.ivWantDelete.setEnabled(false);
			} else {
				// Both branches set the image and the enabled state, because a recycled holder may
				// still look disabled from an earlier one-tag bind.
				holder.ivWantDelete.setImageResource(R.drawable.del);
				holder.ivWantDelete.setEnabled(true);
			}
			holder.tvDelete.setVisibility(View.GONE);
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
			// First delete click: replaces the icon with the confirm text and closes confirmations
			// on every other row, leaving this one open.
			holder.ivWantDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.ivWantDelete.setVisibility(View.GONE);
					holder.tvDelete.setVisibility(View.VISIBLE);
					resetOtherHolders(holder);
				}
			});
			// Second click: restores the icon, reports the position captured at bind time as a
			// delete, and resets the other rows.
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
			// In read-only mode each row shows only its name.
			holder.ivTop.setVisibility(View.GONE);
			holder.ivWantDelete.setVisibility(View.GONE);
			holder.tvDelete.setVisibility(View.GONE);
		}
	}

}
