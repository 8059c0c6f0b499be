/*
 * Shows one cost figure as a value, its unit and a description. The layout is inflated and its
 * three text views are bound only when inflation from XML finishes, through initView, which
 * subclasses override to use another layout. setData stores an Info and writes it into the views
 * at once. Info is parcelable, and it writes and reads its four fields in one fixed order.
 */
package com.talnodex.purchase_sale_stock.warehouse_manage.send_receive_summary.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.mgm.StyleableAttrs;
import com.talnodex.mgm.jdy.R;

public class GoodsCostItemView extends FrameLayout {
    @BindView(R.id.value)
    TextView valueTextView;
    @BindView(R.id.unit)
    TextView unitTextView;
    @BindView(R.id.desc)
    TextView descTextView;

    private Info info;
    public GoodsCostItemView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsCostItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsCostItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.GoodsCostItemView);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView runs here and not in the constructor, so the child views exist only for
        // instances inflated from XML. An instance created with new never gets them.
        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_goods_cost_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Requires initView to have run, because updateViews writes straight into the bound text
     * views. A null info throws as soon as its fields are read.
     */
    public void setData(Info info){
        this.info = info;
        updateViews();
    }

    private void updateViews() {
        valueTextView.setText(info.value);
        valueTextView.setTextColor(info.valueColor);
        unitTextView.setText(info.getUnit());
        // The unit takes the same valueColor as the value, while the description keeps the color
        // set in the layout.
        unitTextView.setTextColor(info.valueColor);
        descTextView.setText(info.getDesc());
    }

    /**
     * Display data for one item. Because the no-argument constructor is private, it is built
     * either through create or from a Parcel.
     */
    public static class Info implements Parcelable {
        String value;
        String unit;
        String desc;
        int valueColor;

        private Info() {}

        public static Info create(String value, String unit, String desc, @ColorInt int valueColor) {
            Info info = new Info();
            info.value = value;
            info.unit = unit;
            info.desc = desc;
            info.valueColor = valueColor;
            return info;
        }

        public String getUnit() {
            return unit;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads in the same order that writeToParcel writes: value, unit, desc, then valueColor.
         * Changing one order without the other shifts every later field.
         */
        protected Info(Parcel in) {
            value = in.readString();
            unit= in.readString();
            desc= in.readString();
            valueColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(unit);
            dest.writeString(desc);
            dest.writeInt(valueColor);
        }

        /**
         * Rebuilds an Info through the Parcel constructor and makes typed arrays, as the
         * platform's Parcelable contract needs.
         */
        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel in) {
                return parseInfo(in);
            }

            public Info parseInfo(Parcel in) {
                return new Info(in);
            }

            @Override
            public Info[] newArray(int size) {
                return createArray(size);
            }

            public Info[] createArray(int size) {
                return new Info[size];
            }
        };
    }
}
