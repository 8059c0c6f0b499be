/*
 * Renders a plugin smart message card whose views are injected by ButterKnife in bindViews, which
 * also routes taps on the whole card to onClickView. refreshData caches the bound card in message
 * and fills the date, title, plugin name, a content area and a list of row buttons. A card tap
 * opens the card's detail URL and each row button opens its own URL, both through openPlugin,
 * which starts PluginActivity in url mode. Button rows are built in code as a 44dp RelativeLayout
 * with a styled label and optional icon on the left and an arrow on the right.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.smartmessage.util.IconHelper;
import com.talnodex.im.util.ColorUtils;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.lib.image.FileCallback;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SmartMessagePluginView extends BaseSmartMessageView<BaseCard> {

    @BindView(R.id.date)
    TextView dateTextView;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.plugin_name)
    TextView pluginNameView;
    @BindView(R.id.content_container)
    LinearLayout contentContainerView;
    @BindView(R.id.action_container)
    LinearLayout actionContainerView;

    /**
     * Set by refreshData and read when the card is tapped.
     */
    ImCard message;

    public SmartMessagePluginView(@NonNull Context context) {
        super(context);
    }

    public SmartMessagePluginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartMessagePluginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindViews() {
        // Assigns the five annotated view fields and the container click listener through the
        // matching binding class; each of those ids must exist in the inflated layout or binding
        // throws.
        ButterKnife.bind(this);
    }

    @Override
    void refreshData() {
        message = getData().getCard();
        setTimeText(dateTextView, message);
        bindTitle(titleTextView, message);
        bindPluginName(pluginNameView, message);
        bindContentContainer(context, message, contentContainerView);
        bindActionContainer(context, message, actionContainerView);
    }

    /**
     * With no icon path, a bundled 15dp square drawable is set at once; otherwise the file is
     * downloaded and the label gets its icon later, in the callback, at the same 15dp size and 5dp
     * padding. setCompoundDrawables is used instead of the intrinsic-bounds variant, so setBounds
     * has to come first for the drawable to show at that size.
     */
    private void loadIcon(final Context context, final TextView view, String iconPath) {
        if (ObjectUtils.isEmpty(iconPath)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.smart_message_plugin_icon);
            drawable.setBounds(new Rect(0, 0, CommonUtils.dp2px(context, 15), CommonUtils.dp2px(context, 15)));
            view.setCompoundDrawablePadding(CommonUtils.dp2px(getContext(), 5));
            view.setCompoundDrawables(drawable, null, null, null);
        } else {
            ImageLoader.with(context).load(iconPath)
                    .downloadOnly(new FileCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            // A null file ends the callback, leaving the label without an icon.
                            if (file == null) {
                                return;
                            }
                            String resourcePath = file.getAbsolutePath();
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resourcePath);
                            drawable.setBounds(new Rect(0, 0, CommonUtils.dp2px(context, 15), CommonUtils.dp2px(context, 15)));
                            view.setCompoundDrawablePadding(CommonUtils.dp2px(getContext(), 5));
                            view.setCompoundDrawables(drawable, null, null, null);
                        }
                    });
        }

    }

    /**
     * Sets the title with the type's icon on its left, 5dp from the text.
     */
    private void bindTitle(TextView titleView, ImCard data) {
        titleView.setText(data.getContent().getBody().getTitle());
        int iconRes = IconHelper.getIconResource(data.getType());
        titleView.setCompoundDrawablePadding(CommonUtils.dp2px(getContext(), 5));
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    private void bindPluginName(TextView pluginNameView, ImCard data) {
        pluginNameView.setText(data.getContent().getPluginName());
    }


    /**
     * Content is rebuilt in this order: image (full width, 179dp tall, no margins), amount row,
     * content text, then form views. Clearing first keeps an earlier card's children from staying
     * when the view is rebound.
     */
    private void bindContentContainer(Context context, ImCard data, LinearLayout contentContainerView) {
        contentContainerView.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(SmartMessagePluginView.this.context, 179));
        layoutParams.setMargins(0, CommonUtils.dp2px(context, 0), 0, 0);

        addImage(context, data, layoutParams, contentContainerView);

        addAmountItem(context, data, contentContainerView);

        // A new params object is made instead of changing the one passed to addImage.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 7));
        addContentText(context, data, contentContainerView, layoutParams);

        addFormViews(context, data, contentContainerView);
    }


    @OnClick(R.id.container)
    public void onClickView(View view) {
        // The id check limits the handler to the container, the only view it is bound to.
        if (view.getId() == R.id.container) {
            openDetail(context, message);
        }
    }

    private void openDetail(Context context, ImCard data) {
        String url = data.getContent().getDetailUrl();
        // An empty or missing detail URL makes the tap do nothing.
        if (ObjectUtils.isNotEmpty(url)) {
            openPlugin(context, url);
        }
    }

    private void addAmountItem(final Context context, final ImCard data, ViewGroup viewGroup) {
        ImCard.Amount amount = data.getContent().getAmount();
        // The row is shown only when the amount exists with both a title and a value; anything
        // less adds nothing.
        if (amount == null || ObjectUtils.isEmpty(amount.getTitle()) || ObjectUtils.isEmpty(amount.getValue())) {
            return;
        }
        // Inflated with no parent, so the params given at addView (full width, 20dp above and
        // below) set its size.
        View leftRightView = LayoutInflater.from(context).inflate(R.layout.view_smart_message_amount_child_item, null);
        TextView keyView = leftRightView.findViewById(R.id.amount_key);
        TextView valueView = leftRightView.findViewById(R.id.amount_value);

        keyView.setText(amount.getTitle());
        valueView.setText(amount.getValue());

        // The value colour comes from its style only when that colour passes isValidColor;
        // otherwise dark grey is used.
        if (ObjectUtils.isNotEmpty(amount.getValueStyle()) && ColorUtils.isValidColor(amount.getValueStyle().getColor())) {
            valueView.setTextColor(ColorUtils.parseColor(amount.getValueStyle().getColor()));
        } else {
            valueView.setTextColor(Color.parseColor("#333333"));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, CommonUtils.dp2px(context, 20), 0, CommonUtils.dp2px(context, 20));

        viewGroup.addView(leftRightView, layoutParams);

    }

    private void bindActionContainer(final Context context, ImCard data, LinearLayout actionContainerView) {
        actionContainerView.removeAllViews();

        // 添加分割
        List<View> buttonList = buildButtonViews(context, data);
        // Dividers go only between buttons, none after the last.
        for (int i = 0; i < buttonList.size(); i++) {
            View buttonView = buttonList.get(i);
            actionContainerView.addView(buttonView);

            if (i != buttonList.size() - 1) {
                actionContainerView.addView(createDividerView(context));
            }
        }
        // The empty listener makes the action area clickable, so taps landing on the area itself
        // stop here instead of passing to a parent's click handler.
        actionContainerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected View createDividerView(Context context) {
        View dividerLine = new View(context);
        dividerLine.setBackgroundColor(context.getResources().getColor(R.color.divider_line));
        // A full-width hairline, 0.33dp tall, coloured from divider_line.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context, 0.33f));
        dividerLine.setLayoutParams(params);
        return dividerLine;
    }

    private List<View> buildButtonViews(final Context context, ImCard data) {
        List<View> views = new ArrayList<>();

        List<ImCard.Button2> buttons = data.getContent().getButtons();
        // A null or empty button list gives an empty row. Each listener captures its own button,
        // so a tap opens that button's URL.
        if (ObjectUtils.isNotEmpty(buttons)) {
            for (final ImCard.Button2 button : buttons) {
                View buttonView = createButtonView(context, button);
                buttonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = button.getButUrl();
                        openPlugin(context, url);
                    }
                });
                views.add(buttonView);
            }
        }

        return views;
    }


    /**
     * Passes the URL as the url extra, with mode set to url.
     */
    private void openPlugin(Context context, String url) {
        Intent intent = new Intent(context, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * The label is left-aligned and the arrow right-aligned, each 15dp from its edge, inside a
     * full-width 44dp row; the label gets its icon through loadIcon before being added.
     */
    protected View createButtonView(Context context, ImCard.Button2 button) {
        ViewGroup relativeLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context, 44));
        relativeLayout.setLayoutParams(layoutParams);

        TextView buttonText = createButtonText(button.getButName(), context, button.getButStyle());
        loadIcon(context, buttonText, button.getIcon());
        View arrowView = createArrowIcon(context);

        relativeLayout.addView(buttonText);
        relativeLayout.addView(arrowView);

        return relativeLayout;
    }


    private View createArrowIcon(Context context) {
        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.arrow_gray_right);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);

        relativeParams.rightMargin = (int) DensityUtils.dpToPx(15f);

        arrowView.setLayoutParams(relativeParams);
        // Not clickable, so taps on the arrow reach the row's listener.
        arrowView.setClickable(false);
        return arrowView;
    }

    protected TextView createButtonText(String text, Context context, ImCard.TextStyle textStyle) {
        TextView textView = new TextView(context);
        textView.setText(text);

        // Defaults are black text at 20dp converted to pixels; a style overrides the colour only
        // when it is valid and the size only when it is above zero. Style sizes are applied as raw
        // pixels because setTextSize gets COMPLEX_UNIT_PX: a fontSize of 14 gives 14 px, not 14dp.
        String color = "#000000";
        float fontSize = DensityUtils.dpToPx(20f);

        if (textStyle != null && ColorUtils.isValidColor(textStyle.getColor())) {
            color = textStyle.getColor();
        }

        if (textStyle != null && textStyle.getFontSize() > 0) {
            fontSize = textStyle.getFontSize();
        }

        textView.setTextColor(ColorUtils.parseColor(color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dp2px(context, 44));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.leftMargin = (int) DensityUtils.dpToPx(15f);
        textView.setLayoutParams(relativeParams);
        // This overrides the earlier setClickable(true), so taps on the label fall through to the
        // row's listener.
        textView.setClickable(false);
        return textView;
    }
}
