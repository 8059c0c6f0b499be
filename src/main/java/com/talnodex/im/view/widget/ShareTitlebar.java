/*
 * A title bar with a left text button, a title and a right text button that report clicks to a
 * ButtonClickListener. setSelectType chooses which labels show: type 1 shows both buttons, and any
 * other type hides the right one. Whether a left click means cancel or confirm depends on
 * switchable and selectType. A right click always asks for select-all.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;

public class ShareTitlebar extends FrameLayout {
    private static final String TAG = ShareTitlebar.class.getSimpleName();

    ButtonClickListener listener;
    /**
     * Starts at 1, but the button labels are only set when setSelectType is called; until then the
     * labels from the inflated layout are shown.
     */
    int selectType = 1;
    private boolean switchable;

    @BindView(R.id.left_text) TextView mLeftTextView;
    @BindView(R.id.title) TextView mTitleView;
    @BindView(R.id.right_text) TextView mRightTextView;

    public ShareTitlebar(Context context) {
        this(context, null);
    }

    public ShareTitlebar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setSelectType(int type) {
        selectType = type;
        refreshButtons();
    }

    private void refreshButtons() {
        // Both branches give the left button the R.string.quxiao label. Only type 1 keeps the
        // right button visible, with the R.string.duoxuan label.
        if (selectType == 1) {
            mLeftTextView.setText(ResourceHelper.getString2(R.string.quxiao));
            mRightTextView.setText(ResourceHelper.getString2(R.string.duoxuan));
            mRightTextView.setVisibility(VISIBLE);
        } else {
            mLeftTextView.setText(ResourceHelper.getString2(R.string.quxiao));
            mRightTextView.setVisibility(GONE);
        }
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.view_titlebar_share, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.left_text)
    public void onLeftProcess(View v) {

        // When switchable is set, type 1 reports onCancel and any other type reports onConfirm.
        // When it is not set, the left button always reports onCancel.
        if (switchable) {

            if (selectType == 1) {
                if (listener != null) {
                    listener.onCancel();
                }
            } else {

                if (listener != null) {
                    listener.onConfirm();
                }
            }
        } else if (listener != null) {
            listener.onCancel();
        }

    }

    @OnClick(R.id.right_text)
    public void onRightProcess(View v) {
        if (listener != null) {
            listener.onSelectAll();
        }
    }

    /**
     * Only the field changes; it is read on the next left click and does not touch the labels.
     */
    public void setSwitchable(boolean enable) {
        switchable = enable;
    }

    public interface ButtonClickListener {
        void onCancel();

        void onSelectAll();

        void onConfirm();
    }
}
