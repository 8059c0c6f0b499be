/*
 * Presets a RefreshEmptyView for a feature that is being upgraded by setting its transparent
 * background, message, rocket icon and refresh-button text from resources; all behavior comes from
 * the base class.
 */
package com.talnodex.serverstate.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talnodex.mgm.jdy.R;
import com.talnodex.widget.layout.RefreshEmptyView;

public class ServerUpdatingView extends RefreshEmptyView {

    public ServerUpdatingView(Context context) {
        this(context, null);
    }
    public ServerUpdatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ServerUpdatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Color 0 is fully transparent and replaces any background set by the base class.
        setBackgroundColor(0);
        setContentText(R.string.cigongnengzhengzaishengjizhong);
        setIconResource(R.drawable.rocket);
        setRefreshText(R.string.dianjishuaxinfuwuzhuangtai);
    }
}
