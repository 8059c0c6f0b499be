/*
 * List fragment that shows an adapter supplied before its view is created and reports upward
 * swipes on the list through a ScrollUpListener while the soft keyboard is active.
 * ScrollTouchListener only observes touches and returns false, so the list still scrolls. The
 * fragment's root view consumes any touch that reaches it.
 */
package com.talnodex.treesift.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talnodex.mgm.jdy.R;
import com.talnodex.treesift.PickerHost;

public class CommonSearchListFragment extends ListFragment {

	private ScrollUpListener scrollListener;

	public interface ScrollUpListener {
		void onScrollUp();
	}

	public void setScrollListener(ScrollUpListener listener) {
		this.scrollListener = listener;
	}

	class ScrollTouchListener implements View.OnTouchListener {

		/**
		 * Last touch point, updated on every down and move event, so each move is compared with
		 * the previous event and not with the start of the gesture.
		 */
		float lastX;
		float lastY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			final int action = event.getAction();

			float curX = event.getX();
			float curY = event.getY();

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					lastX = curX;
					lastY = curY;
					break;
				case MotionEvent.ACTION_MOVE:
					float yDiff = Math.abs(curY - lastY);
					float xDiff = Math.abs(curX - lastX);

					boolean downDirection = curY > lastY;

					lastX = curX;
					lastY = curY;

					// Example: a move from (100, 300) to (101, 290) gives xDiff 1, yDiff 10 and an
					// upward direction, so the listener fires; a sideways change of 2 or more, or
					// a downward move, does not.
					if (xDiff < 2 && yDiff > 2 && !downDirection) {
						// 视为上向滚动时
						try {
							// host comes from onCreate; any exception is printed and the touch is
							// still passed on.
							if (host.getInputMethodManager().isActive()) {
								if (scrollListener != null) {
									// 触发事件监听
									scrollListener.onScrollUp();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				case MotionEvent.ACTION_UP:
				default:
					break;
			}

			// 不消费事件, 交由列表继续处理
			return false;
		}
	}

	private PickerHost host;

	private ListView listView;

	private View progressContainer;

	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity must implement PickerHost, otherwise this cast throws.
		host = (PickerHost)getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View localView = inflater.inflate(R.layout.fragment_common_search_list, container, false);

		View progressContainer = localView.findViewById(R.id.mProgressContainer);
		// The views are given fixed ids; onViewCreated finds the progress container again by
		// 0x00ff0002.
		progressContainer.setId(0x00ff0002);

		View standardEmptyView = localView.findViewById(R.id.mStandardEmptyView);
		standardEmptyView.setId(0x00ff0001);

		View listContainer = localView.findViewById(R.id.mListContainer);
		listContainer.setId(0x00ff0003);

		// 消费触摸事件, 避免穿透到下层视图
		localView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return localView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		progressContainer = view.findViewById(0x00ff0002);
		listView = getListView();
		listView.setOnTouchListener(new ScrollTouchListener());
		// Uses whatever adapter setAdapter stored before the view was created.
		setListAdapter(adapter);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public boolean isContentShown() {
		// True when there is no progress container or it is GONE.
		return progressContainer == null || progressContainer.getVisibility() == View.GONE;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Example: 10 rows with one footer make position 9 the footer, which is ignored.
		if (listView.getFooterViewsCount() > 0 && position >= listView.getCount() - listView.getFooterViewsCount()) {
			// skip footer view
			return;
		}
		position = position - listView.getHeaderViewsCount();
		if (position >= 0) {
		}
	}
}
