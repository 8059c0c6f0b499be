/*
 * Collects view helpers: dp, sp and pixel conversion, screen size, posting work to views,
 * substring highlighting, and ellipsizing a joined list to a width. Most setters come in groups. A
 * *ByMode dispatcher reads isByRemote and calls either a RemoteViews setter or a direct
 * TextView/View setter. The RemoteViews setter records a method call by name against a view id.
 * This lets one caller fill both a remote layout and an in-process view. Only the chosen branch's
 * arguments are touched, so the other branch's view or RemoteViews may be null.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class ViewUtils {

	public static void setVisibilityPosted(final View view,
			final int visibility) {
		if (view != null) {
			// Posting defers the change to the view's message queue, so this can be called off the
			// UI thread. A null view is ignored.
			view.post(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(visibility);
				}
			});
		}
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
		// 27.5 + 0.5, which gives 28 px.
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	public static int pxToDp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 28 px at density 2.75 is about 10.18, plus 0.5 truncates
		// to 10 dp.
		int dp = (int) (px / scale + 0.5f);
		return dp;
	}

	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		// getSize reports the app-usable area of the default display, which can leave out system
		// bars.
		display.getSize(point);
		return point;
	}

	/**
	 * post task to the activity's decor view
	 */
	public static void postOnDecorView(Activity activity, Runnable task) {
		// Each null guard silently drops the task, so callers get no signal that it will not run.
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		if (window == null) {
			return;
		}
		View decorView = window.getDecorView();
		if (decorView == null) {
			return;
		}
		decorView.post(task);
	}

	public static String[] getStrings(int[] stringIds) {
		// Null input yields null rather than an empty array. Each id is resolved through
		// ResourceHelper in order.
		if (stringIds == null) {
			return null;
		}
		int length = stringIds.length;
		String strings[] = new String[length];
		for (int i = 0; i < length; i++) {
			strings[i] = ResourceHelper.getString(stringIds[i]);
		}
		return strings;
	}

	@NonNull
	public static CharSequence highlightText(String text, String src,
			int colorRes) {
		// Empty text yields "". An empty src returns the text unstyled, which also stops indexOf
		// from matching at the same position forever.
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		if (TextUtils.isEmpty(src)) {
			return text;
		}
		SpannableString span = new SpannableString(text);
		int startIndex = 0;
		do {
			// Matches are found left to right without overlap. Highlighting "aa" in "aaa" colours
			// only characters 0 to 1, because the search resumes after each match.
			int srcIndex = text.indexOf(src, startIndex);
			if (srcIndex < 0) {
				break;
			}
			// colorRes goes straight into ForegroundColorSpan, which expects a color value, so
			// callers must pass a resolved color, not a resource id.
			ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(
					colorRes);
			span.setSpan(foregroundSpan, srcIndex, srcIndex + src.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			startIndex = srcIndex + src.length();
		} while (startIndex >= 0);

		return span;
	}

	public static int pxToSp(Context context, float px) {
		// scaledDensity includes the user's font-size setting, so sp results differ from dp
		// results when that setting is changed.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		int sp = (int) (px / scale + 0.5f);
		return sp;
	}

	public static int spToPx(Context context, float sp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		int px = (int) (sp * scale + 0.5f);
		return px;
	}

	public static void setTextByMode(boolean isByRemote,
			RemoteViews remoteViews, TextView targetView,
			@IdRes int remoteViewResId, CharSequence text) {
		if (isByRemote) {
			setRemoteText(remoteViews, remoteViewResId, text);
		} else {
			setTextView(targetView, text);
		}
	}

	public static void setTextView(TextView targetView, CharSequence text) {
		// Null or empty text becomes "", so the view is cleared rather than given null.
		targetView.setText(TextUtils.isEmpty(text) ? "" : text);
	}

	public static void setRemoteText(RemoteViews remoteViews,
			@IdRes int remoteViewResId, CharSequence text) {
		remoteViews.setTextViewText(remoteViewResId,
				TextUtils.isEmpty(text) ? "" : text);
	}

	public static void appendTextByMode(boolean isByRemote,
			RemoteViews remoteViews, TextView targetView,
			@IdRes int remoteViewResId, CharSequence text) {
		if (isByRemote) {
			appendRemoteText(remoteViews, remoteViewResId, text);
		} else {
			appendTextView(targetView, text);
		}
	}

	public static void appendTextView(TextView targetView, CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			targetView.append(text);
		}
	}

	public static void appendRemoteText(RemoteViews remoteViews,
			@IdRes int remoteViewResId, CharSequence text) {
		if (!TextUtils.isEmpty(text)) {
			// RemoteViews has no append setter, so the TextView's append method is invoked by
			// name. Empty text is skipped in both paths.
			remoteViews.setCharSequence(remoteViewResId, "append", text);
		}
	}

	public static void setUnderlineByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId,
			TextView targetView) {
		if (isByRemote) {
			setRemoteUnderline(remoteViews, remoteViewResId);
		} else {
			setUnderline(targetView);
		}
	}

	private static void setUnderline(TextView targetView) {
		TextPaint paint = targetView.getPaint();
		// setFlags replaces every paint flag with anti-alias plus underline, discarding earlier
		// flags such as strike-through. The remote path does the same through setPaintFlags.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
	}

	public static void setRemoteUnderline(RemoteViews remoteViews,
			@IdRes int remoteViewResId) {
		remoteViews.setInt(remoteViewResId, "setPaintFlags",
				Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
	}

	public static void setStrikeThroughByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId,
			TextView targetView) {
		if (isByRemote) {
			setRemoteStrikeThrough(remoteViews, remoteViewResId);
		} else {
			setStrikeThrough(targetView);
		}
	}

	private static void setStrikeThrough(TextView targetView) {
		TextPaint paint = targetView.getPaint();
		// This replaces all flags as well, so underline and strike-through cannot be combined
		// through these helpers.
		paint.setFlags(Paint.ANTI_ALIAS_FLAG
				| Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public static void setRemoteStrikeThrough(RemoteViews remoteViews,
			@IdRes int remoteViewResId) {
		remoteViews.setInt(remoteViewResId, "setPaintFlags",
				Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public static void setDrawablesByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId,
			TextView targetView, @DrawableRes int left, @DrawableRes int top,
			@DrawableRes int right, @DrawableRes int bottom) {
		if (isByRemote) {
			setRemoteDrawables(remoteViews, remoteViewResId, left, top, right,
					bottom);
		} else {
			setDrawables(targetView, left, top, right, bottom);
		}
	}

	public static void setDrawables(TextView targetView, @DrawableRes int left,
			@DrawableRes int top, @DrawableRes int right,
			@DrawableRes int bottom) {
		// Each argument is a drawable resource id, and 0 leaves that side empty.
		targetView.setCompoundDrawablesWithIntrinsicBounds(left, top, right,
				bottom);
	}

	public static void setRemoteDrawables(RemoteViews remoteViews,
			@IdRes int remoteViewResId, @DrawableRes int left,
			@DrawableRes int top, @DrawableRes int right,
			@DrawableRes int bottom) {
		remoteViews.setTextViewCompoundDrawables(remoteViewResId, left, top,
				right, bottom);
	}

	public static void setBackgroundColorByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId, View targetView,
			int colorRes) {
		if (isByRemote) {
			setRemoteBackgroundColor(remoteViews, remoteViewResId, colorRes);
		} else {
			setBackgroundColor(targetView, colorRes);
		}
	}

	public static void setBackgroundColor(View targetView, int colorRes) {
		// The int is used directly as the color, not looked up as a resource. The remote variant
		// passes it the same way.
		targetView.setBackgroundColor(colorRes);
	}

	public static void setRemoteBackgroundColor(RemoteViews remoteViews,
			@IdRes int remoteViewResId, int colorRes) {
		remoteViews.setInt(remoteViewResId, "setBackgroundColor", colorRes);
	}

	public static void setBackgroundResByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId, View targetView,
			@DrawableRes int res) {
		if (isByRemote) {
			setRemoteBackgroundRes(remoteViews, remoteViewResId, res);
		} else {
			setBackgroundRes(targetView, res);
		}
	}

	public static void setBackgroundRes(View targetView, @DrawableRes int res) {
		targetView.setBackgroundResource(res);
	}

	public static void setRemoteBackgroundRes(RemoteViews remoteViews,
			@IdRes int remoteViewResId, @DrawableRes int res) {
		// setBackgroundResource is called by name on the remote view, using the drawable id.
		remoteViews.setInt(remoteViewResId, "setBackgroundResource", res);
	}

	public static void setDrawablePaddingByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId,
			TextView targetView, @Dimension int padding) {
		if (isByRemote) {
			setRemoteDrawablePadding(remoteViews, remoteViewResId, padding);
		} else {
			setDrawablePadding(targetView, padding);
		}
	}

	private static void setDrawablePadding(TextView targetView,
			@Dimension int padding) {
		targetView.setCompoundDrawablePadding(padding);
	}

	private static void setRemoteDrawablePadding(RemoteViews remoteViews,
			@IdRes int remoteViewResId, @Dimension int padding) {
		// setCompoundDrawablePadding is invoked by name, and padding is in pixels, as in the local
		// path.
		remoteViews.setInt(remoteViewResId, "setCompoundDrawablePadding",
				padding);
	}

	public static void setTextSizeByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId,
			TextView targetView, @Dimension float size) {
		if (isByRemote) {
			setRemoteTextSize(remoteViews, remoteViewResId, size);
		} else {
			setTextSize(targetView, size);
		}
	}

	public static void setTextSize(TextView targetView, @Dimension float size) {
		// Size is read as dp in both paths, so text set here does not follow the user's font-size
		// setting.
		targetView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public static void setRemoteTextSize(RemoteViews remoteViews,
			@IdRes int remoteViewResId, @Dimension float size) {
		remoteViews.setTextViewTextSize(remoteViewResId,
				TypedValue.COMPLEX_UNIT_DIP, size);
	}

	public static void setTextColorByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId,
			TextView targetView, int color) {
		if (isByRemote) {
			setRemoteTextColor(remoteViews, remoteViewResId, color);
		} else {
			setTextColor(targetView, color);
		}
	}

	public static void setTextColor(TextView targetView, int color) {
		targetView.setTextColor(color);
	}

	public static void setRemoteTextColor(RemoteViews remoteViews,
			@IdRes int remoteViewResId, int color) {
		remoteViews.setTextColor(remoteViewResId, color);
	}

	/**
	 * Method to show/hide views by changing visibility
	 * 
	 * @param visibility
	 *            one of {@link View#VISIBLE}, {@link View#INVISIBLE}, or
	 *            {@link View#GONE}.
	 * @see View#setVisibility(int)
	 */
	public static void setVisibilityByMode(boolean isByRemote,
			RemoteViews remoteViews, @IdRes int remoteViewResId,
			View targetView, int visibility) {
		if (isByRemote) {
			setRemoteVisibility(remoteViews, remoteViewResId, visibility);
		} else {
			// Unlike the remote path, the local change is posted, so it lands only when the view's
			// queue runs it.
			setVisibilityPosted(targetView, visibility);
		}
	}

	public static void setRemoteVisibility(RemoteViews remoteViews,
			@IdRes int remoteViewResId, int visibility) {
		remoteViews.setViewVisibility(remoteViewResId, visibility);
	}

	public static CharSequence ellipsizeListToPaint(
			List<? extends CharSequence> strings, String seperator,
			String moreStringsTemplate, TextPaint paint, int width) {
		//先得到此字符串的总宽度
		CharSequence result;
		int aListSize = CollectionUtils.size(strings);
		// An empty list yields "" without measuring anything.
		if (aListSize == 0) {
			result = "";
		} else {
			String joined = StringUtils.join(strings, seperator);
			result = joined;
			// If the whole joined text fits, it is returned untouched and the template is never
			// measured.
			if (paint.measureText(joined) <= width) {
				return result;
			}

			// A single item is simply cut with an end ellipsis. With several items, the template's
			// width is reserved first. For example, a width of 300 with a 60 px template leaves
			// 240 px for the ellipsized list, and the template is then appended.
			if (aListSize == 1) {
				result = TextUtils.ellipsize(result, paint, width,
						TextUtils.TruncateAt.END, true, null);
			} else {
				//算出前面部分的省略号显示，后面拼接模板
				result = TextUtils.ellipsize(result, paint,
						width - paint.measureText(moreStringsTemplate),
						TextUtils.TruncateAt.END, true, null) + moreStringsTemplate;
			}

		}
		return result;
	}

	public static CharSequence ellipsizeListToView(
			List<? extends CharSequence> strings, String seperator,
			String moreStringsTemplate, TextView targetView) {
		// Usable width subtracts side padding, twice the drawable padding, and the left and right
		// compound drawables. For example, 400 - (16 + 16) - 2 × 8 - 24 gives 328. Before layout
		// getWidth is 0, so the width turns negative.
		int width = targetView.getWidth() - targetView.getPaddingLeft()
				- targetView.getPaddingRight()
				- 2 * targetView.getCompoundDrawablePadding();

		Drawable[] drawables = targetView.getCompoundDrawables();
		// getCompoundDrawables returns left, top, right and bottom, so indexes 0 and 2 are the
		// sides that take horizontal space.
		if (drawables[0] != null) {
			width -= drawables[0].getIntrinsicWidth();
		}

		if (drawables[2] != null) {
			width -= drawables[2].getIntrinsicWidth();
		}

		return ellipsizeListToPaint(strings, seperator, moreStringsTemplate,
				targetView.getPaint(), width);
	}

    public static CharSequence ellipsizeListWithCount(List<? extends CharSequence> strings, String seperator, TextView targetView) {
	    // The template is formatted from a string resource with the list size and the separator.
	    // The items themselves are then joined with a fixed ",".
	    String format = String.format(ResourceHelper.getString(R.string.dengduoshao__), CollectionUtils.size(strings), seperator);
	    return ellipsizeListToView(strings, ",", format, targetView);
    }
}
