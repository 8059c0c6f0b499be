/*
 * Screen for searching places. It has a search bar, a city selector and one RecyclerView that
 * switches between keyword history, city suggestions and place results. It serves as the view for
 * MapSearchPresenter: taps and text are passed to the presenter, and the presenter calls back the
 * View2 methods to change the list, the loading dialog, the empty state and the hint bar, or to
 * finish. Callers start it for a result, which comes back as code 200 with the chosen Poi, the
 * full list, the city and the keyword, or as code 201 with the typed text under "address".
 */
package com.talnodex.customer.page.map.map_search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.page.map.map_search.adapter.KeywordAdapter;
import com.talnodex.customer.page.map.map_search.adapter.OnItemClickListener;
import com.talnodex.customer.page.map.map_search.adapter.PoiAdapter2;
import com.talnodex.customer.page.map.map_search.adapter.SuggestionAdapter;
import com.talnodex.im.utils.KeyboardUtils;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.map.page.selectcity.SelectCityActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.ViewUtils;
import com.talnodex.widget.dialog.LoadingDialog;
import com.talnodex.widget.recyclerView.decoration.DividerItemDecoration2;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SelectionSearchBar;

import java.util.ArrayList;
import java.util.List;

public class CustomerPoiSearchActivity extends UserTrackActivity implements MapSearchContract.View2 {

    @BindView(R.id.ssb_search_bar)
    SelectionSearchBar ssbSearchBar;
    @BindView(R.id.rv_poi_list)
    RecyclerView rvPoiList;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    private String city;
    private MapSearchPresenter presenter;
    private String name;
    private String address;
    private Activity activity;
    private Context context;
    private List<String> keywords;
    private KeywordAdapter keywordAdapter;
    private LoadingDialog dialog;
    private List<Poi> poiList;
    private PoiAdapter2 poiAdapter;
    private List<CityInfo2> districtList;
    private SuggestionAdapter districtAdapter;
    private String keyword;
    private ArrayList<Poi> pois;
    private boolean allowAddress;

    /**
     * Same as startWithPois with no keyword and no preset Poi list.
     */
    public static void start(Activity activity, int requestCode, String city, String name, String address, boolean allowAddress) {
        startWithPois(activity, requestCode, city, null, null, name, address, allowAddress);
    }

