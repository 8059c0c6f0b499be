/*
 * A horizontal scroll container that builds one chart child chosen by the chartType XML attribute,
 * passing on the same AttributeSet and style so the child reads its own attributes. setChartData
 * hands a ChartConfig to that child and scrolls to its left or right end, and playAnimation asks
 * the child to refresh. Taps and long presses on the child go to a ChartClickListener. Scroll
 * changes are reported with this view's index to a ScrollPosListener, and the scroll offset
 * survives instance-state save and restore through SavedState.
 */
package com.talnodex.report.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.talnodex.mgm.jdy.R;

public class ChartHorizontalScrollView extends HorizontalScrollView {
	private View chartView;
	private String chartType;
	private int index;
	/**
	 * Last known horizontal offset; every scroll change and every restore updates it.
	 */
	private int scrollX;
	private ChartClickListener clickListener;

	/**
	 * Read from XML; when true, setChartData always scrolls to the right end.
	 */
	private boolean autoScrollToEnd;
	private ChartConfig chartData;

	public ChartHorizontalScrollView(Context context) {
		this(context, null);
	}

	public ChartHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ChartHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray ta = context.obtainStyledAttributes(attrs, com.talnodex.mgm.R.styleable.ChartType, defStyleAttr, 0);
		// In ChartType, index 0 holds the chart type string and index 1 the auto-scroll flag.
		chartType = ta.getString(0);
		autoScrollToEnd = ta.getBoolean(1, false);

		ta.recycle();

		// An absent or unrecognised type leaves chartView null; the later methods check for that
		// before using it.
		if ("barChart".equals(chartType)) {
			chartView = new BarView(context, attrs, defStyleAttr);
			// Every chart type gets the same id, so a lookup by that id finds the child whatever
			// its type.
			chartView.setId(R.id.charthorizontalscrollview_lineview);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addView(chartView, lp);
		} else if ("lineChart".equals(chartType)) {
			chartView = new LineView(context, attrs, defStyleAttr);
			chartView.setId(R.id.charthorizontalscrollview_lineview);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addView(chartView, lp);
			if (autoScrollToEnd) {
				// 66 is View.FOCUS_RIGHT, so a line chart starts scrolled to its right end; the 17
				// used below is View.FOCUS_LEFT.
				scrollToSide(66);
			}
		} else if ("horizonalBarChart".equals(chartType)) {
			chartView = new FirstPageHorizontalBarView(context, attrs, defStyleAttr);
			chartView.setId(R.id.charthorizontalscrollview_lineview);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(chartView, lp);

			// Consumes every touch that reaches this container itself, so its onTouchEvent never
			// runs and a drag does not scroll the horizontal bar chart.
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else if ("histogram".equals(chartType)) {
			chartView = new HistogramForChartView(context, attrs, defStyleAttr);
			chartView.setId(R.id.charthorizontalscrollview_lineview);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			addView(chartView, lp);
		} else if ("pieChart".equals(chartType)) {
			chartView = new PieChartView(context, attrs, defStyleAttr);
			chartView.setId(R.id.charthorizontalscrollview_lineview);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			addView(chartView, lp);
		}

		if (null != chartView) {
			// The listeners sit on the child and read clickListener at event time, so
			// setInOnclickListener can be called after construction.
			chartView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onChartClick();
					}
				}
			});
			chartView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (clickListener != null) {
						clickListener.onChartLongClick();
					}
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}
	}

	public void setHistogramItemClickListener(HistogramView.ItemClickListener l) {
		if (null != chartView && chartView instanceof HistogramView) {
			((HistogramView) chartView).setHistogramItemClickListener(l);
		}
	}

	public void setChartData(ChartConfig data, int scrollX) {
		this.chartData = data;
		this.scrollX = scrollX;
		if (null != chartView) {
			((ChartDataView) chartView).setMainData(chartData);
			// Scrolls left only when the data is not animated and auto-scroll is off. Animated
			// data, or auto-scroll turned on, lands at the right end.
			if (!data.isAnimated() && !autoScrollToEnd) {
				scrollToSide(17);
			} else {
				scrollToSide(66);
			}
		}
	}

	public void playAnimation() {
		if (null != chartView) {
			((ChartDataView) chartView).refresh();
		}
	}

	private void scrollToSide(final int side) {
		// Posted, so fullScroll runs later on the main thread rather than inside the constructor
		// or the setChartData call.
		post(new Runnable() {
			@Override
			public void run() {
				// Any value other than FOCUS_RIGHT scrolls to the left end.
				if (side == View.FOCUS_RIGHT) {
					fullScroll(View.FOCUS_RIGHT);
				} else {
					fullScroll(View.FOCUS_LEFT);
				}
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollX = l;
		// The listener receives this view's index with the new offset, so one listener can tell
		// several containers apart.
		if (scrollPosListener != null) {
			scrollPosListener.onScrollPositionChanged(index, l);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		SavedState ss = new SavedState(superState);
		// Saves the live offset from getScrollX rather than the field.
		ss.setScrollPos(getScrollX());

		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects a BaseSavedState; only this class's own SavedState also restores the offset.
		BaseSavedState savedState = (BaseSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		if (state instanceof SavedState) {
			scrollX = ((SavedState) state).getScrollPos();
			// Only the horizontal offset is restored; y stays 0.
			scrollTo(scrollX, 0);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private static class SavedState extends BaseSavedState {
		private int scrollPos;

		public int getScrollPos() {
			return scrollPos;
		}

		public void setScrollPos(int scrollPos) {
			this.scrollPos = scrollPos;
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Reads in the order writeToParcel writes: the superclass data first, then the offset.
			scrollPos = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(scrollPos);
		}

		/**
		 * Parcelable creator that rebuilds SavedState from a Parcel during restore.
		 */
		public static final Parcelable.Creator<com.talnodex.report.view.ChartHorizontalScrollView.SavedState> CREATOR
				= new Parcelable.Creator<com.talnodex.report.view.ChartHorizontalScrollView.SavedState>() {
			public com.talnodex.report.view.ChartHorizontalScrollView.SavedState createFromParcel(Parcel in) {
				return new com.talnodex.report.view.ChartHorizontalScrollView.SavedState(in);
			}

			public com.talnodex.report.view.ChartHorizontalScrollView.SavedState[] newArray(int size) {
				return new com.talnodex.report.view.ChartHorizontalScrollView.SavedState[size];
			}
		};
	}

	public interface ScrollPosListener {
		void onScrollPositionChanged(int index, int scrollPos);
	}

	private ScrollPosListener scrollPosListener;

	public void setScrollPosListener(ScrollPosListener listener) {
		scrollPosListener = listener;
	}

	public void setInOnclickListener(ChartClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface ChartClickListener {
		void onChartClick();

		void onChartLongClick();
	}
}
