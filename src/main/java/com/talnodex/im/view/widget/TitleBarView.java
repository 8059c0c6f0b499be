/*
 * A title bar that inflates its own layout, binds its children with ButterKnife, and draws itself
 * from a handful of state fields. Attributes fill those fields first, then initView inflates,
 * binds and calls updateViews, which pushes every field into the child views. Public setters
 * change one field and rerun updateViews (setTitle only updates the title text). The left area
 * runs a listener or else closes the hosting Activity; the right area only runs its listener.
 */
package com.talnodex.im.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

public class TitleBarView extends FrameLayout {

    private static final String TAG = TitleBarView.class.getSimpleName();

    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    /**
     * 1 selects the red bar with white text and icons; any other value selects the white bar with
     * dark text.
     */
    private int barStyle;
    /**
     * 1 shows the right image; any other value shows the right text.
     */
    private int rightType;
    CharSequence rightText;
    Drawable rightImage;

    private String title;
    private boolean rightContainerVisible;
    private boolean dividerVisible;
    private boolean backTextVisible;

    @BindView(R.id.right_container)
    View mRightContainerView;
    @BindView(R.id.back_image)
    ImageView mBackImageView;
    @BindView(R.id.back_text)
    TextView mBackTextView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.right_text)
    TextView mRightTextView;
    @BindView(R.id.right_image)
    ImageView mRightImageView;

    /**
     * Skips readAttributes, so fields keep Java defaults: rightType 0 (text), barStyle 0 (white
     * bar), divider hidden and no title.
     */
    public TitleBarView(Context context) {
        super(context);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initView, because updateViews reads these fields.
        readAttributes(context, attrs);
        initView();
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.TitleBar);
            title = a.getString(0);
            // Defaults when the attribute is absent: image on the right, white bar style, divider
            // shown, back text hidden.
            rightType = a.getInt(1, 1);
            barStyle = a.getInt(5, 2);
            rightType = a.getInt(1, 1);
            rightContainerVisible = a.getBoolean(2, false);
            dividerVisible = a.getBoolean(6, true);
            backTextVisible = a.getBoolean(7, false);

            rightText = a.getText(3);
            rightImage = a.getDrawable(4);
        } finally {
            if (a != null)
                a.recycle();
        }
    }

    public void setTitle(String title) {
        this.title = title;
        // Needs the views bound, which every constructor does through initView.
        mTitleView.setText(title);
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setRightTextContent(CharSequence rightText) {
        this.rightText = rightText;
        updateViews();
    }

    public void setRightImageResource(int dwId) {
        rightImage = getResources().getDrawable(dwId);
        updateViews();
    }

    public void setRightContainerVisible(boolean visible) {
        rightContainerVisible = visible;
        updateViews();
    }

    private void initView() {
        // Inflates into this FrameLayout, then binds, so the @BindView fields are non-null before
        // updateViews uses them.
        inflate(getContext(), R.layout.view_titlebar, this);
        ButterKnife.bind(this);
        updateViews();
    }

    /**
     * Rebuilds all visible state from the fields, so it can be called after any setter without
     * tracking what changed.
     */
    private void updateViews() {
        findViewById(R.id.divide_line).setVisibility(dividerVisible ? VISIBLE : GONE);
        findViewById(R.id.back_text).setVisibility(backTextVisible ? VISIBLE : GONE);

        mTitleView.setText(title);
        if (rightContainerVisible) {
            mRightContainerView.setVisibility(VISIBLE);
            if (rightType == 1) {
                mRightTextView.setVisibility(GONE);
                mRightImageView.setVisibility(VISIBLE);
            } else {
                mRightImageView.setVisibility(GONE);
                mRightTextView.setVisibility(VISIBLE);
            }
        } else {
            // INVISIBLE keeps the right container's layout space, unlike the GONE used for divider
            // and back text.
            mRightContainerView.setVisibility(INVISIBLE);
        }
        // Text and image are set whatever rightType is; only visibility decides which one shows.
        mRightTextView.setText(rightText);
        mRightImageView.setImageDrawable(rightImage);

        if (barStyle == 1) {
            mTitleView.setTextColor(getResources().getColor(R.color.white));
            mRightTextView.setTextColor(getResources().getColor(R.color.white));
            mBackTextView.setTextColor(getResources().getColor(R.color.white));
            mBackImageView.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow_white));

            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar_red));
            } else {
                setBackground(getResources().getDrawable(R.drawable.bg_titlebar_red));
            }
        } else {
            mTitleView.setTextColor(getResources().getColor(R.color.light_black));
            mRightTextView.setTextColor(getResources().getColor(R.color.light_black));
            mBackTextView.setTextColor(getResources().getColor(R.color.gray_normal));
            mBackImageView.setImageDrawable(getResources().getDrawable(R.drawable.title_back));
            setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    @OnClick(R.id.left_container)
    public void onLeftProcess(View view) {
        if (leftClickListener != null) {
            leftClickListener.onClick(view);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @OnClick(R.id.right_container)
    public void onRightProcess(View view) {
        if (rightClickListener != null) {
            rightClickListener.onClick(view);
        }
    }

    /**
     * Receives the clicked container view, not the TitleBarView.
     */
    public interface ClickListener {
        void onClick(View view);
    }
}
