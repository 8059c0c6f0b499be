/*
 * Carries the result of a notification interaction as a Parcelable, which MessageReceiver passes
 * in a broadcast extra. It holds the notification's params, any reply text, a button index and the
 * action that fired. writeToParcel and the Parcel constructor must write and read the four fields
 * in the same order.
 */
package com.talnodex.richnotification;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class NotificationResult implements Parcelable {
	private Bundle params;

	private String replyStr;

	private int index;

	/**
	 * 点击的操作的类型。
	 */
	private String action;

	/**
	 * Android looks up this static CREATOR field by name when unparceling; it rebuilds each
	 * instance through the Parcel constructor.
	 */
	public static final Parcelable.Creator<NotificationResult> CREATOR = new Creator<NotificationResult>() {
		@Override
		public NotificationResult[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public NotificationResult createFromParcel(Parcel source) {
			return fromParcel(source);
		}

		public NotificationResult fromParcel(Parcel src) {
			NotificationResult result = new NotificationResult(src);
			return result;
		}

		public NotificationResult[] createArray(int size) {
			return new NotificationResult[size];
		}

	};

	protected NotificationResult(Parcel source) {
		// The order must match writeToParcel: bundle, reply string, index, then action.
		this.params = source.readBundle();
		this.replyStr = source.readString();
		this.index = source.readInt();
		this.action = source.readString();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(params);
		dest.writeString(replyStr);
		dest.writeInt(index);
		dest.writeString(action);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public NotificationResult() {
	}

	public Bundle getParams() {
		return params;
	}

	public void setParams(Bundle params) {
		this.params = params;
	}

	public void setReplyText(String text) {
		this.replyStr = text;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
