/*
 * Shows a card message. refresh lets the base class fill the header, sizes the container to three
 * quarters of the screen width, parses the message's "content" extension into an ImCard and adds
 * the view the factory builds for it. A click on the container opens the card's detail screen.
 * When parsing or building fails, the factory's unknown-card view is shown and no click action is
 * set.
 */
package com.talnodex.im.message_history.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.talnodex.im.SmartMessageHelper;
import com.talnodex.im.smartmessage.SmartMessageViewFactory;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

public class CardMessageView extends BaseMessageView {

    @BindView(R.id.content_container)
    LinearLayout cardContainer;

    private SmartMessageViewFactory cardViewFactory;

    public CardMessageView(@NonNull Context context) {
        this(context, null);
    }

    public CardMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_card;
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // Created here rather than in the constructor, because the base constructor calls
        // inflateLayout before this class's constructor body runs.
        cardViewFactory = new SmartMessageViewFactory(getContext());
    }

    @Override
    public void refresh() {
        super.refresh();

        ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();
        layoutParams.width = getMaxWidth();
        cardContainer.setLayoutParams(layoutParams);
        // Rows are reused, so the previous card view is removed before the new one is added.
        cardContainer.removeAllViews();
        View cardView;
        try {
            // Any failure here, such as a missing "content" entry, a value that is not a
            // JsonElement, or a card that will not parse, falls through to the unknown-card view.
            // In that case the click listener is cleared.
            final ImCard card = ImCard.createFromOa(getData().getExtention().get("content"));
            cardView = cardViewFactory.createView(card, null);
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the context to Activity, so this view must be inflated with an
                    // Activity context.
                    SmartMessageHelper.openMessageDetail((Activity) getContext(), card);
                }
            });
        } catch (Exception e) {
            cardContainer.setOnClickListener(null);
            cardView = cardViewFactory.createUnknownView();
        }
        cardView.setBackgroundResource(R.drawable.chat_message_bg);
        if (cardView != null) {
            cardContainer.addView(cardView);
        }
    }

    /**
     * Zero means not yet computed. The width is taken from the screen once per view and then
     * reused.
     */
    private int cachedMaxWidth;

    private int getMaxWidth() {
        if (cachedMaxWidth == 0) {
            int[] screenSize = CommonUtils.getScreenSize(getContext());
            // Subtracts a quarter of the width, e.g. 1080 - (1080 >> 2) = 1080 - 270 = 810 pixels.
            cachedMaxWidth = screenSize[0] - (screenSize[0] >> 2);
        }
        return cachedMaxWidth;
    }


}
