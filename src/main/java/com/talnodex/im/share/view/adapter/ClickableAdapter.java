/*
 * Base RecyclerView adapter that forwards row clicks and long clicks to one optional
 * OnItemClickListener. Subclasses call super.onBindViewHolder so the listeners are attached each
 * time a row is bound; with no listener set, nothing is attached.
 */
package com.talnodex.im.share.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ClickableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	/**
	 * Null until setOnItemClickListener is called; it is read at bind time, so a listener set
	 * later reaches only rows bound afterwards.
	 */
	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(final VH holder, final int position) {
		if (listener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public synchronized void onClick(View v) {
					// ignore repeated clicks for 500 ms
					if (v !=null && v.isClickable()) {
						// Making the view unclickable before the callback makes a second tap
						// within 500 ms fail the isClickable check; the delayed post turns clicks
						// back on.
						v.setClickable(false);
						listener.onItemClick(holder.itemView, position);
						v.postDelayed(()->v.setClickable(true),500);
					}
				}
			});
			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					listener.onItemLongClick(holder.itemView, position);
					// Returning false reports the long press as not consumed.
					return false;
				}
			});
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}

	/**
	 * No-op listener, so a subclass can override only the callback it needs.
	 */
	public static class DefaultItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(View view, int position) {
		}

		@Override
		public void onItemLongClick(View view, int position) {
		}
	}
}