    /**
     * Empty strings and empty lists are not written, so readIntentExtras reads null for them;
     * allow_address is always written. The Pois are copied into an ArrayList because
     * putParcelableArrayListExtra takes that type.
     */
    public static void startWithPois(Activity activity, int requestCode, String city, String keyword, List<Poi> pois, String name, String address, boolean allowAddress) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerPoiSearchActivity.class);
        if (!TextUtils.isEmpty(city)) {
            intent.putExtra("param_city", city);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra("param_name", name);
        }
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra("param_address", address);
        }
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("keyword", keyword);
        }
        if (!CollectionUtils.isEmpty(pois)) {
            intent.putParcelableArrayListExtra("pois", new ArrayList<>(pois));
        }
        intent.putExtra("allow_address", allowAddress);
        // The caller receives the result in its own onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readIntentExtras()) {
            finish();
            return;
        }
        // Order matters: the presenter and adapters must exist before initViews attaches
        // keywordAdapter and click handlers that call the presenter, and presenter.start runs last
        // because its callbacks touch bound views.
        initAdapters();
        initViews();
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that may still be showing so it does not outlive the activity.
        super.onDestroy();
        hideLoading();
    }

    // region 初始化工作

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("param_city");
        // With no city passed, a fixed fallback name is used, and it is also what the city
        // selector shows.
        this.city = TextUtils.isEmpty(name) ? "全国" : name;
        this.name = intent.getStringExtra("param_name");
        this.address = intent.getStringExtra("param_address");
        allowAddress = intent.getBooleanExtra("allow_address", false);
        keyword = intent.getStringExtra("keyword");
        pois = intent.getParcelableArrayListExtra("pois");
        return true;
    }

    private void initAdapters() {
        activity = this;
        context = getApplicationContext();
        // Gets the values just read from the intent, so it must run after readIntentExtras.
        presenter = new MapSearchPresenter(this, city, name, address, keyword, pois);
        //关键字提示的Adapter
        keywords = new ArrayList<>();
        keywordAdapter = new KeywordAdapter(context, keywords);
        // Each list handler passes only the row position; the presenter resolves the item from its
        // own data.
        keywordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onKeywordClicked(position);
            }
        });
        // 搜索的地址列表adapter
        poiList = new ArrayList<>();
        poiAdapter = new PoiAdapter2(context, poiList);
        poiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onPoiClicked(position);
            }
        });
        //城市列表adapter
        districtList = new ArrayList<>();
        districtAdapter = new SuggestionAdapter(context, districtList);
        districtAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                presenter.onSuggestionClicked(position);
            }
        });
    }

    private void initViews() {
        // The layout and binding must come before any use of the @BindView fields below.
        setContentView(R.layout.activity_customer_poi_search);
        ButterKnife.bind(this);
        initSearchBar();
        rvPoiList.setLayoutManager(new LinearLayoutManager(context));
        // Keyword history is the first content shown; the show methods later swap in other
        // adapters.
        rvPoiList.setAdapter(keywordAdapter);
        // Adds a 1dp divider in the divider_line color between rows.
        rvPoiList.addItemDecoration(new DividerItemDecoration2(ViewUtils.dpToPx(context, 1.0F), ResourceHelper.getColor(R.color.divider_line)));
        tvAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirmClicked();
            }
        });
        //延迟设为最大值，相当于不自动触发搜索
        ssbSearchBar.setSearchDelayMills(Integer.MAX_VALUE);
    }

    private void initSearchBar() {
        ssbSearchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean trimmedIsEmpty, boolean isDone, String text) {
                // Trimmed-empty text is ignored; the keyboard is hidden only when isDone is false,
                // but the text reaches the presenter in both cases.
                if (!trimmedIsEmpty) {
                    if (!isDone) {
                        KeyboardUtils.hideKeyboard(activity);
                    }
                    presenter.onSearchTextChanged(text);
                }
            }
        });
        ssbSearchBar.setSelectionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCityClicked();
            }
        });
        ssbSearchBar.setSelectionText(city);
    }

    private void loadInitialData() {
        presenter.start();
    }
    // endregion

    // region 界面交互事件响应

    @OnClick(R.id.tv_back)
    public void onViewClicked(View view) {
        // Only tv_back is bound to this handler.
        switch (view.getId()) {
            case R.id.tv_back:
                presenter.onBackClicked();
                break;
            default:
                break;

        }
    }

    /**
     * Only request code 102, used by the city picker in openCitySelector, is forwarded. Other results
     * are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                presenter.onCitySelected(resultCode, data);
                break;
        }
    }
    // endregion

    // region MapSearchContract.View2方法
    @Override
    public void close() {
        finish();
    }

    @Override
    public void showError(String s) {
        ToastUtil.showUpdatingToast(this, s);
    }

    @Override
    public void showKeywords(List<String> histories) {
        // The adapter was given this same list object in initAdapters, so the list is refilled in
        // place rather than reassigned. The same holds in showCitySuggestions and showPoiResults.
        keywords.clear();
        keywords.addAll(histories);
        rvPoiList.setAdapter(keywordAdapter);
        keywordAdapter.notifyDataSetChanged();
    }

    @Override
    public void fillSearchText(String text) {
        ssbSearchBar.setSearchKeyword(text);
    }

    @Override
    public void showLoading() {
        // Does nothing unless isActivityAlive reports true. A single dialog is created once and
        // reused; if it is already showing, it is dismissed and shown again.
        if (this.isActivityAlive()) {
            if (this.dialog == null) {
                this.dialog = new LoadingDialog(this.activity);
            }
            if (this.dialog.isShowing()) this.dialog.dismiss();
            this.dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was made or it is not showing, so onDestroy can call it at
        // any time.
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
    }

    @Override
    public void showEmptyView() {
        // The add-address button appears only when the caller passed allowAddress as true; the
        // empty view and the list are shown one at a time.
        this.tvAddAddress.setVisibility(this.allowAddress ? View.VISIBLE : View.GONE);
        this.llEmptyView.setVisibility(View.VISIBLE);
        this.rvPoiList.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        this.llEmptyView.setVisibility(View.GONE);
        this.rvPoiList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCitySuggestions(List<CityInfo2> cityList) {
        this.districtList.clear();
        this.districtList.addAll(cityList);
        // Each show method sets its own adapter on the one RecyclerView, so only the most recently
        // shown kind of content is visible.
        this.rvPoiList.setAdapter(districtAdapter);
        this.districtAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPoiResults(List<Poi> poiList) {
        this.poiList.clear();
        this.poiList.addAll(poiList);
        rvPoiList.setAdapter(poiAdapter);
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void showKeyword(String keyword) {
        ssbSearchBar.setSearchKeyword(keyword);
    }

    @Override
    public void returnSelectedPoi(Poi item, List<Poi> poiList, String city, String keyword) {
        Intent intent = new Intent();
        intent.putExtra("poi", item);
        // Copied into an ArrayList for the extra; the caller reads it under "poi_list" along with
        // "poi", "keyword" and "city".
        intent.putParcelableArrayListExtra("poi_list", new ArrayList<>(poiList));
        intent.putExtra("keyword", keyword);
        intent.putExtra("city", city);
        // Code 200 marks a chosen place, as opposed to 201 in finishWithKeyword.
        setResult(200, intent);
        finish();
    }

    @Override
    public void clearResults() {
        // Hides the empty view and shows an emptied results adapter, so neither old results nor
        // the empty message remain.
        this.hideEmptyView();
        this.poiList.clear();
        this.rvPoiList.setAdapter(poiAdapter);
        this.poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void openCitySelector() {
        // Request code 102 must match the case in onActivityResult.
        SelectCityActivity.start(this, 102);
    }

    @Override
    public void showCity(String city) {
        ssbSearchBar.setSelectionText(city);
    }

    @Override
    public void finishWithKeyword(String text) {
        Intent intent = new Intent();
        intent.putExtra("address", text);
        // Returns the typed text with result code 201 under "address".
        setResult(201, intent);
        finish();
    }

    @Override
    public void hideCityBar() {
        // Hides the hint set by showCityBar.
        this.tvHint.setVisibility(View.GONE);
    }

    @Override
    public void showCityBar(boolean noResult, String city) {
        // The no-result hint cannot be tapped, so any listener from the other branch is cleared;
        // the switched-city hint lets a tap ask the presenter for results in all cities.
        if (noResult) {
            this.tvHint.setText("在" + city + "没有找到结果，试试其他城市吧");
            this.tvHint.setOnClickListener(null);
        } else {
            this.tvHint.setText("已切换至" + city + "，点击查看其它城市的搜索结果");
            this.tvHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onAllCitiesClicked();
                }
            });
        }
        this.tvHint.setVisibility(View.VISIBLE);
    }
}
