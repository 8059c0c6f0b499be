/*
 * Shows a two-pane ranking table: a fixed left column of names and a scrollable right column with
 * one value per row. The left and right lists, and the header and body horizontal scroll views,
 * are kept in step by listeners. An int argument picks one of two corner and header label pairs.
 * The header and body width is computed in onCreate, views are bound in onCreateView, and headers,
 * scroll sync and row clicks are set up in onViewCreated. Each updateData call takes the
 * "LISTDATA" rows and feeds the same list to both adapters, reusing them across calls.
 */
package com.talnodex.report.module.visit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.adapter.AbstractTableAdapter;
import com.talnodex.report.adapter.TableTitleAdapter;
import com.talnodex.report.model.ReportItem;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.util.HashMap;
import java.util.List;

public class VisitRankFormFragment extends BaseReportFragment {
    @BindView(R.id.corner)
    TextView corner;
    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView topTitleScroll;
    @BindView(R.id.lv_left_title)
    ListView lvLeftTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.ohsv_content)
    ObservableHoriScrollView ohsvContent;
    @BindView(R.id.ll_topTitle)
    LinearLayout llTopTitle;

    /**
     * Read from the "type" argument in onAttach. 0 selects the first corner and header labels, and
     * any other value selects the second pair.
     */
    private int type = 0;
    private LeftTitleAdapter leftAdapter;
    private ContentAdapter contentAdapter;
    private Unbinder binder;
    /**
     * Last row list given to updateData, shared by both adapters.
     */
    private List<ReportItem> items;
    /**
     * Width in pixels of the single value column and its header, fixed once in onCreate.
     */
    private int contentWidth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, for example when the fragment was not built by newInstance, type
        // keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();

        // Screen width minus a 100 dp allowance for the left name column. If dp2px returns 300, a
        // 1080-pixel screen gives a 780-pixel column. It is computed here, before onViewCreated,
        // because setupTitle uses it.
        contentWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtils.dp2px(context, 100.0F);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.visitsum_form, container, false);
        view.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // The Unbinder is kept so that onDestroyView can clear the bound view fields.
        binder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header comes first because it needs both the bound views and contentWidth.
        setupTitle();
        bindScrollSync(lvLeftTitle, lvContent, topTitleScroll, ohsvContent);

        lvLeftTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows come from the left adapter, which holds the same ReportItem list as the
                // content adapter.
                ReportItem reportItem = (ReportItem) parent.getAdapter().getItem(position);
                String code = reportItem.getCode();

                // Same rule as LeftTitleAdapter.canAccess, so only highlighted rows react to a
                // tap. A row opens a contact only when its type is "1" and the owner check passes
                // for its code.
                if (TextUtils.equals("1", reportItem.getType())
                        && AuthorityManager.getInstance().isAllowedForOwner(
                        "F_CONTACT",
                        "ACCESS",
                        code)) {
                    ContactInfoActivity.start(activity, code);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old views be collected. The adapters survive and
        // are attached again by the update methods.
        super.onDestroyView();
        if (binder != null) {
            binder.unbind();
        }
    }

    /**
     * Stores the type in the arguments Bundle so that onAttach reads it back, including when the
     * fragment is recreated.
     */
    public static VisitRankFormFragment newInstance(int type) {
        VisitRankFormFragment visitRankFormFragment = new VisitRankFormFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        visitRankFormFragment.setArguments(bundle);
        return visitRankFormFragment;
    }

    /**
     * Links the header and body horizontally, each mirroring the other's x offset. The two lists
     * are linked vertically by the leftScrolling and contentScrolling flags, so that only the list
     * the user drags drives the other. This stops the programmatic scroll from echoing back.
     */
    private void bindScrollSync(final ListView leftLV, final ListView rightLV,
                                final ObservableHoriScrollView titleScroll, final ObservableHoriScrollView contentScroll) {
        contentScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView view, int l, int t, int oldl, int oldt) {
                // Mirroring runs both ways. A scrollTo to the same offset gives no further change,
                // so the loop ends there.
                titleScroll.scrollTo(l, t);
            }
        });

        titleScroll.setOnScrollListener(new ObservableHoriScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHoriScrollView view, int l, int t, int oldl, int oldt) {
                contentScroll.scrollTo(l, t);
            }
        });

        // Over-scroll is turned off on both lists, so that neither shows an over-scroll movement
        // the other would not copy.
        leftLV.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rightLV.setOverScrollMode(View.OVER_SCROLL_NEVER);

        leftLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A drag on the left list lets it drive the right one and blocks the reverse. The
                // right list's own onScroll sees leftScrolling as false and does not copy
                // positions back.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    leftScrolling = false;
                    contentScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // When the left list comes to rest, the right list is again allowed to drive
                    // it. contentScrolling stays true until the right list is touched.
                    leftScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View v = view.getChildAt(0);
                // There is no first child while the list is empty or not yet laid out, so there is
                // no offset to copy.
                if (v == null) return;
                int top = v.getTop();
                if (contentScrolling) {
                    // The other list is set to the same first row and pixel offset. For example,
                    // row 5 at top -30 puts row 5 of the right list 30 px above its top.
                    rightLV.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        });

        rightLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This mirrors the left list's handling, with the roles swapped.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    contentScrolling = false;
                    leftScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    contentScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View v = view.getChildAt(0);
                if (v == null) return;
                int top = v.getTop();
                if (leftScrolling) {
                    leftLV.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        });
    }

    /**
     * Both start false, so neither list drives the other until one of them is touched for the
     * first time.
     */
    boolean contentScrolling = false;
    boolean leftScrolling = false;

    private void setupTitle() {
        // Clearing first keeps headers from piling up when the view is created again for the same
        // fragment.
        llTopTitle.removeAllViews();
        if (type == 0) {
            corner.setText(ResourceHelper.getString2(R.string.renyuan));
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            textView.setText(ResourceHelper.getString2(R.string.chufangcishu));

            // The header cell uses contentWidth, the same width given to the content adapter, so
            // the header lines up with the value column.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(textView, lp);
        } else {
            corner.setText(ResourceHelper.getString2(R.string.bumenrenyuan));
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.table_textview_title, null);
            textView.setText(ResourceHelper.getString2(R.string.xinzengkehushu));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            llTopTitle.addView(textView, lp);
        }
    }

    @Override
    public void updateData(HashMap<String, Object> datas, ReportFilter filter) {
        // The value is cast without a check and must be a List of ReportItem. When the key is
        // missing, both lists keep their previous rows.
        items = (List<ReportItem>) datas.get("LISTDATA");
        if (items != null) {
            updateLeftAdapter(items);
            updateContentAdapter(filter, items, contentWidth);
        }
    }

    /**
     * The adapter is created once and refilled after that. If the ListView has a different
     * adapter, the existing one is attached again, as happens after the view is recreated while
     * the adapter field survives.
     */
    private void updateContentAdapter(ReportFilter filter, List<ReportItem> items, int columnWidth) {
        if (items == null) {
            if (contentAdapter != null)
                contentAdapter.update(items, filter, columnWidth);
        } else {
            if (contentAdapter == null) {
                contentAdapter = new ContentAdapter(getContext(), items, filter, columnWidth);
                lvContent.setAdapter(contentAdapter);
            } else {
                contentAdapter.update(items, filter, columnWidth);
                if (lvContent.getAdapter() != contentAdapter) lvContent.setAdapter(contentAdapter);
            }
        }
    }

    private void updateLeftAdapter(List<ReportItem> items) {
        // For an empty list, an existing adapter is emptied. If there is no adapter yet, none is
        // created.
        if (CollectionUtils.isEmpty(items)) {
            if (leftAdapter != null)
                leftAdapter.replaceItems(items);
        } else {
            if (leftAdapter == null) {
                leftAdapter = new LeftTitleAdapter(getContext(), items);
                lvLeftTitle.setAdapter(leftAdapter);
            } else {
                leftAdapter.replaceItems(items);
                if (lvLeftTitle.getAdapter() != leftAdapter) lvLeftTitle.setAdapter(leftAdapter);
            }
        }

    }

    /**
     * Left name column. A row's title is its name, and a row is highlighted when it can open
     * contact details.
     */
    static class LeftTitleAdapter extends TableTitleAdapter {
        public LeftTitleAdapter(Context context, @NonNull List items) {
            super(context, items);
        }

        @Override
        public boolean isHighlighted(Object item) {
            // The item is cast without a check, so the list must hold ReportItem objects only.
            return canAccess((ReportItem) item);
        }

        @Override
        public CharSequence getTitle(Object item) {
            return getTitle((ReportItem) item);
        }

        public CharSequence getTitle(ReportItem item) {
            return item.getName();
        }

        /**
         * Needs both conditions: the type is "1" and AuthorityManager allows "F_CONTACT"/"ACCESS"
         * for this row's code.
         */
        public boolean canAccess(ReportItem item) {
            String code = item.getCode();
            return TextUtils.equals("1", item.getType())
                    && AuthorityManager.getInstance().isAllowedForOwner(
                    "F_CONTACT",
                    "ACCESS",
                    code);
        }
    }

    static class ContentAdapter extends AbstractTableAdapter<ReportItem> {

        public ContentAdapter(Context context, @NonNull List<ReportItem> items, ReportFilter filter, int columnWidth) {
            super(context, items, filter, columnWidth);
        }

        @Override
        public void fillTexts(ReportItem item, List<String> texts) {
            texts.add(item.getValue());
        }
    }
}
