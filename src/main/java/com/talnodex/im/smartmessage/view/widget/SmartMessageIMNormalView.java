/*
 * Shows a plain IM card: a title from the card body, then a content container rebuilt on each
 * refresh with form rows, an optional image and optional content text. Views are found with
 * findViewById on this view, so the title and content_container children must already be present
 * when setData is called.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

public class SmartMessageIMNormalView extends BaseSmartMessageView<ImCard> {
    private TextView titleView;
    private LinearLayout contentContainer;
    private ImCard message;

    public SmartMessageIMNormalView(@NonNull Context context) {
        this(context, null);
    }

    public SmartMessageIMNormalView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartMessageIMNormalView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
    }

    @Override
    protected void refreshData() {
        message = getData();
        setTitleText(titleView);
        fillContent(context, contentContainer, message);
    }

    private void setTitleText(TextView titleView) {
        titleView.setText(buildTitle(this.getData()));
    }

    private String buildTitle(ImCard imCard) {
        String title = "";
        title += imCard.getContent().getBody().getTitle();
        return title;
    }

    /**
     * removeAllViews comes first so repeated setData calls do not pile up rows. Order of children:
     * form rows, then an image 179 dp tall with a 10 dp bottom margin, then content text.
     */
    private void fillContent(Context context, LinearLayout container, ImCard card) {
        container.removeAllViews();
        addFormViews(context, card, container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dp2px(this.context, 179));
        layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 10));
        addImage(context, card, layoutParams, container);
        addContentText(context, card, container);
    }
}
