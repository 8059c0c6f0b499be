/*
 * Shows a vertically scrolling list of items grouped by sort letter, with a pinned section title
 * over the top, an alphabet side bar for jumping and an empty view for when there is no data. A
 * subclass of the nested adapter supplies the rows, and setAdapter links the adapter back to this
 * view so setData can push the distinct letters into showLetters, which updates the side bar and
 * the title. While scrolling, the title's text and offset come from the content description and
 * position tag that bindSectionItem stores on each row. Taps go through a gesture detector to the
 * item click listener.
 */
package com.talnodex.widget;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.SortableItem;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelSelectRecyclerView extends FrameLayout implements RecyclerView.OnItemTouchListener {
    @BindView(R.id.label_select_dialog)
    TextView mDialogTv;
    @BindView(R.id.label_select_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_label)
    TextView mTitleTv;
    @BindView(R.id.label_select_sidebar)
    SideBar mSidebar;
    @BindView(R.id.search_empty_container)
    View mEmptyView;

    /**
     * Gets every touch event the RecyclerView passes to this listener and turns single taps into
     * item clicks through SingleTapListener.
     */
    private GestureDetectorCompat gestureDetector;

    private LabelAdapter adapter;

    private OnItemClickListener itemClickListener;

    /**
     * Created in initView and used both for side bar jumps and for returning to the top in
     * showLetters.
     */
    LinearLayoutManager layoutManager;

    public LabelSelectRecyclerView(Context context) {
        this(context, null);
    }

    public LabelSelectRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The other constructors chain here, so the layout is inflated and bound once per instance.
     */
    public LabelSelectRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot true so the layout's views become children of this
        // FrameLayout; ButterKnife.bind searches this view for them, so it has to run after
        // inflation.
        LayoutInflater.from(getContext()).inflate(R.layout.label_select_recyclerview, this, true);
        ButterKnife.bind(this);
        gestureDetector = new GestureDetectorCompat(context, new SingleTapListener());
        mSidebar.setTextView(mDialogTv);
        //设置右侧触摸监听
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForLetter(s);
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        mEmptyView.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //get tip content description
                View touchedView = recyclerView.findChildViewUnder(mTitleTv.getMeasuredWidth() / 2, 5);
                if (touchedView != null && touchedView.getContentDescription() != null) {
                    mTitleTv.setText(String.valueOf(touchedView.getContentDescription()));
                }

                //get tip type to adjust position
                View needAdjustView = recyclerView.findChildViewUnder(mTitleTv.getMeasuredWidth() / 2, mTitleTv.getMeasuredHeight() + 1);
                if (needAdjustView == null || needAdjustView.getTag() == null) {
                    return;
                }
                int needAdjustViewType = (Integer) needAdjustView.getTag();
                // Example: with a title height of 40 and a new section's row top at 30, dxAdjust
                // is -10, so the title slides up 10 px as the next header pushes it out.
                int dxAdjust = needAdjustView.getTop() - mTitleTv.getMeasuredHeight();
                if (needAdjustViewType == 2) {//sticky to top
                    // Once the new header reaches the top (top 0 or less) the title snaps back,
                    // its text already switched by the first probe.
                    if (needAdjustView.getTop() > 0) {
                        mTitleTv.setTranslationY(dxAdjust);
                    } else {
                        mTitleTv.setTranslationY(0);
                    }
                } else if (needAdjustViewType == 3 || needAdjustViewType == 1) {//now is show first item
                    mTitleTv.setTranslationY(0);
                }
            }
        });
    }

    /**
     * Setting the adapter also makes this view its owner; without this call setData never updates
     * the letters or the empty view.
     */
    public void setAdapter(LabelAdapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(this.adapter);
        this.adapter.setOwner(this);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Letters arrive in order of first appearance; an empty array means no data, so the empty view
     * replaces the list and the title, otherwise the title starts at the first letter and the list
     * returns to the top.
     */
    void showLetters(String[] letters) {
        if (letters.length > 0) {
            mEmptyView.setVisibility(GONE);
            mRecyclerView.setVisibility(VISIBLE);
            mTitleTv.setText(letters[0]);
            mTitleTv.setVisibility(VISIBLE);
            mSidebar.setLetters(letters);
            mSidebar.invalidate();
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            mEmptyView.setVisibility(VISIBLE);
            mRecyclerView.setVisibility(GONE);
            mTitleTv.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returns false so the RecyclerView keeps handling scrolling itself while the detector
        // only watches the event stream.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Base holder for rows built on the section item layout; tvLabel is that layout's section
     * header, shown on a group's first row and hidden otherwise.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_label)
        TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setLabel(String label) {
            tvLabel.setText(label);
            tvLabel.setVisibility(VISIBLE);
        }

        void hideLabel() {
            tvLabel.setVisibility(GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position);
    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //获取触摸点的子View
            View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                int position = mRecyclerView.getChildAdapterPosition(childView);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(mRecyclerView, position);
                }
            }
            return true;
        }
    }

    /**
     * Extends the raw adapter type, so holders are cast to VH in onBindViewHolder; subclasses
     * supply the row content, the holder and the letter-to-position lookup.
     */
    public static abstract class LabelAdapter<D extends SortableItem, VH extends ViewHolder> extends RecyclerView.Adapter {
        protected List<D> items = new ArrayList<>();
        /**
         * Cache consulted before findPositionForLetter; setData empties it so positions from an
         * earlier list are not reused.
         */
        protected Map<String, Integer> letterPositions = new HashMap<>();

        private LabelSelectRecyclerView owner;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSectionItem((VH) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        void setOwner(LabelSelectRecyclerView owner) {
            this.owner = owner;
        }

        /**
         * Copies the list into items, so later changes to the caller's list are not seen. Distinct
         * letters are gathered in order of first appearance: sort letters A, A, B, C, C give [A,
         * B, C].
         */
        public void setData(List<D> items) {
            this.letterPositions.clear();
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
            if (owner != null) {
                List<String> letters = new ArrayList<String>();
                for (D item : items) {
                    if (!letters.contains(item.getSortLetter())) {
                        letters.add(item.getSortLetter());
                    }
                }
                owner.showLetters(letters.toArray(new String[letters.size()]));
            }
        }

        int getPositionForLetter(String letter) {
            if (letterPositions.containsKey(letter)) {
                return letterPositions.get(letter);
            }
            return findPositionForLetter(letter);
        }

        protected abstract int findPositionForLetter(String letter);

        public VH inflateHolder(ViewGroup parent, int viewType) {
            // The section wrapper is inflated with the parent for layout params but not attached,
            // since RecyclerView attaches rows itself; its root has to be a ViewGroup for the
            // cast.
            ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.base_label_item, parent, false);
            return createItemHolder(parent, view, viewType);
        }

        public void bindSectionItem(VH holder, int position) {
            D item = items.get(position);
            // The tags drive the title offset in onScrolled: 1 for the first row, 2 for the first
            // row of a later letter group, 3 for the rest. Only consecutive equal letters form a
            // group, so letters A, A, B give tags 1, 3, 2 and headers on rows 0 and 2.
            if (position == 0) {
                holder.setLabel(item.getSortLetter());
                holder.itemView.setTag(1);//tag first one
            } else if (!TextUtils.equals(item.getSortLetter(), items.get(position - 1).getSortLetter())) {
                holder.setLabel(item.getSortLetter());
                holder.itemView.setTag(2);//tag sticky one
            } else {
                holder.hideLabel();
                holder.itemView.setTag(3);
            }
            // Every row carries its letter, which the scroll listener copies into the pinned
            // title.
            holder.itemView.setContentDescription(item.getSortLetter());
            onBindItem(holder, position);
        }

        protected abstract void onBindItem(VH holder, int position);

        protected abstract VH createItemHolder(ViewGroup parent, ViewGroup sectionItemView, int viewType);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setSideBarVisibility(int visibility) {
        mSidebar.setVisibility(visibility);
    }
}
