/*
 * Lets the user pick a visit location by typing a keyword. Each text change, resume or search tap
 * sends the current text to a VisitLocationPresenter, which answers through the VisitLocationView
 * callbacks that feed SearchAdapter. The adapter builds one flat RecyclerView list from a keyword
 * row, history rows, point results and a footer, and works out each row's type and item from
 * position arithmetic over that shared state. Tapping a row reports through SearchResultListener,
 * and the activity hands back either a PointInfo under "result_pointinfo" or a keyword under
 * "result_key" to the caller of startActivityForResult, then finishes.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResUtil;
import com.talnodex.dao.PointInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitPlace;
import com.talnodex.visit.presenter.VisitLocationContract;
import com.talnodex.visit.presenter.VisitLocationPresenter;
import com.talnodex.report.module.DividerItemDecoration;

import java.util.List;

public class SearchLocationActivity extends BaseActivity implements View.OnClickListener, VisitLocationContract.VisitLocationView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search_top)
    LinearLayout llSearchTop;
    @BindView(R.id.divide_line)
    View divideLine;
    @BindView(R.id.lv_search_results)
    RecyclerView lvSearchResults;
    @BindView(R.id.ll_result_container)
    LinearLayout llResultContainer;

    /**
     * Created in onCreate. The adapter listener null-checks it, but onResume, onClick and
     * onDestroy call it directly and rely on onCreate having run.
     */
    private VisitLocationContract presenter;
    private SearchAdapter adapter;

    /**
     * The caller gets the picked point or keyword back in onActivityResult under the given
     * requestCode, with RESULT_OK only when a non-empty selection was made.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchLocationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and throws if any required id is missing from the
        // layout, so every view access below must come after this call.
        ButterKnife.bind(this);

        presenter = new VisitLocationPresenter(this);
        adapter = new SearchAdapter();
        // The adapter never finishes the activity itself. Every row tap comes through this
        // listener, which updates presenter state first and then sets the result.
        adapter.setListener(new SearchAdapter.SearchResultListener() {
            @Override
            public void onClear() {
                if (presenter != null) {
                    // The footer's tap arrives here as onClear and asks the presenter for the next
                    // page of points, which comes back through showPoints.
                    presenter.loadMorePoints();
                }
            }

            @Override
            public void onPointSelected(PointInfo point) {
                if (presenter != null) {
                    presenter.cachePoint(point);
                }
                if (point != null) {
                    Intent data = new Intent();
                    data.putExtra("result_pointinfo", (Parcelable) point);
                    setResult(RESULT_OK, data);
                }
                finish();
            }

            @Override
            public void onKeywordSelected(String keyword) {
                // Both a keyword row and a history entry that has no PointInfo end here. An empty
                // keyword is still added to history but finishes without a result.
                if (presenter != null) {
                    presenter.addSearchHistory(keyword);
                }
                if (!TextUtils.isEmpty(keyword)) {
                    Intent data = new Intent();
                    data.putExtra("result_key", keyword);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        lvSearchResults.setLayoutManager(new LinearLayoutManager(this));
        lvSearchResults.addItemDecoration(DividerItemDecoration.createDefault(this));
        lvSearchResults.setAdapter(adapter);

        // Every keystroke starts a new search. No delay or deduplication is applied, so the
        // presenter sees each intermediate string.
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (presenter != null) {
                    presenter.searchPoints(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        String text = etKeyword.getText().toString();
        // This runs on first start right after onCreate, and again after returning from any other
        // screen, so the list is rebuilt from the presenter for whatever text is present.
        presenter.searchPoints(text);
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_delete, R.id.tv_search})
    public void onClick(View v) {
        // Only these three ids are routed here, matching the @OnClick list and the listeners the
        // binding class attaches.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // The search is rerun with null rather than "". The EditText is cleared first.
                etKeyword.setText("");
                // setText("") also fires the TextWatcher, so the presenter receives an
                // empty-string search just before this one.
                presenter.searchPoints(null);
                break;
            case R.id.tv_search:
                String text = etKeyword.getText().toString();
                presenter.searchPoints(text);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup runs before super.onDestroy, while the activity and its views still
        // exist.
        presenter.release();
        presenter.onBack();
        super.onDestroy();
    }

    @Override
    public void showSearchResults(String keyword, List<VisitPlace> histories, List<PointInfo> points, boolean hasMore) {
        // This replaces all adapter state at once and also clears the loading flag, as the first
        // page of a new search.
        adapter.setData(keyword, histories, points, hasMore);
    }

    @Override
    public void getMapType2() {
        // Removes the footer spinner state; the footer stays visible only if hasMore is true.
        adapter.hideLoading();
    }

    @Override
    public void showEmpty() {
        // Turns on the loading state, which shows the footer row with its progress bar even when
        // hasMore is false.
        adapter.showLoading();
    }

    @Override
    public void showPoints(List<PointInfo> points, boolean hasMore) {
        // Appends a page of points under the existing results rather than replacing them.
        adapter.appendResults(points, hasMore);
    }

    /**
     * Holds no list of rows. Every row's type, item and the count are recomputed from keyword,
     * historyItems, searchResults, loading and hasMore, so all four position methods must follow
     * the same section order.
     */
    public static class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String keyword;
        private List<VisitPlace> historyItems;
        private List<PointInfo> searchResults;
        /**
         * loading and hasMore together decide whether the footer row exists: it is counted when
         * either is true.
         */
        private boolean loading = false;
        private boolean hasMore = false;
        private SearchResultListener listener;
        /**
         * Both section titles are resolved once, when the adapter is created, and getItem returns
         * these same strings for title rows.
         */
        private String historyTitle = ResUtil.getString2(R.string.zuijinxuanze);
        private String searchResultTitle = ResUtil.getString2(R.string.weizhi);

        public void setListener(SearchResultListener listener) {
            this.listener = listener;
        }

        /**
         * onKeywordSelected covers both the keyword row and history entries stored only as text;
         * onClear is fired by the footer to request more points.
         */
        public interface SearchResultListener {
            void onKeywordSelected(String keyword);

            void onPointSelected(PointInfo point);

            void onClear();
        }

        /**
         * The keys are the int view types RecyclerView passes to onCreateViewHolder; only their
         * distinctness matters, not their order.
         */
        public enum ItemType {
            ITEM_TYPE_SEARCH_KEY(1),
            ITEM_TYPE_HISTORY_TITLE(2),
            ITEM_TYPE_HISTORY_ITEM(3),
            ITEM_TYPE_SEARCH_RESULT_TITLE(4),
            ITEM_TYPE_SEARCH_RESULT_ITEM(5),
            ITEM_TYPE_LOAD_MORE(6);

            private int key;

            ItemType(int i) {
                key = i;
            }

            public int getKey() {
                return key;
            }
        }

        public void showLoading() {
            // The guard skips a full redraw when the flag is already set; hideLoading below does
            // the same.
            if (!loading) {
                loading = true;
                notifyDataSetChanged();
            }
        }

        public void hideLoading() {
            if (loading) {
                loading = false;
                notifyDataSetChanged();
            }
        }

        /**
         * The lists are kept by reference, not copied. A null or empty list drops that whole
         * section, title included.
         */
        public void setData(String keyword, List<VisitPlace> historyItems, List<PointInfo> searchResults, boolean hasMore) {
            this.keyword = keyword;
            this.historyItems = historyItems;
            this.searchResults = searchResults;
            this.loading = false;
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }

        public void appendResults(List<PointInfo> points, boolean hasMore) {
            // Adding to searchResults requires setData to have stored a non-null, modifiable list
            // whenever a non-empty page arrives.
            if (!CollectionUtils.isEmpty(points)) {
                searchResults.addAll(points);
            }
            this.loading = false;
            this.hasMore = hasMore;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Title types share one layout and data types share another, so binding must check the
            // view type again. An unknown type returns null.
            RecyclerView.ViewHolder holder = null;
            if (viewType == ItemType.ITEM_TYPE_SEARCH_KEY.getKey()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loc_list_item_search_key, parent, false);
                holder = new SearchKeyViewHolder(view);
            } else if (viewType == ItemType.ITEM_TYPE_HISTORY_TITLE.getKey() || viewType == ItemType.ITEM_TYPE_SEARCH_RESULT_TITLE.getKey()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loc_list_item_title, parent, false);
                holder = new TitleViewHolder(view);
            } else if (viewType == ItemType.ITEM_TYPE_HISTORY_ITEM.getKey() || viewType == ItemType.ITEM_TYPE_SEARCH_RESULT_ITEM.getKey()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loc_list_item_data, parent, false);
                holder = new DataViewHolder(view);
            } else if (viewType == ItemType.ITEM_TYPE_LOAD_MORE.getKey()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xlistview_header, parent, false);
                holder = new LoadMoreViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Data and title rows are told apart by getItemViewType(position), because one holder
            // class serves two row kinds.
            if (holder instanceof SearchKeyViewHolder) {
                ((SearchKeyViewHolder) holder).keyView.setText(keyword);
                ((SearchKeyViewHolder) holder).keyword = keyword;
            } else if (holder instanceof TitleViewHolder) {
                if (getItemViewType(position) == ItemType.ITEM_TYPE_HISTORY_TITLE.getKey()) {
                    ((TitleViewHolder) holder).titleView.setText(historyTitle);
                } else if (getItemViewType(position) == ItemType.ITEM_TYPE_SEARCH_RESULT_TITLE.getKey()) {
                    ((TitleViewHolder) holder).titleView.setText(searchResultTitle);
                }
            } else if (holder instanceof DataViewHolder) {
                if (getItemViewType(position) == ItemType.ITEM_TYPE_HISTORY_ITEM.getKey()) {
                    // getItem returns Object. The instanceof check leaves the recycled row
                    // unchanged if position arithmetic yields something other than a VisitPlace.
                    Object item = getItem(position);
                    if (item == null || !(item instanceof VisitPlace)) {
                        return;
                    }
                    VisitPlace place = (VisitPlace) item;
                    // A history entry with no PointInfo is plain search text. Setting placeName
                    // and clearing pointInfo makes a tap report it as a keyword rather than a
                    // point.
                    if (place.getPointInfo() == null) {
                        ((DataViewHolder) holder).poiNameView.setText(highlightKeyword(place.getPlace()));
                        ((DataViewHolder) holder).addressView.setVisibility(View.GONE);

                        ((DataViewHolder) holder).placeName = place.getPlace();
                        ((DataViewHolder) holder).pointInfo = null;
                    } else {
                        ((DataViewHolder) holder).addressView.setText(highlightKeyword(place.getPointInfo().getAddress()));
                        ((DataViewHolder) holder).addressView.setVisibility(View.VISIBLE);
                        ((DataViewHolder) holder).poiNameView.setVisibility(View.VISIBLE);
                        ((DataViewHolder) holder).poiNameView.setText(highlightKeyword(place.getPointInfo().getPoiName()));

                        ((DataViewHolder) holder).placeName = null;
                        ((DataViewHolder) holder).pointInfo = place.getPointInfo();
                    }
                } else if (getItemViewType(position) == ItemType.ITEM_TYPE_SEARCH_RESULT_ITEM.getKey()) {
                    Object item = getItem(position);
                    if (item == null || !(item instanceof PointInfo)) {
                        return;
                    }
                    // Search result rows always carry a point, so placeName is nulled to route
                    // taps to onPointSelected; addressView visibility is not reset here.
                    PointInfo point = (PointInfo) item;
                    ((DataViewHolder) holder).addressView.setText(highlightKeyword(point.getAddress()));
                    ((DataViewHolder) holder).poiNameView.setVisibility(View.VISIBLE);
                    ((DataViewHolder) holder).poiNameView.setText(highlightKeyword(point.getPoiName()));

                    ((DataViewHolder) holder).placeName = null;
                    ((DataViewHolder) holder).pointInfo = point;
                }

            } else if (getItemViewType(position) == ItemType.ITEM_TYPE_LOAD_MORE.getKey()) {
                // Loading shows the spinner without text, hasMore with nothing loading shows the
                // gengduo hint, and otherwise the row is hidden with GONE.
                if (loading) {
                    ((LoadMoreViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                    ((LoadMoreViewHolder) holder).hintText.setVisibility(View.INVISIBLE);
                    ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                } else if (hasMore) {
                    ((LoadMoreViewHolder) holder).itemView.setVisibility(View.VISIBLE);
                    ((LoadMoreViewHolder) holder).hintText.setVisibility(View.VISIBLE);
                    ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.INVISIBLE);
                    ((LoadMoreViewHolder) holder).hintText.setText(ResUtil.getString2(R.string.gengduo));
                } else {
                    ((LoadMoreViewHolder) holder).itemView.setVisibility(View.GONE);
                    ((LoadMoreViewHolder) holder).hintText.setVisibility(View.INVISIBLE);
                    ((LoadMoreViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                }
            }
        }


        /**
         * Only the first case-insensitive match is coloured. For content "Main Street" and keyword
         * "street", the match starts at 5, so red spans 5 to 11.
         */
        private SpannableString highlightKeyword(String content) {
            SpannableString result = new SpannableString(content);
            if (!TextUtils.isEmpty(keyword)) {
                int keywordStart = content.toLowerCase().indexOf(keyword.toLowerCase());
                if (keywordStart >= 0) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                    result.setSpan(span, keywordStart, keywordStart + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            return result;
        }

        /**
         * Uses the same section walk as getItemViewType but returns the row's object: the keyword,
         * a title string, a list element, or at the end a Boolean.
         */
        private Object getItem(int position) {
            if (!TextUtils.isEmpty(keyword)) {
                position--;
            }
            if (position < 0) {
                return keyword;
            }

            if (historyItems != null && historyItems.size() > 0) {
                position--;
                if (position < 0) {
                    return historyTitle;
                }

                if (position < historyItems.size()) {
                    return historyItems.get(position);
                } else {
                    position -= historyItems.size();
                }
            }

            if (searchResults != null && searchResults.size() > 0) {
                position--;
                if (position < 0) {
                    return searchResultTitle;
                }

                if (position < searchResults.size()) {
                    return searchResults.get(position);
                } else {
                    position -= searchResults.size();
                }
            }

            // Reached only for the footer position, so the returned Boolean has no item to carry.
            return hasMore || loading;
        }

        // Row order: search key, history title and items, result title and items, load-more footer.
        @Override
        public int getItemViewType(int position) {
            // With keyword "ab", 2 history items and 3 results, position 5 drops to 4 after the
            // key row, to 3 after the history title, to 1 after the 2 history rows, and to 0 after
            // the result title, so it is a result item.
            if (!TextUtils.isEmpty(keyword)) {
                position--;
            }
            if (position < 0) {
                return ItemType.ITEM_TYPE_SEARCH_KEY.getKey();
            }

            if (historyItems != null && historyItems.size() > 0) {
                position--;
                if (position < 0) {
                    return ItemType.ITEM_TYPE_HISTORY_TITLE.getKey();
                }

                if (position < historyItems.size()) {
                    return ItemType.ITEM_TYPE_HISTORY_ITEM.getKey();
                } else {
                    position -= historyItems.size();
                }
            }

            if (searchResults != null && searchResults.size() > 0) {
                position--;
                if (position < 0) {
                    return ItemType.ITEM_TYPE_SEARCH_RESULT_TITLE.getKey();
                }

                if (position < searchResults.size()) {
                    return ItemType.ITEM_TYPE_SEARCH_RESULT_ITEM.getKey();
                } else {
                    position -= searchResults.size();
                }
            }

            return ItemType.ITEM_TYPE_LOAD_MORE.getKey();
        }

        @Override
        public int getItemCount() {
            // Counts one row for a non-empty keyword and one title per non-empty section. For the
            // example above with hasMore, that is 1 + 3 + 4 + 1 = 9.
            int count = 0;
            if (!TextUtils.isEmpty(keyword)) {
                count++;
            }
            if (historyItems != null && historyItems.size() > 0) {
                count++;
                count += historyItems.size();
            }

            if (searchResults != null && searchResults.size() > 0) {
                count++;
                count += searchResults.size();
            }

            if (loading || hasMore) {
                return count + 1;
            }
            return count;
        }

        /**
         * keyword is copied in during binding, so a tap reports the text this row was last bound
         * with rather than reading the adapter at click time.
         */
        public class SearchKeyViewHolder extends RecyclerView.ViewHolder {
            public TextView keyView;
            public String keyword;

            public SearchKeyViewHolder(View itemView) {
                super(itemView);
                this.keyView = (TextView) itemView.findViewById(R.id.tv_search_key);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onKeywordSelected(keyword);
                        }
                    }
                });
            }
        }

        public class TitleViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public TitleViewHolder(View itemView) {
                super(itemView);
                this.titleView = (TextView) itemView.findViewById(R.id.tv_sector_title);
            }
        }

        public class DataViewHolder extends RecyclerView.ViewHolder {
            public TextView addressView;
            public TextView poiNameView;
            public String placeName;
            public PointInfo pointInfo;

            /**
             * An empty placeName marks a point row and reports pointInfo. Otherwise the row is a
             * text-only history entry and reports its text as a keyword.
             */
            public DataViewHolder(View itemView) {
                super(itemView);
                this.addressView = (TextView) itemView.findViewById(R.id.tv_data_address);
                this.poiNameView = (TextView) itemView.findViewById(R.id.tv_data_poi_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (TextUtils.isEmpty(placeName)) {
                                listener.onPointSelected(pointInfo);
                            } else {
                                listener.onKeywordSelected(placeName);
                            }
                        }
                    }
                });
            }
        }

        public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public ProgressBar progressBar;
            public TextView hintText;

            public LoadMoreViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.progressBar = (ProgressBar) itemView.findViewById(R.id.xlistview_header_progressbar);
                this.hintText = (TextView) itemView.findViewById(R.id.xlistview_header_hint_textview);
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing while a page is loading or when no more pages exist,
                        // so repeated taps cannot request the same page twice.
                        if (!loading && hasMore && listener != null) {
                            listener.onClear();
                        }
                    }
                });
            }
        }
    }
}
