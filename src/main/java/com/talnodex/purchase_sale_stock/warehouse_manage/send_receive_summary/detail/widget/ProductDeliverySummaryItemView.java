/*
 * Shows one key and value pair in two TextViews taken from an inflated layout. onFinishInflate
 * creates the child views, setData stores an Info, and refresh copies it into the views; a null
 * Info blanks both. Info is a small pair built by of, and it can be written to and read back from
 * a Parcel.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.detail.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class ProductDeliverySummaryItemView extends LinearLayout {
	private TextView keyView;
	private TextView valueView;
	private Info info;

	public ProductDeliverySummaryItemView(Context context) {
		super(context);
	}

	public ProductDeliverySummaryItemView(Context context,
	                                      @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductDeliverySummaryItemView(Context context,
	                                      @Nullable AttributeSet attrs,
	                                      int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after this runs, so setData must not be called before the
		// view is inflated.
		LayoutInflater.from(getContext()).inflate(R.layout.view_product_delivery_summary_item, this, true);
		keyView = (TextView) findViewById(R.id.key);
		valueView = (TextView) findViewById(R.id.value);
	}

	public void setData(Info info) {
		this.info = info;
		refresh();
	}

	private void refresh() {
		// A null Info clears both texts instead of leaving the old values in place.
		if (info != null) {
			keyView.setText(info.getKey());
			valueView.setText(info.getValue());
		} else {
			keyView.setText("");
			valueView.setText("");
		}
	}

	public static class Info implements Parcelable {
		private String key;
		private String value;

		/**
		 * Private, so outside code can create instances only through of or the Parcel constructor.
		 */
		private Info() {
		}

		public static Info of(String key, String value) {
			Info info = new Info();
			info.value = value;
			info.key = key;

			return info;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		protected Info(Parcel in) {
			// Reads value then key, the same order writeToParcel uses. Changing one order without
			// the other swaps the two strings.
			value = in.readString();
			key = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(value);
			dest.writeString(key);
		}

		public static final Creator<Info> CREATOR = new Creator<Info>() {
			@Override
			public Info createFromParcel(Parcel in) {
				return new Info(in);
			}

			@Override
			public Info[] newArray(int size) {
				return new Info[size];
			}
		};
	}
}
