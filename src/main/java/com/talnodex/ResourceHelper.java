/*
 * Static shortcuts that resolve strings, colors and drawables against the application context from
 * SOSApplication, so callers need no Context of their own. Several methods are plain aliases of
 * getString2, getStringWithArgs, getColorValue or getDrawableById, and two of them choose a
 * platform call by the running SDK level.
 */
package com.talnodex;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ProductUtils;

public class ResourceHelper {

    public static String getString2(int resId) {
        return SOSApplication.getAppContext().getResources().getString(resId);
    }

    public static String getString(int resId) {
        return getString2(resId);
    }

    public static String string(int resId) {
        return getString2(resId);
    }

    public static String getStringRes(int resId) {
        return getString2(resId);
    }

    public static String getString(int resId, Object... args) {
        return getStringWithArgs(resId, args);
    }

    public static String getStringWithArgs(int resId, Object... args) {
        return SOSApplication.getAppContext().getResources().getString(resId, args);
    }

    public static String getFormattedString(int formatResId, int contentResId) {
        // The format resource receives the content resource's text as its only argument; a format
        // of "Saved %s" with content "order" gives "Saved order".
        return String.format(getString2(formatResId), getString2(contentResId));
    }

    public static String getBrandName() {
        // Chooses between two brand strings depending on ProductUtils.isWqProduct.
        return ProductUtils.isWqProduct() ? getString2(R.string.hongquanwaiqin) : getString2(R.string.hongquantong);
    }

    public static String getConcatenatedString(int... ids) {
        String str = "";
        // A null or empty ids array gives an empty string; otherwise the strings are joined with
        // no separator.
        if (ids != null && ids.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                sb.append(getString2(id));
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * 获取颜色值
     *
     * @param colorId 待取的颜色id值
     * @return 颜色值
     */
    public static final int getColorValue(int colorId) {
        // API 23 and later go through ContextCompat; older versions use Resources.getColor, which
        // newer versions deprecate.
        if (Build.VERSION.SDK_INT >= 23) { // api23 以上版本：
            return ContextCompat.getColor(SOSApplication.getAppContext(), colorId);
        } else { // api23 以下版本：
            return SOSApplication.getAppContext().getResources().getColor(colorId);
        }
    }

    public static int getColor(int colorId) {
        return getColorValue(colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return getDrawableById(drawableId);
    }

    /**
     * 获取Drawable对象
     *
     * @param drawableId Drawable的资源ID
     */
    public static final Drawable getDrawableById(int drawableId) {
        return ContextCompat.getDrawable(SOSApplication.getAppContext(), drawableId);
    }

    /**
     * 为视图设置background
     *
     * @param view       背景将要设置到的视图
     * @param background 视图背景
     */
    public static void setViewBackground(View view, Drawable background) {
        // View.setBackground exists only from API 16 (Jelly Bean), so earlier versions fall back
        // to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
}
