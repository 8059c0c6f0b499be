/*
 * Shows a horizontal row of avatar images with captions under them, built as children of a
 * FrameLayout that are placed only by their left and top margins. Construction reads sizes,
 * colors, counts and margins from styled attributes and hands them to a HeaderLayoutHelper.
 * setDatas replaces the item list, lets the helper pick a layout mode, then adds one ImageView per
 * image param followed by one TextView per caption param. onMeasure reports the size the helper
 * computes rather than a size derived from the children.
 */
package com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.lib.image.DimensionUnit;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.StyleableAttrs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HorizontalMultipleHeaderView extends FrameLayout {

    /**
     * After setDatas the helper holds this same list object, and it is changed only inside
     * setDatas.
     */
    protected List<Info> items = new ArrayList<>();

    private HeaderLayoutHelper layoutHelper;

    private int borderWidth;
    private int borderColor;

    private int itemSize;
    private int overlap;

    private int textSize;
    private int textColor;

    private int maxShown;
    private int overflowCount;

    private int itemGap;
    private int textGap;

    private int defaultMargin;
    private int leftMargin, rightMargin, topMargin, bottomMargin;

    public HorizontalMultipleHeaderView(Context context) {
        this(context, null);
    }

    public HorizontalMultipleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalMultipleHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init must come first, because readAttributes calls configure on the helper that init
        // creates.
        init();
        readAttributes(context, attrs, defStyleAttr);
    }

    private void init() {
        layoutHelper = new HeaderLayoutHelper(this);
        items = new ArrayList<>();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.HorizontalMultipleHeaderView, defStyleAttr, 0);
        try {
            // Attributes are read by their position in the styleable array; dimension defaults are
            // given in dp and converted for the screen density.
            borderWidth = a.getDimensionPixelOffset(1, dpToPx(3));
            borderColor = a.getColor(0, HeaderLayoutHelper.DEFAULT_BORDER_COLOR);

            itemSize = a.getDimensionPixelOffset(4, dpToPx(30));
            overlap = a.getDimensionPixelOffset(9, dpToPx(9));

            textSize = a.getDimensionPixelOffset(3, dpToPx(10));
            textColor = a.getColor(2, HeaderLayoutHelper.DEFAULT_TEXT_COLOR);

            // maxShown is the count up to which items are spaced apart; overflowCount becomes the
            // helper's visibleCount, the number of overlapped images drawn beyond that count.
            maxShown = a.getInteger(7, 6);
            overflowCount = a.getInteger(8, 10);

            // These two defaults are raw pixels and are not passed through dpToPx.
            itemGap = a.getDimensionPixelOffset(6, 22);
            textGap = a.getDimensionPixelOffset(5, 3);

            defaultMargin = a.getDimensionPixelOffset(10, 0);
            leftMargin = a.getDimensionPixelOffset(12, 0);
            rightMargin = a.getDimensionPixelOffset(13, 0);
            topMargin = a.getDimensionPixelOffset(14, 0);
            bottomMargin = a.getDimensionPixelOffset(11, 0);

            // A side whose attribute is 0 or absent takes defaultMargin, so an explicit 0 cannot
            // override a non-zero default margin.
            layoutHelper.configure(
                    itemSize,
                    itemGap,
                    textGap,
                    maxShown,
                    overflowCount,
                    overlap,
                    textSize,
                    leftMargin == 0 ? defaultMargin : leftMargin,
                    rightMargin == 0 ? defaultMargin : rightMargin,
                    topMargin == 0 ? defaultMargin : topMargin,
                    bottomMargin == 0 ? defaultMargin : bottomMargin
            );
        } finally {
            // Recycling happens in finally, so the TypedArray is released even if reading throws.
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * Null or empty input leaves an empty list, which the helper maps to no children. All children
     * are removed and rebuilt on every call. setItems must run before relayout because the
     * helper's getters read the mode it sets.
     */
    public void setDatas(Collection<? extends Info> datas) {
        items.clear();
        if (datas != null && !datas.isEmpty()) {
            items.addAll(datas);
        }

        removeAllViews();
        layoutHelper.setItems(items);

        relayout();
    }

    private void relayout() {
        addItemViews();
        requestLayout();
    }

    /**
     * Images are added before captions; in a FrameLayout later children draw on top, so captions
     * cover images wherever the two overlap.
     */
    private void addItemViews() {
        if (items == null) {
            return;
        }

        // -- image
        List<ItemViewLayoutParam> imageItemParams = layoutHelper.getImageItems();
        int imageItemParamsCount = imageItemParams.size();
        for (int index = 0; index < imageItemParamsCount; index ++) {
            ItemViewLayoutParam param = imageItemParams.get(index);
            ImageView imageView = createImageView();
            addImageView(imageView, param, index);
        }

        // -- text
        List<ItemViewLayoutParam> textItemParams = layoutHelper.getTextItems();
        int textItemParamsCount = textItemParams.size();
        for (int index = 0; index < textItemParamsCount; index ++) {
            ItemViewLayoutParam param = textItemParams.get(index);
            TextView textView = createTextView();
            addTextView(textView, param, index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children so they get their sizes.
        // setMeasuredDimension then replaces the view's own size with the helper's, ignoring the
        // parent's measure specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = layoutHelper.getContentWidth();
        int height = layoutHelper.getContentHeight();
        setMeasuredDimension(width, height);
    }

    private void addImageView(ImageView imageView, ItemViewLayoutParam itemParam, int index) {
        imageView.setLayoutParams(buildImageParams(itemParam));
        // An empty or null url loads the default drawable id directly; otherwise that id serves as
        // the placeholder while the url loads.
        if (TextUtils.isEmpty(itemParam.url)) {
            ImageLoader.with(getContext())
                        .load(Integer.valueOf(itemParam.defaultImageId))
                        .roundedCorners(borderColor, DimensionUnit.PIXEL, borderWidth)
                        .into(imageView);
        } else {
            ImageLoader.with(getContext())
                        .load(itemParam.url)
                        .roundedCorners(borderColor, DimensionUnit.PIXEL, borderWidth)
                        .placeholder(itemParam.defaultImageId)
                        .into(imageView);
        }
        addView(imageView);

    }

    private void addTextView(TextView textView, ItemViewLayoutParam itemParam, int index) {
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(itemParam.desc);
        textView.setLayoutParams(buildTextParams(itemParam));
        addView(textView);
    }

    private LayoutParams buildImageParams(ItemViewLayoutParam item) {
        // Float sizes are truncated to int; a height of -2 passes through unchanged as
        // WRAP_CONTENT.
        LayoutParams params = new LayoutParams(Float.valueOf(item.width).intValue(), Float.valueOf(item.height).intValue());
        params.setMargins(item.leftMargin, item.topMargin, item.rightMargin, item.bottomMargin);
        return params;
    }

    private LayoutParams buildTextParams(ItemViewLayoutParam item) {
        LayoutParams params = new LayoutParams(Float.valueOf(item.width).intValue(), Float.valueOf(item.height).intValue());
        params.setMargins(item.leftMargin, item.topMargin, item.rightMargin, item.bottomMargin);
        return params;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        // Captions stay on one line and end in an ellipsis, so a long summary is cut at the label
        // width instead of wrapping below the measured height.
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 3, 30 dp gives 90.5, which is stored as 90.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Item data: an image url, a caption text, and a drawable id used when the url is empty and as
     * the placeholder while it loads.
     */
    public static class Info implements Parcelable {

        private String url;
        private String desc;
        private int defaultImageId;

        public static Info create(String url, String desc, int defaultImageId) {
            Info dto = new Info();
            dto.setUrl(url);
            dto.setDesc(desc);
            dto.setDefaultImageId(defaultImageId);
            return dto;
        }

        public Info() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getDefaultImageId() {
            return defaultImageId;
        }

        public void setDefaultImageId(int defaultImageId) {
            this.defaultImageId = defaultImageId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order url, desc, id, and the Parcel constructor reads them
            // in that same order, so the two must always change together.
            dest.writeString(this.url);
            dest.writeString(this.desc);
            dest.writeInt(this.defaultImageId);
        }

        protected Info(Parcel in) {
            this.url = in.readString();
            this.desc = in.readString();
            this.defaultImageId = in.readInt();
        }

        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }

}
