/*
 * List view for the first page cards that can swap two cards and then scroll the moved one toward
 * the middle of the screen. It keeps a typed reference to the adapter only when that adapter is a
 * FirstPageReportAdapter. Both operations work on that adapter's shared card list and on each
 * card's open view height.
 */
package com.talnodex.report.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class FirstPageReportListView extends ListView{
	
	private FirstPageReportAdapter adapter;
	public FirstPageReportListView(Context context) {
		super(context);
	}
	public FirstPageReportListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public FirstPageReportListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof FirstPageReportAdapter) {
			this.adapter = (FirstPageReportAdapter) adapter;
		} else {
			this.adapter = null;
		}
	}
	
	/**
	 * Swaps the two cards rather than shifting the ones between them; centering is posted so it
	 * runs after the list has laid out the new order.
	 */
	public void moveItem(int from, int to) {
		if (adapter != null) {
			swapItems(adapter, from, to);
			adapter.notifyDataSetChanged();
			this.post(new Runnable() {
				
				@Override
				public void run() {
					centerItem(to);
				}
			});
			
		}
	}

	private void swapItems(FirstPageReportAdapter adapter, int from, int to) {
		ArrayList<FirstPageCard> cards = adapter.getCards();
		FirstPageCard cardFrom = cards.get(from);
		cards.set(from, cards.get(to));
		cards.set(to, cardFrom);
	}
	
	/**
	 * Requires a FirstPageReportAdapter, and cards whose open view is null count as height zero.
	 * Example: with a list height of 1000 and a card height of 200, the target offset is 400. But
	 * with one 240-high card above and a divider of 5, the top limit is 250, so the offset becomes
	 * 250.
	 */
	public void centerItem(final int position) {
		final View view = adapter.getCard(position).getOpenView();
		if (view != null) {
			int divideHeight = getDividerHeight();
			int scrollFromTop = 0;
			for (int i = 0; i < position; i++) {
				View item = adapter.getCard(i).getOpenView();
				if (item != null) {
					scrollFromTop += item.getHeight() + divideHeight;
				}
			}
			int topLimit = scrollFromTop + divideHeight;
			int scrollBottom = 0;
			for (int i = adapter.getCount() - 1; i > position; i--) {
				View item = adapter.getCard(i).getOpenView();
				if (item != null) {
					scrollBottom += item.getHeight() + divideHeight;
				}
			}
			 // Centred offset. It is capped at topLimit; otherwise, when it reaches the height of
			 // the cards below, it is moved so the card sits just above them.
			 scrollFromTop = (getHeight() / 2) - (view.getHeight() / 2);
			if (scrollFromTop >= topLimit) {
				scrollFromTop = topLimit;
			} else if (scrollFromTop >= scrollBottom) {
				scrollFromTop = getHeight() - scrollBottom - view.getHeight();
			}
			// Header views shift adapter positions, so their count is added; the redraw is delayed
			// until after the 400 ms scroll.
			smoothScrollToPositionFromTop(position + this.getHeaderViewsCount(), scrollFromTop, 400);
			postDelayed(new Runnable() {

				@Override
				public void run() {
					view.invalidate();
				}
			}, 510);
		}
		
	}

}
