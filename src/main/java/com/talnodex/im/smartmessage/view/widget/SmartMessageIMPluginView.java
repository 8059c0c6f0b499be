/*
 * Shows a plugin IM card: a title with a type icon, the plugin name, and a content container
 * rebuilt on each refresh with an optional amount block, optional content text and form rows. The
 * card is kept in message during refreshData so the click handler can read it later. Tapping the
 * container opens the card's detail URL in PluginActivity when the URL is not empty.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.smartmessage.util.IconHelper;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.util.CommonUtils;

public class SmartMessageIMPluginView extends BaseSmartMessageView<ImCard> {
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.plugin_name)
    TextView pluginNameView;
    @BindView(R.id.content_container)
    LinearLayout contentContainerView;
    ImCard message;

    public SmartMessageIMPluginView(@NonNull Context context) {
        super(context);
    }

    public SmartMessageIMPluginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartMessageIMPluginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * message must be set here, before the fills below, because the click handler reads it rather
     * than calling getData.
     */
    @Override
    void refreshData() {
        message = getData();
        setTitleAndIcon(titleTextView, message);
        setPluginName(pluginNameView, message);
        fillContent(context, message, contentContainerView);
    }

    /**
     * The icon is chosen from the card type and drawn left of the title with 5 dp padding; a
     * resource id of 0 shows no drawable.
     */
    private void setTitleAndIcon(TextView titleView, ImCard message) {
        titleView.setText(message.getContent().getBody().getTitle());
        int iconId = IconHelper.getIconResource(message.getType());
        titleView.setCompoundDrawablePadding(CommonUtils.dp2px(getContext(), 5));
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    private void setPluginName(TextView pluginNameView, ImCard message) {
        pluginNameView.setText(message.getContent().getPluginName());
    }

    /**
     * Clears old children first so repeated refreshes do not pile up views. Order: amount block,
     * then content text with a 7 dp bottom margin, then form rows.
     */
    private void fillContent(Context context, ImCard message, LinearLayout container) {
        container.removeAllViews();
        addAmountView(context, message, container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 7));
        addContentText(context, message, container, layoutParams);
        addFormViews(context, message, container);
    }

    /**
     * This handler is bound only to R.id.container, so the id check always passes for clicks
     * routed through the binding.
     */
    @OnClick(R.id.container)
    public void onClickView(View view) {
        if (view.getId() == R.id.container) {
            openDetailPage(context, message);
        }
    }

    private void openDetailPage(Context context, ImCard message) {
        String url = message.getContent().getDetailUrl();
        if (ObjectUtils.isNotEmpty(url)) {
            openPluginPage(context, url);
        }
    }

    /**
     * Skipped when the amount is missing or its title or value is empty. The layout is inflated
     * without a parent, so its root layout params are not applied; params with 20 dp top and
     * bottom margins are set here instead. Color.parseColor throws IllegalArgumentException for a
     * color string it cannot parse; with no style color the value text falls back to #333333.
     */
    private void addAmountView(Context context, ImCard message, ViewGroup layout) {
        ImCard.Amount amount = message.getContent().getAmount();
        if (amount == null || ObjectUtils.isEmpty(amount.getTitle()) || ObjectUtils.isEmpty(amount.getValue())) return;

        View inflate = LayoutInflater.from(context).inflate(R.layout.view_smart_message_amount_child_item, null);
        TextView amountKeyView = (TextView) inflate.findViewById(R.id.amount_key);
        TextView amountValueView = (TextView) inflate.findViewById(R.id.amount_value);

        String key = amount.getTitle();
        String value = amount.getValue();
        amountKeyView.setText(key);
        amountValueView.setText(value);

        if (ObjectUtils.isNotEmpty(amount.getValueStyle()) && ObjectUtils.isNotEmpty(amount.getValueStyle().getColor())) {
            amountValueView.setTextColor(Color.parseColor(amount.getValueStyle().getColor()));
        } else {
            amountValueView.setTextColor(Color.parseColor("#333333"));
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, CommonUtils.dp2px(context, 20), 0, CommonUtils.dp2px(context, 20));
        layout.addView(inflate, layoutParams);
    }

    /**
     * PluginActivity receives the extras "mode" set to "url" and "url" set to the detail address.
     */
    private void openPluginPage(Context ctx, String url) {
        Intent intent = new Intent(ctx, PluginActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }
}
