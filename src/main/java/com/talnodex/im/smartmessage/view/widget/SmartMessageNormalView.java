/*
 * Renders a general-purpose smart message card. bindViews looks up the date, title and two
 * container views and makes a tap on the whole card call clickItem on the bound data; refreshData
 * then fills them from getData().getCard(). Each refresh clears and rebuilds the content and
 * action containers, so the view can be rebound to another card without leftover children.
 * buildActionViews chooses the bottom row from the card's result text, button statuses, priority
 * and read flag, and bindActionContainer puts dividers between the chosen views.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.util.IconHelper;
import com.talnodex.im.view.widget.TextViewDrawable;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  通用类型卡片视图
 */

public class SmartMessageNormalView extends BaseSmartMessageView<BaseCard> {

    private TextViewDrawable titleView;
    private TextView dateView;

    protected ImCard message;

    private LinearLayout contentContainer;
    private LinearLayout actionContainer;


    public SmartMessageNormalView(@NonNull Context context) {
        this(context, null);
    }

    public SmartMessageNormalView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartMessageNormalView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
        dateView = findViewById(R.id.date);
        titleView = findViewById(R.id.title);
        contentContainer = findViewById(R.id.content_container);
        actionContainer = findViewById(R.id.action_container);
        // getData() is read at tap time, so the tap acts on whatever card is bound then.
        findViewById(R.id.container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getData().clickItem(context);
            }
        });
    }

    @Override
    protected void refreshData() {
        // The cached card feeds date, title and content; the action row gets the whole BaseCard
        // because its buttons call actions on it.
        message = getData().getCard();
        setTimeText(dateView, message);
        bindTitle(titleView, message);
        bindContentContainer(context, contentContainer, message);
        bindActionContainer(context, actionContainer, getData());
    }

    /**
     * 渲染标题
     */
    private void bindTitle(TextView titleView, ImCard data) {
        titleView.setText(buildTitleText(getData().getCard()));
        int iconRes = IconHelper.getIconResource(data.getType());
        titleView.setCompoundDrawablePadding(CommonUtils.dp2px(getContext(), 5));
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    /**
     * 渲染内容区
     */
    private void bindContentContainer(Context context, LinearLayout contentContainer, ImCard data) {
        // Cleared first because refreshData runs again for each card. The order is form views,
        // then image, then content text.
        contentContainer.removeAllViews();
        addFormViews(context, data, contentContainer);
        // The image params are full width and 179dp tall, with a 10dp bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(SmartMessageNormalView.this.context, 179));
        layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 10));
        addImage(context, data, layoutParams, contentContainer);
        addContentText(context, data, contentContainer);
    }

    /**
     * 渲染内页按钮区
     */
    private void bindActionContainer(Context context, LinearLayout actionContainer, BaseCard baseCard) {
        actionContainer.removeAllViews();
        List<View> actionViews = buildActionViews(baseCard, context);
        // A divider follows every view but the last: two buttons give button, divider, button; an
        // empty list leaves the row empty.
        for (int i = 0; i < actionViews.size(); i++) {
            View view = actionViews.get(i);
            actionContainer.addView(view);
            if (i != actionViews.size() - 1) {
                actionContainer.addView(createDividerView(context));
            }
        }
    }

    private String buildTitleText(ImCard data) {
        // Concatenating with an empty string turns a null title into the text null instead of
        // passing null to setText.
        return "" + data.getContent().getBody().getTitle();
    }


    /**
     * 构建内页底部按钮组
     */
    private List<View> buildActionViews(final BaseCard baseCard, final Context context) {
        ImCard data = baseCard.getCard();
        List<View> buttons = new ArrayList<>();

        // A high-priority card with result text and a read detail shows only that result, as a
        // grey label with no listener. With no result text, each of the two buttons is added only
        // when its status string equals "1". Result text on a card that is not both high priority
        // and read adds nothing here.
        if (IconHelper.isHighPriority(baseCard) && !TextUtils.isEmpty(data.getContent().getBtnResult()) && data.isDetailReaded()) {
            TextView resultView = createActionView(data.getContent().getBtnResult(), context);
            resultView.setTextColor(Color.parseColor("#dddddd"));
            buttons.add(resultView);
        } else if (TextUtils.isEmpty(data.getContent().getBtnResult())) {

            if ("1".equals(data.getContent().getBtn1Status())) {

                TextView actionView = createActionView(data.getContent().getBtn1Text(), context);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseCard.openAction(context);
                    }
                });

                buttons.add(actionView);
            }

            if ("1".equals(data.getContent().getBtn2Status())) {
                TextView actionView = createActionView(data.getContent().getBtn2Text(), context);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseCard.openSecondaryAction(context);
                    }
                });
                buttons.add(actionView);
            }

        }

        // Fallback when no view was added and showDetail is 1: read cards show a grey read label,
        // unread ones a mark-as-read button. Example: result text set, normal priority, unread,
        // showDetail 1 gives one mark-as-read button.
        if (buttons.size() == 0 && data.getContent().getShowDetail() == 1) {
            if (data.isDetailReaded()) {
                TextView hasRead = createActionView(ResourceHelper.getString2(R.string.yidu), context);
                hasRead.setTextColor(Color.parseColor("#dddddd"));
                buttons.add(hasRead);
            } else {
                TextView markReaded = createActionView(ResourceHelper.getString2(R.string.biaojiyidu), context);
                markReaded.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData().openTertiaryAction(context);
                    }
                });
                buttons.add(markReaded);
            }
        }

        return buttons;
    }

}
