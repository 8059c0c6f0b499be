/*
 * Provides an abstract FrameLayout base for message card views that hold one data item of type T
 * and build most child views in code. setData stores the item, then calls the subclass's bindViews
 * and then refreshData, so subclasses first look up their children and then fill them. The shared
 * factory methods create styled form rows, content text, images, dividers and action buttons. The
 * add* helpers read the card's content body and append those views to a LinearLayout the caller
 * supplies. The screen width is read once at construction and limits the width a form row may take
 * before its value moves to a new line.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.im.utils.DateTimeUtils;
import com.talnodex.im.view.widget.TextViewDrawable;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.util.Date;
import java.util.List;

public abstract class BaseSmartMessageView<T> extends FrameLayout {
    protected Context context;
    private T data;
    /**
     * Width of the default display in pixels, read once in initialize; no code here reads it again
     * later.
     */
    protected int screenWidth;

    public BaseSmartMessageView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSmartMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain to this one, so initialize runs once per
     * instance whichever constructor is used.
     */
    public BaseSmartMessageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        this.context = getContext();
        screenWidth = getScreenSize(context)[0];
    }

    /**
     * bindViews must run before refreshData because refreshData fills the views that bindViews
     * looks up. Each call binds and refreshes again, so subclasses must clear anything they
     * appended on the previous call.
     */
    public void setData(T data) {
        this.data = data;
        bindViews();
        refreshData();
    }

    T getData() {
        return data;
    }

    /**
     * Returns {width, height} in pixels of the default display; callers use index 0 for width.
     */
    int[] getScreenSize(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）

        return new int[]{width, height};
    }

    /**
     * getCreateon is passed to Date(long), so it is read as milliseconds since the epoch.
     */
    void setTimeText(TextView dateTextView, ImCard imCard) {
        String dateString = DateTimeUtils.formatMessageTime(new Date(imCard.getCreateon()), true);
        dateTextView.setText(dateString);
    }

    abstract void bindViews();

    abstract void refreshData();

    @NonNull
    protected TextViewDrawable createFormItemView(Context context, String key, String value) {
        TextViewDrawable textView = new TextViewDrawable(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, R.style.im_smart_message_form);
        } else {
            textView.setTextAppearance(R.style.im_smart_message_form);
        }

        int maxWidth = screenWidth * 2 / 3;
        String formString = key + ":" + value;
        if (needsWrap(textView, formString, maxWidth)) {
            formString = key + "：" + "\n" + value;
        } else {
            formString = key + "：" + value;
        }

        textView.setText(formString);
        textView.setCompoundDrawablePadding(CommonUtils.dp2px(context, 5));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.smart_message_dot_icon, 0, 0, 0);
        textView.setMaxLines(6);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Returns false for empty text and true if the text already holds a line break. Otherwise the
     * measured width is cut to an int and must be strictly greater than maxWidth, so a row exactly
     * maxWidth wide stays on one line.
     */
    private boolean needsWrap(TextView textView, String formString, int maxWidth) {
        if (TextUtils.isEmpty(formString)) return false;
        if (formString.contains("\n")) return true;

        float titleTextWidth = textView.getPaint().measureText(formString);
        if ((int) titleTextWidth > maxWidth) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    protected TextViewDrawable createContentView(Context context) {
        TextViewDrawable textView = new TextViewDrawable(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, R.style.im_smart_message_form);
        } else {
            textView.setTextAppearance(R.style.im_smart_message_form);
        }
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @NonNull
    protected ImageView createImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(context).load(url).placeholder(R.drawable.default_message_image).into(imageView);
        return imageView;
    }

    protected View createDividerView(Context context) {
        View divider2 = new View(context);
        divider2.setBackgroundColor(context.getResources().getColor(R.color.divider_line));
        LinearLayout.LayoutParams layoutParamsDiv2 = new LinearLayout.LayoutParams(CommonUtils.dp2px(context, 0.33f), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsDiv2.setMargins(0, CommonUtils.dp2px(context, 5), 0, CommonUtils.dp2px(context, 5));
        divider2.setLayoutParams(layoutParamsDiv2);
        return divider2;
    }

    /**
     * A width of 0 with weight 1 makes several action views added to one horizontal LinearLayout
     * share its width equally.
     */
    protected TextView createActionView(String text, Context context) {
        TextView textView = new TextView(context);
        textView.setText(text);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, R.style.im_smart_message_action);
        } else {
            textView.setTextAppearance(R.style.im_smart_message_action);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLayoutParams.weight = 1;
        textView.setLayoutParams(titleLayoutParams);
        // The listener does nothing. Callers that need an action must set
        // their own listener.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return textView;
    }

    /**
     * Each row except the last gets an 8 dp bottom margin, so there is no trailing gap under the
     * final row. The last row keeps the default params from addView. An empty list adds nothing. A
     * null list throws NullPointerException at forms.size().
     */
    protected void addFormViews(Context context, ImCard imCard, LinearLayout linearLayout) {
        List<ImCard.FormItem> forms = imCard.getContent().getBody().getForm();

        for (int i = 0; i < forms.size(); i++) {
            ImCard.FormItem item = forms.get(i);
            TextViewDrawable formItemView = createFormItemView(context, item.getKey(), item.getValue());
            if (i != forms.size() - 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, CommonUtils.dp2px(context, 8));
                formItemView.setLayoutParams(layoutParams);
            }
            linearLayout.addView(formItemView);
        }
    }

    /**
     * Adds nothing when the body image URL is null or empty. Otherwise the caller's layout params
     * set the image size.
     */
    protected void addImage(Context context, ImCard card, ViewGroup.LayoutParams layoutParams, LinearLayout layout) {
        String imageUrl = card.getContent().getBody().getImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView imageView = createImageView(context, imageUrl);
            layout.addView(imageView, layoutParams);
        }
    }

    protected void addContentText(Context context, ImCard card, LinearLayout layout) {
        addContentText(context, card, layout, null);
    }

    /**
     * Adds nothing when the body content is null or empty. A null layoutParams means the view is
     * added with the parent's default params.
     */
    protected void addContentText(Context context, ImCard card, LinearLayout layout, ViewGroup.LayoutParams layoutParams) {
        String contentStr = card.getContent().getBody().getContent();
        if (!TextUtils.isEmpty(contentStr)) {
            TextView textView = createContentView(context);
            textView.setText(contentStr);
            if (layoutParams != null) {
                layout.addView(textView, layoutParams);
            } else {
                layout.addView(textView);
            }
        }
    }
}
