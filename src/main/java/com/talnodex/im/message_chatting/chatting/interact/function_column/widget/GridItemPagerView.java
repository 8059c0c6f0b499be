/*
 * A generic version of the paged grid: pages of DATA items shown as four-column RecyclerView grids
 * in a ViewPager, with a row of dots. All content comes from a PagerDataProvider, which supplies
 * the pages, builds each page's adapter and gives the click listener. setDataProvider stores the
 * provider and rebuilds the pages and dots at once. Before the listener receives a clicked view,
 * the clicked item is stored on that view as a tag under R.id.data. The rebuild also sets the
 * pager's height from how many items the provider returns.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.im.view.adapter.PageViewAdapter;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GridItemPagerView<DATA> extends FrameLayout {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.point_layout)
    LinearLayout mPointLayout;
    int currentPage = 0;
    /**
     * Null until setDataProvider is called; refreshPages does nothing while it is null, so any
     * earlier pages stay in place.
     */
    private PagerDataProvider<DATA> dataProvider;
    private final PageChangeListener pageChangeListener = new PageChangeListener();

    public GridItemPagerView(@NonNull Context context) {
        this(context, null);
    }

    public GridItemPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridItemPagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_grid_item_pager, this);
        ButterKnife.bind(this);
    }

    /**
     * Pages and dots are rebuilt only here, so a change to the provider's pages needs another
     * call.
     */
    public void setDataProvider(PagerDataProvider<DATA> dataProvider) {
        this.dataProvider = dataProvider;
        refreshPages();
    }

    private void refreshPages() {
        if (dataProvider != null) {
            mPointLayout.removeAllViews();
            currentPage = 0;
            List<View> views = new ArrayList<>();
            // getPages is called again for every page below, so it must return the same list each
            // time for the count and the pages to agree.
            int size = dataProvider.getPages().size();
            for (int i = 0; i < size; i++) {
                final List<DATA> row = dataProvider.getPages().get(i);
                RecyclerView recyclerView = createRecyclerView(getContext());
                // The provider chooses the item layout; this view only hooks the clicks of
                // whatever adapter it returns.
                ClickableAdapter adapter = dataProvider.createAdapter(row);
                adapter.setOnItemClickListener(new ClickableAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int pos) {
                        DATA data = row.get(pos);
                        // Stores the item on the view so a listener that receives only a View can
                        // read it back with getTag(R.id.data).
                        view.setTag(R.id.data, data);
                        // The listener is fetched from the provider on each click, so the provider
                        // can change it without a rebuild.
                        if (dataProvider.getClickListener() != null) {
                            dataProvider.getClickListener().onItemClick(view);
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int i) {

                    }
                });
                recyclerView.setAdapter(adapter);

                ImageView dotView = createDotView(getContext());
                if (i == 0) {
                    dotView.setEnabled(true);
                } else {
                    dotView.setEnabled(false);
                }
                views.add(recyclerView);
                mPointLayout.addView(dotView);
            }

            // With one page or none the dots are hidden, and onPageSelected leaves them alone
            // while hidden.
            if (size > 1) {
                mPointLayout.setVisibility(VISIBLE);
            } else {
                mPointLayout.setVisibility(GONE);
            }

            mViewPager.setAdapter(new PageViewAdapter(views));
            mViewPager.removeOnPageChangeListener(pageChangeListener);
            mViewPager.addOnPageChangeListener(pageChangeListener);
            // Width fills the parent and the height comes from getPageHeight, so a single short
            // page does not take up the space of two rows.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPageHeight());
            mViewPager.setLayoutParams(layoutParams);

        }
    }


    // A single page with no more than four items needs only one row.
    private int getPageHeight() {
        // Example: one page of 3 items gives 120 dp, while one page of 5 items, or two pages of
        // any size, gives 240 dp. A page of more than eight items still gets 240 dp.
        List<List<DATA>> pages = dataProvider.getPages();
        if (pages.size() == 1 && pages.get(0).size() <= 4) {
            return (int) DensityUtils.dpToPx(120);
        }
        return (int) DensityUtils.dpToPx(240);
    }

    private RecyclerView createRecyclerView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(CommonUtils.dp2px(getContext(), 7.5f)));
        return recyclerView;
    }

    @NonNull
    private ImageView createDotView(Context context) {
        ImageView dotView = new ImageView(context);
        dotView.setBackgroundResource(R.drawable.bg_cycleplay_dot);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) DensityUtils.dpToPx(8f);
        dotView.setLayoutParams(layoutParams);
        return dotView;
    }

    /**
     * Receives the clicked item's view, which carries its item under tag R.id.data.
     */
    public interface ItemClickListener {
        void onItemClick(View child);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {

        }

        /**
         * Enables the new page's dot, disables the dot at currentPage, then records the new index;
         * for example, going from page 1 to page 0 enables dot 0 and disables dot 1.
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
