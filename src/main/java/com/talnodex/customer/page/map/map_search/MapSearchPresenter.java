/*
 * Keeps the state of a map place search and pushes it to a MapSearchContract.View2. start shows
 * either the preloaded places with their keyword or the keyword history. Typing, picking a history
 * keyword, picking a suggested city or choosing a city from the selector all lead to searchPois.
 * searchPois queries MapLocator on a background executor and posts each reply back to the main
 * thread. A sequence number drops replies from older searches, and the result and suggestion lists
 * are refilled in place so click indices refer to what was last shown.
 */
package com.talnodex.customer.page.map.map_search;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.ThreadPools;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.lib_map.base.MapLocator;
import com.talnodex.lib_map.base.MapSearchService;
import com.talnodex.lib_map.entity.CityInfo2;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class MapSearchPresenter extends BasePresenter<MapSearchContract.View2> {

    /**
     * Seed entries for the keyword history; start adds each one only when it is non-empty, keyword
     * first.
     */
    private final String keyword;
    private final String altKeyword;
    private final List<String> keywordHistory;
    private final MapLocator poiSearcher;
    private final List<Poi> poiResults;
    private final List<CityInfo2> cityResults;
    /**
     * Preloaded places and their keyword; when both are non-empty, start shows them instead of the
     * history.
     */
    private final ArrayList<Poi> initialPois;
    private final String initialKeyword;
    /**
     * City from the constructor or the city selector; searches use it unless cityFiltered is set.
     */
    private String currentCity;
    /**
     * Keyword of the latest searchPois call, starting as initialKeyword; it is reused when the
     * city changes and handed back on confirm or on a place click.
     */
    private String currentKeyword;
    private String selectedCity;
    /**
     * Set when a suggested city is picked; while it is set, searches and place clicks use
     * selectedCity instead of currentCity.
     */
    private boolean cityFiltered;
    /**
     * Every searchPois call increments this, including calls with empty input; a reply is applied
     * only if its captured number still equals this value.
     */
    private int searchSeq;

    MapSearchPresenter(MapSearchContract.View2 view,
                       String city,
                       String keyword,
                       String altKeyword,
                       String initialKeyword,
                       ArrayList<Poi> initialPois) {
        attachView(view);
        this.currentCity = city;
        this.keyword = keyword;
        this.altKeyword = altKeyword;
        this.keywordHistory = new ArrayList<>();
        this.poiResults = new ArrayList<>();
        this.cityResults = new ArrayList<>();
        this.initialKeyword = initialKeyword;
        this.initialPois = initialPois;
        if (!CollectionUtils.isEmpty(this.initialPois)) {
            poiResults.addAll(this.initialPois);
        }

        currentKeyword = this.initialKeyword;

        poiSearcher = new MapLocator(SOSApplication.getAppContext());
    }

    public void start() {
        if (!TextUtils.isEmpty(keyword)) {
            keywordHistory.add(keyword);
        }
        if (!TextUtils.isEmpty(altKeyword)) {
            keywordHistory.add(altKeyword);
        }
        if (!CollectionUtils.isEmpty(initialPois) && !TextUtils.isEmpty(initialKeyword)) {
            getView().showKeyword(currentKeyword);
            getView().showPoiResults(poiResults);
        } else {
            getView().showKeywords(keywordHistory);
        }
    }

    public void onBackClicked() {
        getView().close();
    }

    public void onCityClicked() {
        getView().openCitySelector();
    }

    /**
     * The argument is a position in keywordHistory, not text; the keyword at that position is put
     * into the search box and searched.
     */
    public void onKeywordClicked(int keyword) {
        final String selectedKeyword = keywordHistory.get(keyword);
        getView().fillSearchText(selectedKeyword);
        searchPois(selectedKeyword);
    }

    public void onSearchTextChanged(String input) {
        if (TextUtils.isEmpty(input)) {
            getView().clearResults();
        } else {
            if (cityFiltered) {
                getView().showCity(selectedCity);
            }
            searchPois(input);
        }
    }

    private void searchPois(String input) {
        // Example: typing "a" then "ab" gives seq 1 and seq 2; if the reply for "a" arrives last,
        // its check against searchSeq (2) fails and it is dropped. An empty input still bumps the
        // counter, so a pending reply cannot refill the cleared results.
        final int seq = ++searchSeq;
        currentKeyword = input;
        if (TextUtils.isEmpty(currentKeyword)) {
            getView().clearResults();
        } else {
            // The city is read once here, so the city bar in onSuggestions shows the city that was
            // actually searched, even if the filter changes meanwhile.
            final String city = cityFiltered ? selectedCity : currentCity;
            getView().showLoading();
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    poiSearcher.searchPoi(input, city, 0, 50, new MapSearchService.PoiSearchCallback() {
                        @Override
                        public void onResult(final List<Poi> pois) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != searchSeq) {
                                        return;
                                    }
                                    // Refilled in place rather than replaced, keeping the same
                                    // list object that showPoiResults received and that
                                    // onPoiClicked indexes.
                                    poiResults.clear();
                                    poiResults.addAll(pois);
                                    getView().hideLoading();
                                    getView().hideEmptyView();
                                    if (!cityFiltered) {
                                        getView().hideCityBar();
                                    }
                                    getView().showPoiResults(poiResults);
                                }
                            });
                        }

                        @Override
                        public void onSuggestions(final List<CityInfo2> suggestions) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != searchSeq) {
                                        return;
                                    }
                                    // Stored so that onSuggestionClicked and onAllCitiesClicked
                                    // index and redisplay the same suggestions.
                                    cityResults.clear();
                                    cityResults.addAll(suggestions);
                                    getView().hideLoading();
                                    getView().hideEmptyView();
                                    getView().showCityBar(true, city);
                                    getView().showCitySuggestions(cityResults);
                                }
                            });
                        }

                        // No result: loading and the city bar are hidden, and the empty view is
                        // shown.
                        @Override
                        public void onEmpty() {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != searchSeq) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    getView().hideCityBar();
                                    getView().showEmptyView();
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, final String errorMessage) {
                            postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != searchSeq) {
                                        return;
                                    }
                                    getView().hideLoading();
                                    getView().showError(errorMessage);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    public void onPoiClicked(int index) {
        // Picks the city the same way searchPois does, so the returned city follows the current
        // filter state.
        final String city = cityFiltered ? selectedCity : currentCity;
        getView().returnSelectedPoi(poiResults.get(index), poiResults, city, currentKeyword);
    }

    public void onSuggestionClicked(int index) {
        // The index refers to cityResults as last filled by onSuggestions; the current keyword is
        // then searched again, limited to this city.
        selectedCity = cityResults.get(index).getCityName();
        cityFiltered = true;
        getView().showCityBar(false, selectedCity);
        getView().showCity(selectedCity);
        searchPois(currentKeyword);
    }

    public void onCitySelected(int requestCode, Intent data) {
        // Acts only when requestCode is -1, data is non-null and its "key_city" extra is
        // non-empty; otherwise the city and the filter stay as they were.
        if (requestCode == -1 && data != null) {
            String city = data.getStringExtra("key_city");
            if (!TextUtils.isEmpty(city)) {
                currentCity = city;
                cityFiltered = false;
                selectedCity = null;
                getView().showCity(city);
                searchPois(currentKeyword);
            }
        }
    }

    public void onConfirmClicked() {
        // Passes the keyword of the last search, or initialKeyword if no search has run; clearing
        // the search box does not reset it.
        getView().finishWithKeyword(currentKeyword);
    }

    public void onAllCitiesClicked() {
        // Drops the filter without searching again and redisplays the stored suggestions with the
        // bar selectable for currentCity; selectedCity is kept, but it is ignored while
        // cityFiltered is false.
        cityFiltered = false;
        getView().hideEmptyView();
        getView().showCityBar(true, currentCity);
        getView().showCity(currentCity);
        getView().showCitySuggestions(cityResults);
    }
}
