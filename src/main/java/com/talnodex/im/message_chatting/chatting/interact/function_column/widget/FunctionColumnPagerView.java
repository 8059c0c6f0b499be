/*
 * Shows pages of FunctionItem entries in a swipeable ViewPager, each page a four-column
 * RecyclerView grid, with a row of dots under it. setData builds one grid and one dot for each
 * inner list, resets the selection to page 0 and replaces the pager adapter. The shared
 * PageChangeListener then moves the enabled dot as pages change, using currentPage as the previous
 * index. An item click on any page is mapped back to the FunctionItem in that page's list and
 * passed to the ItemClickListener. That listener is read at click time, so it can be set before or
 * after setData.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message_chatting.chatting.interact.function_column.FunctionItem;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.adapter.FunctionColumnAdapter;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.im.view.adapter.PageViewAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FunctionColumnPagerView extends FrameLayout {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.point_layout)
    LinearLayout mPointLayout;
    /**
     * Index of the page whose dot is enabled; setData resets it to 0 and onPageSelected updates it
     * after switching dots.
     */
    int currentPage = 0;
    /**
     * May be null, in which case item clicks are dropped.
     */
    private ItemClickListener listener;
    /**
     * A single instance, so setData can remove it before adding it again and the pager never holds
     * it twice across repeated setData calls.
     */
    private final PageChangeListener mPageChangeListener = new PageChangeListener();

    public FunctionColumnPagerView(@NonNull Context context) {
        this(context, null);
    }

    public FunctionColumnPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionColumnPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflates the layout into this FrameLayout and binds mViewPager and mPointLayout; both fields
     * stay null until this runs, so it must happen in the constructor before any setData call.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_function_column_pager, this);
        ButterKnife.bind(this);
    }


    /**
     * Each inner list becomes one page, and an empty outer list gives an empty pager with the dots
     * hidden. The dots are cleared first so their count matches the new page count; for example,
     * three lists give three dots with only the first enabled.
     */
    public void setData(List<List<FunctionItem>> data) {
        List<View> views = new ArrayList<>();
        mPointLayout.removeAllViews();
        currentPage = 0;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            // Final so the click callback can capture this page's list and turn the adapter
            // position into its item.
            final List<FunctionItem> row = data.get(i);
            RecyclerView recyclerView = createRecyclerView(getContext());
            FunctionColumnAdapter adapter = new FunctionColumnAdapter(row);
            adapter.setOnItemClickListener(new ClickableAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    FunctionItem functionItem = row.get(i);
                    if (listener != null) {
                        listener.onItemClick(functionItem);
                    }
                }

                @Override
                public void onItemLongClick(View view, int i) {

                }
            });
            recyclerView.setAdapter(adapter);

            // Only page 0's dot starts enabled, which matches currentPage being reset to 0 above.
            ImageView dotView = createDotView(getContext());
            if (i == 0) {
                dotView.setEnabled(true);
            } else {
                dotView.setEnabled(false);
            }
            views.add(recyclerView);
            mPointLayout.addView(dotView);
        }

        // With one page or none there is nothing to swipe to, so the dots are hidden;
        // onPageSelected checks this visibility before touching them.
        if (size > 1) {
            mPointLayout.setVisibility(VISIBLE);
        } else {
            mPointLayout.setVisibility(GONE);
        }

        // A new adapter replaces the previous set of pages.
        mViewPager.setAdapter(new PageViewAdapter(views));
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }


    public void setFunctionItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    private RecyclerView createRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Four columns per row, so a page of eight items shows two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Item spacing of 7.5 dp, converted to pixels.
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(getContext(), 7.5f)));
        return recyclerView;
    }

    @NonNull
    private ImageView createDotView(Context context) {
        ImageView dotView = new ImageView(context);
        dotView.setBackgroundResource(R.drawable.bg_cycleplay_dot);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap sits to the left of every dot, the first one included.
        layoutParams.leftMargin = (int) DensityUtils.dpToPx(8f);
        dotView.setLayoutParams(layoutParams);
        return dotView;
    }

    public interface ItemClickListener {
        void onItemClick(FunctionItem item);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }

        /**
         * Enables the new page's dot, then disables the one recorded in currentPage, then records
         * the new page. For example, moving from page 0 to page 2 enables dot 2, disables dot 0
         * and sets currentPage to 2.
         */
        @Override
        public void onPageSelected(int position) {
            if (mPointLayout.getVisibility() == VISIBLE) {
                mPointLayout.getChildAt(position).setEnabled(true);
                mPointLayout.getChildAt(currentPage).setEnabled(false);
            }
            currentPage = position;
        }
    }
}
