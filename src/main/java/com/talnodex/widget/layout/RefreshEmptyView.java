/*
 * Placeholder for an empty list: a content block with icon and message plus a refresh button, and
 * a progress bar that replaces the content block while refreshing. The constructor inflates the
 * layout, binds the children, wires the refresh click and only then applies XML attributes,
 * because those are written straight into the bound children. A tap on the refresh text switches
 * to the progress state and calls RefreshListener, and the view stays there until the caller calls
 * setRefreshing(false). Icon and texts can also be set in code through the chaining setters.
 */
package com.talnodex.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

public class RefreshEmptyView extends FrameLayout {

    private TextView contentText;

    private ImageView iconView;

    private TextView refreshText;

    private ProgressBar progressBar;

    private RefreshListener refreshListener;
    private LinearLayout contentLayout;
    /**
     * Written from XML or setRefreshEnable and mirrored into the refresh button's visibility; the
     * click handler does not read it.
     */
    private boolean refreshEnabled;

    public RefreshEmptyView(Context context) {
        this(context, null);
    }

    public RefreshEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_refresh_empty_view, this);

        // Consumes touches on the whole placeholder so they do not reach views behind it.
        setClickable(true);

        bindViews();

        bindRefreshClick();

        readAttributes(context, attrs);
    }

    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        contentText = (TextView) findViewById(R.id.tv_content);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        refreshText = (TextView) findViewById(R.id.tv_refresh_text);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
    }

    private void bindRefreshClick() {
        refreshText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, not even the progress state.
                if (refreshListener != null) {
                    setRefreshing(true);
                    refreshListener.onRefresh(RefreshEmptyView.this);
                }
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The indices used below are positions in this styleable array: 0 to 2 content text, size
        // and color; 3 icon; 4 to 6 refresh text, size and color; 7 refresh enabled; 8 refresh
        // background.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.RefreshEmptyView);
        if (typedArray != null) {
            applyContentAttributes(typedArray);

            applyIconAttributes(typedArray);

            applyRefreshAttributes(typedArray);

            // Recycled only after all three apply steps, since each of them reads from this array.
            typedArray.recycle();
        }
    }

    private void applyContentAttributes(TypedArray typedArray) {
        if (typedArray.hasValue(0)) {
            String text = typedArray.getString(0);
            contentText.setText(text);
        }

        if (typedArray.hasValue(2)) {
            int color = typedArray.getColor(2, 0xFF333333);
            contentText.setTextColor(color);
        }

        if (typedArray.hasValue(1)) {
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            float size = typedArray.getDimension(1, 12F);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private void applyIconAttributes(TypedArray typedArray) {
        if (typedArray.hasValue(3)) {
            Drawable image = typedArray.getDrawable(3);
            iconView.setImageDrawable(image);
        }
    }

    private void applyRefreshAttributes(TypedArray typedArray) {

        if (typedArray.hasValue(4)) {
            // The local name shadows the field, hence this.refreshText on the next line.
            String refreshText = typedArray.getString(4);
            this.refreshText.setText(refreshText);
        }

        if (typedArray.hasValue(6)) {
            int color = typedArray.getColor(6, 0xFF333333);
            refreshText.setTextColor(color);
        }

        if (typedArray.hasValue(5)) {
            float textSize = typedArray.getDimension(5, 12F);
            refreshText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Without this attribute the button keeps the layout's own visibility and refreshEnabled
        // stays false.
        if (typedArray.hasValue(7)) {
            refreshEnabled = typedArray.getBoolean(7, refreshEnabled);
            refreshText.setVisibility(refreshEnabled ? View.VISIBLE : View.GONE);
        }

        if (typedArray.hasValue(8)) {
            int backgroundColor = typedArray.getColor(8, 0xFF50A2FF);
            refreshText.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Passing true hides the content block and shows the progress bar; false reverses both.
     */
    public void setRefreshing(boolean refreshing) {
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(refreshing ? View.GONE : View.VISIBLE);
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnabled = enable;
        refreshText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Returns this so calls can be chained, e.g. setIconResource(...).setContentText(...).
     */
    public RefreshEmptyView setIconResource(@DrawableRes int iconResId) {
        iconView.setImageResource(iconResId);
        return this;
    }

    public RefreshEmptyView setContentText(@StringRes int contentTextResId) {
        contentText.setText(contentTextResId);
        return this;
    }

    public RefreshEmptyView setRefreshText(@StringRes int refreshTextResId) {
        refreshText.setText(refreshTextResId);
        return this;
    }

    public interface RefreshListener {
        void onRefresh(View view);
    }
}
