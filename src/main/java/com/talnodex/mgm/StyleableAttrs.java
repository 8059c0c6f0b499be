/*
 * Gathers the generated R.styleable attribute arrays of the app's custom views in one nested
 * class, each field named exactly like its styleable. Every field holds a reference to the
 * generated array itself, not a copy. The fields get their values when the nested class is loaded.
 */
package com.talnodex.mgm;

import com.talnodex.mgm.jdy.R;

/**
 * The attribute sets of the app's own views, by view name, as the views read them with
 * obtainStyledAttributes.
 */
public class StyleableAttrs {

    /**
     * A view passes one of these arrays to obtainStyledAttributes, then reads the returned
     * TypedArray using the matching R.styleable index constants, which count positions in that
     * same array.
     */
    public static class Styleable {
        public static final int[] AutoMatchHeightViewPager = R.styleable.AutoMatchHeightViewPager;
        public static final int[] BarChart = R.styleable.BarChart;
        public static final int[] BubbleImageView = R.styleable.BubbleImageView;
        public static final int[] CycleImageViewPager = R.styleable.CycleImageViewPager;
        public static final int[] EmptyView = R.styleable.EmptyView;
        public static final int[] GoodsCostItemView = R.styleable.GoodsCostItemView;
        public static final int[] HistogramView = R.styleable.HistogramView;
        public static final int[] HorizonalBarView = R.styleable.HorizonalBarView;
        public static final int[] HorizontalMultipleHeaderView = R.styleable.HorizontalMultipleHeaderView;
        public static final int[] ImageMenuButton = R.styleable.ImageMenuButton;
        public static final int[] LineChart = R.styleable.LineChart;
        public static final int[] MarqueeTextView = R.styleable.MarqueeTextView;
        public static final int[] RefreshEmptyView = R.styleable.RefreshEmptyView;
        public static final int[] RepeatCalendarView = R.styleable.RepeatCalendarView;
        public static final int[] RotateOutlineProgressView = R.styleable.RotateOutlineProgressView;
        public static final int[] RoundOutlineProgressView = R.styleable.RoundOutlineProgressView;
        public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
        public static final int[] RoundStrokeProgressView = R.styleable.RoundStrokeProgressView;
        public static final int[] SearchBar = R.styleable.SearchBar;
        public static final int[] SettingItemView = R.styleable.SettingItemView;
        public static final int[] SlidingMenu = R.styleable.SlidingMenu;
        public static final int[] StackBarChart = R.styleable.StackBarChart;
        public static final int[] SwitchImageView = R.styleable.SwitchImageView;
        public static final int[] SwitchOptionBar = R.styleable.SwitchOptionBar;
        public static final int[] SwtichTextButton = R.styleable.SwtichTextButton;
        public static final int[] TextViewDrawable = R.styleable.TextViewDrawable;
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int[] TitleTwoButtonTitleBar = R.styleable.TitleTwoButtonTitleBar;
        /**
         * Keeps the lower-case name of its styleable, since every field here is named exactly like
         * the R.styleable entry it holds.
         */
        public static final int[] work_title_view = R.styleable.work_title_view;
    }
}
